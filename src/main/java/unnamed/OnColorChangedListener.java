/*
 * Called with each colour tapped on the ring, before confirmation.
 */
package unnamed;

public interface OnColorChangedListener {

    void onColorChanged(int color);
}
