package com.telmebex.easterframe.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * A photo filter given as a 4x4 colour matrix, applied at full intensity.
 */
public class GpuFilter extends GPUImageColorMatrixFilter {
    public GpuFilter(float[] colorMatrix) {
        super(1.0f, colorMatrix);
    }
}
