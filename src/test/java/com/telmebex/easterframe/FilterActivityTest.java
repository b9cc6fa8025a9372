/*
 * Builds FilterActivity from a solid red source bitmap of a chosen shape and checks how the photo
 * is fitted and what a save hands back through the static CardActivity.filteredBitmap. A second
 * test ties the number of filters to the number of thumbnails.
 */
package com.telmebex.easterframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.telmebex.easterframe.filter.FilterFactory;
import com.telmebex.easterframe.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterActivityTest {

    private static FilterActivity open(int width, int height) {
        // Set before building, so each screen starts from this shape.
        FilterActivity.sourceBitmap = TestSupport.solid(width, height, Color.RED);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        TestSupport.idle();
        return filter;
    }

    @Test
    public void fitsThePhotoIntoAScreenWideSquareAndSavesTheCaptureAfterAFilterTap() {
        FilterActivity wide = open(400, 200);
        int screenWidth = wide.getResources().getDisplayMetrics().widthPixels;
        View image = wide.findViewById(R.id.filterImageView);
        assertEquals(screenWidth, image.getWidth());
        // A 400 by 200 photo fitted to the screen width keeps its 2:1 shape; on a 320 px screen it
        // is 320 by 160.
        assertEquals(screenWidth / 2, image.getHeight());

        FilterActivity tall = open(200, 400);
        TestSupport.pickThumbnail(tall, R.id.filterContainer, 1);
        shadowOf(tall).clickMenuItem(R.id.save);
        assertEquals(Activity.RESULT_OK, shadowOf(tall).getResultCode());
        // The tall 200 by 400 photo fits the square by height, 160 by 320 on a 320 px screen, and
        // the capture has that size.
        assertEquals(screenWidth / 2, CardActivity.filteredBitmap.getWidth());
        assertEquals(screenWidth, CardActivity.filteredBitmap.getHeight());
    }

    @Test
    public void everyThumbnailHasAFilterAndNoPositionBeyondThem() {
        for (int position = 0; position < Constants.FILTERS.length; position++) {
            assertNotNull(FilterFactory.createFilter(RuntimeEnvironment.getApplication(), position));
        }
        // There are six thumbnails and six looks, so position 6 must give null.
        assertNull(FilterFactory.createFilter(RuntimeEnvironment.getApplication(), Constants.FILTERS.length));
    }
}
