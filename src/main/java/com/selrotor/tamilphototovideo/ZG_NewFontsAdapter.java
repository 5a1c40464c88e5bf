/*
 * Fills a RecyclerView with one row per entry in ZG_EditFontStyleActivity.fonts and draws each
 * row's text in the typeface loaded from the "font/" asset folder. Tapping a row stores its
 * position in rowindex and rebinds every row, so only that row keeps the highlighted background.
 * When the adapter's context is a ZG_EditFontStyleActivity, the tap also hands the chosen typeface
 * to its changeFontStyle.
 */
package com.selrotor.tamilphototovideo;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ZG_NewFontsAdapter extends RecyclerView.Adapter<ZG_NewFontsAdapter.Holder> {

    /**
     * Starts at 0, so the first font is shown as selected before any tap.
     */
    public int rowindex = 0;
    private Context mContext;

    public ZG_NewFontsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return ZG_EditFontStyleActivity.fonts.length;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int i) {
        AssetManager assetManager = this.mContext.getAssets();
        holder.textView.setTypeface(Typeface.createFromAsset(assetManager, "font/" + ZG_EditFontStyleActivity.fonts[i]));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rowindex = i;
                // Rebinding every row runs the check below again, which clears the old highlight
                // and marks the new one.
                notifyDataSetChanged();
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/" + ZG_EditFontStyleActivity.fonts[i]);
                // With any other context the tap only moves the highlight.
                if (mContext instanceof ZG_EditFontStyleActivity) {
                    ((ZG_EditFontStyleActivity) mContext).changeFontStyle(typeface);
                }
            }
        });
        if (this.rowindex == i) {
            holder.textView.setBackgroundResource(R.drawable.selector_pressed);
        } else {
            // Recycled holders keep their last background, so rows that are not selected must be
            // reset explicitly.
            holder.textView.setBackgroundResource(0);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(this.mContext).inflate(R.layout.zg_layout_font_style_raw, viewGroup, false));
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView textView;

        public Holder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.tvFonts);
        }
    }
}
