/*
 * Robolectric tests of the photo editor's overlay features: a gallery sticker and a typed text are
 * each added to the picture layout, touched, and removed through a double tap and a delete dialog.
 * Both tests open the editor the same way and share two helpers that drive touches through
 * EditorStart on the main looper. A touch sequence only counts as one fresh double tap after the
 * looper's clock has moved past the previous tap.
 */
package today.funnypiceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.MultiTouchListener;

@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {

	/**
	 * Advances the main looper 300 ms before tapping, so an earlier touch does not pair with these
	 * two taps.
	 */
	private static void doubleTap(View view, float x, float y) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		EditorStart.touch(view, MotionEvent.ACTION_DOWN, x, y);
		EditorStart.touch(view, MotionEvent.ACTION_UP, x, y);
		EditorStart.touch(view, MotionEvent.ACTION_DOWN, x, y);
		EditorStart.touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Clicks the gallery item at the given position, then idles the looper so posted work runs. It
	 * returns the picture layout's last child, which is the newly added view.
	 */
	private static View addSticker(Photo3DEffectActivity editor, int position) {
		RelativeLayout pic = (RelativeLayout) editor.findViewById(R.id.img_pic);
		Gallery gallery = (Gallery) editor.findViewById(R.id.gview_Emogies);
		gallery.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return pic.getChildAt(pic.getChildCount() - 1);
	}

	@Test
	public void stickerIsAddedMovedScaledAndDeletedOnlyOnYes() throws Exception {
		// Clears the listener's static callback, which otherwise carries over between tests.
		MultiTouchListener.setCallback(null);
		Photo3DEffectActivity editor = EditorStart.open(2, EditorStart.photo()).get();
		// A double tap on the photo itself, before any sticker exists, does nothing.
		View main = editor.findViewById(R.id.rl_main);
		doubleTap(main, 50, 50);
		assertNull(ShadowDialog.getLatestDialog());

		editor.findViewById(R.id.txt_sticker).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.gview_Emogies).getVisibility());
		ImageView sticker = (ImageView) addSticker(editor, 1);
		// Gallery position 1 should give a sticker built from the resource at index 1 of
		// stickerResIds.
		assertEquals(AppConfig.stickerResIds[1], shadowOf(sticker.getDrawable()).getCreatedFromResId());

		EditorStart.touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
		EditorStart.touch(sticker, MotionEvent.ACTION_MOVE, 40, 30);
		EditorStart.touch(sticker, MotionEvent.ACTION_UP, 40, 30);
		// A drag from (10,10) to (40,30) should move the sticker by that delta, 30 across and 20
		// down.
		assertEquals(30, sticker.getTranslationX(), 0.01);
		assertEquals(20, sticker.getTranslationY(), 0.01);

		// Without this pause, the earlier ACTION_UP and the next DOWN could read as a double tap
		// and open the delete dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		EditorStart.touch(sticker, MotionEvent.ACTION_DOWN, 20, 20);
		// Pointer index 1 is packed into the action bits. The two fingers start at (20,20) and
		// (40,40), about 28.3 apart.
		EditorStart.touch(sticker, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 20, 40, 40);
		// The fingers end about 70.7 apart, a ratio of 2.5, which is why the scale check expects
		// more than 2.
		EditorStart.touch(sticker, MotionEvent.ACTION_MOVE, 10, 10, 60, 60);
		assertTrue(sticker.getScaleX() > 2);

		doubleTap(sticker, 20, 20);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to Delete ?", shadowOf(dialog).getMessage());
		// The negative button must only close the dialog and leave the sticker in the picture.
		EditorStart.press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertSame(editor.findViewById(R.id.img_pic), sticker.getParent());

		doubleTap(sticker, 20, 20);
		EditorStart.press(DialogInterface.BUTTON_POSITIVE);
		assertNull(sticker.getParent());
	}

	@Test
	public void typedTextBecomesAMovableViewAndEmptyTextIsRefused() throws Exception {
		Photo3DEffectActivity editor = EditorStart.open(2, EditorStart.photo()).get();
		RelativeLayout pic = (RelativeLayout) editor.findViewById(R.id.img_pic);
		editor.findViewById(R.id.txt_text).performClick();
		TextActivity text = Robolectric.buildActivity(TextActivity.class,
				shadowOf(editor).getNextStartedActivity()).setup().get();

		// Done with an empty field should show a toast, add nothing and keep the text screen open.
		text.findViewById(R.id.done).performClick();
		assertTrue(ShadowToast.showedToast("Please enter some text"));
		assertEquals(0, pic.getChildCount());
		assertFalse(text.isFinishing());

		((EditText) text.findViewById(R.id.edt_text)).setText("Hello");
		text.findViewById(R.id.done).performClick();
		assertTrue(text.isFinishing());
		assertEquals(1, pic.getChildCount());
		View added = pic.getChildAt(0);
		// The added view is expected to get an id between 100 and 500000.
		assertTrue(added.getId() >= 100 && added.getId() <= 500000);

		doubleTap(added, 5, 5);
		EditorStart.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, pic.getChildCount());
	}
}
