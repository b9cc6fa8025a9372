/*
 * Supplies six preview cells for the text font grid, each showing the word Abc centred in one
 * typeface. The static array fixes their order, so a grid position maps straight to
 * getItem(position).
 */
package com.telmebex.easterframe.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Font cells for the text font grid: each is a TextView set in its typeface.
 */
public class FontAdapter extends ArrayAdapter<Typeface> {
    private static final Typeface[] TYPEFACES = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SERIF,
            Typeface.MONOSPACE, Typeface.create(Typeface.SERIF, Typeface.ITALIC),
            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC)};

    public FontAdapter(Context context) {
        super(context, 0, TYPEFACES);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = new TextView(getContext());
        cell.setText("Abc");
        // The size is in sp, the unit TextView.setTextSize uses by default.
        cell.setTextSize(24);
        cell.setGravity(Gravity.CENTER);
        cell.setTypeface(getItem(position));
        return cell;
    }
}
