/*
 * Uses Robolectric to check that GLWallpaperService's engine gives its GLSurfaceView a KRenderer,
 * and that the engine pauses and resumes that view as wallpaper visibility changes. A custom
 * shadow replaces GLSurfaceView's onPause and onResume, so no GL thread is involved. The test
 * reads the last call from a flag on the shadow.
 */
package com.privolix.wallpaper;

import android.opengl.GLSurfaceView;

import com.privolix.engine.KRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLWallpaperServiceTest.PausingGLSurfaceView.class)
public class GLWallpaperServiceTest {

    @Test
    public void engineDrawsKRendererWhileVisible() {
        GLWallpaperService service = Robolectric.buildService(GLWallpaperService.class).create().get();
        GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
        // The engine lifecycle is driven by hand here, using the engine's own surface holder,
        // before its view is inspected.
        engine.onCreate(engine.getSurfaceHolder());
        // mRenderer is GLSurfaceView's private field, read by reflection because GLSurfaceView has
        // no getter for its renderer.
        assertTrue(ReflectionHelpers.getField(engine.glSurfaceView, "mRenderer") instanceof KRenderer);

        PausingGLSurfaceView view = Shadow.extract(engine.glSurfaceView);
        // Hiding comes first, because paused starts false and only a true-then-false sequence
        // shows that both calls reach the view.
        engine.onVisibilityChanged(false);
        assertTrue(view.paused);
        engine.onVisibilityChanged(true);
        assertFalse(view.paused);
        engine.onDestroy();
    }

    /** Records whether the GL thread was last paused or resumed. */
    @Implements(GLSurfaceView.class)
    public static class PausingGLSurfaceView extends ShadowGLSurfaceView {
        /**
         * Starts false; package-private so the test can read it through the extracted shadow.
         */
        boolean paused;

        @Override
        @Implementation
        protected void onPause() {
            paused = true;
        }

        @Override
        @Implementation
        protected void onResume() {
            paused = false;
        }
    }
}
