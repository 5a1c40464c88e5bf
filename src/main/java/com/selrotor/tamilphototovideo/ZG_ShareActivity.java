/*
 * Plays one saved video, whose path arrives in the "filepath" intent extra, and offers sharing,
 * deletion and a return to the ZG_View_ImageActivity grid. onCreate wires the buttons, sizes them
 * from the screen and prepares the VideoView. onPrepared sets the seek bar maximum to the duration
 * in milliseconds. While the video plays, seekrunnable runs on the shared handler every 100 ms to
 * keep the bar and the elapsed label in step. Share and back show the interstitial when one is
 * loaded and do their work in onAdClosed; otherwise they act at once.
 */
package com.selrotor.tamilphototovideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ZG_ShareActivity extends Activity {

 
	 ImageView delete_ll_share, back_ll_share, share_ll_share;
	VideoView videoView_share;
	ImageView ivBtnPreview_share, img_btn_yes, img_btn_no;
	SeekBar seekVideo_share;
	TextView tvSeekLeft, tvSeekRight;
	LinearLayout maindailog;
	String videoPath, pos;
	Display display;
	int width, height;
	String path;
	DisplayMetrics metrics;
	Handler handler = new Handler();
	File videoFile;
	ProgressDialog pd = null;
	/**
	 * Set false by the error listener and back to true on each successful prepare.
	 */
	boolean isVgood = true;
	/**
	 * Video length in milliseconds from onPrepared, 0 until preparation finishes; it is also the
	 * seek bar maximum, so bar progress is measured in milliseconds.
	 */
	int duration = 0;
	PowerManager.WakeLock wl;
	PowerManager powerManager;
	WindowManager wm;

	Bitmap saveBitmap;

	ProgressDialog progressDialog;
	/**
	 * Replaced by a fresh instance on each loadInterstitial call, so the isLoaded checks in share
	 * and back look at the most recent request.
	 */
	InterstitialAd interstitialAd;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.zg_activty_share);
		// Ad loading begins before any view lookup; share and back show the ad only if this
		// request has finished by the time they are tapped.
		loadInterstitial();
	
		back_ll_share = findViewById(R.id.back_ll_share);
		delete_ll_share = findViewById(R.id.delete_ll_share);
		share_ll_share = findViewById(R.id.share_ll_share);
		ivBtnPreview_share = findViewById(R.id.ivBtnPreview_share);
		
		powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// The wake lock is acquired in onResume and released in onPause.
		wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
		

		delete_ll_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				open(v);

			}
		});

		back_ll_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		videoView_share = findViewById(R.id.videoView_share);

		seekVideo_share = findViewById(R.id.seekVideo_share);
		tvSeekLeft = findViewById(R.id.tvSeekLeft_share);
		tvSeekRight = findViewById(R.id.tvSeekRight_share);

		// width and height are the full screen size in pixels; initVideoView gives the VideoView
		// exactly these dimensions.
		metrics = getResources().getDisplayMetrics();
		height = metrics.heightPixels;
		width = metrics.widthPixels;

		// popuplayout calls setLayoutParams on the four button views found above, so it must run
		// after those lookups.
		popuplayout();

		// getExtras() is dereferenced directly, so a launch without extras throws, and a missing
		// "filepath" makes new File(null) throw NullPointerException.
		videoPath = getIntent().getExtras().getString("filepath");
		pos = getIntent().getExtras().getString("position");

		videoFile = new File(videoPath);

		initVideoView();

		seekVideo_share
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						// Only user drags seek the player, so the bar updates that seekrunnable
						// makes do not seek it.
						if (fromUser) {
							// Progress is in milliseconds: dragging to 65000 seeks to 65 s and the
							// label reads "01:05".
							videoView_share.seekTo(progress);
							try {
								tvSeekLeft.setText(""
										+ formatTimeUnit((long) progress));
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
				});

		ivBtnPreview_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (videoView_share != null) {
					// Icon and update loop switch together, so the bar advances only while the
					// video plays.
					if (videoView_share.isPlaying()) {
						videoView_share.pause();
						ivBtnPreview_share.setImageResource(R.drawable.paly);
						handler.removeCallbacks(seekrunnable);
					} else {
						videoView_share.start();
						ivBtnPreview_share
								.setImageResource(R.drawable.pause);
						handler.postDelayed(seekrunnable, 100);
					}

				}
			}
		});

		share_ll_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With an ad ready, sharing waits until the user closes the ad; the listener is
				// set before show() so onAdClosed is in place.
				if (interstitialAd.isLoaded()) {
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							{
								
								Intent share = new Intent(
										android.content.Intent.ACTION_SEND);
								Uri uriForFile = null;
								if (videoFile.exists()) {
									Log.e("Share Video FIle", "Exists");
									// From Android M up, the URI comes from FileProvider with
									// authority "<package>.provider", which needs a matching
									// declared provider whose paths cover the file, or
									// getUriForFile throws IllegalArgumentException; older
									// versions share a plain file URI.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										{
											uriForFile = FileProvider
													.getUriForFile(
															getApplicationContext(),
															getApplicationContext()
																	.getPackageName()
																	+ ".provider",
															videoFile);
										}

									}
									else 
									{
										 uriForFile = Uri.fromFile(videoFile);
									}
									
									
									
									share.setType("video/mp4");
									share.putExtra(Intent.EXTRA_STREAM,
											uriForFile);
									startActivity(Intent.createChooser(share,
											"Share video using"));
								} else {
									Toast.makeText(ZG_ShareActivity.this,
											"File Does Not Exist!!",
											Toast.LENGTH_SHORT).show();
								}
								
								
								
								
							}

						}
				});
					interstitialAd.show();
			} else {
						// Same share steps as in onAdClosed, run at once when no ad is loaded.
						Uri uriForFile = null;

						Intent share = new Intent(
								android.content.Intent.ACTION_SEND);
						if (videoFile.exists()) {
							Log.e("Share Video FIle", "Exists");
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								{
									uriForFile = FileProvider
											.getUriForFile(
													getApplicationContext(),
													getApplicationContext()
															.getPackageName()
															+ ".provider",
													videoFile);
								}

							}
							else 
							{
								 uriForFile = Uri.fromFile(videoFile);
							}
							
							
							
							share.setType("video/mp4");
							share.putExtra(Intent.EXTRA_STREAM,
									uriForFile);
							startActivity(Intent.createChooser(share,
									"Share video using"));
						} else {
							Toast.makeText(ZG_ShareActivity.this,
									"File Does Not Exist!!",
									Toast.LENGTH_SHORT).show();
						}

					}

				}

		});

	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Acquired on every resume and released on every pause, so the screen is held only while
		// this screen shows.
		wl.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wl.release();
	}

	/**
	 * Shows a yes/no confirmation dialog: yes runs deleteVideo, which also leaves this activity,
	 * and no only dismisses the dialog.
	 */
	public void open(View v) {
		final Dialog d_delete = new Dialog(this);
		d_delete.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d_delete.getWindow().getDecorView()
				.setBackgroundColor(Color.TRANSPARENT);
		d_delete.setContentView(R.layout.zg_dialog_delete);
		TextView view1 = d_delete.findViewById(R.id.maintext);
		img_btn_yes = d_delete.findViewById(R.id.img_btn_yes);
		img_btn_no = d_delete.findViewById(R.id.img_btn_no);
		maindailog = d_delete.findViewById(R.id.maindailog);
		// Sizes the yes, no and panel views, so it must follow their lookups from the dialog's
		// content view.
		popuplayout_dialog();

		view1.setText(getResources().getString(R.string.delete_msg));

		img_btn_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				deleteVideo();
				d_delete.dismiss();
			}
		});

		img_btn_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				d_delete.dismiss();
				
			}
		});
		
		d_delete.show();
		
		

	}

	/**
	 * Sets the source and size, then registers prepare, error and completion listeners; the seek
	 * bar range and the right-hand time label are filled only once onPrepared runs.
	 */
	void initVideoView() {
		videoView_share.setVideoPath(videoPath);
		videoView_share.setLayoutParams(new RelativeLayout.LayoutParams(width,
				height));
		videoView_share.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Leaves the player at 100 ms while the bar and the left label are reset to show
				// zero.
				videoView_share.seekTo(100);
				ivBtnPreview_share.setImageResource(R.drawable.paly);
				seekVideo_share.setProgress(0);
				tvSeekLeft.setText("00:00");
				// e.g. a duration of 125000 gives a bar maximum of 125000 and a right label of
				// "02:05".
				duration = mp.getDuration();
				seekVideo_share.setMax(duration);
				try {
					tvSeekRight.setText(formatTimeUnit(duration));
				} catch (Exception e) {
				}

				isVgood = true;
			}
		});

		videoView_share.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error handled, so MediaPlayer does not call the
				// completion listener; the update loop is stopped here instead.
				isVgood = false;
				Toast.makeText(getApplicationContext(),
						"Video Player Supporting issue.", Toast.LENGTH_SHORT)
						.show();
				try {
					handler.removeCallbacks(seekrunnable);

				} catch (Exception e2) {
				}
				return true;
			}
		});

		videoView_share.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Completion restores the post-prepare state and ends the update loop; the next
				// play tap restarts it.
				videoView_share.seekTo(100);

				ivBtnPreview_share.setImageResource(R.drawable.paly);
				seekVideo_share.setProgress(0);
				tvSeekLeft.setText("00:00");
				handler.removeCallbacks(seekrunnable);
			}
		});
	}

	/**
	 * Copies the current position into the bar and the left label and reposts itself every 100 ms,
	 * but only while playing, so the loop ends on its own once playback stops.
	 */
	Runnable seekrunnable = new Runnable() {

		@Override
		public void run() {
			if (videoView_share != null) {

				if (videoView_share.isPlaying()) {
					int pos = videoView_share.getCurrentPosition();

					seekVideo_share.setProgress(pos);
					try {
						tvSeekLeft.setText(""
								+ formatTimeUnit((long) pos));
					} catch (ParseException e) {
						e.printStackTrace();
					}

					handler.postDelayed(this, 100);
				}
			}
		}
	};

	/**
	 * Seconds are the remainder after whole minutes: 125000 ms gives 2 minutes and 125 − 120 = 5
	 * seconds, "02:05"; minutes never wrap into hours, so 3725000 ms gives "62:05".
	 */
	@SuppressLint("NewApi")
	public static String formatTimeUnit(long millis) throws ParseException {
		return String.format(
				"%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(millis),
				TimeUnit.MILLISECONDS.toSeconds(millis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(millis)));
	}

	@Override
	public void onBackPressed() {

		// With an ad loaded, the screen stays until onAdClosed leaves it; otherwise it leaves at
		// once.
		if (interstitialAd.isLoaded()) {
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					Intent i_myvideo = new Intent(ZG_ShareActivity.this,
							ZG_View_ImageActivity.class);
					// NEW_TASK with CLEAR_TASK empties the task, so the grid starts fresh as its
					// only activity.
					i_myvideo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i_myvideo);
					finish();
					loadInterstitial();

				}
			});
			interstitialAd.show();
		} else {
			Intent i_myvideo = new Intent(this, ZG_View_ImageActivity.class);
			i_myvideo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i_myvideo);
			finish();
			super.onBackPressed();
		}

	}

	/**
	 * Removes the file, sends a media scan for the now-missing path and returns to the grid, which
	 * lists the folder in its onCreate; the result of delete() is not checked, so the scan and the
	 * navigation happen either way.
	 */
	void deleteVideo() {

		videoFile.delete();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(videoFile);
			mediaScanIntent.setData(contentUri);
			this.sendBroadcast(mediaScanIntent);
		} else {
			// Before KitKat, a media-mounted broadcast for the whole external storage root
			// replaces the single-file scan.
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
		}

		Intent i = new Intent(getApplicationContext(),
				ZG_View_ImageActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}

	/**
	 * Builds "<external storage>/<filePath>/<yyyy-MM-dd-HH-mm-ss>.<fileExtension>" and creates the
	 * folder if it is missing.
	 */
	public static String getFullFileName(String filePath, String fileExtension) {
		return getFolderPath(filePath) + "/" + getDateFileName() + "."
				+ fileExtension;
	}

	/**
	 * Creates missing parent directories without checking the mkdirs result; a null folder returns
	 * null without touching storage.
	 */
	public static String getFolderPath(String folder) {
		if (folder != null) {
			File file = new File(Environment.getExternalStorageDirectory(),
					folder);
			if (!file.exists())
				file.mkdirs();
			return file.getAbsolutePath();
		}
		return null;
	}

	public static String getDateFileName() {
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd-HH-mm-ss");
			String date = format.format(Calendar.getInstance().getTime());
			return date;
		} catch (Exception e) {
			// Fallback if formatting throws: the hex form of a random UUID's hash, at most eight
			// characters.
			String name = Integer.toHexString(UUID.randomUUID().hashCode());
			return name;
		}
	}

	/**
	 * Scales from a 1080x1920 reference with integer division: back, delete and share get 65/1080
	 * of the width by 65/1920 of the height, so 720x1280 gives 720*65/1080 = 43 and 1280*65/1920 =
	 * 43 pixels; play gets 50/1080 by 60/1920.
	 */
	void popuplayout() {

		RelativeLayout.LayoutParams rltp = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels * 65 / 1080,
				getResources().getDisplayMetrics().heightPixels * 65 / 1920);
		rltp.addRule(RelativeLayout.CENTER_IN_PARENT);
		back_ll_share.setLayoutParams(rltp);
		RelativeLayout.LayoutParams rltp1 = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels * 65 / 1080,
				getResources().getDisplayMetrics().heightPixels * 65 / 1920);
		rltp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		delete_ll_share.setLayoutParams(rltp1);

		// Delete and share hold the same LayoutParams object, so any change to rltp1 resizes both.
		share_ll_share.setLayoutParams(rltp1);

		RelativeLayout.LayoutParams rltp2 = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels * 50 / 1080,
				getResources().getDisplayMetrics().heightPixels * 60 / 1920);
		rltp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		ivBtnPreview_share.setLayoutParams(rltp2);

	}

	/**
	 * Same proportional sizing for the delete dialog: 150x100 buttons and a 900x350 panel at
	 * 1080x1920, scaled to the real screen; yes and no share one LayoutParams object.
	 */
	void popuplayout_dialog() {

		RelativeLayout.LayoutParams rltp_yes = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels * 150 / 1080,
				getResources().getDisplayMetrics().heightPixels * 100 / 1920);
		rltp_yes.addRule(RelativeLayout.CENTER_IN_PARENT);
		img_btn_yes.setLayoutParams(rltp_yes);
		img_btn_no.setLayoutParams(rltp_yes);

		RelativeLayout.LayoutParams rltp_dailog = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels * 900 / 1080,
				getResources().getDisplayMetrics().heightPixels * 350 / 1920);
		rltp_dailog.addRule(RelativeLayout.CENTER_IN_PARENT);
		maindailog.setLayoutParams(rltp_dailog);

	}

	
	/**
	 * Creates a new ad object for this activity with the unit id from resources and starts loading
	 * it with the request built by ConsentSDK.
	 */
	private void loadInterstitial() {

		// Load ads into Interstitial Ads
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));

		interstitialAd.loadAd(ConsentSDK.getAdRequest(this));

	}

		

	

}
