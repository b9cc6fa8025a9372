/*
 * Builds a square greeting card from a photo, a frame overlay and movable stickers, and saves the
 * composite as a PNG. A photo enters through the gallery picker (request 200), is downscaled and
 * turned upright, then passes through the crop screen (300) before it becomes the background. The
 * filter screen (400) and text screen (100) hand their bitmaps back through static fields rather
 * than intent extras. Stickers live both in an overlay layout and in a list, with at most one in
 * edit mode at a time. Saving snapshots the card layout on the UI thread, writes the file in the
 * background, then opens the saved image in the viewer.
 */
package com.telmebex.easterframe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import com.telmebex.easterframe.adapter.ThumbnailAdapter;
import com.telmebex.easterframe.listener.ImageTouchListener;
import com.telmebex.easterframe.sticker.StickerView;
import com.telmebex.easterframe.utils.ColorUtil;
import com.telmebex.easterframe.utils.Constants;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.runtime.permission.helper.PermissionActivity;
import app.runtime.permission.helper.PermissionCallback;

/**
 * Extends the runtime permission helper so the gallery picker can request storage access before it
 * launches.
 */
public class CardActivity extends PermissionActivity {

    private ImageView frameImage = null;
    private FrameLayout canvasLayout;
    private RelativeLayout mainLayout;
    private View addPicView = null, addStickerView = null, addFrameView = null, addTextView = null, addFilterView = null;
    /**
     * Display size in pixels, read once in onCreate; the width sets the side of the square card,
     * and the larger of the two caps decoding in loadScaledBitmap.
     */
    private int screenWidth = 0, screenHeight = 0;
    private RecyclerView stickerRecycler = null;
    private RecyclerView frameRecycler = null;
    private RelativeLayout subMenu = null;
    private LinearLayout menu = null, frameLayoutMain = null, stickerLayout = null;
    private RelativeLayout userLayout = null;
    private RelativeLayout overLayout = null;
    /**
     * Stickers currently on the card, kept in step with the children added to overLayout; a
     * deleted sticker is removed from both.
     */
    private ArrayList<View> stickers = new ArrayList<>();

    private ImageView backgroundImage = null;
    /**
     * Shared across activities: photoBitmap is the background photo, textBitmap is added as a text
     * sticker when request 100 returns OK, and filteredBitmap is written by FilterActivity before
     * it finishes and shown when request 400 returns. Being static, these references outlive this
     * activity instance.
     */
    public static Bitmap photoBitmap = null;
    public static Bitmap textBitmap = null;
    public static Bitmap filteredBitmap = null;
    /**
     * The sticker in edit mode, or null before the first sticker is added.
     */
    private StickerView currentSticker = null;
    /**
     * Absolute path of the last saved card, or empty when the last save failed.
     */
    private String savedPath = "";
    /*Ads*/
    private NativeExpressAdView adView = null;
    /**
     * Interstitial shown from the editing tabs and reloaded after each show.
     */
    private InterstitialAd interstitialAd = null;

