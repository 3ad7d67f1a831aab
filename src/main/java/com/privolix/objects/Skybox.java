/*
 * Generates the eight corners of a cube and the 36 byte indices of its twelve triangles, then
 * draws them with SkyboxSP; bindData has to run before draw.
 */
package com.privolix.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.programs.SkyboxSP;

import java.nio.ByteBuffer;

/** A box around the camera; SkyboxSP wraps the one 2D background around it. */
public class Skybox {
    /** Half an edge: the farthest corner, 50 × √3 ≈ 87 away, stays inside the nearest far plane (150). */
    private static final float HALF_EDGE = 50f;
    private static final int POSITION_COMPONENT_COUNT = 3;

    private final VertexArray vertexArray;
    private final ByteBuffer indexArray;

    public Skybox(Context context) {
        // Corner i has x, y and z on the positive side where bits 0, 1 and 2 of i are set.
        final float[] corners = new float[8 * POSITION_COMPONENT_COUNT];
        for (int i = 0; i < 8; i++) {
            for (int axis = 0; axis < POSITION_COMPONENT_COUNT; axis++) {
                // For i = 5 (binary 101) the corner is (50, -50, 50).
                corners[i * POSITION_COMPONENT_COUNT + axis] = (i & (1 << axis)) != 0 ? HALF_EDGE : -HALF_EDGE;
            }
        }
        vertexArray = new VertexArray(corners);
        // Each face takes the four corners that share one fixed bit and splits them into two
        // triangles; six faces of six indices give 36.
        indexArray = ByteBuffer.allocateDirect(36).put(new byte[]{
                0, 2, 6, 0, 6, 4,   // -x
                1, 3, 7, 1, 7, 5,   // +x
                0, 1, 5, 0, 5, 4,   // -y
                2, 3, 7, 2, 7, 6,   // +y
                0, 1, 3, 0, 3, 2,   // -z
                4, 5, 7, 4, 7, 6}); // +z
        // put left the position at 36, and glDrawElements reads from the current position, so it
        // has to go back to 0.
        indexArray.position(0);
    }

    public void bindData(SkyboxSP skyboxProgram) {
        // A stride of 0 means the corners are packed with no gap.
        vertexArray.setVertexAttribPointer(0, skyboxProgram.getPositionAttributeLocation(), POSITION_COMPONENT_COUNT, 0);
    }

    /** The background writes no depth, so the scene drawn after it is never hidden by it. */
    public void draw() {
        GLES20.glDepthMask(false);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 36, GLES20.GL_UNSIGNED_BYTE, indexArray);
        // Restores depth writes for everything drawn later.
        GLES20.glDepthMask(true);
    }
}
