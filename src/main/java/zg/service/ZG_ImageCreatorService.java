/*
 * Renders transition frames between consecutive photos as numbered JPEG files for a video.
 * onHandleIntent waits for any earlier render to end, records the requested theme, reloads the
 * photo paths from the templyrics folder, calls application.initArray() and starts a ProcessImages
 * task whose background work is createImages. createImages pairs photo i with photo i+1 and lets a
 * theme effect build masked frames from them. It writes those frames to the theme's image
 * directory and appends their paths to application.videoImages. The static fields carry state
 * between starts, and the loops recheck isSameTheme so that a theme change ends a render early.
 */
package zg.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;

import com.selrotor.tamilphototovideo.R;
import com.selrotor.tamilphototovideo.ZG_Cons;
import com.selrotor.tamilphototovideo.ZG_MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import zg.Util.ZG_ScalingUtilities;
import zg.mask.ZG_FinalMaskBitmap3D;
import zg.photopicker.utils.ZG_FileUtils;

public class ZG_ImageCreatorService extends IntentService {


	public static final String ACTION_CREATE_NEW_THEME_IMAGES = "ACTION_CREATE_NEW_THEME_IMAGES";

	public static final String EXTRA_SELECTED_THEME = "selected_theme";
	public static String selectedTheme = null;
	public static final String ACTION_UPDATE_THEME_IMAGES = "ACTION_UPDATE_THEME_IMAGES";
	ZG_MyApplication application;

	int totalImages;
	/**
	 * Set false when a render is queued, and true at the end of createImages and again in
	 * onPostExecute.
	 */
	public static boolean isImageComplete = false;
	public static final Object mLock = new Object();

	/**
	 * Filled by getImageFromSd in name order; createImages decodes photo i from entry i.
	 */
	public static ArrayList<String> framePaths = new ArrayList<String>();
	public static ArrayList<Bitmap> frameBitmaps;

	/**
	 * Holds the last folder listing taken by getImageFromSd.
	 */
	public static File arr_files[];

	/** The render last started; a new start waits for it to end before it resets the shared state. */
	static AsyncTask<Void, Void, Boolean> rendering;

	/**
	 * Directory of the current pair, kept so the tail loop after the frame loop writes into the
	 * same folder.
	 */
	File file;
	/**
	 * Scaled copy of the second photo of a pair, recycled as soon as bm is built from it.
	 */
	Bitmap temp2;

	boolean check = false;

	/**
	 * IntentService uses this name for its worker thread.
	 */
	public ZG_ImageCreatorService() {
		this(ZG_ImageCreatorService.class.getName());
	}

