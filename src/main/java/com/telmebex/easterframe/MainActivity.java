/*
 * Start screen that turns a camera shot or a picked gallery image into CardActivity's photo.
 * onActivityResult chains the steps: camera (request 200) and picker (300) both lead to CropImage
 * (400), whose output is decoded into the static CardActivity.photoBitmap before CardActivity
 * starts. Screen size saved in onCreate bounds how far loadScaledBitmap subsamples. Most buttons
 * first show a loaded interstitial, and on API 23 and above the album, camera and gallery actions
 * wait for storage permission from askPermission.
 */
package com.telmebex.easterframe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import app.runtime.permission.helper.PermissionActivity;
import app.runtime.permission.helper.PermissionCallback;

public class MainActivity extends PermissionActivity {
  private NativeExpressAdView adView = null;
  /**
   * Set in onCreate; loadScaledBitmap reads the larger of the two, so it depends on onCreate
   * having run first.
   */
  private int screenWidth;
  private int screenHeight;
  private InterstitialAd interstitialAd = null;

  /**
   * Decodes a URI's image at reduced size and turns it upright: a bounds-only pass reads the
   * dimensions, EXIF orientation becomes degrees, a power-of-two sample size is chosen against the
   * larger screen side, and a second stream is decoded with it. Example, 1080x1920 screen and
   * 8000x6000 photo: halves 4000x3000 both reach 1920, so scale is 2; halves 2000x1500 fail since
   * 1500 is below 1920, so it decodes near 4000x3000.
   */
  private Bitmap loadScaledBitmap(Uri fileuri) throws FileNotFoundException {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    InputStream boundsStream = getContentResolver().openInputStream(fileuri);
    BitmapFactory.decodeStream(boundsStream,
            null, options);

    int rotation = 0;
    try {
      // EXIF is read from a file path. If there is no path or reading it throws, rotation stays 0
      // and the image is returned as stored.
      ExifInterface exif = new ExifInterface(getImagePath(fileuri));
      int
          orientation =
          exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      // Normal, flipped or unknown orientations match no case and leave rotation at 0.
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          rotation = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          rotation = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          rotation = 270;
          break;
      }
    } catch (Exception ignore) {
    }

    // double the sample size while the image stays at least as large as the larger screen side
    int screenDimension = (screenWidth > screenHeight ? screenWidth : screenHeight);
    int width = options.outWidth;
    int height = options.outHeight;
    int scale = 1;
    while (true) {
      // Stops when either halved side would fall below the target, so an image already smaller
      // than the screen keeps scale 1.
      if ((width / 2 < screenDimension) || (height / 2 < screenDimension)) {
        break;
      }
      width /= 2;
      height /= 2;
      scale *= 2;
    }

    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inSampleSize = scale;
    // A fresh stream is needed because the bounds pass has already read the first one.
    InputStream pixelStream = getContentResolver().openInputStream(fileuri);
    Bitmap bitmap =
        BitmapFactory.decodeStream(pixelStream, null, opts);
    try {
      boundsStream.close();
      pixelStream.close();
    } catch (IOException ignore) {
    }

    // A 90 or 270 degree turn swaps width and height; the unrotated bitmap is recycled once the
    // rotated copy exists.
    if (rotation != 0) {
      Matrix matrix = new Matrix();
      matrix.postRotate(rotation);
      Bitmap tempBitmap =
          Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      bitmap.recycle();
      bitmap = tempBitmap;
    }

