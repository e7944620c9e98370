/*
 * Checks the launch path: a picked photo opens the editor, which shows that photo and holds the
 * shared ad view, while a cancelled pick or bytes that are not an image keep Splash on screen.
 */
package today.funnypiceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import today.funnypiceditor.splash.Splash;
import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private void assertEditorShowsPhoto(int appType) throws Exception {
		Bitmap photo = EditorStart.photo();
		Photo3DEffectActivity editor = EditorStart.open(appType, photo).get();
		ImageView shown = (ImageView) editor.findViewById(R.id.textimg);
		Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		assertEquals(photo.getWidth(), bitmap.getWidth());
		// Width and one pixel are compared, enough to show that the displayed bitmap came from the
		// picked file.
		assertEquals(photo.getPixel(10, 10), bitmap.getPixel(10, 10));
		// appType 6 expects the banner container, appType 2 the adView container.
		int adContainer = appType == 6 ? R.id.adViewContainer_Banner : R.id.adView;
		assertSame(editor.findViewById(adContainer), AppConfig.adView.getParent());
	}

	@Test
	public void pickedPhotoOpensTheEditor() throws Exception {
		assertEditorShowsPhoto(2);
		assertEditorShowsPhoto(6);
	}

	@Test
	public void cancelOrUnreadableImageStaysOnSplash() throws Exception {
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		splash.get().findViewById(R.id.choose_photo).performClick();
		Intent picker = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals("image/*", picker.getType());
		// A cancelled result arrives with null data, and Splash must start nothing.
		shadowOf(splash.get()).receiveResult(picker, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());

		// Text bytes fail to decode, so pick gets null back and the failure toast appears.
		assertNull(EditorStart.pick(splash, "not an image".getBytes()));
		assertTrue(ShadowToast.showedToast("This image can't be opened"));
	}
}
