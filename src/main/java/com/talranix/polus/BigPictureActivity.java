/*
 * Full-screen gallery over a list of RecordItem pictures passed in the intent as "images". It
 * opens at "position", and "type" is handed to the adapter. onCreate reads the extras and builds
 * the image display options before initViews, because the adapter is built from both. Separate
 * listener classes hold the activity and handle gestures, clicks, long clicks, selection, save and
 * close. showPicture writes the caption and records which picture is shown.
 */
package com.talranix.polus;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import app.adapter.GalleryAdapter;
import app.model.RecordItem;
import imagehandler.PicGallery;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// 显示大图
public class BigPictureActivity extends BaseActivity {
	
	private GalleryAdapter adapter;
	private DisplayImageOptions displayOptions;
	private ProgressBar progressBar;
	private TextView detailText;
	PicGallery gallery;
	Random random;
	
	/**
	 * Static, and replaced in each onCreate by the "images" extra, so it holds the list of the
	 * most recently created instance; every element must be a RecordItem because showPicture casts
	 * it.
	 */
	public static List pictures = new ArrayList();
	RelativeLayout titleLayout;
	private Button returnButton;
	private Button saveButton;
	private int initialPosition = 0;
	int pictureType = 0;
	/**
	 * Starts at the intent's position and is updated by showPicture whenever a picture is shown.
	 */
	int currentPosition = 0;
	
	private void initViews(){
		titleLayout = (RelativeLayout) findViewById(R.id.rlPictureTitle);
		returnButton = (Button) findViewById(R.id.btnPictureReturn);
		saveButton = (Button) findViewById(R.id.btnPictureSave);
		
		
		gallery = (PicGallery) findViewById(R.id.pic_gallery);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setGestureDetector(new GestureDetector(this, new BigPictureGestureListener(this)));

        progressBar = (ProgressBar) findViewById(R.id.progress);
		// Takes displayOptions and pictures, so initViews must run after onCreate has set both;
		// run earlier, the adapter would get null options.
		adapter = new GalleryAdapter(BigPictureActivity.this, pictures, pictureType, imageLoader, displayOptions, progressBar);
		
        gallery.setAdapter(adapter);
        
    	gallery.setOnItemLongClickListener(new BigPictureLongClickListener(this));
    	gallery.setOnItemClickListener(new BigPictureItemClickListener(this));
    	gallery.setOnItemSelectedListener(new BigPictureSelectListener(this));
        // Jumps the gallery to the picture the caller asked for.
        gallery.setSelection(initialPosition);
        
        detailText = (TextView) findViewById(R.id.tvPictureDetail);
	}
	
	/**
	 * pos must index pictures. Example: note "Lab" at pos 2 of 5 pictures gives "Lab(3/5)"; a null
	 * note gives "(3/5)".
	 */
	final void showPicture(int pos){
		String note = ((RecordItem)pictures.get(pos)).itemNote;
		if(note==null) note = "";
		detailText.setText(note+"("+(pos+1)+"/"+pictures.size()+")");
		currentPosition = pos;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.picture_view);
        
        initialPosition = getIntent().getIntExtra("position", 0);
        currentPosition = initialPosition;
        pictureType = getIntent().getIntExtra("type", 0);
        random = new Random();
        pictures = (List)getIntent().getSerializableExtra("images");

		// Empty and failed URIs share one placeholder, and a separate image shows while loading;
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.showImageOnLoading(R.drawable.default_imageview)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
		        .bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		// Must follow the options build above, because the adapter reads displayOptions.
		initViews();
		
		// The title bar runs the top_down animation as it is made visible.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.top_down);
		titleLayout.setAnimation(anim);
		titleLayout.setVisibility(View.VISIBLE);
		
		returnButton.setOnClickListener(new BigPictureCloseListener(this));
		saveButton.setOnClickListener(new BigPictureSaveListener(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	

	
}
