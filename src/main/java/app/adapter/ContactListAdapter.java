/*
 * Shows contacts sorted by name, with an index-letter heading over the first contact of each
 * letter, and lets the list jump to a letter through SectionIndexer. setContacts sorts the list it
 * is passed with EntryNameComparator, then keeps a copy. Each row's letter comes from
 * NameIndex.getIndexLetter. Rows whose letter is "#" lose the first character of their name and
 * show an enter arrow instead of a number and phone. Other rows show the number only for type "3",
 * and the phone when it is non-empty.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talranix.polus.R;

import imagehandler.CommonImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import holder.ContactViewHolder;
import app.model.StudentInfo;
import app.sort.EntryNameComparator;
import app.sort.NameIndex;

/**
 * 通讯录联系人的内容适配器
 *
 */
public class ContactListAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;

    private List contacts = new ArrayList();

    public ContactListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Collections.sort reorders the caller's own list before the copy is taken; a null list is
     * ignored.
     */
    public void setContacts(ArrayList contacts) {
        if (contacts != null) {
            Collections.sort(contacts, new EntryNameComparator()); // 排序
            this.contacts = (ArrayList) contacts.clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans in order and returns the first contact whose upper-cased index letter equals
        // section. For example, section 'B' (66) matches the first name indexed "b" or "B", and -1
        // is returned when none does.
        for (int i = 0; i < this.contacts.size(); i++) {
            if (NameIndex.getIndexLetter(((StudentInfo) this.contacts.get(i)).name).substring(0, 1)
                    .toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Sections are not listed, and every position maps to section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for each position, so the holder is never reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.contact_detail_list, null);
        ContactViewHolder holder = new ContactViewHolder();
        holder.catalog = (TextView) convertView.findViewById(R.id.tvConDetListCatalog);
        holder.name = (TextView) convertView.findViewById(R.id.tvConDetListName);
        holder.stuNo = (TextView) convertView.findViewById(R.id.tvConDetListStuNo);
        holder.phone = (TextView) convertView.findViewById(R.id.tvConDetListPhone);
        holder.enter = (ImageView) convertView.findViewById(R.id.imgConDetListEnter);
        holder.photo = (CommonImageView) convertView.findViewById(R.id.imgConDetListPhoto);
        holder.linkerPhone = (LinearLayout) convertView
                .findViewById(R.id.llConDetListLinkerPhone);
        convertView.setTag(holder);

        StudentInfo student = (StudentInfo) this.contacts.get(position);
        String indexLetter = NameIndex.getIndexLetter(student.name).substring(0, 1);
        // 判断索引
        if (position == 0) {
            if (indexLetter.equals("#")) {
                holder.catalog.setVisibility(View.GONE);
            } else {
                holder.catalog.setVisibility(View.VISIBLE);
                holder.catalog.setText(indexLetter);
            }
        } else if (indexLetter.equals(NameIndex.getIndexLetter(
                ((StudentInfo) this.contacts.get(position - 1)).name).substring(0, 1))) {
            holder.catalog.setVisibility(View.GONE);
        } else {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(indexLetter);
        }

        String name = student.name;
        if (indexLetter.equals("#")) {
            holder.linkerPhone.setVisibility(View.GONE);
            holder.enter.setVisibility(View.VISIBLE);
            // "#" rows drop the first character of the name before it is shown.
            name = name.substring(1);
        } else {
            // Only type "3" shows 学号; other types hide the number field.
            if (student.type.equals("3")) {
                holder.stuNo.setText("学号:" + student.number);
            } else {
                holder.stuNo.setVisibility(View.GONE);
            }

            // phone must be non-null; an empty phone hides the field.
            if (student.phone.equals("")) {
                holder.phone.setVisibility(View.GONE);
            } else {
                holder.phone.setText("电话:" + student.phone);
            }

            holder.enter.setVisibility(View.GONE);
        }

        // imageUrl must be non-null. Without one, type "1" gets the organisation icon and every other
        // type gets the default avatar.
        if (!student.imageUrl.trim().equals("")) {
            holder.photo.loadImage(student.imageUrl.substring(1), context, 16384, 1);
        } else {
            if (student.type.equals("1")) { // 默认组织的图标
                holder.photo.setDefaultImage(R.drawable.orgicon);
            } else { // 默认人员的图标
                holder.photo.setDefaultImage(R.drawable.default_avatar);
            }
        }

        holder.name.setText(name);

        return convertView;
    }
}
