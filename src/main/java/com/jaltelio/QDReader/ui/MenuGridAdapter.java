/*
 * Adapter feeding the menu grid eight entries from two parallel arrays, an icon resource and a
 * label string per position. getView reuses the item layout when offered, fills in the icon and
 * label for the position, and colours the label white or gray by isEnabled.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

final class MenuGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Icons and labels are matched by index, so both arrays must keep the same length and order;
     * getCount uses labels only, so a shorter icons array would throw in getView.
     */
    private Integer[] icons = {
        Integer.valueOf(R.drawable.icon_addbookmark),
        Integer.valueOf(R.drawable.icon_dir),
        Integer.valueOf(R.drawable.icon_prev),
        Integer.valueOf(R.drawable.icon_next),
        Integer.valueOf(R.drawable.icon_addcategory),
        Integer.valueOf(R.drawable.icon_screenorientation),
        Integer.valueOf(R.drawable.icon_setting),
        Integer.valueOf(R.drawable.icon_backtobookcase)
    };
    private String[] labels;
    final MenuGridView gridView;

    public MenuGridAdapter(MenuGridView gridView, Context context) {
        this.gridView = gridView;
        // Labels are read from the grid view's resources once, at construction.
        this.labels = new String[]{
            gridView.getResources().getString(R.string.tianjiashuqian),
            gridView.getResources().getString(R.string.mulushuqian),
            gridView.getResources().getString(R.string.houtui),
            gridView.getResources().getString(R.string.xiayizhangjie),
            gridView.getResources().getString(R.string.fanhuizhuye),
            gridView.getResources().getString(R.string.hengpingshuping),
            gridView.getResources().getString(R.string.gengduoshezhi),
            gridView.getResources().getString(R.string.fanhuishujia)
        };
        this.context = context;
    }

    @Override
    public final int getCount() {
        return labels.length;
    }

    @Override
    public final Object getItem(int position) {
        // The item is just the boxed position, matching getItemId.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout root;
        // A null convertView means no recycled row, so a new item layout is inflated; otherwise
        // the offered row is reused and fully overwritten below.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            root = (RelativeLayout) inflater.inflate(R.layout.bgmenuitem, null);
        } else {
            root = (RelativeLayout) convertView;
        }
        ImageView iconView = (ImageView) root.findViewById(R.id.bgmenuitemicon);
        iconView.setImageResource(icons[position]);
        TextView labelView = (TextView) root.findViewById(R.id.bgmenuitemname);
        labelView.setText(labels[position]);
        // Colour is set on both branches so a recycled row never keeps the colour of its previous
        // position.
        if (isEnabled(position)) {
            labelView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            labelView.setTextColor(Color.GRAY);
        }
        return root;
    }
}
