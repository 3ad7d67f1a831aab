/*
 * Creates one GLEngine per wallpaper instance. Each engine owns a GLSurfaceView that renders into
 * the engine's surface. Visibility changes pause and resume its GL thread, and destruction ends
 * it.
 */
package com.privolix.wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.privolix.engine.KRenderer;

/**
 * Draws KRenderer as the live wallpaper. The GL thread runs only while the wallpaper shows.
 */
public class GLWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    class GLEngine extends Engine {
        WallpaperGLSurfaceView glSurfaceView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
            // Must come before setRenderer, which starts the GL thread.
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setRenderer(new KRenderer(GLWallpaperService.this));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                glSurfaceView.onResume();
            } else {
                glSurfaceView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The view is never attached to a window, so the engine ends its GL thread by calling
            // this itself.
            glSurfaceView.onDetachedFromWindow();
        }

        /** A GLSurfaceView that draws into the engine's surface instead of a window's. */
        class WallpaperGLSurfaceView extends GLSurfaceView {

            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView takes its surface from getHolder, so rendering goes to the
                // wallpaper surface.
                return getSurfaceHolder();
            }

            /**
             * The override lets the engine, in this package, call a method that is protected in
             * GLSurfaceView.
             */
            @Override
            protected void onDetachedFromWindow() {
                // Ends the GL thread.
                super.onDetachedFromWindow();
            }
        }
    }
}
