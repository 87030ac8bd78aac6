/*
 * Lists logo images by asset file name, loading each through Glide from the logos asset folder
 * into a square, horizontally centred ImageView. getView reuses the recycled row when given one.
 * It recomputes the image size from the screen width on every call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.calnonex.intromoviemaker.R;

public class LogoAdapter extends BaseAdapter {

	private String[] logoNames;
	private Context context;
	LayoutInflater inflater = null;

	public LogoAdapter(Context context, String[] logoImgNames) {
		this.context = context;
		this.logoNames = logoImgNames;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return logoNames.length;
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
			convertView = inflater.inflate(R.layout.logo_adapter, null);
		}

		RelativeLayout lay = convertView.findViewById(R.id.mainLay);
		ImageView logoImg = convertView.findViewById(R.id.img);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// The square side is 250 of 1080 reference pixels. A 720-pixel-wide screen gives
		// 250*720/1080 = 166 pixels after integer division, and a 30*720/1080 = 20-pixel bottom
		// margin.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(250 * width / 1080, 250 * width / 1080);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, 0, 0, 30 * width / 1080);
		logoImg.setLayoutParams(params);

		String name = logoNames[position];
		// The name is appended directly, so it must carry its extension and any subfolder inside
		// logos.
		Glide.with(context).load("file:///android_asset/logos/" + name).into(logoImg);
		return convertView;
	}
}
