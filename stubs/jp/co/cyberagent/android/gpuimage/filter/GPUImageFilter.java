// Stand-in for the GPUImage library's filter. GPUImage is a GPU renderer and there is no GL here
// (under Robolectric its capture never returns), so this plain stand-in compiles and runs no shader.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
    /** Passes each vertex and its texture coordinate through unchanged. */
    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    /**
     * Both shaders are ignored; the library compiles them into a GL program.
     */
    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }
}
