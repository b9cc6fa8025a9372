package com.telmebex.easterframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterActivityTest {

    @Test
    public void fitsThePhotoAndSavesItThroughTheTappedFilter() {
        FilterActivity.sourceBitmap = TestSupport.solid(400, 200, Color.rgb(200, 40, 40));
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        TestSupport.idle();
        View image = filter.findViewById(R.id.filterImageView);
        int screenWidth = filter.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, image.getWidth());
        assertEquals(screenWidth / 2, image.getHeight());

        // the second filter is grey
        TestSupport.pickThumbnail(filter, R.id.filterContainer, 1);
        shadowOf(filter).clickMenuItem(R.id.save);
        Bitmap saved = CardActivity.filteredBitmap;
        assertEquals(screenWidth, saved.getWidth());
        int pixel = saved.getPixel(screenWidth / 2, screenWidth / 4);
        assertEquals(Color.red(pixel), Color.green(pixel), 1);
        assertEquals(Color.red(pixel), Color.blue(pixel), 1);
        assertTrue(Color.red(pixel) < 150);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
    }
}
