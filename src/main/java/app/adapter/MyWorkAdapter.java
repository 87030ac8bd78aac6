/*
 * Shows saved work as rounded thumbnails, one per entry in imageUrls. The adapter holds the
 * caller's list itself, not a copy, so changes the owner makes to that list show once
 * notifyDataSetChanged is called. An empty list yields no rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.calnonex.intromoviemaker.R;

import java.util.ArrayList;

public class MyWorkAdapter extends BaseAdapter {

	private ArrayList<String> imageUrls;
	private Context context;
	LayoutInflater inflater = null;

	public MyWorkAdapter(Context context, ArrayList<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return imageUrls.size();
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
			convertView = inflater.inflate(R.layout.mywork_adapter, null);
		}
		RelativeLayout lay = convertView.findViewById(R.id.mainLay);
		RoundedImageView img = convertView.findViewById(R.id.img);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Dimensions are fractions of a 1080-pixel-wide layout. On a 1440-pixel screen the image
		// is 982*1440/1080 = 1309 by 374*1440/1080 = 498 pixels, with a 53-pixel bottom margin and
		// a 46-pixel corner radius.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(982 * width / 1080, 374 * width / 1080);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, 0, 0, 40 * width / 1080);
		img.setLayoutParams(params);
		img.setCornerRadius(35 * width / 1080);
		// Each entry goes to Glide unchanged, so it must already be a path or URI that Glide
		// can open.
		Glide.with(context).load(imageUrls.get(position))
				.into(img);
		return convertView;
	}
}
