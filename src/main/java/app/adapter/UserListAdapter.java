/*
 * Shows contact names with photos from a list given at construction and kept as is. Rows are
 * recycled through a UserViewHolder stored as each view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talranix.polus.R;

import imagehandler.CommonImageView;

import java.util.List;

import holder.UserViewHolder;
import app.model.ContactInfo;

public class UserListAdapter extends BaseAdapter {

    private List users;

    private Context context;

    /**
     * The list is kept by reference and must be non-null for getCount.
     */
    public UserListAdapter(Context context, List users) {
        this.users = users;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed; rows are known only by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder = null;
        // New views get a holder, and recycled ones read it back from the tag, so the name and
        // photo are reset on every call.
        if (convertView == null) {
            holder = new UserViewHolder();
            convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.common_user_list, null);
            holder.name = (TextView) convertView.findViewById(R.id.tvCommonUserListUserName);
            holder.photo = (CommonImageView) convertView.findViewById(R.id.imgCommonUserListPhoto);

            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        ContactInfo contact = (ContactInfo) this.users.get(position);

        holder.name.setText(contact.name);
        // A null photo hides the image. A blank photo shows the default picture.
        if (contact.imageUrl == null) {
            holder.photo.setVisibility(View.GONE);
        } else if (!contact.imageUrl.trim().isEmpty()) {
            holder.photo.setVisibility(View.VISIBLE);
            // The first character of imageUrl is dropped before loading.
            holder.photo.loadImage(contact.imageUrl.substring(1), this.context, 16384, 1);
        } else {
            holder.photo.setVisibility(View.VISIBLE);
            holder.photo.setDefaultImage(R.drawable.default_avatar);
        }

        return convertView;
    }
}