	public ZG_ImageCreatorService(String name) {
		super(name);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The singleton carries the theme, the edit-mode flags and videoImages that createImages
		// reads and changes.
		application = ZG_MyApplication.getInstance();

	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// A render of the earlier theme stops at its next theme check, as the current theme has
		// changed; until it has, it still reads the lists and the theme set below.
		if (rendering != null) {
			try {
				// Blocks this worker thread until the previous render's doInBackground returns;
				// any failure is only printed.
				rendering.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// isSameTheme compares this value with application.getCurrentTheme() throughout the
		// render.
		selectedTheme = intent.getStringExtra(EXTRA_SELECTED_THEME);
		frameBitmaps = ZG_Cons.savebmp;
		getImageFromSd();

		this.application.initArray();
		isImageComplete = false;

		// The handle is kept so that the next intent waits on this render.
		rendering = new ProcessImages().execute();

	}

	class ProcessImages extends AsyncTask<Void, Void, Boolean> {
		@Override
	protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			createImages();
			// onPostExecute receives this null and does not read it.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			// Runs on the main thread after createImages has already set the same flag and called
			// stopSelf.
			isImageComplete = true;
			stopSelf();
			isSameTheme();
		}
	}

	private void createImages() {
		File imgfile = null;

		int imageIndex = 0;
		long start = System.currentTimeMillis();

		totalImages = ZG_Cons.savebmp.size();
		int i = 0;

		Bitmap bm = null;

		// Each pass blends image i into image i+1, so the loop stops one short of the end. An
		// empty or single-image list renders nothing. The paths come from framePaths, so the bound
		// is the shorter of it and ZG_Cons.savebmp.
		for (i = 0; i < Math.min(ZG_Cons.savebmp.size(), framePaths.size()) - 1 && isSameTheme(); ) {
			// The directory is looked up again for every pair from the theme's name.
			File file = ZG_FileUtils.getImageDirectory(application.selectedTheme.toString());
			Bitmap scaledBitmap;
			Bitmap temp;

			// The first pair always decodes photo 0; later pairs reuse bm from the pair before.
			if (i == 0) {
				temp = ZG_ScalingUtilities.checkBitmap(framePaths.get(i));
				Bitmap temp2 = ZG_ScalingUtilities.scaleCenterCrop(temp, ZG_MyApplication.VIDEO_WIDTH, ZG_MyApplication.VIDEO_HEIGHT);

				scaledBitmap = ZG_ScalingUtilities.ConvertSameSize(temp, temp2, ZG_MyApplication.VIDEO_WIDTH, ZG_MyApplication.VIDEO_HEIGHT, ZG_Cons.DEFAULT_PICTURE_SCALE, 0f);
				// Both inputs are recycled once the scaled bitmap exists, to free their pixel
				// memory before the next decode.
				temp2.recycle();
				temp.recycle();
				System.gc();
			} else {
				// Decodes again when there is no previous second photo or it has been recycled.
				if (bm == null || bm.isRecycled()) {
					temp = ZG_ScalingUtilities.checkBitmap(framePaths.get(i));
					Bitmap temp2 = ZG_ScalingUtilities.scaleCenterCrop(temp, ZG_MyApplication.VIDEO_WIDTH, ZG_MyApplication.VIDEO_HEIGHT);


					scaledBitmap = ZG_ScalingUtilities.ConvertSameSize(temp, temp2, ZG_MyApplication.VIDEO_WIDTH, ZG_MyApplication.VIDEO_HEIGHT, ZG_Cons.DEFAULT_PICTURE_SCALE, 0f);
					temp2.recycle();
					temp.recycle();

				} else {
					// reuse the previous pair's second image as this pair's first
					scaledBitmap = bm;
				}

			}


			// The second photo becomes bm, which the next pair uses as its first photo.
			temp = ZG_ScalingUtilities.checkBitmap(framePaths.get(i + 1));
			temp2 = ZG_ScalingUtilities.scaleCenterCrop(temp, ZG_MyApplication.VIDEO_WIDTH, ZG_MyApplication.VIDEO_HEIGHT);

			bm = ZG_ScalingUtilities.ConvertSameSize(temp, temp2, ZG_MyApplication.VIDEO_WIDTH, ZG_MyApplication.VIDEO_HEIGHT, ZG_Cons.DEFAULT_PICTURE_SCALE, 0f);

			temp2.recycle();
			temp.recycle();
			System.gc();
			((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();

			// Static mask state is reset before each new pair.
			ZG_FinalMaskBitmap3D.reinitRect();
			// Effects repeat in turn over the pairs: with 3 effects, pair 4 uses effect 4 % 3 = 1.
			ZG_FinalMaskBitmap3D.EFFECT one = application.selectedTheme.getTheme().get(i % application.selectedTheme.getTheme().size());
			one.initBitmaps(scaledBitmap, bm);
			Bitmap frame = null;

			float j = 0;
			// j is a float but is cast to int for each getMask call.
			for (j = 0; j < ZG_FinalMaskBitmap3D.ANIMATED_FRAME && isSameTheme(); j++) {
				if (!application.selectedTheme.toString().equalsIgnoreCase(
						"CIRCLE_IN") &&
						!application.selectedTheme.toString().equalsIgnoreCase(
								"DIAMOND_IN") &&
						!application.selectedTheme.toString().equalsIgnoreCase(
								"ECLIPSE_IN") &&
						!application.selectedTheme.toString().equalsIgnoreCase(
								"LEAF") &&
						!application.selectedTheme.toString().equalsIgnoreCase(
								"DIAMOND_OUT") &&
						!application.selectedTheme.toString().equalsIgnoreCase(
								"SQUARE_OUT")) {
					frame = one.getMask(scaledBitmap, bm, (int) j);

				} else {
					// cut the mask out of the first image and lay the rest over the second
					Bitmap cutOut = Bitmap.createBitmap(ZG_MyApplication.VIDEO_WIDTH, ZG_MyApplication.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
					// DST_OUT keeps the first photo only where the mask is transparent, so when
					// cutOut is drawn over bm the second photo shows through the mask's shape.
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
					Canvas cutOutCanvas = new Canvas(cutOut);
					cutOutCanvas.drawBitmap(scaledBitmap, 0, 0, null);

					// If getMask returns null, frame keeps the previous frame's bitmap.
					if (one.getMask(scaledBitmap, bm, (int) j) != null) {
						cutOutCanvas.drawBitmap(one.getMask(scaledBitmap, bm, (int) j), 0, 0, paint);
						frame = Bitmap.createBitmap(ZG_MyApplication.VIDEO_WIDTH, ZG_MyApplication.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
						Canvas tempCanvas = new Canvas(frame);
						tempCanvas.drawBitmap(bm, 0, 0, null);
						tempCanvas.drawBitmap(cutOut, 0, 0, new Paint());
					}
				}

				if (isSameTheme()) {
					this.file = file;

					if (imageIndex >= 0 && imageIndex < 15) {
						// the very first frame is written 15 times
						imgfile = null;
						// From imageIndex 0 this writes img00000.jpg to img00014.jpg, all from the
						// same frame, leaving imageIndex at 15 so that later frames take the
						// single-write branch.
						for (int k = 0; k < 15; k++) {
							imgfile = new File(this.file, String.format("img%05d.jpg", imageIndex));
							try {
								OutputStream stream;
								if (imgfile.exists()) {
									imgfile.delete();

								}
								stream = new FileOutputStream(imgfile);
								frame.compress(Bitmap.CompressFormat.JPEG, 100, stream);
								stream.close();

							} catch (FileNotFoundException e) {
								e.printStackTrace();

							} catch (IOException e) {
								e.printStackTrace();

							}
							imageIndex++;
						}

					} else {
						// The index is used in the name, then advanced; for example, 42 gives
						// img00042.jpg.
						imgfile = new File(this.file, String.format("img%05d.jpg", imageIndex));
						imageIndex++;
						try {
							OutputStream stream;
							if (imgfile.exists()) {
								imgfile.delete();

							}
							stream = new FileOutputStream(imgfile);
							frame.compress(Bitmap.CompressFormat.JPEG, 100, stream);
							stream.close();

						} catch (FileNotFoundException e) {
							e.printStackTrace();

						} catch (IOException e) {
							e.printStackTrace();

						}

					}

					// wait while the user edits, then restart from the edited position
					boolean jumpedToEdit = false;
					while (application.isEditModeEnable) {
						if (application.min_pos != Integer.MAX_VALUE) {
							// This pair still finishes; the i++ at its end makes the next pair
							// start at min_pos + 1.
							i = application.min_pos;
							jumpedToEdit = true;

						}

					}

					if (jumpedToEdit) {
						ArrayList<String> listedFrames = new ArrayList<>();
						listedFrames.addAll(application.videoImages);
						application.videoImages.clear();
						// Keeps the first (i - 1) * 30 listed paths, no fewer than zero and no
						// more than the list holds: with i = 3 and 100 paths, 60 remain; with i of
						// 0 or 1, none remain.
						int sizeOfOneImage = Math.min(listedFrames.size(), Math.max(0, i - 1) * 30);
						for (int k = 0; k < sizeOfOneImage; k++) {
							application.videoImages
									.add(listedFrames.get(k));

						}
						// MAX_VALUE is the value that the wait loop treats as no edit position.
						application.min_pos = Integer.MAX_VALUE;

					}
					if (!isSameTheme()) {
						break;

					}
					// imgfile is the last file written; after the 15-copy branch it is
					// img00014.jpg.
					application.videoImages
							.add(imgfile.getAbsolutePath());
					// The last frame of the pair, ANIMATED_FRAME - 1, is written to disk once
					// but listed 8 more times in videoImages. This holds that picture longer in
					// the video.
					if (j == ZG_FinalMaskBitmap3D.ANIMATED_FRAME - 1) {
						for (int k = 0; k < 8 && isSameTheme(); k++) {
							application.videoImages
									.add(imgfile.getAbsolutePath());
						}

					}
					// imageIndex counts files across all pairs, so this tests a running total, not
					// j.
					if (imageIndex == ZG_FinalMaskBitmap3D.ANIMATED_FRAME) {
						break;

					}

				}
			}
			// The pair's last frame is written 29 more times as new files, advancing imageIndex by
			// 29 before the next pair.
			for (int k = 0; k < 29; k++) {
				imgfile = new File(this.file, String.format("img%05d.jpg", imageIndex));
				try {
					OutputStream stream;
					if (imgfile.exists()) {
						imgfile.delete();

					}
					stream = new FileOutputStream(imgfile);
					frame.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();

				} catch (IOException e) {
					e.printStackTrace();

				}
				imageIndex++;
			}
			// The loop bound and theme are checked again before the next pair.
			i++;
			check = true;

		}
		isImageComplete = true;
		stopSelf();
		isSameTheme();

	}

	private boolean isSameTheme() {
		// True while the application's current theme equals the theme taken from the intent that
		// started this render.
		return selectedTheme.equals(application.getCurrentTheme());
	}

	/**
	 * This collects every file in the templyrics folder, sorted by name so that the frames keep
	 * their saved order. If the folder is missing or cannot be read, the list stays empty.
	 */
	private void getImageFromSd() {
		// The folder is the app folder name string plus /templyrics under external storage.
		File imageStorageDirectory = new File(Environment.getExternalStorageDirectory(),
				getResources().getString(R.string.app_folder_name) + "/templyrics");
		framePaths.clear();
		if (imageStorageDirectory.isDirectory()) {
			arr_files = imageStorageDirectory.listFiles();
			if (arr_files == null) {
				return;
			}
			// File sorts by its pathname as text, so img10.jpg comes before img2.jpg.
			Arrays.sort(arr_files);

			for (int i = 0; i < arr_files.length; i++) {
				framePaths.add(arr_files[i].getAbsolutePath());
			}
		}
	}
}
