/*
 * Decodes a bitmap resource, uploads it through the shared texture setup in TextureHelperEtc and
 * builds mipmaps, leaving no texture bound.
 */
package com.privolix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

public class TextureHelper {
    private static final String TAG = "TextureHelper";

    /**
     * Loads a bitmap drawable into a new mipmapped GL texture and returns its id, or 0 when the
     * drawable can't be decoded.
     */
    public static int loadTexture(Context context, int resourceId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps the image at its stored pixel size instead of scaling it for screen density.
        options.inScaled = false;
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        if (bitmap == null) {
            Log.w(TAG, "Resource " + resourceId + " could not be decoded.");
            return 0;
        }
        // newTexture leaves the new texture bound, so the upload below goes into it.
        final int texture = TextureHelperEtc.newTexture(GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // The mipmapped minifying filter needs every level, and this generates them from level 0.
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        // GL holds its own copy after the upload.
        bitmap.recycle();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texture;
    }
}
