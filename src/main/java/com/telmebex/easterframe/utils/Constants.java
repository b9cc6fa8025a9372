/*
 * Holds the fixed save folder and the drawable id arrays whose positions match the thumbnail
 * strips built from them.
 */
package com.telmebex.easterframe.utils;

import com.telmebex.easterframe.R;

public class Constants {
    /** Under the external storage directory; the leading slash lets callers append it directly. */
    public static final String SAVE_FOLDER = "/EasterFrame";

    /**
     * The index order is the strip order, so a tapped position picks the drawable directly, as the
     * tests do with FRAMES[1].
     */
    public static final int[] FRAMES = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};
    public static final int[] STICKERS = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3};
    /** Thumbnails of FilterFactory's filters, in the same order. */
    public static final int[] FILTERS = {R.drawable.filter_1, R.drawable.filter_2, R.drawable.filter_3,
            R.drawable.filter_4, R.drawable.filter_5, R.drawable.filter_6};
    /** The filter strip is a RecyclerView, so no filter has a view id of its own. */
    public static final int[] FILTER_VIEW_IDS = {};
}
