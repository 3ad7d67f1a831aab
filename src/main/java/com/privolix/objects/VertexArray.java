/*
 * Copies a float array once into a direct buffer. Callers can then point GL attributes into it or
 * overwrite ranges of it, and both methods leave the buffer's position at 0.
 */
package com.privolix.objects;

import android.opengl.GLES20;

import com.privolix.engine.Constants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Interleaved float vertex data in a native-order buffer that GL reads from. */
class VertexArray {
    private final FloatBuffer floatBuffer;

    VertexArray(float[] vertexData) {
        // GLES20's pointer calls need a direct buffer, and native order makes its bytes read as
        // this device's floats.
        floatBuffer = ByteBuffer.allocateDirect(vertexData.length * Constants.BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertexData);
    }

    /** Points an attribute at componentCount floats starting dataOffset floats into each stride. */
    void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount, int stride) {
        // GL takes the buffer's current position as the attribute's first float, so the offset is
        // applied by moving the position.
        floatBuffer.position(dataOffset);
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, stride, floatBuffer);
        GLES20.glEnableVertexAttribArray(attributeLocation);
        floatBuffer.position(0);
    }

    void updateBuffer(float[] vertexData, int start, int count) {
        floatBuffer.position(start);
        // The same start index is used in both the array and the buffer, so the two stay in step.
        floatBuffer.put(vertexData, start, count);
        floatBuffer.position(0);
    }
}
