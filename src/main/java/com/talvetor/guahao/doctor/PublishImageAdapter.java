/*
 * Grid adapter that shows the image paths of one publication and loads each image through the
 * parent list adapter's shared image loader. Its entity can be swapped with setEntity, so one
 * instance can serve a recycled list row; the caller must then notify it so it redraws.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvetor.guahao.server.entity.DoctorPublishEntity;
import com.talvetor.plat.changzhou.R;

class PublishImageAdapter extends BaseAdapter {

    final DoctorPublishAdapter adapter;
    private Context context;

    public PublishImageAdapter(DoctorPublishAdapter adapter, Context context, DoctorPublishEntity entity) {
        super();
        this.adapter = adapter;
        this.context = context;
        setEntity(entity);
    }

    private DoctorPublishEntity entity;

    public DoctorPublishEntity getEntity() {
        return entity;
    }

    public void setEntity(DoctorPublishEntity entity) {
        this.entity = entity;
    }

    @Override
    public int getCount() {
        // The count follows the entity's image path list, so each grid position is an index into
        // that list.
        return entity.getImagePaths().size();
    }

    @Override
    public Object getItem(int position) {
        return entity.getImagePaths().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String item = (String) getItem(position);
        ImageView imageView = null;
        if (convertView != null) {
            imageView = (ImageView) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.gh_doctor_publish_item, null);

            imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(imageView);
        }
        // The placeholder is set first, so a reused cell does not keep showing the previous image
        // while the new one loads.
        imageView.setImageResource(R.drawable.avatar_bg);
        adapter.imageLoader.displayImage(item, imageView);
        return convertView;
    }
}
