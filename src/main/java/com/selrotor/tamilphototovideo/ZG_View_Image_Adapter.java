/*
 * Binds a caller's list of video file paths to cells of R.layout.zg_view_image_item. Each bind
 * builds the thumbnail afresh from the file, and nothing is cached. A tap passes the path, and the
 * row position as a string, to ZG_ShareActivity.
 */
package com.selrotor.tamilphototovideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * One cell per saved video: a thumbnail when one can be made, and the file's name. Tapping a cell
 * opens the video on the share screen.
 */
public class ZG_View_Image_Adapter extends RecyclerView.Adapter<ZG_View_Image_Adapter.Holder> {

    private final Context context;
    /**
     * The caller's list is kept by reference, so after changing it the caller must notify this
     * adapter for the grid to match.
     */
    private final ArrayList<String> videos;

    public ZG_View_Image_Adapter(Context context, ArrayList<String> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.zg_view_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final String path = videos.get(position);
        // createVideoThumbnail returns null when no frame can be read, and setting null clears the
        // image, so a recycled cell shows no stale thumbnail.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        holder.thumbnail.setImageBitmap(thumbnail);
        holder.name.setText(new File(path).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZG_ShareActivity.class);
                intent.putExtra("filepath", path);
                // The position is the one at bind time and is sent as a String, so the receiving
                // screen must read it with getStringExtra.
                intent.putExtra("position", String.valueOf(position));
                context.startActivity(intent);
            }
        });
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView name;

        public Holder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.ivVideoThumb);
            this.name = view.findViewById(R.id.tvVideoName);
        }
    }
}
