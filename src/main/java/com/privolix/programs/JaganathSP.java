/*
 * Looks up one shader pair's uniform and attribute locations once. It then sets the matrix, binds
 * the colour and alpha textures, and hands out attribute locations for PlaceholderModel.bindData.
 * useProgram must be called before the setters, because uniforms go to whichever program is in
 * use.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.shiv.parvati.R;

/**
 * Draws a model from a colour texture and a separate alpha texture (ETC1 has no alpha); texels
 * whose alpha is under one half are discarded.
 */
public class JaganathSP extends ShaderProgram {
    private final int uMVPMatrixLocation;
    private final int uTextureLocation;
    private final int uAlphaLocation;
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public JaganathSP(Context context) {
        super(context, R.raw.jaganath_vertex_shader, R.raw.jaganath_fragment_shader);
        // Each lookup gives -1 if the linked program lacks that name, and GL ignores uniform
        // writes to -1.
        uMVPMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uTextureLocation = GLES20.glGetUniformLocation(program, "u_Texture");
        uAlphaLocation = GLES20.glGetUniformLocation(program, "u_Alpha");
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }

    public void setMVP(float[] matrix) {
        // Column-major and untransposed, the layout that Matrix and MatrixHelper produce.
        GLES20.glUniformMatrix4fv(uMVPMatrixLocation, 1, false, matrix, 0);
    }

    public void setTexture(int texture) {
        // The colour texture takes unit 0 and the alpha texture unit 1; if they shared a unit,
        // both samplers would read the same image.
        bindTexture(0, texture, uTextureLocation);
    }

    public void setAlpha(int texture) {
        bindTexture(1, texture, uAlphaLocation);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }
}
