/*
 * Drives the editor's draw tool under Robolectric: setup opens the editor with appType 1 and a
 * preset line colour and style, then turns drawing on. Strokes go to rl_main as down, move and up
 * events with a frame rendered after each, and pixels come from a fresh render of the drawing
 * view. The tests cover colour, glow style, thickness, clearing, erasing, and that switching tools
 * stops drawing.
 */
package today.funnypiceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DrawView;
import unnamed.Settings;

@RunWith(RobolectricTestRunner.class)
public class DrawTest {
	private Photo3DEffectActivity editor;
	private View main;

	@Before
	public void openEditorAndDraw() throws Exception {
		// The settings are static and carry over between tests, so they are reset here first.
		Settings.lineColor = 0xFF00FFFF;
		Settings.lineStyle = 3;
		editor = EditorStart.open(1, EditorStart.photo()).get();
		main = editor.findViewById(R.id.rl_main);
		editor.findViewById(R.id.txt_draw).performClick();
		// Idling the main looper runs anything the click posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger stroke across the picture at height y, with a frame drawn after each event, as on screen. */
	private void stroke(float y) {
		float[] xs = {20, 70, 120, 160};
		for (int i = 0; i < xs.length; i++) {
			// The first x is the down, the last the up and the ones between are moves, all at the
			// same y, so the stroke is horizontal from x 20 to x 160.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			EditorStart.touch(main, action, xs[i], y);
			frame();
		}
	}

	private Bitmap frame() {
		View drawing = editor.findViewById(R.id.drawing);
		// A new bitmap for each call means each pixel read reflects the current drawing, with
		// unpainted pixels reading as 0.
		Bitmap shown = Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888);
		drawing.draw(new Canvas(shown));
		return shown;
	}

	private int pixel(int x, int y) {
		return frame().getPixel(x, y);
	}

	@Test
	public void strokesTakeTheChosenColourStyleAndThickness() {
		ViewGroup drawing = (ViewGroup) editor.findViewById(R.id.drawing);
		assertTrue(drawing.getChildAt(0) instanceof DrawView);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.ly_draw).getVisibility());
		stroke(40);
		// x 90 lies between the stroke's ends on its row, so it must hold the line colour.
		assertEquals(0xFF00FFFF, pixel(90, 40));

		editor.findViewById(R.id.ShadowColor_btn).performClick();
		// Swatch 0 of the picker is pure red, and once confirmed it becomes the line colour.
		EffectOverlayTest.pickTopSwatch(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.RED, Settings.lineColor);
		stroke(80);
		assertEquals(Color.RED, pixel(90, 80));

		editor.findViewById(R.id.Glow_btn).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.hs_glowline).getVisibility());
		// Picking a style from the glow list hides that list and returns to the draw tools; the
		// fourth entry sets style 4.
		editor.findViewById(R.id.fourth).performClick();
		assertEquals(View.GONE, editor.findViewById(R.id.hs_glowline).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.ly_draw).getVisibility());
		assertEquals(4, Settings.lineStyle);

		editor.findViewById(R.id.first).performClick();
		editor.findViewById(R.id.Size_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog sizeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((SeekBar) sizeDialog.findViewById(R.id.seek_lineSize)).setProgress(30);
		stroke(130);
		assertEquals(Color.RED, pixel(90, 142));
		assertEquals(0, pixel(90, 92));

		editor.findViewById(R.id.Glow_btn).performClick();
		// With the seventh style, the pixel 18 rows below the y-170 stroke must have some green
		// and no blue.
		editor.findViewById(R.id.seventh).performClick();
		stroke(170);
		int glow = pixel(90, 188);
		assertTrue(Color.green(glow) > 0 && Color.blue(glow) == 0);
	}

	@Test
	public void refreshClearsEraseRubsOutAndOtherToolsStopDrawing() {
		stroke(40);
		// Refresh must clear the earlier stroke even after the draw tab has been clicked twice.
		editor.findViewById(R.id.txt_draw).performClick();
		editor.findViewById(R.id.txt_draw).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		editor.findViewById(R.id.Refresh_btn).performClick();
		assertEquals(0, pixel(90, 40));

		stroke(40);
		// With Erase on, a stroke over the same row removes the line drawn just before.
		editor.findViewById(R.id.Erase_btn).performClick();
		stroke(40);
		assertEquals(0, pixel(90, 40));

		editor.findViewById(R.id.Refresh_btn).performClick();
		// Switching to the pixel tool ends drawing, so a stroke no longer paints.
		editor.findViewById(R.id.txt_pixel).performClick();
		stroke(40);
		assertEquals(0, pixel(90, 40));
	}
}
