/*
 * Lists songs by name, each with a coloured circle thumbnail, and supports a case-insensitive
 * substring search. The constructor copies every item into allSongs. filter rebuilds visibleSongs,
 * which is the caller's own list, from that copy and refreshes the view; getCount and getView read
 * only visibleSongs. Songs added to the caller's list after construction are therefore dropped by
 * the next filter call.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnonex.intromoviemaker.R;
import data.SongItem;

import java.util.ArrayList;
import java.util.Locale;

public class SongAdapter extends BaseAdapter {

	private ArrayList<SongItem> visibleSongs;
	private ArrayList<SongItem> allSongs;
	Context context;
	LayoutInflater inflater = null;
	Typeface typeface;

	public SongAdapter(Context context, ArrayList<SongItem> songs) {
		this.context = context;
		this.visibleSongs = songs;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		allSongs = new ArrayList<SongItem>();
		allSongs.addAll(visibleSongs);
		typeface = Typeface.createFromAsset(this.context.getAssets(),"Junegull.ttf");
	}

	/**
	 * strSearch must be non-null. Both sides are lower-cased with the default locale, so "Rock"
	 * matches "Hard Rock". An empty string restores the full list in its original order, and
	 * duplicates in allSongs are kept.
	 */
	public void filter(String strSearch) {
		strSearch = strSearch.toLowerCase(Locale.getDefault());
		visibleSongs.clear();
		if (strSearch.length() == 0) {
			visibleSongs.addAll(allSongs);
		} else {
			for (SongItem item : allSongs) {
				if (item.getName().toLowerCase(Locale.getDefault())
						.contains(strSearch)) {
					visibleSongs.add(item);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return visibleSongs.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.song_adapter, null);
		}
		RelativeLayout lay = convertView.findViewById(R.id.mainLay);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// The row is 225 of 1080 reference pixels high, and the thumbnail is 135 square with a 30
		// left margin. A 720-pixel-wide screen gives 150, 90 and 20 pixels.
		lay.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 225 * width / 1080));

		TextView txt = convertView.findViewById(R.id.listtext);
		ImageView img = convertView.findViewById(R.id.thumb_img);
		txt.setTypeface(typeface);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				135 * width / 1080, 135 * width / 1080);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.setMargins(30 * width / 1080, 0, 0, 0);
		img.setLayoutParams(params);

		txt.setText(visibleSongs.get(position).getName());
		// Cycle through three circle backgrounds
		switch (position % 3) {
			// Position 4 gives 4 % 3 = 1, so circle2. The colour follows the visible position, so
			// it can change after filtering.
			case 0:
				img.setImageResource(R.drawable.circle1);
				break;
			case 1:
				img.setImageResource(R.drawable.circle2);
				break;
			case 2:
				img.setImageResource(R.drawable.circle3);
				break;
		}
		return convertView;
	}
}
