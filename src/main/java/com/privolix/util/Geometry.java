/*
 * Two immutable float triples: Point for positions and Vector for directions and velocities.
 */
package com.privolix.util;

public class Geometry {

    public static class Point {
        public final float x, y, z;

        public Point(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /**
     * Has the same fields as Point; the separate type keeps a direction from being passed where a
     * position is expected.
     */
    public static class Vector {
        public final float x, y, z;

        public Vector(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
