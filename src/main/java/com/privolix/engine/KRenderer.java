/*
 * Draws the wallpaper scene on the GL thread: a skybox background, one of four model layouts, and
 * optionally a particle stream. onSurfaceCreated builds the shader programs, models, textures,
 * particle system and fixed per-layout view matrices. onSurfaceChanged sets the viewport and
 * projections, rereads the preferences and reloads the skybox texture for the chosen background.
 * onDrawFrame then draws in that fixed order. Touch drags accumulate in xRotation, which turns the
 * models one way and the skybox half as far the other way, on top of a clock-driven spin when the
 * rotate preference is on.
 */
package com.privolix.engine;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privolix.objects.Large;
import com.privolix.objects.ParticleShooter;
import com.privolix.objects.ParticleSystem;
import com.privolix.objects.Skybox;
import com.privolix.objects.StageGold;
import com.privolix.objects.Talent;
import com.privolix.objects.TalentForStage;
import com.privolix.objects.TalentMore;
import com.privolix.programs.JaganathSP;
import com.privolix.programs.ParticleSP;
import com.privolix.programs.SkyboxSP;
import com.privolix.shiv.parvati.R;
import com.privolix.util.Geometry;
import com.privolix.util.MatrixHelper;
import com.privolix.util.TextureHelper;
import com.privolix.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KRenderer implements GLSurfaceView.Renderer {

    private final static String TAG = "Narasimha";

    /**
     * Preference keys read on each surface change; bg and anim are stored as numeric strings,
     * rotate and particle as booleans.
     */
    private final static String BACKGROUND = "bg";
    private final static String ANIMATION = "anim";
    private final static String ROTATE = "rotate";
    private final static String PARTICLE = "particle";
    private final Context context;
    /**
     * Accumulated drag rotation in degrees about the Y axis, written only through handleTouchDrag,
     * which the activity queues onto the GL thread.
     */
    private float xRotation;

    private Skybox skybox;
    private Talent talent;
    private Large large;
    private TalentMore talentMore;
    private TalentForStage talentForStage;
    private StageGold stageGold;
    /**
     * Handle of the current background texture. It is reset to 0 in onSurfaceCreated, and GL
     * ignores a delete of name 0.
     */
    private int skyboxTexture;

    private SkyboxSP skyboxProgram;
    private JaganathSP jagganathProgram;
    private ParticleSystem particleSystem;
    private ParticleShooter particleShooter;
    private ParticleSP particleProgram;
    private long globalStartTime;
    /**
     * Colour and alpha textures come in pairs and are always set on the program together; this
     * pair serves the single, large and more layouts.
     */
    private int talentColor;
    private int talentAlpha;
    /**
     * Sprite texture passed to the particle program.
     */
    private int texture;
    /**
     * Second texture pair, used only by drawTalentForStage.
     */
    private int talentColorOld;
    private int talentAlphaOld;
    /**
     * Snapshot of the preferences, refreshed on each surface change and read every frame.
     */
    private int bgOption;
    private int animOption;
    private boolean rotate;
    private boolean particle;
    /**
     * Texture pair for the StageGold model in the gate layout.
     */
    private int stageGoldColor;
    private int stageGoldAlpha;

    /**
     * One projection per model, each with its own field of view and far plane; all are rebuilt
     * whenever the surface size changes.
     */
    private final float[] projectionMatrixTalent = new float[16];
    private final float[] projectionMatrixLarge = new float[16];
    private final float[] projectionMatrixTalentMore = new float[16];
    private final float[] projectionMatrixTalentGold = new float[16];
    private final float[] projectionMatrixSkyBox = new float[16];
    private final float[] projectionMatrixParticle = new float[16];
    /**
     * Scratch matrices shared by the skybox and particle draws, each of which rebuilds them from
     * identity before use.
     */
    private final float[] viewMatrix = new float[16];
    private final float[] viewProjectionMatrix = new float[16];

    public KRenderer(Context context) {
        this.context = context;
    }

    /**
     * The rotation grows by deltaX divided by 26, so a 260 pixel drag adds 10 degrees. The total
     * is unbounded and is used directly as degrees.
     */
    public void handleTouchDrag(float deltaX, float deltaY) {
        xRotation += deltaX / 26f;
    }

    /**
     * Model and MVP scratch matrices reused by every model draw; each draw resets the model matrix
     * to identity first.
     */
    private final float[] mModelMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    /**
     * Per-layout cameras set once in onSurfaceCreated. Each eye sits on the Z axis at the same
     * height it looks at, so every view is a plain shift along Y and Z, and a larger Z makes the
     * model appear smaller.
     */
    private final float[] mViewMatrixLarge = new float[16];
    private final float[] mViewMatrixGold = new float[16];
    private final float[] mViewMatrixMore = new float[16];
    private final float[] mMVPMatrix = new float[16];

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Set the background clear color to black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        // Enable depth testing
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // After a context loss this runs again, and a handle from the old context means nothing;
        // zeroing it keeps onSurfaceChanged from deleting a new texture that reuses that name.
        skyboxTexture = 0;
        skyboxProgram = new SkyboxSP(context);
        skybox = new Skybox(context);

        jagganathProgram = new JaganathSP(context);
        talent = new Talent(context);
        large = new Large(context);
        talentMore = new TalentMore(context);
        talentForStage = new TalentForStage(context);
        stageGold = new StageGold(context);
        particleProgram = new ParticleSP(context);
        particleSystem = new ParticleSystem(3000);
        // Time origin for the particles, reset here along with a new particle system.
        globalStartTime = System.nanoTime();

        // Load the texture
        talentColor = TextureHelperEtc.loadTexture(context, R.raw.collage08);
        talentAlpha = TextureHelperEtc.loadTexture(context, R.raw.collage08_alpha);
        talentColorOld = TextureHelperEtc.loadTexture(context, R.raw.collage09);
        talentAlphaOld = TextureHelperEtc.loadTexture(context, R.raw.collage09_alpha);

        stageGoldColor = TextureHelperEtc.loadTexture(context, R.raw.backgate01);
        stageGoldAlpha = TextureHelperEtc.loadTexture(context, R.raw.backgate01_alpha);

        texture = TextureHelper.loadTexture(context, R.drawable.red_flower);

        //Animation 0-tao
        Matrix.setLookAtM(mViewMatrix, 0, 0f, 3.2f, 38.0f, 0f, 3.2f, 0.0f, 0f, 1.0f, 0.0f);
        //Animation 2 - gate
        Matrix.setLookAtM(mViewMatrixGold, 0, 0f, 4.3f, 48.0f, 0f, 4.3f, 0.0f, 0f, 1.0f, 0.0f);
        //Animation 3-more
        Matrix.setLookAtM(mViewMatrixMore, 0, 0f, 3.3f, 36.0f, 0f, 3.3f, 0.0f, 0f, 1.0f, 0.0f);
        //Animation 1-large
        Matrix.setLookAtM(mViewMatrixLarge, 0, 0f, 2.3f, 25.0f, 0f, 2.3f, 0.0f, 0f, 1.0f, 0.0f);

        // Particles start out pointed straight down the Y axis.
        final Geometry.Vector particleDirection = new Geometry.Vector(0f, -0.5f, 0f);

        // A white emitter at the origin; the view matrix in drawParticle decides where it lands on
        // screen.
        particleShooter = new ParticleShooter(
                new Geometry.Point(0f, 0f, 0f),
                particleDirection,
                Color.rgb(255, 255, 255),
                30f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // Set the OpenGL viewport to the same size as the surface.
        GLES20.glViewport(0, 0, width, height);

        // Create a new perspective projection matrix. The height will stay the same
        // while the width will vary as per aspect ratio.
        float ratio = (float) width / height;
        float near = 1.0f ;
        float far = 200.0f;
        // Example for the large layout: a narrow 15 degree view with far at 30 keeps the model,
        // about 25 units from its camera, inside the depth range.
        MatrixHelper.perspectiveM(projectionMatrixTalent, 38f, ratio, near, far);
        MatrixHelper.perspectiveM(projectionMatrixLarge, 15f, ratio, near, 30f);
        MatrixHelper.perspectiveM(projectionMatrixTalentGold, 30f, ratio, near, far);
        MatrixHelper.perspectiveM(projectionMatrixTalentMore, 32f, ratio, near, 40f);
        MatrixHelper.perspectiveM(projectionMatrixParticle, 25f, ratio, near, 100f);
        // Reset to 85 degrees on every surface change, so leaving background 3 restores the wider
        // view.
        MatrixHelper.perspectiveM(projectionMatrixSkyBox, 85f, ratio, near, far);

        // Preferences are read here rather than per frame, so a change made in settings applies at
        // the next surface change. The bg and anim values must be decimal strings, since parseInt
        // throws on anything else.
        bgOption = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(BACKGROUND, "0"));
        animOption = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(ANIMATION, "0"));
        rotate = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ROTATE, true);
        particle = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PARTICLE, true);

        // A surviving context still holds the last background.
        GLES20.glDeleteTextures(1, new int[]{skyboxTexture}, 0);
        // Unknown values fall back to the same texture as 0; for example, a stored "7" shows the
        // h1 background.
        switch (bgOption) {
            case 1:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.diwali);
                break;
            case 2:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.bokeh);
                break;
            case 3:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.g2);
                // Only this background narrows the skybox projection, to 50 degrees with far at
                // 150.
                MatrixHelper.perspectiveM(projectionMatrixSkyBox, 50f, ratio, near, 150f);
                break;
            case 4:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.sea);
                break;
            case 0:
            default:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.h1);
                break;
        }

    }

    @Override
    public void onDrawFrame(GL10 glUnused) {

        // Both buffers are cleared so no depth left from the previous frame hides this frame's
        // models.
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        // Drawn first, so the models and particles are layered over it.
        drawSkybox();

        // anim selects the layout. Values other than 1 to 3 draw the single layout, and layout 2
        // draws two models with the same camera and projection.
        switch (animOption) {
            case 1:
                drawLarge();
                break;
            case 2:
                //gate
                drawTalentForStage();
                drawStageGold();
                break;
            case 3:
                drawTalentMore();
                break;
            case 0:
            default:
                drawSingle();
                break;
        }

        // Drawn last because it turns off depth writes and blends additively, then restores that
        // state.
        if (particle) {
            drawParticle();
        }


    }

    private void drawSingle() {

        // The reset is needed because mModelMatrix still holds the previous draw's transform.
        Matrix.setIdentityM(mModelMatrix, 0);

        Matrix.rotateM(mModelMatrix, 0, xRotation, 0, 1, 0);

        if (rotate) {
            // One turn every 100 seconds, or 3.6 degrees per second: 25000 ms into the cycle gives
            // 0.0036 × 25000 = 90 degrees. The modulo keeps the product small and the cycle
            // seamless.
            float angleInDegrees = (360.0f / 100000L) * (int) (SystemClock.uptimeMillis() % 100000L);
            // Negated, so the clock spin runs opposite to positive drag rotation.
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0, 1, 0);
        }


        // View times model here, then projection times that below, giving projection × view ×
        // model.
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

        // The program must be current before its uniforms are set, since uniform calls apply to
        // the active program.
        jagganathProgram.useProgram();

        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixTalent, 0, mMVPMatrix, 0);
        jagganathProgram.setMVP(mMVPMatrix);
        jagganathProgram.setTexture(talentColor);
        jagganathProgram.setAlpha(talentAlpha);
        talent.bindData(jagganathProgram);
        talent.draw();

    }

    /**
     * Same steps as drawSingle, with the large layout's closer camera and narrow projection.
     */
    private void drawLarge() {

        Matrix.setIdentityM(mModelMatrix, 0);

        Matrix.rotateM(mModelMatrix, 0, xRotation, 0, 1, 0);
        if (rotate) {
            float angleInDegrees = (360.0f / 100000L) * (int) (SystemClock.uptimeMillis() % 100000L);
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0, 1, 0);
        }

        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixLarge, 0, mModelMatrix, 0);

        jagganathProgram.useProgram();

        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixLarge, 0, mMVPMatrix, 0);
        jagganathProgram.setMVP(mMVPMatrix);
        jagganathProgram.setTexture(talentColor);
        jagganathProgram.setAlpha(talentAlpha);
        large.bindData(jagganathProgram);
        large.draw();

    }

    private void drawTalentForStage() {
        Matrix.setIdentityM(mModelMatrix, 0);

        Matrix.rotateM(mModelMatrix, 0, xRotation, 0, 1, 0);
        if (rotate) {
            // A slower spin of one turn per 120 seconds, or 3 degrees per second; 30000 ms into
            // the cycle gives 90 degrees.
            float angleInDegrees = (360.0f / 120000L) * (int) (SystemClock.uptimeMillis() % 120000L);
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0, 1, 0);
        }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixGold, 0, mModelMatrix, 0);

        jagganathProgram.useProgram();

        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixTalentGold, 0, mMVPMatrix, 0);
        jagganathProgram.setMVP(mMVPMatrix);
        // This model uses the second texture pair, unlike the other layouts.
        jagganathProgram.setTexture(talentColorOld);
        jagganathProgram.setAlpha(talentAlphaOld);
        talentForStage.bindData(jagganathProgram);
        talentForStage.draw();

    }

    /**
     * Uses the same camera, projection and 120 second spin as drawTalentForStage, so the two
     * models turn together as one scene.
     */
    private void drawStageGold() {

        Matrix.setIdentityM(mModelMatrix, 0);

        Matrix.rotateM(mModelMatrix, 0, xRotation, 0, 1, 0);

        if (rotate) {
            float angleInDegrees = (360.0f / 120000L) * (int) (SystemClock.uptimeMillis() % 120000L);
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0, 1, 0);
        }


        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixGold, 0, mModelMatrix, 0);

        jagganathProgram.useProgram();

        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixTalentGold, 0, mMVPMatrix, 0);
        jagganathProgram.setMVP(mMVPMatrix);
        jagganathProgram.setTexture(stageGoldColor);
        jagganathProgram.setAlpha(stageGoldAlpha);
        stageGold.bindData(jagganathProgram);
        stageGold.draw();

    }

    private void drawTalentMore() {

        Matrix.setIdentityM(mModelMatrix, 0);

        Matrix.rotateM(mModelMatrix, 0, xRotation, 0, 1, 0);
        if (rotate) {
            float angleInDegrees = (360.0f / 120000L) * (int) (SystemClock.uptimeMillis() % 120000L);
            Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0, 1, 0);
        }

        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixMore, 0, mModelMatrix, 0);

        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixTalentMore, 0, mMVPMatrix, 0);

        jagganathProgram.setMVP(mMVPMatrix);
        // Shares the first texture pair with the single and large layouts.
        jagganathProgram.setTexture(talentColor);
        jagganathProgram.setAlpha(talentAlpha);
        talentMore.bindData(jagganathProgram);
        talentMore.draw();

    }

    private void drawSkybox() {

        // Rotation only, with no translation, so the camera stays at the skybox centre.
        Matrix.setIdentityM(viewMatrix, 0);
        // Turns opposite to the models at half the drag rate; for example, xRotation 20 turns the
        // skybox by -10 degrees.
        Matrix.rotateM(viewMatrix, 0, -xRotation / 2f, 0, 1, 0);
        if (rotate) {
            float angleInDegrees = (360.0f / 120000L) * (int) (SystemClock.uptimeMillis() % 120000L);
            // Positive here while the models use the negative angle, so the clock spin moves the
            // background and models in opposite directions, with a 120 second period.
            Matrix.rotateM(viewMatrix, 0, angleInDegrees, 0, 1, 0);
        }
        // No model matrix: projection × view is the whole transform for the skybox.
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixSkyBox, 0, viewMatrix, 0);
        skyboxProgram.useProgram();
        skyboxProgram.setUniforms(viewProjectionMatrix, skyboxTexture);
        skybox.bindData(skyboxProgram);
        skybox.draw();
    }

    private void drawParticle() {

        // Place the particle emitter above the scene.
        Matrix.setIdentityM(viewMatrix, 0);
        // Shifts the particles 10 units up and 1 unit along Z before projection; no drag or clock
        // rotation applies to them.
        Matrix.translateM(viewMatrix, 0, 0f, 10f, 1f);

        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixParticle, 0, viewMatrix, 0);

        // Seconds since the surface was created: 2.5e9 elapsed nanoseconds gives 2.5.
        float currentTime = (System.nanoTime() - globalStartTime) / 1000000000f;
        particleShooter.addParticles(particleSystem, currentTime, 1);

        // Render the particles with additive blending.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);

        particleProgram.useProgram();
        particleProgram.setUniforms(viewProjectionMatrix, currentTime, texture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();

        // Restored because the next frame's skybox and models expect blending off and depth writes
        // on.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);
    }

}
