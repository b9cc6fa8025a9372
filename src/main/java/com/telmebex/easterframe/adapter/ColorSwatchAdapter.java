/*
 * Supplies the twelve fixed colours of the text colour grid as ImageView cells whose background is
 * the colour. A grid position is also the index into the colour array, so getItem(position) gives
 * the colour that was picked.
 */
package com.telmebex.easterframe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/**
 * Colour cells for the text colour grid: each is an ImageView whose background is its colour.
 */
public class ColorSwatchAdapter extends ArrayAdapter<Integer> {
    private static final Integer[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.rgb(255, 140, 0),
            Color.YELLOW, Color.GREEN, Color.rgb(0, 128, 0), Color.CYAN, Color.BLUE, Color.MAGENTA,
            Color.rgb(128, 0, 128), Color.GRAY};

    public ColorSwatchAdapter(Context context) {
        super(context, 0, COLORS);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is made on every call and convertView is not reused; the height is 48 dp,
        // e.g. 96 px at density 2.
        ImageView cell = new ImageView(getContext());
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * getContext().getResources().getDisplayMetrics().density)));
        cell.setBackgroundColor(getItem(position));
        return cell;
    }
}
