/*
 * Feeds one published entry's image paths to a grid, one image view per path. Each cell first
 * shows a placeholder drawable. The path is then enlarged with ElargeUrlUtils and handed to the
 * parent DoctorTrendsAdapter's shared image loader. setEntity swaps in another entry, so a
 * recycled grid can show a different entry's images.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvetor.guahao.server.entity.DoctorPublishEntity;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.plat.changzhou.R;

/**
 * 图片
 */
class DoctorPublishImageAdapter extends BaseAdapter {

    public DoctorPublishImageAdapter(DoctorTrendsAdapter trendsAdapter,
            Context paramContext, DoctorPublishEntity entity) {
        this.trendsAdapter = trendsAdapter;
        context = paramContext;
        setEntity(entity);
    }

    @Override
    public int getCount() {
        // The count is read from the current entity on each call, so it follows the last
        // setEntity.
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
        View view=null;
        ImageView img=null;
        String url = (String) getItem(position);
        // A recycled cell keeps its ImageView as its view tag, so findViewById runs only once for
        // each inflated cell.
        if (convertView != null) {
            view = convertView;
            img = (ImageView) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.gh_doctor_publish_item,
                    null);
            img = (ImageView) view.findViewById(R.id.image);
            view.setTag(img);
        }
        // The placeholder is set first so a reused cell does not keep showing the previous path's
        // image while the new one loads.
        img.setImageResource(R.drawable.avatar_bg);
        String imageUrl = ElargeUrlUtils.elargeUrl(url);
        trendsAdapter.imageLoader.displayImage(imageUrl, img);
        return view;
    }

    public DoctorPublishEntity getEntity() {
        return entity;
    }

    public void setEntity(DoctorPublishEntity entity) {
        this.entity = entity;
    }

    private Context context;
    private DoctorPublishEntity entity;
    final DoctorTrendsAdapter trendsAdapter;

}
