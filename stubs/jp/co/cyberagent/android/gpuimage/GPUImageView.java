// Stand-in for the GPUImage library's view (see filter/GPUImageFilter): an ImageView that shows the
// image, keeps the filter without running it, and captures what it shows at its own size.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Extends ImageView, whereas the library's view is a FrameLayout around a GL surface, so here it
 * draws through the ordinary view pipeline.
 */
public class GPUImageView extends ImageView {
    private GPUImageFilter filter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap capture() throws InterruptedException {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
