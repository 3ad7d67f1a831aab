/*
 * Keeps a fixed ring of particles as interleaved floats in a Java array, mirrored into a
 * VertexArray. addParticle writes one slot into both. bindData points ParticleSP's four attributes
 * into that buffer at float offsets 0, 3, 6 and 9. draw then issues the live slots as points, so
 * bindData has to come before draw.
 */
package com.privolix.objects;

import android.graphics.Color;
import android.opengl.GLES20;

import com.privolix.engine.Constants;
import com.privolix.programs.ParticleSP;
import com.privolix.util.Geometry;

/**
 * Particles drawn as points. Once maxCount particles have been added, each new one takes the
 * place of the oldest.
 */
public class ParticleSystem {
    /** Position 3, colour 3, direction 3 and start time 1. */
    private static final int TOTAL_COMPONENT_COUNT = 10;
    /**
     * Byte distance from one particle's fields to the next particle's.
     */
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * Constants.BYTES_PER_FLOAT;

    private final float[] particles;
    private final VertexArray vertexArray;
    private final int maxParticleCount;
    /**
     * Rises by one per add until it reaches maxParticleCount, then stays there.
     */
    private int currentParticleCount;
    /**
     * Slot the next particle goes into; it wraps to 0 after the last slot.
     */
    private int nextParticle;

    public ParticleSystem(int maxParticleCount) {
        particles = new float[maxParticleCount * TOTAL_COMPONENT_COUNT];
        vertexArray = new VertexArray(particles);
        this.maxParticleCount = maxParticleCount;
    }

    public void addParticle(Geometry.Point position, int color, Geometry.Vector direction, float particleStartTime) {
        // With maxParticleCount 3, the fourth call gets offset 0, sets nextParticle to 1 and
        // leaves the count at 3, so it overwrites the oldest particle. A maxParticleCount of 0
        // makes the modulo throw ArithmeticException.
        final int particleOffset = nextParticle * TOTAL_COMPONENT_COUNT;
        nextParticle = (nextParticle + 1) % maxParticleCount;
        currentParticleCount = Math.min(currentParticleCount + 1, maxParticleCount);

        int offset = particleOffset;
        particles[offset++] = position.x;
        particles[offset++] = position.y;
        particles[offset++] = position.z;
        // Colour channels of 0..255 become 0..1; alpha is dropped.
        particles[offset++] = Color.red(color) / 255f;
        particles[offset++] = Color.green(color) / 255f;
        particles[offset++] = Color.blue(color) / 255f;
        particles[offset++] = direction.x;
        particles[offset++] = direction.y;
        particles[offset++] = direction.z;
        particles[offset] = particleStartTime;
        // Copies only this particle's ten floats into the buffer GL reads.
        vertexArray.updateBuffer(particles, particleOffset, TOTAL_COMPONENT_COUNT);
    }

    public void bindData(ParticleSP particleProgram) {
        vertexArray.setVertexAttribPointer(0, particleProgram.getPositionAttributeLocation(), 3, STRIDE);
        vertexArray.setVertexAttribPointer(3, particleProgram.getColorAttributeLocation(), 3, STRIDE);
        vertexArray.setVertexAttribPointer(6, particleProgram.getDirectionVectorAttributeLocation(), 3, STRIDE);
        vertexArray.setVertexAttribPointer(9, particleProgram.getParticleStartTimeAttributeLocation(), 1, STRIDE);
    }

    public void draw() {
        // Draws every live slot starting from 0, in whatever order they were filled; nothing is
        // drawn before the first add.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, currentParticleCount);
    }
}
