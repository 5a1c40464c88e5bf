/*
 * Loads every image path from the external media store once, in onCreate, and shows them in a grid
 * whose cells decode a 200 by 200 sample of each file. The selected list is the shared state: grid
 * taps toggle paths in and out of it, the counter and cell borders are redrawn from it, and Done
 * hands that same list back to the caller as the result.
 */
package com.selrotor.tamilphototovideo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the photos of the media store, grouped by folder, and returns the ones the user taps, in
 * tap order, as the string list "KEY_DATA_RESULT". At most KEY_LIMIT_MAX_IMAGE can be chosen, and
 * Done is refused until KEY_LIMIT_MIN_IMAGE are.
 */
public class ZG_PickImageActivity extends Activity {

    /**
     * Read from the intent extras in onCreate, defaulting to 8 and 1 when the extras are absent.
     */
    int maxImages, minImages;
    /**
     * File paths in query order, sorted by folder name; a grid position indexes straight into this
     * list.
     */
    ArrayList<String> photos = new ArrayList<>();
    /**
     * Paths in tap order; removing one closes the gap, so the result keeps the order of the picks
     * still chosen.
     */
    ArrayList<String> selected = new ArrayList<>();
    TextView tvPickCount;
    PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zg_activity_pick_image);

        maxImages = getIntent().getIntExtra("KEY_LIMIT_MAX_IMAGE", 8);
        minImages = getIntent().getIntExtra("KEY_LIMIT_MIN_IMAGE", 1);
        tvPickCount = findViewById(R.id.tvPickCount);
        GridView grid = findViewById(R.id.gridPickImage);

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // The query can return a null cursor, in which case the grid is simply empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the file path; the folder name column is requested only to
                // sort by.
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }

        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                // A tap on a photo that is already chosen unselects it even at the limit, so the
                // user can always swap one out.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < maxImages) {
                    selected.add(path);
                } else {
                    Toast.makeText(ZG_PickImageActivity.this, "You can choose up to " + maxImages + " photos", Toast.LENGTH_SHORT).show();
                }
                showCount();
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.btnPickDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with a minimum of 3 and 1 chosen, the toast asks for 2 more and the
                // activity stays open.
                if (selected.size() < minImages) {
                    Toast.makeText(ZG_PickImageActivity.this, "Please choose " + (minImages - selected.size()) + " more photos", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putStringArrayListExtra("KEY_DATA_RESULT", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        showCount();
    }

    void showCount() {
        // Example: two picks with the default limit show "2 / 8 photos".
        tvPickCount.setText(selected.size() + " / " + maxImages + " photos");
    }

    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = (ImageView) getLayoutInflater().inflate(R.layout.zg_pick_image_item, parent, false);
            }
            // Each call to getView decodes the file again through the ZG_MusicActivity helper; no
            // decoded thumbnail is kept between calls.
            imageView.setImageBitmap(ZG_MusicActivity.decodeSampledBitmapFromResource(photos.get(position), 200, 200));
            // a chosen photo shows a coloured border
            imageView.setBackgroundColor(selected.contains(photos.get(position)) ? Color.parseColor("#E65100") : Color.TRANSPARENT);
            return imageView;
        }
    }
}
