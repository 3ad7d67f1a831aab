/*
 * Runs KRenderer and the object classes against a GLES20 shadow that records each draw. A record
 * holds the draw's mode and count, the creation numbers of the textures on units 0 and 1, and the
 * first float of the last vertex buffer. The scene test compares each setting combination with an
 * ordered list of draws, and the surface test reads which textures were deleted. The remaining
 * tests check the perspective matrix, the particle ring and the shooter's spread directly.
 */
package com.privolix.engine;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.preference.PreferenceManager;

import com.privolix.objects.ParticleShooter;
import com.privolix.objects.ParticleSystem;
import com.privolix.programs.ParticleSP;
import com.privolix.shiv.parvati.R;
import com.privolix.util.Geometry;
import com.privolix.util.MatrixHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowLog;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KRendererTest.RecordingGLES20.class)
public class KRendererTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearRecording() {
        RecordingGLES20.textures.clear();
        RecordingGLES20.draws.clear();
        RecordingGLES20.deleted.clear();
    }

    /**
     * Textures are numbered in the order KRenderer makes them: 1, 2 collage08 and its alpha,
     * 3, 4 collage09, 5, 6 backgate01, 7 the red_flower sprite, 8 the background.
     */
    @Test
    public void drawsTheSkyboxThenTheScenePickedByAnimThenParticlesWhenOn() {
        // Skybox corner 0 has x = -50, which is the first float; the background is texture 8 on
        // unit 0, and unit 1 is empty.
        String skybox = "TRIANGLES 36 textures 8,0 x -50.0";
        // One live particle after the first frame, with texture 7 on unit 0; its first float is
        // its position x, 0.
        String particles = "POINTS 1 textures 7,0 x 0.0";
        // A model's first float is its left edge: -7 for Talent, -2 for Large, -6 and -11 for
        // TalentForStage and StageGold, and -3.5 for TalentMore. Anim 2 draws the front quad
        // before the one behind it, and each quad has its own pair of textures.
        draw("0", "0", true, R.raw.h1, skybox, "TRIANGLE_STRIP 4 textures 1,2 x -7.0", particles);
        draw("1", "1", false, R.raw.diwali, skybox, "TRIANGLE_STRIP 4 textures 1,2 x -2.0");
        draw("3", "2", true, R.raw.g2, skybox,
                "TRIANGLE_STRIP 4 textures 3,4 x -6.0", "TRIANGLE_STRIP 4 textures 5,6 x -11.0", particles);
        draw("4", "3", false, R.raw.sea, skybox, "TRIANGLE_STRIP 4 textures 1,2 x -3.5");
    }

    private void draw(String bg, String anim, boolean particle, int background, String... expected) {
        clearRecording();
        ShadowLog.clear();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("bg", bg).putString("anim", anim)
                .putBoolean("rotate", false).putBoolean("particle", particle).commit();
        // Each call builds a fresh renderer and runs one frame at 480 by 800.
        KRenderer renderer = new KRenderer(context);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        renderer.onDrawFrame(null);
        assertEquals("anim " + anim, Arrays.asList(expected), RecordingGLES20.draws);
        // ETC1's natives are absent here, so every raw texture takes the logged error path.
        String loaded = ShadowLog.getLogsForTag("TextureHelperEtc").get(6).msg;
        assertTrue(loaded, loaded.startsWith("Raw resource " + background + " "));
    }

    @Test
    public void surfaceChangeFreesOnlyTheLastBackgroundOfTheSameContext() {
        KRenderer renderer = new KRenderer(context);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        renderer.onSurfaceChanged(null, 800, 480);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        // An unknown id is recorded as 0. The first resize deleted no texture that was ever
        // generated, and the second freed texture 8, the first background. After the surface was
        // created again, the next resize deleted nothing recorded.
        assertEquals(Arrays.asList(0, 8, 0), RecordingGLES20.deleted);
    }

    @Test
    public void perspectiveMatchesAndroidMatrix() {
        float[] expected = new float[16];
        float[] actual = new float[16];
        // Robolectric runs the platform's own Matrix code, so MatrixHelper is checked against it
        // to within 1e-5 per element.
        Matrix.perspectiveM(expected, 0, 38f, 0.6f, 1f, 200f);
        MatrixHelper.perspectiveM(actual, 38f, 0.6f, 1f, 200f);
        assertArrayEquals(expected, actual, 1e-5f);
    }

    @Test
    public void particleSystemWrapsAtMaxCount() {
        ParticleSystem system = new ParticleSystem(3);
        // Four particles, with start times 1 to 4, go into three slots.
        for (int time = 1; time <= 4; time++) {
            system.addParticle(new Geometry.Point(0f, 0f, 0f), 0, new Geometry.Vector(0f, 0f, 0f), time);
        }
        system.bindData(new ParticleSP(context));
        system.draw();
        // Three points, the cap; the first float is the x position of slot 0, which is 0.
        assertEquals(Arrays.asList("POINTS 3 textures 0,0 x 0.0"), RecordingGLES20.draws);
        // The fourth particle took the first one's place; its start time is the tenth float.
        assertEquals(4f, RecordingGLES20.lastPointer.get(9), 0f);
        // Slot 1, floats 10 to 19, still holds the second particle, with time 2.
        assertEquals(2f, RecordingGLES20.lastPointer.get(19), 0f);
    }

    @Test
    public void shooterSpreadsDirectionsWithinItsVariances() {
        final List<Geometry.Vector> directions = new ArrayList<>();
        // Overriding addParticle captures each velocity instead of storing it, so the capacity of
        // 1 never matters.
        ParticleSystem system = new ParticleSystem(1) {
            @Override
            public void addParticle(Geometry.Point position, int color, Geometry.Vector direction, float startTime) {
                directions.add(direction);
            }
        };
        // The base direction points straight down with length 0.5, with 30° of angle variance and
        // a speed variance of 1.
        new ParticleShooter(new Geometry.Point(0f, 0f, 0f), new Geometry.Vector(0f, -0.5f, 0f), 0, 30f, 1f)
                .addParticles(system, 0f, 2000);
        double widest = 0, fastest = 0;
        for (Geometry.Vector d : directions) {
            double speed = Math.sqrt(d.x * d.x + d.y * d.y + d.z * d.z);
            // The clamp keeps a rounding result above 1 from turning acos into NaN.
            widest = Math.max(widest, Math.toDegrees(Math.acos(Math.min(1.0, -d.y / speed))));
            fastest = Math.max(fastest, speed);
            // The slowest possible speed is 0.5 × 1.
            assertTrue("speed " + speed, speed >= 0.4999);
        }
        // Up to 15° either way of straight down, at 0.5 to 1.0 units a second.
        assertEquals(2000, directions.size());
        // With 2000 samples, the extremes come within 2° and 0.05 of the limits; the next line
        // checks that they never pass them.
        assertEquals(15.0, widest, 2.0);
        assertEquals(1.0, fastest, 0.05);
        assertTrue(widest <= 15.001 && fastest <= 1.0001);
    }

    /** Records draws with the textures bound since glUseProgram and the first vertex float. */
    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        /**
         * Ids are kept in creation order, so index + 1 is the creation number written into the
         * draw strings.
         */
        static final List<Integer> textures = new ArrayList<>();
        static final List<String> draws = new ArrayList<>();
        static final List<Integer> deleted = new ArrayList<>();
        static FloatBuffer lastPointer;
        /**
         * Creation numbers bound on units 0 and 1; a third unit would fall outside this array.
         */
        private static final int[] bound = new int[2];
        private static int unit;

        @Implementation
        protected static void glGenTextures(int n, int[] ids, int offset) {
            // Delegates so that real ids are produced before they are recorded.
            ShadowGLES20.glGenTextures(n, ids, offset);
            textures.add(ids[offset]);
        }

        @Implementation
        protected static void glDeleteTextures(int n, int[] ids, int offset) {
            // The deletion is only recorded; nothing is freed.
            deleted.add(textures.indexOf(ids[offset]) + 1);
        }

        @Implementation
        protected static void glUseProgram(int program) {
            // Clears both units, so a draw shows only the textures bound since the latest program
            // switch.
            Arrays.fill(bound, 0);
        }

        @Implementation
        protected static void glActiveTexture(int texture) {
            unit = texture - GLES20.GL_TEXTURE0;
        }

        @Implementation
        protected static void glBindTexture(int target, int texture) {
            bound[unit] = textures.indexOf(texture) + 1;
        }

        @Implementation
        protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer data) {
            // All of one object's attributes point into the same buffer. get(0) is an absolute
            // read, so it gives that object's first float whichever attribute was set last.
            lastPointer = (FloatBuffer) data;
        }

        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) {
            // Every mode other than points is recorded as TRIANGLE_STRIP.
            record(mode == GLES20.GL_POINTS ? "POINTS" : "TRIANGLE_STRIP", count);
        }

        @Implementation
        protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
            record("TRIANGLES", count);
        }

        private static void record(String mode, int count) {
            draws.add(mode + " " + count + " textures " + bound[0] + "," + bound[1] + " x " + lastPointer.get(0));
        }
    }
}
