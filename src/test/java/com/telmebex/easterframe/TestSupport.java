/*
 * Shared helpers that act for the user and the device in the tests: tapping a view by its label,
 * answering the storage permission dialog, idling the main looper and writing single-colour images
 * to disk. A media provider of its own sits behind the MediaStore authority. Taps and permission
 * answers always idle the main looper afterwards, so callers can check the outcome at once. The
 * images written here are what the activities decode, and the provider serves them either by file
 * address or by a content address whose last segment names a file in the cache folder.
 */
package com.telmebex.easterframe;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** What a user does in the tests: tap a button by its word, answer the permission dialog. */
class TestSupport {

    /**
     * The device's media provider. For an app that targets SDK 23, Android asks it to index a file://
     * photo before the address goes to another app; this one hands back the file's own address.
     * Its own content addresses open the named file in the cache folder and, like many photo apps,
     * give no file path in the data column.
     */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle result = new Bundle();
            result.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return result;
        }
        /**
         * Every query gets one row with a null data column, whatever its projection, so a caller
         * looking for a file path finds none.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{null});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Only the last path segment counts: .../external/images/media/shared.png opens
            // cacheDir/shared.png read-only, and a missing file throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * The remaining operations are inert: no type, no insert, nothing deleted or updated.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static void installMediaProvider() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Runs what is queued on the main looper, so work posted by a tap or a resume is done before
     * the test asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picked photo that only the media provider's content address reaches. */
    static Uri contentOnlyPhoto(Activity activity) throws IOException {
        // The file name has to match the last segment of the address below, since openFile looks
        // the file up by that segment; 300 is the width the caller then checks.
        writeImage(new File(activity.getCacheDir(), "shared.png"), 300, 200, Bitmap.CompressFormat.PNG);
        return Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/shared.png");
    }

    static View find(Activity activity, String word) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches any text that contains the word, ignoring case, so a label
        // holding another label's word gives two matches and fails here.
        activity.getWindow().getDecorView().findViewsWithText(views, word, View.FIND_VIEWS_WITH_TEXT);
        if (views.size() != 1) {
            throw new AssertionError(views.size() + " views say " + word);
        }
        return views.get(0);
    }

    static void click(Activity activity, String word) {
        find(activity, word).performClick();
        idle();
    }

    static void pickThumbnail(Activity activity, int recyclerId, int position) {
        ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Answers the storage permission request that the last tap raised. */
    static void answerStorage(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Robolectric records the permission dialog as a started activity; taking it off leaves
        // only the app's own started screens for the caller to read.
        shadowOf(activity).getNextStartedActivity(); // the permission dialog
        // Only the first requested permission is checked, and the single result below answers only
        // that one.
        if (!Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(request.requestedPermissions[0])) {
            throw new AssertionError("storage permission not asked");
        }
        if (grant) {
            // Granting at application level makes later permission checks pass, so a second tap
            // goes straight through; a denial changes nothing.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The answer is delivered by calling the activity directly with the request's own code, so
        // it reaches the permission callback as a real answer would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static File writeImage(File file, int width, int height, Bitmap.CompressFormat format) throws IOException {
        // Parent folders are made first, so the save folder on external storage can be filled
        // before any app code creates it; mkdirs returning false for an existing folder is
        // ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 matters only for JPEG, since PNG output ignores it.
            solid(width, height, Color.GREEN).compress(format, 90, out);
        }
        return file;
    }
}
