// Stand-in for the GPUImage library's filter. The library is served, but its view renders through
// OpenGL, which does not run under Robolectric, so the capture never returns. Here a filter is a
// colour matrix that the stand-in GPUImageView applies as it draws; this base filter keeps colours.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageFilter {
    public ColorMatrix getColorMatrix() {
        return new ColorMatrix();
    }
}
