// Stand-in for the GPUImage library's colour matrix filter (see GPUImageFilter): the same 4x4
// matrix and intensity, applied by the stand-in view instead of a shader.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageColorMatrixFilter extends GPUImageFilter {
    private final float intensity;
    private final float[] colorMatrix;

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    /**
     * Output channel row is the sum over the input channels col of colorMatrix[row * 4 + col],
     * blended with the unchanged colour by intensity.
     */
    @Override
    public ColorMatrix getColorMatrix() {
        float[] matrix = new float[20];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                matrix[row * 5 + col] = intensity * colorMatrix[row * 4 + col] + (row == col ? 1 - intensity : 0);
            }
        }
        return new ColorMatrix(matrix);
    }
}
