/*
 * onCreate builds the screen in code: the album spinner, a three-column grid that fills the spare
 * height, and the done button. selectedPaths is the one record of the choice. images is rebuilt
 * from it each time an album is shown, and the grid adapter reads images directly, so switching
 * albums keeps earlier picks ticked. maxNum comes from createIntent and limits only adding, never
 * removing.
 */
package com.talvetor.guahao.selectpic;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.util.ScreenUtils;
import com.talvetor.guahao.util.ToastUtils;

/**
 * Picks up to maxNum images from the phone's albums: an album chooser above a grid of the album's
 * images, newest first. Tapping an image selects or unselects it; the done button returns the
 * chosen paths, in the order chosen, as the string list "dataList" of the result.
 */
public class AlbumActivity extends GuahaoMainActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, View.OnClickListener {
    private static final int COLUMNS = 3;

    public static Intent createIntent(Context context, int maxNum) {
        return new Intent(context, AlbumActivity.class).putExtra("maxNum", maxNum);
    }

    private int maxNum;
    private List<Album> albums;
    private final List<ImageItem> images = new ArrayList<ImageItem>();
    private final ArrayList<String> selectedPaths = new ArrayList<String>();
    private ImageAdapter adapter;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the picker allows one image.
        maxNum = getIntent().getIntExtra("maxNum", 1);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        albums = MediaStoreUtil.loadAlbums(this);
        Spinner albumSpinner = new Spinner(this);
        albumSpinner.setAdapter(new ArrayAdapter<Album>(this,
                android.R.layout.simple_spinner_dropdown_item, albums));
        albumSpinner.setOnItemSelectedListener(this);
        root.addView(albumSpinner);

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        // Each cell is a square one third of the screen wide, for example 360 px on a 1080 px
        // screen.
        adapter = new ImageAdapter(this, images, ScreenUtils.getScreenWidth(this) / COLUMNS);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        doneButton = new Button(this);
        doneButton.setOnClickListener(this);
        root.addView(doneButton);
        // This must run after doneButton is assigned; at the start it shows 完成(0/maxNum).
        updateDoneButton();

        setContentView(root);
        // Opens the first album in the spinner's list, so albums must hold at least one entry.
        showAlbum(albums.get(0));
    }

    private void showAlbum(Album album) {
        // A null bucket id marks the all-images album.
        ArrayList<String> paths = album.getId() == null ? MediaStoreUtil.loadAllPaths(this)
                : MediaStoreUtil.loadPathsByBucket(this, album.getId());
        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // same instance.
        images.clear();
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.setPath(path);
            item.setSelected(selectedPaths.contains(path));
            images.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    private void updateDoneButton() {
        doneButton.setText("完成(" + selectedPaths.size() + "/" + maxNum + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageItem item = images.get(position);
        // Unselecting is always allowed, and the limit is checked only when adding. With maxNum 3
        // and three images picked, a fourth tap shows the toast and returns before anything
        // changes.
        if (item.isSelected()) {
            item.setSelected(false);
            selectedPaths.remove(item.getPath());
        } else if (selectedPaths.size() >= maxNum) {
            ToastUtils.showToast(this, "最多只能选择" + maxNum + "张图片");
            return;
        } else {
            item.setSelected(true);
            selectedPaths.add(item.getPath());
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        showAlbum(albums.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // Pressing done with nothing picked still returns RESULT_OK with an empty list.
        data.putStringArrayListExtra("dataList", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }
}
