/*
 * Creates GL textures with shared filter and edge-clamp settings and fills them from ETC1 raw
 * resources. TextureHelper uses newTexture as well. Both loaders unbind before returning, so no
 * caller is left with a texture bound.
 */
package com.privolix.util;

import android.content.Context;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class TextureHelperEtc {
    private static final String TAG = "TextureHelperEtc";

    /**
     * Loads an ETC1 (PKM) raw resource into a new GL texture and returns its id. A file that can't
     * be read is logged and leaves the texture empty, so drawing goes on.
     */
    public static int loadTexture(Context context, int rawId) {
        // Only level 0 is loaded, so the minifying filter cannot use mipmaps.
        final int texture = newTexture(GLES20.GL_LINEAR);
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            // ETC1Util uploads the compressed data where the device supports ETC1; otherwise it
            // decodes the data to RGB 565 using the format and type given here.
            ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, in);
        } catch (IOException e) {
            Log.w(TAG, "Raw resource " + rawId + " could not be loaded: " + e.getMessage());
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texture;
    }

    /** Generates a texture, binds it and sets its filters, clamping at the edges. */
    static int newTexture(int minFilter) {
        final int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // The texture stays bound on return so callers can upload into it.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }
}
