/*
 * Shows each string as one row, using the platform's single-TextView row layout.
 */
package com.telmebex.easterframe.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One row of text for each sample.
 */
public class TextListAdapter extends ArrayAdapter<String> {
    public TextListAdapter(Context context, List<String> texts) {
        super(context, android.R.layout.simple_list_item_1, texts);
    }
}
