package com.telmebex.easterframe.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Font cells for the text font grid: each is a TextView set in its typeface.
 */
public class FontAdapter extends BaseAdapter {
    private static final Typeface[] TYPEFACES = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SERIF,
            Typeface.MONOSPACE, Typeface.create(Typeface.SERIF, Typeface.ITALIC),
            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC)};
    private final Context context;

    public FontAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return TYPEFACES.length;
    }

    @Override
    public Object getItem(int position) {
        return TYPEFACES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = new TextView(context);
        cell.setText("Abc");
        cell.setTextSize(24);
        cell.setGravity(Gravity.CENTER);
        cell.setTypeface(TYPEFACES[position]);
        return cell;
    }
}