    /**
     * Decodes the picked image at a power-of-two sample size, then turns it upright from its EXIF
     * orientation. Throws FileNotFoundException when the URI cannot be opened.
     */
    private Bitmap loadScaledBitmap(Uri imageUri) throws FileNotFoundException {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // The bounds-only decode reads just the header to fill outWidth and outHeight; it consumes
        // this stream, so the pixels are read from a second stream below.
        InputStream boundsStream = getContentResolver().openInputStream(imageUri);
        BitmapFactory.decodeStream(boundsStream, null, options);
        int rotate = 0;
        // The three pure EXIF rotations map to 90, 180 and 270 degrees. Any other orientation, no
        // file path, or an unreadable EXIF block, leaves rotate at 0.
        try {
            ExifInterface exif = new ExifInterface(getImagePath(imageUri));
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (Exception e) {
        }


        int length = screenWidth > screenHeight ? screenWidth : screenHeight;
        // Calculate inSampleSize
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        // Halves while both sides would stay at or above the larger screen side. Example: on a
        // 1080x1920 screen the cap is 1920; an 8000x6000 photo halves once to 4000x3000, the next
        // halving would give 1500 (below 1920), so inSampleSize ends at 2. An image already
        // smaller than the cap keeps inSampleSize 1.
        while (width / 2 >= length && height / 2 >= length) {
            width /= 2;
            height /= 2;
            inSampleSize *= 2;
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        InputStream pixelStream = getContentResolver().openInputStream(imageUri);
        Bitmap resultBitmap = BitmapFactory.decodeStream(pixelStream, null, options);
        try {
            boundsStream.close();
            pixelStream.close();
        } catch (IOException e) {
        }


        // The matrix rotation builds a new filtered bitmap, with width and height swapped for 90
        // and 270; the unrotated one is recycled right away to free its pixel memory.
        if (rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            Bitmap tempBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight(), matrix, true);
            resultBitmap.recycle();
            resultBitmap = tempBitmap;
        }
        return resultBitmap;
    }

    /**
     * Adds a sticker from a drawable resource that fills the overlay and makes it the one being
     * edited. The listener captures this sticker, so delete removes it from both the list and the
     * layout, while onEdit moves edit mode from the current sticker to the touched one.
     */
    private void addStickerView(int img, StickerView.StickerType stickerType) {
        final StickerView sticker = new StickerView(this);
        sticker.setStickerType(stickerType);
        sticker.setImageResource(img);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                CardActivity.this.stickers.remove(sticker);
                overLayout.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                currentSticker.setInEdit(true);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overLayout.addView(sticker, layoutParams);
        stickers.add(sticker);
        setActiveSticker(sticker);
    }

    /**
     * Writes the bitmap as a PNG into the save folder on external storage and records its path in
     * savedPath for the viewer. savedPath is left empty when the file cannot be written.
     */
    private void saveBitmap(Bitmap originalBitmap) {
        // The file name is the local time to the second in yyyy_MM_dd_HH_mm_ss form plus _IMG.png,
        // so saved cards sort by time when listed by name.
        String currentDateAndTime = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        String imageName = currentDateAndTime + "_IMG.png";
        File newDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.SAVE_FOLDER);
        // If the folder cannot be created, opening the stream below throws FileNotFoundException
        // and savedPath stays empty.
        if (!newDir.exists()) {
            newDir.mkdir();
        }

        File file = new File(newDir, imageName);
        // Cleared before writing so a failed save never leaves the previous card's path for
        // onPostExecute to open.
        savedPath = "";
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the encoder ignores the quality value of 100.
            originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            savedPath = file.getAbsolutePath();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        }
    }

    /**
     * Saves the card behind a progress dialog; the callbacks run in the order pre, background,
     * post, and savedPath carries the outcome from the background step to the post step.
     */
    class SaveCardTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Bitmap cardBitmap;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CardActivity.this);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
            // Edit mode is turned off before the snapshot so the saved image shows the sticker as
            // it looks outside edit mode.
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }
            // The views are drawn here on the main thread; only the file is written in the background.
            cardBitmap = getCardBitmap();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            saveBitmap(cardBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);
            // Disabling the drawing cache discards the snapshot bitmap, so this step has to wait
            // until the background write has finished with it.
            mainLayout.setDrawingCacheEnabled(false);
            progressDialog.dismiss();
            // An empty path means saveBitmap failed, and the viewer opens only on success.
            if (savedPath.isEmpty()) {
                Toast.makeText(getApplicationContext(), "your image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "your image has been saved", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(CardActivity.this, PhotoView.class);
            // The viewer reads the file from the imagepath extra, the same key GalleryActivity
            // uses.
            intent.putExtra("imagepath", savedPath);
            startActivity(intent);
        }
    }

    /**
     * Same as addStickerView but takes a ready bitmap; request 100 uses it for the text sticker.
     */
    private void addBitmapSticker(Bitmap bitmap, StickerView.StickerType stickerType) {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setStickerType(stickerType);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                CardActivity.this.stickers.remove(sticker);
                overLayout.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                currentSticker.setInEdit(true);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overLayout.addView(sticker, layoutParams);
        stickers.add(sticker);
        setActiveSticker(sticker);
    }

    /**
     * Keeps at most one sticker in edit mode: the previous one is switched off before the new one
     * takes over. stickerView must not be null.
     */
    private void setActiveSticker(StickerView stickerView) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Resolves a URI to a file path for EXIF and the crop screen by reading the _data column of
     * the first row. If there is no cursor, or reading throws (an empty result or a missing column
     * gives index -1), the URI's own path is returned. A null stored value comes back as null,
     * which request 200 checks for.
     */
    private String getImagePath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);

        if (cursor == null) {
            return uri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex("_data"));
            } catch (Throwable e) {
                // Fall back to the raw URI path below
            } finally {
                // Runs on every path, including the return from inside the try.
                cursor.close();
            }
        }
        return uri.getPath();
    }


    /**
     * Binds the layout, wraps whatever photoBitmap holds (possibly null) in a new background
     * ImageView, and resets all five tab highlights to transparent.
     */
    private void initViews() {

        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        canvasLayout = (FrameLayout) findViewById(R.id.canvasLayout);
        frameImage = (ImageView) findViewById(R.id.frameImageView);
        addPicView = findViewById(R.id.add_pic_view);
        addStickerView = findViewById(R.id.add_sticker_view);
        addFrameView = findViewById(R.id.add_frame_view);
        addTextView = findViewById(R.id.add_text_view);
        addFilterView = findViewById(R.id.add_filter_view);
        backgroundImage = new ImageView(this);
        backgroundImage.setImageBitmap(photoBitmap);
        addPicView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addStickerView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addFrameView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addTextView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addFilterView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        // The card area is forced square at the screen width, which also fixes the pixel size of
        // the saved PNG.
        mainLayout.getLayoutParams().height = screenWidth;
        mainLayout.getLayoutParams().width = screenWidth;
        stickerRecycler = (RecyclerView) findViewById(R.id.stickerContainer);
        frameRecycler = (RecyclerView) findViewById(R.id.frameContainer);
        menu = (LinearLayout) findViewById(R.id.menu);
        subMenu = (RelativeLayout) findViewById(R.id.sub_menu);
        frameLayoutMain = (LinearLayout) findViewById(R.id.FrameLayoutMain);
        stickerLayout = (LinearLayout) findViewById(R.id.stickerLayout);
        userLayout = (RelativeLayout) findViewById(R.id.userLayout);
        overLayout = (RelativeLayout) findViewById(R.id.overLayout);
        // The background photo sits in userLayout with its own touch listener, apart from the
        // sticker overlay.
        userLayout.setOnTouchListener(new ImageTouchListener());
        userLayout.addView(backgroundImage);

        // Must come after the recycler views are found above.
        setupRecyclers();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        // Must be read before initViews, which sizes the card from screenWidth.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        adView = (NativeExpressAdView) findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // The interstitial is requested once here; showAdIfLoaded requests the next one after each
        // show.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));
        AdRequest request = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

        initViews();
    }

    /**
     * Fills two horizontal thumbnail strips from the frame and sticker resource arrays; a tapped
     * position indexes the same array to pick the resource.
     */
    private void setupRecyclers() {
        ThumbnailAdapter frameAdapter = new ThumbnailAdapter(CardActivity.this, Constants.FRAMES);
        ThumbnailAdapter stickerAdapter = new ThumbnailAdapter(CardActivity.this, Constants.STICKERS);

        LinearLayoutManager layoutManager = new LinearLayoutManager(CardActivity.this);
        LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(CardActivity.this);

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        stickerRecycler.setLayoutManager(stickerLayoutManager);
        frameRecycler.setLayoutManager(layoutManager);
        stickerRecycler.setAdapter(stickerAdapter);
        frameRecycler.setAdapter(frameAdapter);

        frameAdapter.setOnItemClickListener(new ThumbnailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A chosen frame replaces the frame view's background, so only one frame shows at
                // a time.
                frameImage.setBackgroundResource(Constants.FRAMES[position]);
                Toast.makeText(CardActivity.this, "" + position, Toast.LENGTH_SHORT).show();
            }
        });
        stickerAdapter.setOnItemClickListener(new ThumbnailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each tap adds a new sticker, so tapping the same thumbnail twice gives two
                // copies.
                CardActivity.this.addStickerView(Constants.STICKERS[position], StickerView.StickerType.STICKER);
                Toast.makeText(CardActivity.this, "" + position, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        if (item.getItemId() == R.id.home) {
            // Consumed without further action
        } else if (item.getItemId() == R.id.save) {
            startSaveTask();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_card, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the interstitial only when one has finished loading and otherwise does nothing; after
     * a show it starts loading the next ad so later taps can show one too.
     */
    private void showAdIfLoaded() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            AdRequest request = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(request);
        }
    }

    /**
     * A new task is created for each save because an AsyncTask instance can run only once.
     */
    private void startSaveTask() {
        SaveCardTask saveCardTask = new SaveCardTask();
        saveCardTask.execute();
    }

    /**
     * Click handler for the sub-menu's back control: returns from the sticker or frame panel to
     * the main menu and has no effect when the main menu is already showing.
     */
    public void onBack(View view) {
        if (subMenu.getVisibility() == View.VISIBLE) {
            subMenu.setVisibility(View.GONE);
            menu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sub-menu and leaves the activity only when the main menu is
        // showing.
        if (subMenu.getVisibility() == View.VISIBLE) {
            subMenu.setVisibility(View.GONE);
            menu.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns mainLayout's drawing cache, which the view owns and which stays valid until the
     * cache is disabled in onPostExecute; must be called on the UI thread.
     */
    private Bitmap getCardBitmap() {
        mainLayout.setDrawingCacheEnabled(true);
        return mainLayout.getDrawingCache();
    }

    /**
     * Routes results by request code: 100 text, 200 gallery pick, 300 crop, 400 filter. Any result
     * other than RESULT_OK, such as a cancelled picker, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {

        super.onActivityResult(requestCode, resultCode, resultIntent);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:

                    addBitmapSticker(textBitmap, StickerView.StickerType.TEXT);
                    break;
                case 200: {
                    try {
                        // The scaled photo is stored before cropping, but the background view is
                        // updated only when the crop returns as request 300.
                        CardActivity.photoBitmap = loadScaledBitmap(resultIntent.getData());
                        String imageLocation = getImagePath(resultIntent.getData());
                        if (imageLocation != null) {
                            Intent intent = new Intent(CardActivity.this, CropImage.class);
                            intent.putExtra("image-path", imageLocation);
                            // Equal aspect values ask the crop screen for a square, matching the
                            // square card.
                            intent.putExtra("aspectX", 3);
                            intent.putExtra("aspectY", 3);
                            startActivityForResult(intent, 300);
                        }
                    } catch (FileNotFoundException e) {

                    }
                    break;
                }
                case 300: {
                    final String path = resultIntent.getStringExtra("image-path");
                    if (path != null) {
                        // The cropped file is decoded and copied to RGB_565, which uses two bytes
                        // per pixel instead of four and has no alpha.
                        CardActivity.photoBitmap = BitmapFactory.decodeFile(path).copy(Bitmap.Config.RGB_565, false);
                        backgroundImage.setImageBitmap(CardActivity.photoBitmap);
                    }
                    break;
                }
                case 400:
                    // Shows the capture that FilterActivity stored before returning OK.
                    backgroundImage.setImageBitmap(filteredBitmap);
                    break;


            }

        }

    }

    /**
     * Highlights the filter tab and opens the filter screen as request 400.
     */
    public void onFilter(View view) {
        addPicView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addStickerView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addFrameView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addTextView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addFilterView.setBackgroundColor(ColorUtil.getColor(this, R.color.menu_view_color));
        // The filter screen gets a mutable copy, so photoBitmap itself is not changed. Without a
        // photo there is nothing to filter.
        if (photoBitmap != null) {
            FilterActivity.sourceBitmap = photoBitmap.copy(photoBitmap.getConfig(), true);
            startActivityForResult(new Intent(CardActivity.this, FilterActivity.class), 400);
        }

    }

    /**
     * Highlights the sticker tab, may show an interstitial, and swaps the main menu for the
     * sub-menu with the sticker strip visible and the frame strip hidden; onFrame mirrors this for
     * frames.
     */
    public void onSticker(View view) {
        addPicView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addStickerView.setBackgroundColor(ColorUtil.getColor(this, R.color.menu_view_color));
        addFrameView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addTextView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addFilterView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        showAdIfLoaded();
        menu.setVisibility(View.GONE);
        subMenu.setVisibility(View.VISIBLE);
        frameLayoutMain.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.VISIBLE);

    }

    public void onFrame(View view) {
        addPicView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addStickerView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addFrameView.setBackgroundColor(ColorUtil.getColor(this, R.color.menu_view_color));
        addTextView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addFilterView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        showAdIfLoaded();
        menu.setVisibility(View.GONE);
        subMenu.setVisibility(View.VISIBLE);
        stickerLayout.setVisibility(View.GONE);
        frameLayoutMain.setVisibility(View.VISIBLE);

    }

    /**
     * Opens the text screen, whose result comes back as request 100.
     */
    public void onText(View view) {
        addPicView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addStickerView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addFrameView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addFilterView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addTextView.setBackgroundColor(ColorUtil.getColor(this, R.color.menu_view_color));
        showAdIfLoaded();
        startActivityForResult(new Intent(CardActivity.this, TextActivity.class), 100);
    }

    /**
     * Tab click handler that highlights the photo tab and delegates to onGallery().
     */
    public void onGallery(View view) {
        addPicView.setBackgroundColor(ColorUtil.getColor(this, R.color.menu_view_color));
        addStickerView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addFrameView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addTextView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        addFilterView.setBackgroundColor(ColorUtil.getColor(this, R.color.transparent));
        showAdIfLoaded();
        onGallery();
    }

    public void onGallery() {
        // From API 23 storage access is a runtime permission, so the picker opens only from
        // onGranted, and a denial, temporary or permanent, leaves the card unchanged. Older
        // versions launch the picker directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            askPermission("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionCallback() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 200);
                }

                @Override
                public void onDenied() {
                }

                @Override
                public void onPermanentlyDenied() {
                }
            });
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 200);
        }
    }
}
