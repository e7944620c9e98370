/*
 * Adds unit-length scaling and a signed angle in degrees between two vectors, e.g. (1,0) to (0,1)
 * gives 90.
 */
package unnamed;

import android.graphics.PointF;

/** A 2D vector floating points.*/
public class VectorPointF extends PointF {

    public static float angleBetween(VectorPointF v1, VectorPointF v2) {
        // Both arguments are changed in place.
        v1.normalize();
        v2.normalize();
        double angle = Math.atan2(v2.y, v2.x) - Math.atan2(v1.y, v1.x);
        return (float) (180.0 / Math.PI * angle);
    }


    public void normalize() {
        float len = (float)Math.sqrt(x * x + y * y);
        // A zero vector is left unchanged.
        if (len == 0) return;
        x /= len;
        y /= len;
    }
}
