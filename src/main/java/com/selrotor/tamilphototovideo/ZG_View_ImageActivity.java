/*
 * Lists every entry in the external storage folder named by the app_name string, newest first, in
 * a two-column RecyclerView grid through ZG_View_Image_Adapter, beneath a banner ad. The path
 * list, file array, adapter and RecyclerView are static, so they are shared across instances and
 * outlive this one. getImageFromSd must fill videoPaths before the adapter is built. The back
 * button and the back key both return to ZG_MainActivity. The screen stays on through a window
 * flag and a wake lock held from onResume to onPause.
 */
package com.selrotor.tamilphototovideo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class ZG_View_ImageActivity extends Activity {

	public static File[] arr_files;
	/**
	 * Cleared and refilled on each getImageFromSd call; the adapter is handed this same list
	 * object.
	 */
	public static ArrayList<String> videoPaths = new ArrayList<String>();
	ImageView img_btn_back;
	String folder;
	GridLayoutManager grid;
	GridView grid_mywork;
	static ZG_View_Image_Adapter adapter;
	



	int screenWidth;
	int screenHeight;
	int pixel;

	PowerManager.WakeLock wl;
	public static RecyclerView rcv;
	AdView adView;

	@SuppressWarnings({ "deprecation", "null" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zg_activity_view_image);

		// loadBanner looks up the ad view, so it must follow setContentView.
		loadBanner();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		rcv = findViewById(R.id.rcv_view_image);

		img_btn_back = findViewById(R.id.img_back);

		popuplayout();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		folder = getResources().getString(R.string.app_name);
		
		getImageFromSd();
		
		// Two columns per row.
		grid = new GridLayoutManager(this, 2);
		rcv.setHasFixedSize(true);
		rcv.setLayoutManager(grid);

		adapter = new ZG_View_Image_Adapter(this, videoPaths);
		rcv.setAdapter(adapter);
		

		img_btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent home = new Intent(ZG_View_ImageActivity.this, ZG_MainActivity.class);
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(home);
				finish();

			}
		});

		

	}

	/**
	 * Uses the system display density and truncates, e.g. 15 dp at density 1.5 gives 22.5, stored
	 * as 22 px.
	 */
	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = Resources.getSystem()
				.getDisplayMetrics();
		int px = (int) (dp * displayMetrics.density);
		return px;
	}

	private void getImageFromSd() {
		File videoFolder = new File(Environment.getExternalStorageDirectory(), folder);

		// Clearing first means a missing or unreadable folder leaves an empty grid rather than
		// stale paths.
		videoPaths.clear();

		if (videoFolder.isDirectory()) {
			// listFiles returns null if the directory cannot be read; the grid then stays empty.
			arr_files = videoFolder.listFiles();
			if (arr_files == null) {
				return;
			}

			// LASTMODIFIED_REVERSE puts the most recently modified entry first; every entry is
			// kept, with no filter on file type.
			Arrays.sort(arr_files,
					LastModifiedFileComparator.LASTMODIFIED_REVERSE);

			for (int i = 0; i < arr_files.length; i++) {
				videoPaths.add(arr_files[i].getAbsolutePath());
			}
		}

	}

	 @Override
	    protected void onResume() {
	        super.onResume();
	        // Acquired on each resume and released on each pause.
	        wl.acquire();

	    }

	@Override
	protected void onPause() {
		super.onPause();
		wl.release();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity first; CLEAR_TOP then brings an existing
		// ZG_MainActivity in the task forward instead of stacking a new copy above it.
		super.onBackPressed();

		Intent home = new Intent(this, ZG_MainActivity.class);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(home);
		finish();

	}
	


	/**
	 * Back button is 65/1080 of the width by 65/1920 of the height, e.g. 43x43 px on a 720x1280
	 * screen.
	 */
	void popuplayout() {

		RelativeLayout.LayoutParams rltp2 = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels * 65 / 1080,
				getResources().getDisplayMetrics().heightPixels * 65 / 1920);
		rltp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		img_btn_back.setLayoutParams(rltp2);

	}

	private void loadBanner() {
		// Create an ad request.
		adView = findViewById(R.id.adView);

		// Start loading the ad in the background.
		adView.loadAd(ConsentSDK.getAdRequest(this));

	}
	

}
