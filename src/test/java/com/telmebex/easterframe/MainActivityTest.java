/*
 * Drives the launcher screen through Robolectric. Each test taps a button by its label and answers
 * the storage permission request with TestSupport. It then reads the intents the activity started
 * and hands their results back by hand. The camera and gallery paths end with the cropper, which
 * is built from the crop intent and whose result is returned to the activity. The outcome is read
 * from the static CardActivity.photoBitmap, while Rate and More are judged by the data address of
 * the intent they start.
 */
package com.telmebex.easterframe;

import static com.telmebex.easterframe.TestSupport.answerStorage;
import static com.telmebex.easterframe.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void start() {
        // photoBitmap is static and outlives each test, so it is cleared first; otherwise a bitmap
        // left by an earlier test could pass the size checks.
        CardActivity.photoBitmap = null;
        TestSupport.installMediaProvider();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void opensWithoutActionBarWithBannerAndFiveButtons() {
        assertFalse(main.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        for (String word : new String[]{"Camera", "Gallery", "My cards", "Rate", "More"}) {
            assertTrue(TestSupport.find(main, word) instanceof Button);
        }
    }

    @Test
    public void cameraPhotoIsCroppedFreelyThenOpensTheEditor() throws Exception {
        // Tapping Camera only asks for storage; the capture intent is started after answerStorage
        // grants it.
        click(main, "Camera");
        answerStorage(main, true);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // No camera runs here, so the test itself writes a 300x200 JPEG at the output address the
        // app chose.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        TestSupport.writeImage(new File(output.getPath()), 300, 200, Bitmap.CompressFormat.JPEG);

        // The result carries no data, so the app has to find the photo through the output path it
        // set, not through the returned intent.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals(output.getPath(), crop.getStringExtra("image-path"));
        // aspectX 0 asks for a free crop; with 0 and 0 the cropper keeps the whole image, which is
        // why the editor later gets 300x200.
        assertEquals(0, crop.getIntExtra("aspectX", -1));

        // Only create() runs: the cropper does its work in onCreate and finishes, and its result
        // code and intent are then handed to the activity as if the cropper had returned.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).create().get();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(CardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(300, CardActivity.photoBitmap.getWidth());
        assertEquals(200, CardActivity.photoBitmap.getHeight());
    }

    @Test
    public void galleryPickIsDownSampledTurnedUprightThenCropped() throws Exception {
        click(main, "Gallery");
        answerStorage(main, true);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the screen's longer side is 470, so 2000x1000 halves once and 90 degrees turns it upright
        File photo = TestSupport.writeImage(new File(main.getCacheDir(), "pick.jpg"), 2000, 1000, Bitmap.CompressFormat.JPEG);
        // The orientation tag is written into the file itself, so the app has to read the EXIF
        // data to turn the picture.
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Traced: 2000x1000 halves to 1000x500 and the 90-degree turn gives 500x1000; the bitmap
        // is set while the pick result is handled, before the cropper returns anything.
        assertEquals(500, CardActivity.photoBitmap.getWidth());
        assertEquals(1000, CardActivity.photoBitmap.getHeight());
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // The cropper gets the picked file's own path, not a copy.
        assertEquals(photo.getPath(), crop.getStringExtra("image-path"));
    }

    @Test
    public void aPickWithNoFilePathKeepsThePhotoWithoutCropping() throws Exception {
        click(main, "Gallery");
        answerStorage(main, true);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The provider answers the content address with a null data column, so no file path can be
        // found; a width of 300 shows the photo was still read through the provider's openFile
        // stream.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestSupport.contentOnlyPhoto(main)));
        assertEquals(300, CardActivity.photoBitmap.getWidth());
        // no cropper follows: the picker is still the last screen opened
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void albumOpensMyCardsOnlyOncePermissionIsGranted() {
        click(main, "My cards");
        // Denied: answerStorage has already taken the permission dialog off the list, so any
        // screen found here would have been started by the app.
        answerStorage(main, false);
        assertNull(shadowOf(main).getNextStartedActivity());

        // A second tap asks again, and this time a grant opens My cards.
        click(main, "My cards");
        answerStorage(main, true);
        assertEquals(GalleryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStoreAndMoreFallsBackToTheWebPage() {
        click(main, "Rate");
        // Activity checking is off by default here, so the market intent is recorded even though
        // nothing can handle it.
        assertEquals(Uri.parse("market://details?id=com.telmebex.easterframe"), shadowOf(main).getNextStartedActivity().getData());

        // with no store app the market link cannot be resolved, so the web page opens instead
        shadowOf(main.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.telmebex.easterframe"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent is given a handler, so the market intent still fails and More has to
        // fall back to this one.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(main, "More");
        // Only the data addresses are compared, because Intent has no value equality.
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }
}
