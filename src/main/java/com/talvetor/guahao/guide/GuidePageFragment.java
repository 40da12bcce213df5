/*
 * Displays one guide page image and, on the last page, ends the guide when the page is tapped.
 * newInstance stores the image resources and the show-home flag in the argument bundle.
 * onViewCreated reads them back and sets the picture, and onClick checks which picture is shown to
 * decide whether to leave.
 */
package com.talvetor.guahao.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvetor.guahao.HomeActivity;
import com.talvetor.plat.changzhou.R;

public class GuidePageFragment extends Fragment implements View.OnClickListener {

    private int imageRes;
    private int contentRes;
    private boolean isShow = true;

    /**
     * Values go into the arguments bundle rather than fields, so the framework can hand them back
     * when it recreates the fragment.
     */
    public static GuidePageFragment newInstance(int imgRes, int contentRes,
            boolean isShow) {
        GuidePageFragment fragment = new GuidePageFragment();
        Bundle args = new Bundle();
        args.putInt("img", imgRes);
        args.putInt("imgContent", contentRes);
        args.putBoolean("isShow", isShow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gh_fragment_guide, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageRes = getArguments().getInt("img");
        contentRes = getArguments().getInt("imgContent");
        isShow = getArguments().getBoolean("isShow");
        ImageView image = (ImageView) view.findViewById(R.id.img_content);
        view.findViewById(R.id.img_layout).setOnClickListener(this);
        image.setImageResource(contentRes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_layout:
                // The last page is recognised by its content drawable, so taps on other pages do
                // nothing. With isShow set, it starts HomeActivity with the guide exit animation;
                // the hosting activity is finished either way.
                if (contentRes == R.drawable.gh_guide_03) {
                    Activity activity = getActivity();
                    if (isShow) {
                        startActivity(new Intent(getActivity(),
                                HomeActivity.class));
                        activity.overridePendingTransition(0,
                                R.anim.guide_out_anim);
                    }
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

}