    return bitmap;
  }

  /**
   * Returns one fixed file in a folder at the external storage root, creating the folder if
   * missing. Each camera capture writes to this same path, replacing the last, and request 200
   * hands it to the cropper.
   */
  private File getTempImageFile(Context context) {
    File
        imageDirectory =
        new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "BlurTouch");
    if (!imageDirectory.exists()) {
      imageDirectory.mkdir();
    }
    return new File(imageDirectory, "tmpimage.tmp");
  }

  /**
   * Reads the MediaStore DATA column from the first row of a query on the URI. With no cursor, or
   * when reading throws, as on an empty cursor, the URI's own path is used; a null column value
   * returns null.
   */
  private String getImagePath(Uri photoUri) {
    String picturePath = null;
    Cursor cursor = getContentResolver().query(photoUri, null, null, null, null);
    if (null == cursor) {
      picturePath = photoUri.getPath();
    } else {
      try {
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        picturePath = cursor.getString(columnIndex);
      } catch (Throwable th) {
        picturePath = photoUri.getPath();
      }
      cursor.close();
    }
    return picturePath;
  }

  /**
   * Shows the interstitial only if one has loaded, then requests the next; otherwise the calling
   * action goes on without an ad.
   */
  private void showInterstitialAd() {
    if (interstitialAd.isLoaded()) {
      interstitialAd.show();
      interstitialAd.loadAd(new AdRequest.Builder().build());
    }
  }

  /**
   * Only RESULT_OK is handled, so a cancelled camera, picker or crop does nothing.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 200: {
          Intent cropIntent = new Intent(this, CropImage.class);
          cropIntent.putExtra("image-path", getTempImageFile(this).toString());
          cropIntent.putExtra("aspectX", 0);
          cropIntent.putExtra("aspectY", 0);
          startActivityForResult(cropIntent, 400);
        }
        break;
        case 300: {
          try {
            // The scaled bitmap is stored first, so when no file path is found it stays as the
            // photo with no crop started; a completed crop replaces it in request 400.
            CardActivity.photoBitmap = loadScaledBitmap(intent.getData());
            String path = getImagePath(intent.getData());
            if (path != null) {
              Intent cropIntent = new Intent(this, CropImage.class);
              cropIntent.putExtra("image-path", path);
              cropIntent.putExtra("aspectX", 0);
              cropIntent.putExtra("aspectY", 0);
              startActivityForResult(cropIntent, 400);
            }
          } catch (FileNotFoundException e) {
            // do nothing
          }
        }
        break;
        case 400: {
          String path = intent.getStringExtra("image-path");
          if (path != null) {
            Bitmap decodedBitmap = BitmapFactory.decodeFile(path);
            // The cropped file arrives by path and is copied to RGB_565, 2 bytes per pixel instead
            // of 4, before CardActivity is started to use the static field.
            CardActivity.photoBitmap = decodedBitmap.copy(Bitmap.Config.RGB_565, false);
            startActivity(new Intent(this, CardActivity.class));
          }
        }
        break;
      }
    }
  }

  /**
   * On API 23 and above GalleryActivity opens only once storage permission is granted; a denial
   * leaves this screen as it is.
   */
  public void onAlbum(View view) {
    showInterstitialAd();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      askPermission("android.permission.WRITE_EXTERNAL_STORAGE",
          new PermissionCallback() {
            @Override
            public void onGranted() {
              startActivity(new Intent(MainActivity.this, GalleryActivity.class));
            }
            @Override public void onDenied() {
            }
            @Override public void onPermanentlyDenied() {
            }});
    } else {
      startActivity(new Intent(this, GalleryActivity.class));
    }
  }

  public void onCamera(View view) {
    showInterstitialAd();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      askPermission("android.permission.WRITE_EXTERNAL_STORAGE",
          new PermissionCallback() {
            @Override
            public void onGranted() {
              Intent mediaCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
              // EXTRA_OUTPUT makes the camera write the full image to the temp file, which request
              // 200 then sends to cropping.
              mediaCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                  Uri.fromFile(getTempImageFile(MainActivity.this)));
              startActivityForResult(mediaCaptureIntent, 200);
            }
            @Override public void onDenied() {
            }
            @Override public void onPermanentlyDenied() {
            }});
    } else {
      Intent mediaCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      mediaCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
          Uri.fromFile(getTempImageFile(MainActivity.this)));
      startActivityForResult(mediaCaptureIntent, 200);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.startscreen);
    getSupportActionBar().hide();

    screenWidth = getResources().getDisplayMetrics().widthPixels;
    screenHeight = getResources().getDisplayMetrics().heightPixels;

    MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

    adView = (NativeExpressAdView) findViewById(R.id.adView);
    adView.loadAd(new AdRequest.Builder().build());

    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));
    // This first load lets showInterstitialAd show an ad on a later tap.
    interstitialAd.loadAd(new AdRequest.Builder().build());
  }

  public void onGallery(View view) {
    showInterstitialAd();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      askPermission("android.permission.WRITE_EXTERNAL_STORAGE",
          new PermissionCallback() {
            @Override
            public void onGranted() {
              Intent pictureActionIntent = new Intent(Intent.ACTION_PICK,
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
              // The chosen URI returns under request 300, which scales it and starts the crop.
              startActivityForResult(pictureActionIntent, 300);
            }
            @Override public void onDenied() {
            }
            @Override public void onPermanentlyDenied() {
            }});
    } else {
      Intent pictureActionIntent = new Intent(Intent.ACTION_PICK,
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      startActivityForResult(pictureActionIntent, 300);
    }
  }

  /**
   * Opens this app's store listing by the market scheme, falling back to the web listing when no
   * app handles it. The flags keep the store out of this task's history and open it in its own
   * task.
   */
  public void onMore(View view) {
    Uri uri = Uri.parse("market://details?id=" + getPackageName());
    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
    myAppLinkToMarket.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY |
            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
    );
    try {
      startActivity(myAppLinkToMarket);
    } catch (ActivityNotFoundException e) {
      startActivity(
          new Intent(Intent.ACTION_VIEW,
              Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()))
      );
    }
  }

  /**
   * Same store link and fallback as onMore, after offering an interstitial.
   */
  public void onRate(View view) {
    showInterstitialAd();
    Uri uri = Uri.parse("market://details?id=" + getPackageName());
    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
    myAppLinkToMarket.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY |
            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
    );
    try {
      startActivity(myAppLinkToMarket);
    } catch (ActivityNotFoundException e) {
      startActivity(
          new Intent(Intent.ACTION_VIEW,
              Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()))
      );
    }
  }
}
