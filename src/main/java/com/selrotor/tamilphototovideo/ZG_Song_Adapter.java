/*
 * Backs a list of song titles: each row shows the string at its position in topics, and rows are
 * recycled through a ViewHolder stored in the view's tag. getItem and getItemId both return the
 * position itself, so callers map a position back to topics or rfile on their own.
 */
package com.selrotor.tamilphototovideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ZG_Song_Adapter extends BaseAdapter {
	ViewHolder viewHolder;

	MediaPlayer mp1;

	ArrayList<String> topics = new ArrayList<String>();
	ArrayList<Integer> rfile = new ArrayList<Integer>();
	private static LayoutInflater inflater = null;
	private Context activity;
	int duration = 0;

	public ZG_Song_Adapter(Context context, ArrayList<String> topics,
			ArrayList<Integer> rfile) {
		activity = context;

		this.topics = topics;
		this.rfile = rfile;
		// inflater is static, so each new adapter overwrites the one that every instance uses.
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void updateResults() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Row count comes from topics alone; rfile's size is not consulted.
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.zg_raw_musicadapter,
					parent, false);
			viewHolder.label = convertView
					.findViewById(R.id.textrawmusic);
			viewHolder.img = convertView.findViewById(R.id.ivmusic);
			// popuplayout reads the viewHolder field, so it runs only on fresh inflation after img
			// is found; recycled rows keep the size set then.
			popuplayout();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.label.setText(topics.get(pos));

		return convertView;
	}

	class ViewHolder {
		public TextView label, texttime;
		public ImageView img;
	}

	/**
	 * Icon is 115/1080 of the width by 120/1920 of the height; the margins are raw pixels, not dp.
	 */
	void popuplayout() {

		RelativeLayout.LayoutParams rltp2 = new RelativeLayout.LayoutParams(
				activity.getResources().getDisplayMetrics().widthPixels * 115 / 1080,
				activity.getResources().getDisplayMetrics().heightPixels * 120 / 1920);
		rltp2.addRule(RelativeLayout.CENTER_VERTICAL);
		rltp2.setMargins(20, 10, 10, 10);
		viewHolder.img.setLayoutParams(rltp2);

	}

	/**
	 * Same minutes:seconds formatting as ZG_ShareActivity.formatTimeUnit, e.g. 61000 ms gives
	 * "01:01".
	 */
	public static String formatTimeUnit(long millis) throws ParseException {

		return String.format(
				"%02d:%02d",

				TimeUnit.MILLISECONDS.toMinutes(millis),
				TimeUnit.MILLISECONDS.toSeconds(millis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(millis)));
	}

}
