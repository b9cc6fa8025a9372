// Stand-in for the simple crop image library's CropImage screen (not served by the package
// registries here). It reads the extras its callers send, "image-path", "aspectX" and "aspectY",
// crops the largest centred rectangle of aspectX:aspectY (0 and 0 keep the whole image), writes it
// as a PNG into the app's cache and returns that file as "image-path". With no image at the path,
// or when the file cannot be written, the result is RESULT_CANCELED.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crops at once in onCreate and finishes with no screen shown, whereas the library's
        // CropImage lets the user move and resize a crop box and returns only when they save or
        // cancel.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("image-path"));
        if (bitmap == null) {
            finish();
            return;
        }
        int aspectX = getIntent().getIntExtra("aspectX", 0);
        int aspectY = getIntent().getIntExtra("aspectY", 0);
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            float unit = Math.min((float) width / aspectX, (float) height / aspectY);
            width = Math.round(aspectX * unit);
            height = Math.round(aspectY * unit);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        File file = new File(getCacheDir(), "cropped.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image-path", file.getPath()));
        finish();
    }
}
