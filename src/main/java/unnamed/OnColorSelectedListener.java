/*
 * Receives the chosen colour and every swatch when the positive button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

public interface OnColorSelectedListener {

    void onColorSelected(DialogInterface dialog, int color, Integer[] allColors);
}
