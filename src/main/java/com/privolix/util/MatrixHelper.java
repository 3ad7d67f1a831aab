/*
 * Builds a perspective matrix in the layout android.opengl.Matrix uses.
 */
package com.privolix.util;

public class MatrixHelper {

    /**
     * Fills m (column-major, 16 floats) with a perspective projection that maps eye-space depths
     * between near and far to -1..1.
     */
    public static void perspectiveM(float[] m, float yFovInDegrees, float aspect, float near, float far) {
        // For a 38° field of view, tan(19°) ≈ 0.344, so focal ≈ 2.90.
        final float focal = (float) (1.0 / Math.tan(Math.toRadians(yFovInDegrees) / 2.0));
        java.util.Arrays.fill(m, 0f);
        m[0] = focal / aspect;
        m[5] = focal;
        m[10] = -((far + near) / (far - near));
        // Copies -z into w, which produces the perspective divide.
        m[11] = -1f;
        m[14] = -((2f * far * near) / (far - near));
    }
}
