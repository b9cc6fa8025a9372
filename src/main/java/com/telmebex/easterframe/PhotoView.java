/*
 * Shows the image file whose path arrives in the imagepath extra, with a banner ad, up navigation,
 * and buttons that delete or share that file; imagePath, set in onCreate, is the one path each
 * action uses.
 */
package com.telmebex.easterframe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;

public class PhotoView extends AppCompatActivity {
  private ImageView imageView;
  String imagePath;

  NativeExpressAdView adView = null;
  @Override protected void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo_view);
    imageView = (ImageView) findViewById(R.id.imageView);

    imagePath = getIntent().getStringExtra("imagepath");

    // decodeFile returns null for an unreadable path, leaving the image view empty.
    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
    imageView.setImageBitmap(bitmap);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    adView = (NativeExpressAdView) findViewById(R.id.adView);
    adView.loadAd(new AdRequest.Builder().build());
  }

  public void onDelete(View view) {
    File imgFile = new File(imagePath);
    // The toast and finish happen only when the delete succeeds; a failed delete leaves the screen
    // open with no message.
    if (imgFile.delete()) {
      Toast.makeText(getApplicationContext(), "File has been deleted", Toast.LENGTH_SHORT).show();
      finish();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      NavUtils.navigateUpFromSameTask(this);
    }
    return super.onOptionsItemSelected(item);
  }

  public void onShare(View view) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("image/*");
    // The file goes out as a file URI through a chooser titled My Photo.
    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
    startActivity(Intent.createChooser(shareIntent, "My Photo"));
  }
}
