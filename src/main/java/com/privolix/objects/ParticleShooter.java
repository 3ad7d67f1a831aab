/*
 * Turns one base direction into many particle velocities. Each call to addParticles builds a
 * random rotation per particle and applies it to the stored direction. It then scales the result
 * and hands it, with the fixed position and colour, to a ParticleSystem. The matrix and both
 * vectors are scratch space shared by every call, so calls must not overlap.
 */
package com.privolix.objects;

import android.opengl.Matrix;

import com.privolix.util.Geometry;

import java.util.Random;

/** Adds particles at one position, each aimed along a randomly spread copy of one direction. */
public class ParticleShooter {
    private final Geometry.Point position;
    private final int color;
    private final float angleVariance;
    private final float speedVariance;

    private final Random random = new Random();
    private final float[] rotationMatrix = new float[16];
    private final float[] directionVector = new float[4];
    private final float[] resultVector = new float[4];

    public ParticleShooter(Geometry.Point position, Geometry.Vector direction, int color,
                           float angleVarianceInDegrees, float speedVariance) {
        this.position = position;
        this.color = color;
        this.angleVariance = angleVarianceInDegrees;
        this.speedVariance = speedVariance;
        // The fourth component stays 0, so multiplyMV treats the copy as a direction.
        directionVector[0] = direction.x;
        directionVector[1] = direction.y;
        directionVector[2] = direction.z;
    }

    /**
     * Each direction is turned about a random axis by at most half the angle variance either way,
     * then scaled by a speed from 1 up to 1 + speedVariance.
     */
    public void addParticles(ParticleSystem particleSystem, float currentTime, int count) {
        for (int i = 0; i < count; i++) {
            // nextFloat lies in [0, 1), so with a variance of 30 the angle falls in [-15, 15)
            // degrees; each axis component is random in [-0.5, 0.5).
            Matrix.setRotateM(rotationMatrix, 0, (random.nextFloat() - 0.5f) * angleVariance,
                    random.nextFloat() - 0.5f, random.nextFloat() - 0.5f, random.nextFloat() - 0.5f);
            Matrix.multiplyMV(resultVector, 0, rotationMatrix, 0, directionVector, 0);
            // With speedVariance 1 and a base direction of length 0.5, the resulting lengths run
            // from 0.5 up to 1.0.
            final float speed = 1f + random.nextFloat() * speedVariance;
            particleSystem.addParticle(position, color,
                    new Geometry.Vector(resultVector[0] * speed, resultVector[1] * speed, resultVector[2] * speed),
                    currentTime);
        }
    }
}
