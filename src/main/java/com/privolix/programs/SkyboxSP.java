/*
 * Holds the skybox shader's locations. setUniforms sets the matrix and binds the background to
 * unit 0, and Skybox.bindData uses the position location.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.shiv.parvati.R;

/**
 * useProgram must come before setUniforms, since the uniforms go to the program in use.
 */
public class SkyboxSP extends ShaderProgram {
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int aPositionLocation;

    public SkyboxSP(Context context) {
        super(context, R.raw.skybox_vertex_shader, R.raw.skybox_fragment_shader);
        // Each lookup gives -1 if the linked program lacks that name.
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
    }

    public void setUniforms(float[] matrix, int texture) {
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        bindTexture(0, texture, uTextureUnitLocation);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }
}
