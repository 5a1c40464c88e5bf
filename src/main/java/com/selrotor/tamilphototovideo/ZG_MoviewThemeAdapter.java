/*
 * Backs a RecyclerView that lists every ZG_THEMES value by its name string. The selection is held
 * in ZG_MyApplication, not in the adapter. Each bind compares a row's name with the application's
 * current theme. A tap writes the new theme there and to the static selectedTheme, then asks
 * ZG_ImageCreatorService to render with it.
 */
package com.selrotor.tamilphototovideo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zg.mask.ZG_THEMES;
import zg.service.ZG_ImageCreatorService;

/**
 * One row per transition theme, the current one highlighted. Tapping a row makes its theme current
 * and starts the frame renderer again with it; a render still running for the old theme stops at
 * its next theme check.
 */
public class ZG_MoviewThemeAdapter extends RecyclerView.Adapter<ZG_MoviewThemeAdapter.Holder> {

    private final Activity activity;
    private final ZG_MyApplication application;
    /**
     * Filled once when the adapter is created, and row positions index straight into it, so rows
     * appear in the enum's declaration order.
     */
    private final ZG_THEMES[] themes = ZG_THEMES.values();

    public ZG_MoviewThemeAdapter(Activity activity) {
        this.activity = activity;
        this.application = ZG_MyApplication.getInstance();
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.zg_theme_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ZG_THEMES theme = themes[position];
        holder.textView.setText(theme.toString());
        // Resource 0 clears the background, so a recycled holder that was highlighted loses the
        // highlight when it is bound to another theme.
        holder.textView.setBackgroundResource(theme.toString().equals(application.getCurrentTheme()) ? R.drawable.selector_pressed : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                application.setCurrentTheme(theme.toString());
                ZG_MyApplication.selectedTheme = theme;
                // Rebinds every row, so the old row loses its highlight and the tapped one gains
                // it.
                notifyDataSetChanged();
                // The service is started through the application context, and the theme is passed
                // by its name string, not by the enum value.
                Intent intent = new Intent(application, ZG_ImageCreatorService.class);
                intent.putExtra(ZG_ImageCreatorService.EXTRA_SELECTED_THEME, theme.toString());
                application.startService(intent);
            }
        });
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView textView;

        public Holder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.tvThemeName);
        }
    }
}
