package com.telmebex.easterframe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Colour cells for the text colour grid: each is an ImageView whose background is its colour.
 */
public class ColorSwatchAdapter extends BaseAdapter {
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.rgb(255, 140, 0),
            Color.YELLOW, Color.GREEN, Color.rgb(0, 128, 0), Color.CYAN, Color.BLUE, Color.MAGENTA,
            Color.rgb(128, 0, 128), Color.GRAY};
    private final Context context;

    public ColorSwatchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return COLORS.length;
    }

    @Override
    public Object getItem(int position) {
        return COLORS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = new ImageView(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));
        cell.setBackgroundColor(COLORS[position]);
        return cell;
    }
}
