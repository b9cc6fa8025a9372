/*
 * Builds each filter's fragment shader by splicing one GLSL expression from LOOKS between a
 * prefix, which samples the pixel into color, and a suffix that closes main. A position is valid
 * only when it indexes LOOKS, so LOOKS and Constants.FILTERS must keep the same length and order.
 */
package com.telmebex.easterframe.filter;

import android.content.Context;

/**
 * Makes the filter for a position in the filter strip; Constants.FILTERS holds their thumbnails in
 * the same order.
 */
public class FilterFactory {
    /**
     * Stops mid-statement after gl_FragColor =, so every look must be a vec4 expression in color.
     */
    private static final String SHADER_START = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = ";
    private static final String SHADER_END = ";\n}";

    /** What each filter makes of a pixel's color: normal, grey, sepia, invert, warm and cool. */
    private static final String[] LOOKS = {
            "color",
            "vec4(vec3(dot(color.rgb, vec3(0.299, 0.587, 0.114))), color.a)",
            "vec4(min(vec3(dot(color.rgb, vec3(0.393, 0.769, 0.189)), dot(color.rgb, vec3(0.349, 0.686, 0.168)),"
                    + " dot(color.rgb, vec3(0.272, 0.534, 0.131))), 1.0), color.a)",
            "vec4(1.0 - color.rgb, color.a)",
            "vec4(min(color.rgb * vec3(1.15, 1.05, 0.85), 1.0), color.a)",
            "vec4(min(color.rgb * vec3(0.85, 1.0, 1.15), 1.0), color.a)",
    };

    /**
     * Returns null for a position with no filter, which FilterActivity takes as "keep the current
     * one".
     */
    public static GpuFilter createFilter(Context context, int position) {
        if (position < 0 || position >= LOOKS.length) {
            return null;
        }
        // Position 3, for instance, yields gl_FragColor = vec4(1.0 - color.rgb, color.a); followed
        // by the closing brace.
        return new GpuFilter(SHADER_START + LOOKS[position] + SHADER_END);
    }
}
