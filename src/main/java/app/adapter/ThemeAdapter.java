/*
 * Presents each ThemeItem as a rounded preview image, loaded through Glide from the thumb asset
 * folder under the name that getThumbName returns. getView inflates a new row on every call
 * instead of reusing convertView. It then sizes the image from the screen width.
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
import data.ThemeItem;

import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter {

    Context context;
    ArrayList<ThemeItem>arrayList;

    public ThemeAdapter(Context context, ArrayList<ThemeItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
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
        View row;
        row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.bg_adapter, null);
        RoundedImageView img = row.findViewById(R.id.img);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Uses the same 1080-pixel reference as the other image rows, so a 1080-pixel-wide screen
        // gets exactly 982 by 374 with a 40-pixel bottom margin. Unlike the background and work
        // adapters, no corner radius is set here.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(982 * width / 1080, 374 * width / 1080);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, 0, 0, 40 * width / 1080);
        img.setLayoutParams(params);
        String name = arrayList.get(position).getThumbName();
        Glide.with(context).load("file:///android_asset/thumb/" + name).into(img);
        return row;
    }
}
