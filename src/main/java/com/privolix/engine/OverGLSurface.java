/*
 * Lets layout XML create a GLSurfaceView through its two constructors, and offers a setRenderer
 * that takes a KRenderer.
 */
package com.privolix.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OverGLSurface extends GLSurfaceView {

    public OverGLSurface(Context context) {
        super(context);
    }

    public OverGLSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads rather than overrides, since the parameter type differs, so the base setRenderer
     * stays callable.
     */
    public void setRenderer(KRenderer renderer) {
        super.setRenderer(renderer);
    }
}
