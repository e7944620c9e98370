/*
 * Checks the low-poly effect of appType 6: releasing the polyseekbar redraws the shown image from
 * the photo in flat triangles that get finer as the bar moves up, and the bar at zero shows the
 * original photo object. The AsyncTask executor is replaced by one that runs tasks at once, so
 * results are ready after the looper idles.
 */
package today.funnypiceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import today.funnypiceditor.splash.Splash;

@RunWith(RobolectricTestRunner.class)
public class LowPolyTest {

	/** Puts a finger on the bar at the given share of its track and lifts it. */
	private static Bitmap release(Photo3DEffectActivity editor, SeekBar bar, float share) {
		// Maps the share onto the track inside the padding; share 0.5 on a 300-pixel bar with
		// 10-pixel padding gives x = 10 + 0.5 * 280 = 150.
		float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		EditorStart.touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
		EditorStart.touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the bitmap now shown in textimg, the view that StartTest checks for the picked
		// photo.
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.textimg)).getDrawable()).getBitmap();
	}

	private static int colours(Bitmap bitmap) {
		Set<Integer> colours = new HashSet<>();
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				colours.add(bitmap.getPixel(x, y));
			}
		}
		return colours.size();
	}

	@Test
	public void releasedBarShowsThePhotoInTriangles() throws Exception {
		// Runnable::run executes background work on the calling thread, so the rendered image is
		// in place when release returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 90; y++) {
			for (int x = 0; x < 120; x++) {
				// Red grows with x and green with y, so every pixel of the 120-by-90 photo differs
				// and a flattened image has far fewer colours.
				photo.setPixel(x, y, Color.rgb(2 * x, 2 * y, 128));
			}
		}
		Photo3DEffectActivity editor = EditorStart.open(6, photo).get();
		SeekBar bar = (SeekBar) editor.findViewById(R.id.polyseekbar);
		editor.findViewById(R.id.txt_pixel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bar.getVisibility());

		Bitmap coarse = release(editor, bar, 0.3f);
		assertEquals(120, coarse.getWidth());
		assertEquals(90, coarse.getHeight());
		assertFalse(coarse.sameAs(Splash.photoBitmap));
		// Flat triangles: (0, 0) and (1, 1) lie in the first cell's upper-left triangle.
		assertEquals(coarse.getPixel(0, 0), coarse.getPixel(1, 1));
		// Fewer than a quarter of the photo's colours means large areas share one colour.
		assertTrue(colours(coarse) < colours(photo) / 4);

		Bitmap fine = release(editor, bar, 0.6f);
		// A higher bar position gives finer triangles and so more distinct colours.
		assertTrue(colours(fine) > colours(coarse));

		// At zero the editor shows the very object Splash decoded, not a copy.
		assertSame(Splash.photoBitmap, release(editor, bar, 0f));
	}
}
