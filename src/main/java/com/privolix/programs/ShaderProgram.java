/*
 * Base for the shader wrappers. The constructor creates a program, compiles both stages from raw
 * resources through compile, and links them. It keeps the id that subclasses use for location
 * lookups and useProgram. bindTexture is the shared helper that points a sampler at a texture
 * unit.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Compiles and links a vertex and a fragment shader read from raw resources. Failures are logged;
 * the program id is kept either way.
 */
abstract class ShaderProgram {
    private static final String TAG = "ShaderProgram";

    protected final int program;

    ShaderProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(context, GLES20.GL_VERTEX_SHADER, vertexShaderId));
        GLES20.glAttachShader(program, compile(context, GLES20.GL_FRAGMENT_SHADER, fragmentShaderId));
        GLES20.glLinkProgram(program);
        final int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A status of 0 means failure; construction still finishes with that program id.
        if (status[0] == 0) {
            Log.w(TAG, "Linking failed: " + GLES20.glGetProgramInfoLog(program));
        }
    }

    private static int compile(Context context, int type, int rawId) {
        final int shader = GLES20.glCreateShader(type);
        try (InputStream in = context.getResources().openRawResource(rawId);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            GLES20.glShaderSource(shader, scanner.hasNext() ? scanner.next() : "");
        } catch (IOException e) {
            Log.w(TAG, "Shader " + rawId + " could not be read: " + e.getMessage());
        }
        // The shader is compiled even after a read failure, so that failure also shows up as a
        // compile error.
        GLES20.glCompileShader(shader);
        final int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.w(TAG, "Compiling shader " + rawId + " failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    /** Binds a texture to a texture unit and points a sampler uniform at that unit. */
    static void bindTexture(int unit, int texture, int samplerLocation) {
        // Unit 1, for example, selects GL_TEXTURE1 and leaves it active, so later texture binds go
        // to that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // The sampler is given the unit index, not the texture id.
        GLES20.glUniform1i(samplerLocation, unit);
    }
}
