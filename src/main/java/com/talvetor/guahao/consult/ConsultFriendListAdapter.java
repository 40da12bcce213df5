/*
 * Builds friend list rows that show name, age, sex and photo for each ConsultFriendEntity. New
 * rows are inflated and their views looked up once through bindViews, then reused through the tag.
 * The photo is fetched by a shared ImageLoader obtained with the application context, so the
 * loader does not hold this activity.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.server.entity.Gender;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class ConsultFriendListAdapter extends BaseListAdapter<ConsultFriendEntity> {


    private com.image.loader.ImageLoader imageLoader;

    public ConsultFriendListAdapter(Activity activity, List<ConsultFriendEntity> items) {
        super(activity, items);
        imageLoader = com.image.loader.ImageLoader.getInstance(activity.getApplicationContext());
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        View v;
        ConsultFriendViewHolder holder;
        // The entity is read before the view is chosen, so the null check below can return early
        // with either a new view or a recycled one.
        final ConsultFriendEntity data = items.get(position);
        if(convertView == null) {
            holder = new ConsultFriendViewHolder();
            v = inflater.inflate(R.layout.consult_friend_list_item, null);
            bindViews(v, holder);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ConsultFriendViewHolder) v.getTag();
        }

        // A recycled view returned here still shows the previous row's text and photo.
        if (data == null) {
            return v;
        }
        holder.nameView.setText(data.getName());
        // The age is formatted into the consult_age string resource rather than shown as a bare
        // number.
        holder.ageView.setText(activity.getString(R.string.consult_age, data.getAge()));
        String sex;
        // Only Gender.FEMALE maps to "女"; any other value, including null, shows "男".
        if (data.getGender() == Gender.FEMALE) {
            sex = "女";
        } else {
            sex = "男";
        }

        holder.sexView.setText(sex);
        imageLoader.displayImage(data.getPhoto(), holder.photoView);
        return v;
    }

    private void bindViews(View layout, ConsultFriendViewHolder holder) {

        holder.nameView = (TextView)layout.findViewById(R.id.friend_name);
        holder.sexView = (TextView)layout.findViewById(R.id.friend_sex);
        holder.ageView = (TextView)layout.findViewById(R.id.friend_age);
        holder.photoView = (ImageView)layout.findViewById(R.id.friend_photo);
    }

}
