/*
 * Feeds an expandable contact list from two parallel lists. setData replaces them with copies and
 * clear empties them, and both then call notifyDataSetChanged. Group headers are recycled through
 * a tagged GroupViewHolder and show the title with an expand or fold indicator. Child rows are
 * built anew on every call. Under the search-result group they use a detail layout with number,
 * phone and organisations. Under every other group they use a summary layout that decodes a course
 * string into weekday, lessons and week range for role "4", or shows a description and phone for
 * type "2". Group ids come from the titles.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talranix.polus.R;

import app.model.StudentInfo;
import app.sort.NameIndex;
import app.sort.PinyinConverter;
import holder.ContactMainViewHolder;
import holder.ContactViewHolder;
import imagehandler.CommonImageView;
import utility.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable contact list. groups holds String titles; children holds one List of StudentInfo per
 * group, matched by index, so both lists must stay the same length and order.
 */
public class ContactExpandableAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts empty, so the list shows nothing until setData is called.
	 */
	private List groups = new ArrayList();
	private List children = new ArrayList();
	/**
	 * Used for child-row inflation, image loading and the header inflater service.
	 */
	private Context context;

	public ContactExpandableAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Empties the adapter's own copies in place; the lists a caller passed to setData are
	 * untouched because they were cloned.
	 */
	public void clear() {
		if (groups != null) {
			groups.clear();
		}
		if (children != null) {
			children.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces data only when children is non-null, and groups must then be non-null too. Both are
	 * shallow copies, so later changes to the caller's lists don't show until setData is called
	 * again.
	 */
	public void setData(ArrayList groups, ArrayList children) {
		if (children != null) {
			this.children = (ArrayList) children.clone();
			this.groups = (ArrayList) groups.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// There is no range check here, so a position outside either list throws
		// IndexOutOfBoundsException.
		return ((List) children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child's id is only its position within its group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		// Child rows never reuse convertView. A fresh layout is inflated on every call, so no
		// state carries over between rows.
		View view = null;
		// Only the group whose trimmed title equals this literal uses the detail layout. Every
		// other group uses the main layout.
		if (this.getGroup(groupPosition).toString().trim().equals("搜索结果")) {
			// LayoutInflater.from(context) here and the cached inflater used by the other branch
			// come from the same context.
			view = LayoutInflater.from(context).inflate(R.layout.contact_detail_list, null);

			ContactViewHolder viewHolder = new ContactViewHolder();
			viewHolder.catalogView = (TextView) view.findViewById(R.id.tvConDetListCatalog);
			viewHolder.nameView = (TextView) view.findViewById(R.id.tvConDetListName);
			viewHolder.stuNoView = (TextView) view.findViewById(R.id.tvConDetListStuNo);
			viewHolder.phoneView = (TextView) view.findViewById(R.id.tvConDetListPhone);
			viewHolder.enterImage = (ImageView) view.findViewById(R.id.imgConDetListEnter);
			viewHolder.photoView = (CommonImageView) view.findViewById(R.id.imgConDetListPhoto);
			viewHolder.linkerPhoneLayout = (LinearLayout) view.findViewById(R.id.llConDetListLinkerPhone);
			viewHolder.remarkView = (TextView) view.findViewById(R.id.tvConDetListRemark);
			view.setTag(viewHolder);

			// name, type, phone, orgs and imageUrl must be non-null, because methods are called on
			// each of them.
			StudentInfo contact = (StudentInfo) ((List) children.get(groupPosition)).get(childPosition);
			// A pinyin form starting with "#" marks an entry shown with the enter arrow and no
			// phone block. Its name is shown without the first character.
			String py = PinyinConverter.toPinyin(contact.name);
			// The pinyin form must be non-empty, or substring(0, 1) throws.
			String word = py.substring(0, 1);
			viewHolder.catalogView.setVisibility(View.GONE);
			String name = contact.name;
			if (word.equals("#")) {
				viewHolder.linkerPhoneLayout.setVisibility(View.GONE);
				viewHolder.enterImage.setVisibility(View.VISIBLE);
				name = name.substring(1);
			} else {
				// 学生
				if (contact.type.equals("3")) {
					// Only type "3" shows the number line; every other type hides it.
					viewHolder.stuNoView.setText("学号:" + contact.number);
				} else {
					viewHolder.stuNoView.setVisibility(View.GONE);
				}
				// phone and orgs must be non-null; an empty phone hides the phone line.
				if (contact.phone.equals("")) {
					viewHolder.phoneView.setVisibility(View.GONE);
				} else {
					viewHolder.phoneView.setText("电话:" + contact.phone);
				}
				// Both branches set visibility and text, so the remark line never depends on the
				// layout's default.
				if (contact.orgs.trim().length() > 0) {
					viewHolder.remarkView.setText(contact.orgs);
					viewHolder.remarkView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.remarkView.setText("");
					viewHolder.remarkView.setVisibility(View.GONE);
				}
				viewHolder.enterImage.setVisibility(View.GONE);
			}
			// 设置图标
			if (!contact.imageUrl.trim().equals("")) {
				// The first character of imageUrl is dropped before loading. A blank path falls
				// back to a default icon chosen by type.
				viewHolder.photoView.loadImage(contact.imageUrl.substring(1), context, 16384, 1);
			} else {
				// Type "1" gets the organisation icon, and every other type gets the default
				// avatar.
				if (contact.type.equals("1")) {
					viewHolder.photoView.setDefaultImage(R.drawable.orgicon);
				} else {
					viewHolder.photoView.setDefaultImage(R.drawable.default_avatar);
				}
			}
			viewHolder.nameView.setText(name);
		} else {
			ContactMainViewHolder viewHolder = new ContactMainViewHolder();
			view = inflater.inflate(R.layout.contact_main_list, null);
			viewHolder.titleView = (TextView) view.findViewById(R.id.tvContactMainTitle);
			viewHolder.enterImage = (ImageView) view.findViewById(R.id.imgContactMain);
			viewHolder.photoView = (CommonImageView) view.findViewById(R.id.imgContactMainImage);
			viewHolder.dayOfWeekView = (TextView) view.findViewById(R.id.tvContactMainDayOfWeek);
			viewHolder.lessonsView = (TextView) view.findViewById(R.id.tvContactMainLOD);
			viewHolder.weeksView = (TextView) view.findViewById(R.id.tvContactMainWeeks);
			viewHolder.courseNameView = (TextView) view.findViewById(R.id.tvContactMainName);
			viewHolder.descView = (TextView) view.findViewById(R.id.tvConMainDesc);
			viewHolder.phoneView = (TextView) view.findViewById(R.id.tvConMainPhone);
			viewHolder.courseInfoLayout = (LinearLayout) view.findViewById(R.id.llContactMainCourseInfo);
			viewHolder.linkerPhoneLayout = (LinearLayout) view.findViewById(R.id.llConMainLinkerPhone);

			view.setTag(viewHolder);

			// Out-of-range positions leave the freshly inflated row unfilled instead of throwing.
			if (children.size() > groupPosition && ((List) children.get(groupPosition)).size() > childPosition) {

				StudentInfo contact = (StudentInfo) ((List) children.get(groupPosition)).get(childPosition);

				String contactRole = contact.role;

				// Unlike the detail branch, this test does not trim, so a whitespace-only imageUrl
				// is still passed on for loading.
				if (!contact.imageUrl.equals("")) {
					viewHolder.photoView.loadImage(contact.imageUrl.substring(1), context, 16384, 1);
				} else {
					if (contact.type.equals("1")) {
						viewHolder.photoView.setDefaultImage(R.drawable.orgicon);
					} else {
						viewHolder.photoView.setDefaultImage(R.drawable.default_avatar);
					}
				}
				// Type "1" keeps the enter arrow and shows the name without its first character.
				if (!contact.type.equals("1")) {
					viewHolder.enterImage.setVisibility(View.GONE);
					viewHolder.titleView.setText(contact.name);
				} else {
					viewHolder.titleView.setText(contact.name.substring(1));
				}
				// The phone block is hidden first and shown again only for type "2" outside role
				// "4".
				viewHolder.linkerPhoneLayout.setVisibility(View.GONE);
				// Role "4" rows show course info and never the phone block. When detail is blank,
				// courseInfoLayout keeps the visibility set in the layout.
				if (contact.role.equals("4")) {
					String courseInfo = contact.detail;
					if (courseInfo.trim().length() > 0) {
						viewHolder.courseInfoLayout.setVisibility(View.VISIBLE);
						// 课程信息格式: 名称#周次标记#星期#节次
						String[] courses = courseInfo.split("#");
						String weekday = "";
						// Missing trailing fields become empty strings instead of throwing.
						if (courses.length > 2)
							weekday = courses[2];
						// A missing weekday field passes "" to DateUtils.indexToWeekday.
						viewHolder.dayOfWeekView.setText(DateUtils.indexToWeekday(weekday));

						String lod = "";
						if (courses.length > 3)
							lod = courses[3] + "节";
						viewHolder.lessonsView.setText(lod);

						String weekStr = "";
						if (courses.length > 1)
							weekStr = courses[1];
						// Char i of the mask is '1' when week i+1 is included. Each run of '1's
						// becomes "start" or "start-end". Example: "1110011" builds ",1-3,6-7",
						// shown as "第1-3,6-7周".
						char[] chWeek = weekStr.toCharArray();
						String week = "";
						for (int i = 0; i < chWeek.length; i++) {
							if (String.valueOf(chWeek[i]).equals("1")) {
								// Example mask "0111": at i=1 the previous char is '0', which adds
								// ",2". At i=2 there is a '1' on both sides, which adds nothing.
								// At i=3 the char is last, which adds "-4". The result after
								// trimming is "2-4".
								if (i != 0 && !String.valueOf(chWeek[i - 1]).equals("0")) {
									// On the last character the next char is never read, so i+1
									// stays in range.
									if (String.valueOf(chWeek[i - 1]).equals("1") && i == (chWeek.length - 1)) {
										week += "-" + (i + 1);
									} else if (String.valueOf(chWeek[i - 1]).equals("1")
											&& String.valueOf(chWeek[i + 1]).equals("0")) {
										week += "-" + (i + 1);
									}
								} else {
									week += "," + (i + 1);
								}
							}
						}
						// Drops the leading comma. An all-zero mask leaves week empty.
						if (week.length() > 0)
							week = week.substring(1);

						viewHolder.weeksView.setText("第" + week + "周");
						// split always returns at least one element, so courses[0] never throws;
						// when detail has no '#', it is the whole detail.
						viewHolder.courseNameView.setText(courses[0]);
					}
				} else {
					viewHolder.courseInfoLayout.setVisibility(View.GONE);
					// Only type "2" outside role "4" shows the description and phone.
					if (contact.type.equals("2")) {
						viewHolder.linkerPhoneLayout.setVisibility(View.VISIBLE);
						viewHolder.descView.setText(contact.modelName);
						viewHolder.phoneView.setText(contact.phone);
					}
				}
			}
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Any lookup failure, such as an index past the end, reports zero children.
		int result = 0;
		try {
			result = ((List) children.get(groupPosition)).size();
		} catch (Exception ex) {
		}

		return result;
	}

	@Override
	public Object getGroup(int groupPosition) {

		// groups must contain Strings, or the cast throws.
		return ((String) groups.get(groupPosition)).toString();
	}

	@Override
	public int getGroupCount() {
		// A null groups list is caught here and reports zero groups.
		int groupCount = 0;
		try {
			groupCount = groups.size();
		} catch (Exception ex) {
		}
		return groupCount;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The title, not the position, so an expanded group stays expanded when setData moves it.
		return getGroup(groupPosition).hashCode();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		// Group headers, unlike child rows, are reused through the tagged holder.
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder(this);
			// Only headers are inflated through the LAYOUT_INFLATER_SERVICE inflater.
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.contact_list_header, null);
			groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.tvContactListViewTitle);
			groupViewHolder.indicatorImage = (ImageView) convertView.findViewById(R.id.ivContactListViewImage);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		// Position is checked so a header bound during a data change is left as is.
		if (groups.size() > groupPosition) {
			groupViewHolder.titleView.setText(getGroup(groupPosition).toString());
			if (isExpanded) {
				groupViewHolder.indicatorImage.setImageResource(R.drawable.expandable_expand);
			} else {
				groupViewHolder.indicatorImage.setImageResource(R.drawable.expandable_folded);
			}

		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Group ids are title hashes, so two groups with the same title share an id.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row responds to clicks.
		return true;
	}
}
