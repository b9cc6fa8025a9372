/*
 * Drives the card editor under Robolectric with native graphics, so bitmaps hold real pixels for
 * sameAs and getPixel. Each test starts from a 200 by 200 green photo, then presses menu buttons,
 * taps thumbnails and sends synthetic touches. Results from other screens are fed back by
 * replaying their result code and intent through receiveResult, and idle runs pending work after
 * each step. Assertions read the view tree: the photo is the first child of userLayout, stickers
 * are children of overLayout, and saved files sit under the save folder.
 */
package com.telmebex.easterframe;

import static com.telmebex.easterframe.TestSupport.answerStorage;
import static com.telmebex.easterframe.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.telmebex.easterframe.sticker.StickerView;
import com.telmebex.easterframe.utils.Constants;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardActivityTest {
    private CardActivity card;
    private ViewGroup overLayout;

    /**
     * The static photo is set before the activity is built, so the editor starts with a known
     * picture.
     */
    @Before
    public void open() {
        CardActivity.photoBitmap = TestSupport.solid(200, 200, Color.GREEN);
        card = Robolectric.buildActivity(CardActivity.class).setup().get();
        idle();
        overLayout = card.findViewById(R.id.overLayout);
    }

    /**
     * Clicks a bottom menu button and lets queued work finish before the next assertion.
     */
    private void press(int menuButtonId) {
        card.findViewById(menuButtonId).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // A single-pointer event at time 0 with no meta state; dispatchTouchEvent routes it
        // through the view's children as a real touch would be.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /**
     * Two pointers with ids 0 and 1, both at y 50 and at x 50 and 50 + gap, so their distance is
     * exactly gap; gap 100 followed by 200 doubles the spacing.
     */
    private static MotionEvent twoFingers(int action, float gap) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        fingers[1].id = 1;
        at[0].x = at[0].y = at[1].y = 50;
        at[1].x = 50 + gap;
        return MotionEvent.obtain(0, 0, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private Bitmap shownPhoto() {
        ViewGroup userLayout = card.findViewById(R.id.userLayout);
        // Expects the photo to be an ImageView holding a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) userLayout.getChildAt(0)).getDrawable()).getBitmap();
    }

    @Test
    public void showsThePhotoInAScreenWideSquareToDragAndPinch() {
        View square = card.findViewById(R.id.main_layout);
        int screenWidth = card.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, square.getWidth());
        assertEquals(screenWidth, square.getHeight());
        assertSame(CardActivity.photoBitmap, shownPhoto());

        // the drag goes in at the top of the card and falls through the frame and sticker layers
        View userLayout = card.findViewById(R.id.userLayout);
        // The listener moves by raw deltas, so going from 100,100 to 130,140 adds 30 and 40,
        // whatever offsets the layers above apply.
        touch(square, MotionEvent.ACTION_DOWN, 100, 100);
        touch(square, MotionEvent.ACTION_MOVE, 130, 140);
        touch(square, MotionEvent.ACTION_UP, 130, 140);
        assertEquals(30, userLayout.getTranslationX(), 0.01);
        assertEquals(40, userLayout.getTranslationY(), 0.01);

        touch(userLayout, MotionEvent.ACTION_DOWN, 50, 50);
        // The pointer index shifted into the action marks finger 1 as the one going down. A
        // spacing of 100 then 200 makes the scale 1 × 200 / 100 = 2, and since zooming blocks
        // dragging, the translation stays at 30.
        userLayout.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100));
        userLayout.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 200));
        assertEquals(2, userLayout.getScaleX(), 0.01);
        assertEquals(30, userLayout.getTranslationX(), 0.01);
    }

    @Test
    public void replacesThePhotoWithASquareCropOfAPickedImage() throws Exception {
        // The picker is looked for only after the storage request is answered with true.
        press(R.id.add_pic_view);
        answerStorage(card, true);
        Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 300 by 200 PNG is handed back as a file Uri; the crop that follows asks for a 3 by 3
        // aspect, and the result is expected to be 200 by 200.
        File image = TestSupport.writeImage(new File(card.getCacheDir(), "pick.png"), 300, 200, Bitmap.CompressFormat.PNG);
        shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        Intent crop = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals(3, crop.getIntExtra("aspectX", 0));
        assertEquals(3, crop.getIntExtra("aspectY", 0));
        // Creating CropImage is enough to produce its result here, which is then replayed to the
        // card.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).create().get();
        shadowOf(card).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(200, CardActivity.photoBitmap.getWidth());
        assertEquals(200, CardActivity.photoBitmap.getHeight());
        assertSame(CardActivity.photoBitmap, shownPhoto());
    }

    @Test
    public void aPickWithNoFilePathReplacesThePhotoWithoutCropping() throws Exception {
        TestSupport.installMediaProvider();
        press(R.id.add_pic_view);
        answerStorage(card, true);
        Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
        // The photo is expected at the picked image's 300 px width, with no crop.
        shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestSupport.contentOnlyPhoto(card)));
        assertEquals(300, CardActivity.photoBitmap.getWidth());
        // no cropper follows: the picker is still the last screen opened
        assertEquals(Intent.ACTION_PICK, shadowOf(card).getNextStartedActivity().getAction());
    }

    @Test
    public void stickersGoInOneAtATimeInEditMoveAndTheDeleteControlRemovesThem() {
        press(R.id.add_sticker_view);
        assertEquals(View.VISIBLE, card.findViewById(R.id.sub_menu).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.stickerLayout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.FrameLayoutMain).getVisibility());
        // Each tapped sticker is added as a new child of overLayout, so the second one is on top
        // and gets touches first.
        TestSupport.pickThumbnail(card, R.id.stickerContainer, 0);
        TestSupport.pickThumbnail(card, R.id.stickerContainer, 1);
        assertEquals(2, overLayout.getChildCount());

        // both sit in the middle, a third of the card wide, with the delete control at the top left;
        // the second, in edit, is dragged a third of the card to the right
        float third = overLayout.getWidth() / 3f, corner = third + 2, middle = overLayout.getWidth() / 2f;
        // The down at the centre hits the top sticker, which is in edit, so it drags a third of
        // the card to the right; the first sticker underneath never sees this gesture.
        touch(overLayout, MotionEvent.ACTION_DOWN, middle, middle);
        touch(overLayout, MotionEvent.ACTION_MOVE, middle + third, middle);
        touch(overLayout, MotionEvent.ACTION_UP, middle + third, middle);
        // the first is out of edit, so a tap on its corner only selects it, and the next deletes it
        tap(overLayout, corner, corner);
        assertEquals(2, overLayout.getChildCount());
        tap(overLayout, corner, corner);
        assertEquals(1, overLayout.getChildCount());
        // the moved sticker's corner went with it
        tap(overLayout, corner + third, corner);
        tap(overLayout, corner + third, corner);
        assertEquals(0, overLayout.getChildCount());
    }

    @Test
    public void aTappedFrameGoesOverThePhoto() {
        press(R.id.add_frame_view);
        assertEquals(View.VISIBLE, card.findViewById(R.id.FrameLayoutMain).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.stickerLayout).getVisibility());
        TestSupport.pickThumbnail(card, R.id.frameContainer, 1);
        // The frame is set as the ImageView's background, so its pixels are compared with the
        // drawable at the same index.
        Bitmap frame = ((BitmapDrawable) card.findViewById(R.id.frameImageView).getBackground()).getBitmap();
        assertTrue(frame.sameAs(((BitmapDrawable) ContextCompat.getDrawable(card, Constants.FRAMES[1])).getBitmap()));
    }

    @Test
    public void backClosesTheSubMenuBeforeLeaving() {
        press(R.id.add_sticker_view);
        // The sub menu's Back item hides it and brings the main menu back; hardware back also
        // closes the sub menu first and finishes the activity only on the next press.
        TestSupport.click(card, "Back");
        assertEquals(View.GONE, card.findViewById(R.id.sub_menu).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.menu).getVisibility());

        press(R.id.add_frame_view);
        card.onBackPressed();
        assertEquals(View.GONE, card.findViewById(R.id.sub_menu).getVisibility());
        assertFalse(card.isFinishing());
        card.onBackPressed();
        assertTrue(card.isFinishing());
    }

    @Test
    public void textFromTheTextScreenBecomesASticker() {
        press(R.id.add_text_view);
        Intent request = shadowOf(card).getNextStartedActivityForResult().intent;
        // The text screen is built from the request intent so its result can be replayed; it is
        // passed back with null data, yet a sticker still appears.
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        ((EditText) text.findViewById(R.id.edittext)).setText("Happy Easter");
        idle();
        shadowOf(text).clickMenuItem(R.id.save);
        shadowOf(card).receiveResult(request, shadowOf(text).getResultCode(), null);
        idle();
        assertEquals(1, overLayout.getChildCount());
        assertTrue(overLayout.getChildAt(0) instanceof StickerView);
    }

    @Test
    public void theFilteredPhotoComesBackFromTheFilterScreen() {
        press(R.id.add_filter_view);
        // The filter screen gets an equal copy rather than the card's own bitmap, so it works on a
        // bitmap of its own.
        assertNotSame(CardActivity.photoBitmap, FilterActivity.sourceBitmap);
        assertTrue(CardActivity.photoBitmap.sameAs(FilterActivity.sourceBitmap));
        Intent request = shadowOf(card).getNextStartedActivityForResult().intent;
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request).setup().get();
        idle();
        TestSupport.pickThumbnail(filter, R.id.filterContainer, 1);
        shadowOf(filter).clickMenuItem(R.id.save);
        shadowOf(card).receiveResult(request, shadowOf(filter).getResultCode(), null);
        // The card shows the static filteredBitmap that the filter screen left behind.
        assertSame(CardActivity.filteredBitmap, shownPhoto());
    }

    @Test
    public void theFilterTabWaitsForAPhoto() {
        // Android brings the editor back without the photo when it has dropped the app's process
        CardActivity.photoBitmap = null;
        card = Robolectric.buildActivity(CardActivity.class).setup().get();
        press(R.id.add_filter_view);
        // No filter screen starts while there is no photo to filter.
        assertNull(shadowOf(card).getNextStartedActivityForResult());
    }

    private void save() {
        // Runs AsyncTask work on the calling thread, so the save has finished and its toast has
        // been shown before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        shadowOf(card).clickMenuItem(R.id.save);
        idle();
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndOpensNothing() throws Exception {
        // a file where the save folder should be, so the folder cannot be made
        new File(Environment.getExternalStorageDirectory(), Constants.SAVE_FOLDER).createNewFile();
        save();
        assertEquals("your image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    @Test
    public void saveWritesTheSquareCardOutOfEditModeAndOpensIt() {
        press(R.id.add_frame_view);
        TestSupport.pickThumbnail(card, R.id.frameContainer, 0);
        press(R.id.add_sticker_view);
        TestSupport.pickThumbnail(card, R.id.stickerContainer, 1);

        save();
        assertEquals("your image has been saved", ShadowToast.getTextOfLatestToast());
        // The saved card opens in PhotoView, with its path in the imagepath extra.
        Intent view = shadowOf(card).getNextStartedActivity();
        assertEquals(PhotoView.class.getName(), view.getComponent().getClassName());
        File saved = new File(view.getStringExtra("imagepath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), Constants.SAVE_FOLDER), saved.getParentFile());

        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        int width = card.getResources().getDisplayMetrics().widthPixels;
        // The file is a screen-wide square, and its corner pixel matches the frame's, so the frame
        // is drawn over the whole card.
        assertEquals(width, png.getWidth());
        assertEquals(width, png.getHeight());
        Bitmap frame = ((BitmapDrawable) ContextCompat.getDrawable(card, Constants.FRAMES[0])).getBitmap();
        assertEquals(frame.getPixel(0, 0), png.getPixel(0, 0));
        // the sticker's corner is clear, so the photo shows there rather than the delete control
        assertEquals(Color.GREEN, png.getPixel(width / 3 + 3, width / 3 + 3));
    }
}
