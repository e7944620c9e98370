// Stand-in for the low poly library, which no reachable registry serves: a small working
// replacement written from its one caller, Photo3DEffectActivity.LowPolyTask.
package com.uniquestudio.lowpoly;

import android.graphics.Bitmap;

public class LowPoly {

    /**
     * Returns a new bitmap of the source's size, cut into triangles: a grid of square cells, each
     * split along its diagonal, more cells as accuracy grows. Each triangle takes the source's
     * colour at its centre.
     */
    public static Bitmap a(Bitmap source, int accuracy) {
        int w = source.getWidth();
        int h = source.getHeight();
        int cell = Math.max(2, Math.max(w, h) / (accuracy + 1));
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int left = x / cell * cell;
                int top = y / cell * cell;
                // The centre of the upper-left triangle lies a third of the way in, the other's two thirds.
                int third = (x - left) + (y - top) < cell ? cell / 3 : 2 * cell / 3;
                int cx = Math.min(left + third, w - 1);
                int cy = Math.min(top + third, h - 1);
                out[y * w + x] = in[cy * w + cx];
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
