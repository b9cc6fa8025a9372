/*
 * Shows the card photo on a GPU image view and applies the filter chosen from a horizontal
 * thumbnail strip. CardActivity hands the photo in through the static sourceBitmap before starting
 * this screen. The save item captures the filtered image into CardActivity.filteredBitmap, sets
 * RESULT_OK and finishes, and CardActivity then shows it for request 400. Up navigation leaves
 * without setting a result, which CardActivity ignores.
 */
package com.telmebex.easterframe;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.telmebex.easterframe.adapter.ThumbnailAdapter;
import com.telmebex.easterframe.filter.FilterFactory;
import com.telmebex.easterframe.filter.GpuFilter;
import com.telmebex.easterframe.utils.Constants;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FilterActivity extends AppCompatActivity {

    private GPUImageView gpuImageView = null;
    private int screenWidth = 0, screenHeight = 0;
    /**
     * Set by the caller before launch and read once in onCreate.
     */
    public static Bitmap sourceBitmap = null;
    private NativeExpressAdView adView = null;
    private RecyclerView filterRecycler = null;
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < Constants.FILTER_VIEW_IDS.length; i++) {
                if (v.getId() == Constants.FILTER_VIEW_IDS[i]) {
                    return;
                }
            }
        }
    };

    /**
     * Sizes the view to the screen width while keeping the bitmap's aspect ratio, then hands it
     * the bitmap. Example: on a 1080-pixel-wide screen a 1600x1200 image gets 1080x810 and a
     * 1200x1600 one gets 810x1080; multiplying before dividing keeps the integer result exact to
     * the pixel. Nothing is shown when sourceBitmap is null.
     */
    private void displayImage() {
        if (sourceBitmap != null) {
            int newWidth = screenWidth;
            int newHeight = screenWidth;
            if (sourceBitmap.getWidth() >= sourceBitmap.getHeight()) {
                newHeight = newWidth * sourceBitmap.getHeight() / sourceBitmap.getWidth();
            } else {
                newWidth = newHeight * sourceBitmap.getWidth() / sourceBitmap.getHeight();
            }
            gpuImageView.getLayoutParams().width = newWidth;
            gpuImageView.getLayoutParams().height = newHeight;
            gpuImageView.setImage(sourceBitmap);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        gpuImageView = (GPUImageView) findViewById(R.id.filterImageView);
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        adView = (NativeExpressAdView) findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        // Runs after screenWidth is read, since displayImage sizes from it.
        displayImage();

        filterRecycler = (RecyclerView)findViewById(R.id.filterContainer);
        ThumbnailAdapter adapter = new ThumbnailAdapter(FilterActivity.this, Constants.FILTERS);
        LinearLayoutManager layoutManager = new LinearLayoutManager(FilterActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecycler.setLayoutManager(layoutManager);
        filterRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new ThumbnailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                applyFilter(position);
            }
        });

    }

    /**
     * The position picks a filter from the factory; a null filter leaves the current one in place,
     * and any failure while building or setting it is printed and ignored so a bad filter does not
     * crash the screen.
     */
    private void applyFilter(int pos) {
        try {
            GpuFilter filter = FilterFactory.createFilter(this, pos);
            if (filter != null) {
                gpuImageView.setFilter(filter);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;

        int itemId = item.getItemId();


        if (itemId == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
        } else if (itemId == R.id.save) {
            try {
                // capture blocks until the view has rendered the filtered frame and returns it as
                // a bitmap.
                CardActivity.filteredBitmap = gpuImageView.capture();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            setResult(RESULT_OK);
            finish();

        } else {
            handled = super.onOptionsItemSelected(item);
        }


        return handled;
    }
}
