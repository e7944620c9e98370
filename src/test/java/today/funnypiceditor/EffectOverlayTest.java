/*
 * Checks the effect overlay: how many effects each appType lists, that selecting one makes it the
 * overlay's background, that the seek bar sets its alpha, and that a colour confirmed in the
 * dialog tints it through a LightingColorFilter. pickTopSwatch is shared with DrawTest and taps
 * swatch 0 of the ring dialog.
 */
package today.funnypiceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EffectOverlayTest {

	private static int tint(ImageView overlay) {
		// Reads the multiply colour of the filter on the overlay's drawable; it throws if no
		// filter is set or the filter is of another kind.
		return ((LightingColorFilter) overlay.getDrawable().getColorFilter()).getColorMultiply();
	}

	/** Taps swatch 0, at the top of the ring, in the colour dialog just opened, then a button. */
	static void pickTopSwatch(int button) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		View swatches = ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		// Swatch 0 sits at the top centre, 0.15 of the width from the top edge, as the ring's
		// radius is 0.35 of the width about the centre.
		float x = swatches.getWidth() / 2f, y = swatches.getWidth() * 0.15f;
		// Both a down and an up are sent because the swatch view selects only on ACTION_UP.
		EditorStart.touch(swatches, MotionEvent.ACTION_DOWN, x, y);
		EditorStart.touch(swatches, MotionEvent.ACTION_UP, x, y);
		EditorStart.press(button);
	}

	@Test
	public void listShowsEachTypesEffects() throws Exception {
		// The index is the appType; entry 0 is filler, so types 1 to 4 expect 11, 9, 10 and 12
		// effects.
		int[] counts = {0, 11, 9, 10, 12};
		for (int type = 1; type <= 4; type++) {
			Photo3DEffectActivity editor = EditorStart.open(type, EditorStart.photo()).get();
			assertEquals(counts[type], editor.effectList.getCount());
			assertEquals(counts[type], editor.effectIds.length);
		}
	}

	@Test
	public void selectedEffectIsShownTintedAndFaded() throws Exception {
		Photo3DEffectActivity editor = EditorStart.open(1, EditorStart.photo()).get();
		ImageView overlay = (ImageView) editor.findViewById(R.id.img_pixeleffect);
		editor.effectList.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		// The overlay's background must come from the drawable resource at position 3 of
		// effectIds.
		assertEquals((int) editor.effectIds[3], shadowOf(overlay.getBackground()).getCreatedFromResId());
		// Before any colour is chosen the multiply colour is white, which leaves the overlay's
		// colours unchanged.
		assertEquals(Color.WHITE, tint(overlay));

		((SeekBar) editor.findViewById(R.id.seekbar)).setProgress(120);
		// The seek bar's progress is used directly as the image alpha.
		assertEquals(120, overlay.getImageAlpha());

		editor.findViewById(R.id.txt_color).performClick();
		editor.findViewById(R.id.txt_setcolor).performClick();
		pickTopSwatch(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.RED, tint(overlay));

		editor.findViewById(R.id.txt_setcolor).performClick();
		EditorStart.press(DialogInterface.BUTTON_NEGATIVE);
		// Cancelling the dialog keeps the red tint from before.
		assertEquals(Color.RED, tint(overlay));

		// appType 5 is not among the listed effect sets, and there picking a colour leaves the
		// overlay without a drawable.
		editor = EditorStart.open(5, EditorStart.photo()).get();
		editor.findViewById(R.id.txt_color).performClick();
		editor.findViewById(R.id.txt_setcolor).performClick();
		pickTopSwatch(DialogInterface.BUTTON_POSITIVE);
		assertNull(((ImageView) editor.findViewById(R.id.img_pixeleffect)).getDrawable());
	}
}
