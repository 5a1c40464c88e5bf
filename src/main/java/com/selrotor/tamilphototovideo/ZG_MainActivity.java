/*
 * Runs the app's home screen. On creation it settles ad consent, then loads a full-screen ad and a
 * banner and asks for storage and network permissions, while it wires a menu popup and two buttons
 * that open the music and image screens, showing the full-screen ad first when one is ready. When
 * online it fetches a list of promoted apps in the background, drops those already installed, and
 * shows the rest in a grid whose rows open each app's store page. The fetched package and name
 * lists live in static fields of ZG_Frame_Icon_Utils, which the background task, the adapter and
 * later visits to this screen all share. The image loader has to be initialised before the adapter
 * draws, since each row loads its icon through it.
 */
package com.selrotor.tamilphototovideo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Random;

import zg.addicon.ZG_AppStatusBanner;
import zg.addicon.ZG_ConstantsBanner;
import zg.addicon.ZG_Request_clickcounter;
import zg.addicon.ZG_URLsearchBanner;

public class ZG_MainActivity extends Activity {

    ImageView ivmenu;
    /**
     * Pixels per density unit (for example 2.0 on a 320 dpi screen); it is read once in onCreate.
     */
    float screenDensity;
    InterstitialAd interstitialAd;
    DisplayMetrics metrics;
    /**
     * Built by SimpleAdapter's constructor and reused for every row's icon request.
     */
    DisplayImageOptions imgoptions;
    /**
     * ImageLoader singleton, set by initImageLoader. It must be set before the grid adapter draws
     * any row.
     */
    ImageLoader imgLoader;
    int ScreenHeight, ScreenWidth;
    SimpleAdapter adapter;
    GridView grid;
    ImageView btn_start, btn_album;
    /**
     * Requested together by turnPermiss. checkPermission sums their states, so a single denied
     * entry is enough to trigger the request.
     */
    public static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    public static int MY_REQUEST_CODE = 14;
    private ConsentSDK consentSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zg_activity_main);

        // consentSDK has to be built here, before the consent check below uses it.
        initConsentSDK(ZG_MainActivity.this);

        // The consent check runs only when it has not been recorded as done and a network is up;
        // in every other case ads load at once. Inside the EEA branch, ads load only after the
        // callback fires, while the rest of onCreate keeps running.
        if (!isConsentDone() && isNetworkAvailable()) {
            if(ConsentSDK.isUserLocationWithinEea(this))
                consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                    @Override
                    public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                        // Only this callback writes the done flag, so outside the EEA the location
                        // check repeats on each online launch.
                        setPref();
                        ConsentSDK.Builder.dialog.dismiss();
                        goToMain();
                    }
                });
            else
                goToMain();
        }else
            goToMain();


        // Keeps the display on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        screenDensity = getResources().getDisplayMetrics().density;
        metrics = this.getResources().getDisplayMetrics();
        ScreenHeight = metrics.heightPixels;
        ScreenWidth = metrics.widthPixels;
        // Publishes the full screen size in pixels to static fields on ZG_MyApplication.
        ZG_MyApplication.VIDEO_HEIGHT = ScreenHeight;
        ZG_MyApplication.VIDEO_WIDTH = ScreenWidth;
        btn_start = findViewById(R.id.btn_start);
        btn_album = findViewById(R.id.btn_album);
        grid = findViewById(R.id.gridView);
        ivmenu = findViewById(R.id.ivmenu);
        // Must run after the findViewById calls above, because it replaces the layout params of
        // those views.
        popuplayout();
        ivmenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View ivmore) {
                PopupWindow pwindo = new PopupWindow(ZG_MainActivity.this);
                // A background drawable is set so that, together with setOutsideTouchable, a touch
                // outside the popup can dismiss it.
                pwindo.setBackgroundDrawable(new BitmapDrawable());
                View v = getLayoutInflater().inflate(
                        R.layout.zg_pop_window, null);
                pwindo.setContentView(v);
                LinearLayout rlShare = v.findViewById(R.id.rlShare);
                LinearLayout llRate = v.findViewById(R.id.llRate);
                LinearLayout llMore = v.findViewById(R.id.llMore);
                LinearLayout llPrivacy = v.findViewById(R.id.llPrivacy);
                rlShare.setOnClickListener(this);
                llRate.setOnClickListener(this);
                llMore.setOnClickListener(this);
                pwindo.setFocusable(true);

                pwindo.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pwindo.setOutsideTouchable(true);
                // Anchors the popup below the menu icon, shifted down by 20 pixels.
                pwindo.showAsDropDown(ivmore, 0, 20);
                pwindo.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                rlShare.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        // The shared text carries a store web link built from this app's package
                        // name.
                        String shareMessage = "See " + getString(R.string.app_name) + " from - https://play.google.com/store/apps/details?id=" + getPackageName();
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        startActivity(Intent.createChooser(shareIntent, "Share Application"));

                    }
                });
                llRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Tries the store app first through the market scheme.
                            Uri uri = Uri.parse("market://details?id="
                                    + getPackageName());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW,
                                    uri);
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            // With no activity to handle market links, this falls back to the same
                            // page over http.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + getPackageName())));
                        }

                    }
                });
                llMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens whatever URL the more_app string resource holds.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_app))));

                    }
                });
                llPrivacy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(ZG_MainActivity.this,
                                ZG_Priv_policyActivity.class);
                        startActivity(i);
                    }
                });
            }
        });
        btn_start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When an ad is ready, navigation waits until the ad is closed. The listener is
                // replaced on each click, so only the latest target opens.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(ZG_MainActivity.this, ZG_MusicActivity.class);
                            startActivity(intent);
                        }
                    });
                    interstitialAd.show();

                } else {
                    // With no ad loaded, the music screen opens at once.
                    Intent intent = new Intent(ZG_MainActivity.this, ZG_MusicActivity.class);
                    startActivity(intent);
                }

            }
        });
        btn_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same ad-then-navigate pattern as the start button, but for the image screen.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(ZG_MainActivity.this, ZG_View_ImageActivity.class);
                            startActivity(intent);
                        }
                    });
                    interstitialAd.show();

                } else {
                    Intent intent = new Intent(ZG_MainActivity.this, ZG_View_ImageActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Without a connection the promoted-app grid is never filled and only a toast is shown.
        if (ZG_AppStatusBanner.getInstance(ZG_MainActivity.this).isOnline(ZG_MainActivity.this)) {
            try {
                // Runs before any adapter is created, since getView calls imgLoader.
                initImageLoader(this);
                // The load flag is static, so the icon list is fetched once per process. It is set
                // before the task starts, so coming back to this screen reuses packArr instead of
                // starting a second fetch; a fetch that gives no apps clears it again.
                if (ZG_Frame_Icon_Utils.load) {
                    adapter = new SimpleAdapter();
                    grid.setAdapter(adapter);
                } else {
                    ZG_Frame_Icon_Utils.load = true;
                    new GetImageBannerIcon().execute();
                }

            } catch (Exception e) {

            }

        } else
            Toast.makeText(ZG_MainActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();


    }

    @SuppressLint("NewApi")
    public void turnPermiss() {
        // Requests every permission in PERMISSIONS with request code 1 when at least one is not
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && checkPermission(PERMISSIONS, this) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(PERMISSIONS, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            int grantResult = grantResults.length;
        }
        if (requestCode == MY_REQUEST_CODE) {
            int grantResult = grantResults[0];
        }
    }

    void popuplayout() {
        // Sizes scale from a 1080x1920 design. On a 720x1280 screen the buttons get 720*600/1080 =
        // 400 by 1280*260/1920 = 173 pixels.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 600 / 1080, getResources().getDisplayMetrics().heightPixels * 260 / 1920);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        btn_start.setLayoutParams(param);
        btn_album.setLayoutParams(param);
        // On the same 720x1280 screen the menu icon gets 720*30/1080 = 20 by 1280*65/1920 = 43
        // pixels.
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 30 / 1080, getResources().getDisplayMetrics().heightPixels * 65 / 1920);
        // Margins are raw pixels and do not scale with the screen.
        param1.setMargins(0, 10, 50, 0);
        param1.addRule(RelativeLayout.CENTER_VERTICAL);
        ivmenu.setLayoutParams(param1);
    }

    public static int checkPermission(String[] permission, Context context) {
        int i = 0;
        for (String perm : permission) {
            // Granted is 0 and denied is -1, so the total is 0 only when all are granted. Two
            // denied entries give -2.
            i += ContextCompat.checkSelfPermission(context, perm);
        }
        return i;
    }

    private boolean checkPackageExist(String pack) {
        PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws when the package is not installed. Any exception is read as
            // not installed.
            pm.getPackageInfo(pack, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Serves one row per promoted app from the shared static lists.
     */
    class SimpleAdapter extends BaseAdapter {
        private SimpleAdapter() {
            // Shows a transparent placeholder while loading, caches in memory and on disk, and
            // decodes to RGB_565 at 2 bytes per pixel instead of 4.
            imgoptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(android.R.color.transparent)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            // getView indexes namearr with the same position, so namearr must be at least as long
            // as packArr.
            return ZG_Frame_Icon_Utils.packArr.size();
        }

        @Override
        public Object getItem(int position) {
            return ZG_Frame_Icon_Utils.packArr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Random random = new Random();
            // Picks frame drawable frm0, frm1 or frm2 at random on every bind, so a recycled row
            // can change its frame.
            int i = random.nextInt(3);
            String s = getPackageName() + ":drawable/frm" + i;
            // The identifier is resolved from a fully qualified name such as
            // package:drawable/frm1.
            int imageResource = getResources().getIdentifier(s, null, null);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResource);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // Inflates only when no recycled view is offered; otherwise it reuses the cached child
            // views from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.zg_frame_online_applist, null);
                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.icon);
                holder.img = convertView.findViewById(R.id.img);
                holder.tvTitle = convertView.findViewById(R.id.title);
                holder.btndownload = convertView.findViewById(R.id.btn_install);
                holder.ll_row = convertView.findViewById(R.id.ll_row);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Icon URL is the addUrl1icon base string, then the package name, then .png.
            String url1 = getResources().getString(R.string.addUrl1icon) + ZG_Frame_Icon_Utils.packArr.get(position) + ".png";
            imgLoader.displayImage(url1, holder.imageView, imgoptions);
            holder.tvTitle.setText("" + ZG_Frame_Icon_Utils.namearr.get(position));
            holder.img.setImageBitmap(bitmap);
            // The install button and the whole row run the same action; the position is captured
            // as final for the listener.
            holder.btndownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Needed because the intent may be started outside a normal task stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=" + ZG_Frame_Icon_Utils.packArr.get(position)));
                        // Fires ZG_Request_clickcounter with the target package, this app's
                        // package and the tag icon before opening the store. Any exception is
                        // swallowed, so a failed launch does nothing visible.
                        new ZG_Request_clickcounter(ZG_Frame_Icon_Utils.packArr.get(position), getPackageName(), "icon").execute();
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=" + ZG_Frame_Icon_Utils.packArr.get(position)));
                        new ZG_Request_clickcounter(ZG_Frame_Icon_Utils.packArr.get(position), getPackageName(), "icon").execute();
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches child lookups so recycled rows skip findViewById.
         */
        private class ViewHolder {
            LinearLayout ll_row;
            ImageView imageView;
            ImageView img;
            TextView tvTitle;
            Button btndownload;
        }
    }

    /**
     * Fetches the promoted-app lists off the UI thread and, on success, attaches the adapter to
     * the grid.
     */
    public class GetImageBannerIcon extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
// Runs on the UI thread before doInBackground starts.
ZG_ConstantsBanner.PACKAGE_NAME= getResources().getString(R.string.packagename);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            ZG_URLsearchBanner sr = new ZG_URLsearchBanner();
            // Two parallel arrays are fetched: package names and display names, matched by index.
            ZG_ConstantsBanner.apppackagenamelistbanner = sr.get_app_packagename_listbanner_icon();
            ZG_ConstantsBanner.appnamelistbanner = sr.get_app_name_listbanner();

            // Both lists are replaced before the null check, so a null package list leaves them
            // empty.
            ZG_Frame_Icon_Utils.namearr = new ArrayList<>();
            ZG_Frame_Icon_Utils.packArr = new ArrayList<>();
            if (ZG_ConstantsBanner.apppackagenamelistbanner != null) {

                // Keeps only packages not installed on this device.
                for (int i = 0; i < ZG_ConstantsBanner.apppackagenamelistbanner.length; i++) {
                    if (!checkPackageExist(ZG_ConstantsBanner.apppackagenamelistbanner[i])) {
                        ZG_Frame_Icon_Utils.packArr.add(ZG_ConstantsBanner.apppackagenamelistbanner[i]);
                    }
                }
                // Indexes the package array with the name array's length, so the name array must
                // not be longer than the package array.
                for (int i = 0; i < ZG_ConstantsBanner.appnamelistbanner.length; i++) {
                    // A name is kept when its app, at the same index in the package list, is not
                    // installed, so names stay in step with packArr.
                    if (!checkPackageExist(ZG_ConstantsBanner.apppackagenamelistbanner[i])) {
                        ZG_Frame_Icon_Utils.namearr.add(ZG_ConstantsBanner.appnamelistbanner[i]);
                    }
                }
                // Succeeds only when at least one promoted app is not installed.
                if (ZG_Frame_Icon_Utils.packArr.size() > 0) {
                    return true;
                }


            } else
                return false;

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A false result leaves the grid without an adapter and clears the load flag, so the
            // next visit fetches again.
            ZG_Frame_Icon_Utils.packageisLoad = result;
            ZG_Frame_Icon_Utils.load = result;
            if (result) {
                adapter = new SimpleAdapter();
                grid.setAdapter(adapter);
            }
        }
    }

    /**
     * Sets up the global ImageLoader: lower thread priority, one cached size per image in memory,
     * MD5 disk file names, and LIFO order so the most recently requested rows load first.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }

    private void loadInterstitial() {
        // A new interstitial is created and requested on each goToMain call.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(ZG_MainActivity.this);
        interstitialAd.loadAd(adRequest);
    }

    AdView adView;

    /**
     * Builds consentSDK with the privacy-policy link and publisher id taken from string resources.
     */
    private void initConsentSDK(Context context) {
        // Initial Consent SDK
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG") // Add custom tag default: ConsentSDK
                .addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
                .addPublisherId(getString(R.string.publisher_id)) // Add your admob publisher id
                .build();
    }

    private void goToMain() {
        // Loads both ads, then asks for permissions.
        loadInterstitial();
        loadBanner();
        turnPermiss();
    }

    void setPref() {
        // Stores the consent flag in the private consentpreff file under the key isDone.
        SharedPreferences sharedPreff = getSharedPreferences("consentpreff", MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreff.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences prefs = getSharedPreferences("consentpreff", MODE_PRIVATE);
        // Defaults to false, so a first launch counts as not done.
        return prefs.getBoolean("isDone", false);
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline here.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadBanner() {
        // The banner view comes from the layout; its request is built through ConsentSDK, as for
        // the interstitial.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = ConsentSDK.getAdRequest(ZG_MainActivity.this);
        adView.loadAd(adRequest);
    }

}
