package com.talvetor.guahao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.hospital.navigation.MyGallery;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;

/**
 * Image viewer over the "imgURLs" list. Delete edits that list, and Back returns it with
 * RESULT_OK.
 */
@ContentView(R.layout.gh_show_big_img)
public class ShowBigImgActivity extends GuahaoSubActivity implements
        android.view.View.OnClickListener {
    ArrayList<String> imgUrls;
    int currentPosition;
    private MyGallery gallery;
    private ImagePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        imgUrls = intent
                .getStringArrayListExtra("imgURLs");
        // Starts at position 0 when the extra is absent.
        currentPosition = intent.getIntExtra("currentPosition", 0);
        // "imgURLs" is required; without it size() throws.
        updateTitle(1, imgUrls.size());
        gallery = (MyGallery) findViewById(R.id.gallery1);
        adapter = new ImagePagerAdapter(
                ShowBigImgActivity.this, this);
        gallery.setAdapter(adapter);
        gallery.setSelection(currentPosition);
        gallery.setOnItemSelectedListener(new ImageSelectedListener(this));
    }

    void updateTitle(int curPos, int total) {
        ActionBar actionbar = ActionBarHelper.setCustomActionBar(
                ShowBigImgActivity.this, getSupportActionBar(), getResources().getDrawable(
                        R.drawable.ic_back), curPos + "/" + total,
                "删除", null);
        actionbar.setDisplayHomeAsUpEnabled(true); // 显示回退按钮
        actionbar.setIcon(R.drawable.ic_back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_home_btn: {
                Intent intent = new Intent();
                intent.putStringArrayListExtra(
                        "reseltImgURLs", imgUrls);
                // The result key is spelled "reseltImgURLs"; the caller must read that exact key.
                setResult(RESULT_OK, intent);
                finish();
                System.gc();
                break;
            }

            case R.id.actionbar_next_step: {
                // Removes the entry at currentPosition and shows it 1-based. For example, with 5
                // images at index 2, the title becomes "3/4".
                imgUrls.remove(currentPosition);
                adapter.notifyDataSetChanged();
                if (imgUrls.size() > 0) {
                    if (currentPosition >= imgUrls.size()) {
                        currentPosition = imgUrls.size() - 1;
                    }
                    int curPos = currentPosition + 1;
                    updateTitle(curPos, imgUrls.size());
                } else {
                    // After the last image is deleted the title reads "0/0" and the delete action
                    // is hidden, so remove() is not reached on an empty list.
                    updateTitle(0, imgUrls.size());
                    findViewById(R.id.actionbar_next_step).setVisibility(
                            View.INVISIBLE);
                }
                break;
            }

        }

    }
}
