/*
 * Queries MediaStore once for every image path, newest first, and shows the paths as a grid.
 * Tapping a cell toggles its path in selected, and membership in selected decides that cell's
 * background tint. Paths passed in under "SelectedImages" start out selected. Done writes a flag
 * to the "MultipleAblum" preferences and returns the list. Cancel returns no list.
 */
package com.talranix.polus;

import android.database.Cursor;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

// 相册多选：列出设备上的图片，勾选后返回其路径（"Images"）
public class PhotoMultiAblumSelActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Paths in grid order, filled only in onCreate; grid positions index into it.
	 */
	private final ArrayList<String> photos = new ArrayList<String>();
	/**
	 * Selected paths in the order they were tapped; this order is returned under "Images".
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private TextView countText;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_multi_album);
		// A null extra, meaning no earlier selection, leaves the list empty.
		ArrayList<String> given = getIntent().getStringArrayListExtra("SelectedImages");
		if (given != null) selected.addAll(given);
		// Only the DATA column, the file path, is read, and DATE_ADDED desc puts the newest images
		// first. A null cursor leaves the grid empty.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " desc");
		if (c != null) {
			while (c.moveToNext()) photos.add(c.getString(0));
			c.close();
		}
		countText = (TextView) findViewById(R.id.tvPhotoAlbumCount);
		GridView grid = (GridView) findViewById(R.id.grdvPhotoAlbum);
		adapter = new BaseAdapter() {
			public int getCount() { return photos.size(); }
			public Object getItem(int i) { return photos.get(i); }
			public long getItemId(int i) { return i; }
			public View getView(int i, View view, ViewGroup parent) {
				ImageView iv = (ImageView) view;
				// A recycled view already has its scale type and size, so these are set only on a
				// freshly created one.
				if (iv == null) {
					iv = new ImageView(PhotoMultiAblumSelActivity.this);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// The height is 100 dp: density scales it, e.g. 100 × 3.0 = 300 px on a screen
					// with density 3.
					iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (100 * getResources().getDisplayMetrics().density)));
				}
				imageLoader.displayImage("file://" + photos.get(i), iv);
				// The 4 px padding lets the background colour show as a frame around a selected
				// image.
				iv.setPadding(4, 4, 4, 4);
				iv.setBackgroundColor(selected.contains(photos.get(i)) ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
				return iv;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photos.get(position);
				// remove returns false when the path was not selected, so one tap toggles: a
				// selected path is removed, and any other path is appended.
				if (!selected.remove(path)) selected.add(path);
				showCount();
			}
		});
		findViewById(R.id.btnPhotoAlbumDone).setOnClickListener(this);
		findViewById(R.id.btnPhotoAlbumCancel).setOnClickListener(this);
		showCount();
	}

	private void showCount() {
		countText.setText("已选" + selected.size() + "张");
		// Redraws the cells so the frames follow the new selection.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnPhotoAlbumDone) {
			// the leave screen reads the list only when "selected" is "1"
			getSharedPreferences("MultipleAblum", MODE_PRIVATE).edit().putString("selected", "1").commit();
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("Images", selected));
		}
		// Both buttons end here. Cancel finishes without setResult, so the caller receives
		// RESULT_CANCELED and no list.
		finish();
	}
}
