/*
 * Builds an upright textured quad from a width, a height, a centre height and a depth. It hands
 * the quad to JaganathSP as a four-vertex triangle strip, and subclasses only pick the four
 * numbers.
 */
package com.privolix.objects;

import android.opengl.GLES20;

import com.privolix.engine.Constants;
import com.privolix.programs.JaganathSP;

/**
 * Stands in for a model whose geometry is missing art: a quad facing the camera on +z, centred
 * on the y axis at centreY and at depth z, showing the whole colour and alpha images.
 */
public abstract class PlaceholderModel {
    /** Position 3 and texture coordinates 2. */
    private static final int STRIDE = 5 * Constants.BYTES_PER_FLOAT;

    private final VertexArray vertexArray;

    PlaceholderModel(float width, float height, float centreY, float z) {
        // For width 4, height 6 and centreY 2.3, the corners are at x ±2 and y -0.7 to 5.3.
        final float left = -width / 2f, right = width / 2f;
        final float top = centreY + height / 2f, bottom = centreY - height / 2f;
        // A triangle strip; t runs down the image.
        vertexArray = new VertexArray(new float[]{
                left, top, z, 0f, 0f,
                left, bottom, z, 0f, 1f,
                right, top, z, 1f, 0f,
                right, bottom, z, 1f, 1f});
    }

    public void bindData(JaganathSP program) {
        // Positions start at float 0 of each vertex and texture coordinates at float 3.
        vertexArray.setVertexAttribPointer(0, program.getPositionAttributeLocation(), 3, STRIDE);
        vertexArray.setVertexAttribPointer(3, program.getTextureCoordinatesAttributeLocation(), 2, STRIDE);
    }

    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
