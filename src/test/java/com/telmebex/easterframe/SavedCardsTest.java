/*
 * Checks My cards and the saved-card screen against real files in the save folder under external
 * storage, which the tests write themselves with TestSupport.writeImage. GalleryActivity is driven
 * through its ActivityController so that a pause and resume can be forced. PhotoView is started
 * with the card's path in the "imagepath" extra. The up helper builds each screen and checks that
 * it handles the Up item and which parent its manifest entry names.
 */
package com.telmebex.easterframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NavUtils;
import android.widget.GridView;
import android.widget.ImageView;

import com.telmebex.easterframe.utils.Constants;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** My cards, one saved card, and the Up arrow of the screens that have one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedCardsTest {
    /**
     * This is the folder GalleryActivity lists and PhotoView deletes from, built from
     * Constants.SAVE_FOLDER as the app builds it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), Constants.SAVE_FOLDER);

    @Test
    public void myCardsListsTheSaveFolderAgainOnResumeAndOpensATappedCard() throws Exception {
        TestSupport.writeImage(new File(folder, "first.png"), 40, 40, Bitmap.CompressFormat.PNG);
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        GridView grid = controller.get().findViewById(R.id.gridView);
        // One file written before setup gives one grid cell.
        assertEquals(1, grid.getAdapter().getCount());

        TestSupport.writeImage(new File(folder, "second.png"), 40, 40, Bitmap.CompressFormat.PNG);
        // The second file shows up only once the grid is listed again on resume; idle lets the
        // work the resume posted to the main looper finish before the count is read.
        controller.pause().resume();
        TestSupport.idle();
        assertEquals(2, grid.getAdapter().getCount());
        // getChildAt(1) exists only because setup has laid the grid out.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PhotoView.class.getName(), open.getComponent().getClassName());
        // Only the parent folder is checked, since which of the two files sits at position 1
        // depends on the listing order.
        assertEquals(folder, new File(open.getStringExtra("imagepath")).getParentFile());
    }

    @Test
    public void aSavedCardIsShownSharedAndDeleted() throws Exception {
        TestSupport.installMediaProvider();
        File card = TestSupport.writeImage(new File(folder, "card.png"), 60, 50, Bitmap.CompressFormat.PNG);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoView.class).putExtra("imagepath", card.getPath());
        PhotoView view = Robolectric.buildActivity(PhotoView.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // Width 60 shows the card is decoded at its stored size, not scaled down.
        assertEquals(60, shown.getWidth());

        TestSupport.click(view, "Share");
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(card), send.getParcelableExtra(Intent.EXTRA_STREAM));

        TestSupport.click(view, "Delete");
        assertFalse(card.exists());
        assertEquals("File has been deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(view.isFinishing());
    }

    /**
     * Builds the screen on its own, taps Up and checks which parent it names; the parent itself is
     * never started.
     */
    private static void up(Class<? extends Activity> screen, Class<? extends Activity> parent) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // AppCompat takes the arrow only with home-as-up shown and a parent declared, then hands the
        // parent to the system's navigateUpTo, which this host does not carry out
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertEquals(parent.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }

    @Test
    public void upGoesToTheParentScreen() {
        up(TextActivity.class, CardActivity.class);
        up(FilterActivity.class, CardActivity.class);
        up(GalleryActivity.class, MainActivity.class);
        up(PhotoView.class, GalleryActivity.class);
    }
}
