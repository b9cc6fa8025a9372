/*
 * Wraps a fragment shader in a GPUImage filter paired with the library's pass-through vertex
 * shader.
 */
package com.telmebex.easterframe.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A photo filter: its own fragment shader over GPUImage's pass-through vertex shader.
 */
public class GpuFilter extends GPUImageFilter {
    public GpuFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }
}
