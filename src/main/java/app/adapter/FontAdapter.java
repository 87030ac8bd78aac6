/*
 * Shows one row per font file name and sets each row's text to the typeface loaded from the
 * font_style asset folder. getView never reuses the passed view: it inflates a fresh row on every
 * call and builds the Typeface anew each time.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnonex.intromoviemaker.R;

public class FontAdapter extends BaseAdapter {
	Context context;
	String[] fontNames;

	public FontAdapter(Context context, String[] fontNames) {
		this.context = context;
		this.fontNames = fontNames;
	}

	@Override
	public int getCount() {
		return fontNames.length;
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
	public View getView(int pos, View view, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.font_adapter, null);
		RelativeLayout rltMain = view.findViewById(R.id.mainlay);
		// Row height follows the screen width against a 1080-pixel reference, so a 720-pixel-wide
		// screen gives 150*720/1080 = 100 pixels.
		int height = 150 * context.getResources().getDisplayMetrics().widthPixels / 1080;
		rltMain.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height));

		TextView fontTxt = view.findViewById(R.id.txt);
		String fontName = fontNames[pos];
		Typeface custom_font = Typeface.createFromAsset(
				context.getAssets(), "font_style/" + fontName);
		fontTxt.setTypeface(custom_font);

		return view;
	}
}
