package com.telmebex.easterframe.filter;

import android.content.Context;

/**
 * Makes the filter for a position in the filter strip (Constants.FILTERS has their thumbnails in
 * the same order). Each row of a matrix gives one output channel from the input red, green, blue
 * and alpha.
 */
public class FilterFactory {
    private static final float[][] COLOR_MATRICES = {
            // original
            {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1},
            // grey
            {0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 1},
            // sepia
            {0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 1},
            // warm
            {1.2f, 0, 0, 0, 0, 1.05f, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 1},
    };

    public static GpuFilter createFilter(Context context, int position) {
        return new GpuFilter(COLOR_MATRICES[position]);
    }
}
