/*
 * Feeds an AdapterView one rounded thumbnail per entry of imageNames, each loaded through Glide
 * from the bgs folder in the app's assets. getView reuses a recycled row when one is passed in. It
 * then resizes the image from the screen width so rows keep the same proportions on any display.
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

public class BackgroundAdapter extends BaseAdapter {

	private String[] imageNames;
	private Context context;
	LayoutInflater inflater = null;

	public BackgroundAdapter(Context context, String[] imageNames) {
		this.context = context;
		this.imageNames = imageNames;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return imageNames.length;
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
		// Sizes scale from a 1080-pixel-wide reference with integer division. On a 720-pixel
		// screen the image is 982*720/1080 = 654 by 249 pixels, with a 26-pixel bottom margin and
		// a 23-pixel corner radius.
		int width = context.getResources().getDisplayMetrics().widthPixels;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(982 * width / 1080,
				374 * width / 1080);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, 0, 0, 40 * width / 1080);
		img.setLayoutParams(params);
		img.setCornerRadius(35 * width / 1080);
		String name = imageNames[position];
		// The name is appended to the asset path unchanged, so it must include the file extension.
		Glide.with(context).load("file:///android_asset/bgs/" + name)
				.into(img);
		return convertView;
	}
}
