/*
 * Lists the cards in the folder named by Constants.SAVE_FOLDER on external storage as a grid and
 * opens a tapped one in the photo viewer. File names and absolute paths are kept in two arrays
 * with matching indices, and the grid position indexes both. The list is rebuilt in onResume, so
 * cards saved while this screen was hidden appear when it returns.
 */
package com.telmebex.easterframe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.telmebex.easterframe.adapter.ImagePathAdapter;
import com.telmebex.easterframe.utils.Constants;

import java.io.File;

public class GalleryActivity extends AppCompatActivity {
    private GridView gridView;
    private File photoDir;
    private File[] photoFiles;
    private String[] photoPaths;
    private String[] photoNames;
    private ImagePathAdapter photoAdapter;
    private NativeExpressAdView adView = null;

    /**
     * Creates the folder if it is missing, lists its files in the order listFiles gives, and
     * builds a fresh adapter and click listener on each call.
     */
    private void loadPhotos() {
        photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.SAVE_FOLDER);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        if (photoDir.isDirectory()) {
            photoFiles = photoDir.listFiles();
            photoPaths = new String[photoFiles.length];
            photoNames = new String[photoFiles.length];

            for (int i = 0; i < photoFiles.length; i++) {
                photoPaths[i] = photoFiles[i].getAbsolutePath();
                photoNames[i] = photoFiles[i].getName();
            }
        }

        gridView = (GridView) findViewById(R.id.gridView);
        photoAdapter = new ImagePathAdapter(this, photoNames, photoPaths);
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GalleryActivity.this, PhotoView.class);
                // The position indexes photoPaths, the same array the adapter was built from, so
                // the viewer opens the tapped file.
                intent.putExtra("imagepath", photoPaths[position]);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPhotos();
        // The adapter just created by loadPhotos already holds these arrays; the setters and
        // notify make the grid redraw with the current folder contents.
        photoAdapter.setTitles(photoNames);
        photoAdapter.setPaths(photoPaths);
        photoAdapter.notifyDataSetChanged();
        gridView.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Sets up the grid before onResume, which runs next and reloads it.
        loadPhotos();
        adView = (NativeExpressAdView) findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


}
