/*
 * Checks saving from the editor with appType 2: after a sticker is added and draw mode is toggled,
 * Save writes one PNG into the folderName folder on external storage, the size of rl_main, holding
 * photo and sticker pixels. It also checks the media-scanner broadcast, the start of
 * MyCreationActivity showing the same picture, and that the ad view is detached on destroy. A
 * second test blocks the folder with a file and expects a failure toast with no broadcast and no
 * new screen.
 */
package today.funnypiceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.balysv.materialripple.MaterialRippleLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

	private static int count(Bitmap bitmap, int colour) {
		int found = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				// Counts exact ARGB matches only, so blended edge pixels are not counted.
				found += bitmap.getPixel(x, y) == colour ? 1 : 0;
			}
		}
		return found;
	}

	private static void click(Photo3DEffectActivity editor, int rippleId) {
		((MaterialRippleLayout) editor.findViewById(rippleId)).getChildView().performClick();
	}

	@Test
	public void saveWritesThePictureAndMyCreationShowsIt() throws Exception {
		Bitmap photo = EditorStart.photo();
		ActivityController<Photo3DEffectActivity> controller = EditorStart.open(2, photo);
		Photo3DEffectActivity editor = controller.get();
		editor.findViewById(R.id.txt_sticker).performClick();
		((Gallery) editor.findViewById(R.id.gview_Emogies)).performItemClick(null, 0, 0);
		editor.findViewById(R.id.txt_draw).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View main = editor.findViewById(R.id.rl_main);

		click(editor, R.id.save);
		File[] saved = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName).listFiles();
		assertEquals(1, saved.length);
		// The name must be folderName followed by one or more digits and .png.
		assertTrue(saved[0].getName().matches(AppConfig.folderName + "\\d+\\.png"));
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(main.getWidth(), picture.getWidth());
		assertEquals(main.getHeight(), picture.getHeight());
		// More than 100 pixels must match the photo's blue and more than 100 the sticker's centre
		// pixel, so both layers reach the file.
		assertTrue(count(picture, photo.getPixel(0, 0)) > 100);
		int sticker = ((BitmapDrawable) editor.getDrawable(AppConfig.stickerResIds[0])).getBitmap().getPixel(32, 32);
		assertTrue(count(picture, sticker) > 100);
		// Saving turns draw mode off even though it was on before the click.
		assertFalse(AppConfig.drawMode);

		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());

		Intent creation = shadowOf(editor).getNextStartedActivity();
		assertEquals(MyCreationActivity.class.getName(), creation.getComponent().getClassName());
		// CLEAR_TOP brings an existing MyCreationActivity to the top instead of stacking another.
		assertTrue((creation.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		MyCreationActivity shown = Robolectric.buildActivity(MyCreationActivity.class, creation).setup().get();
		Bitmap shownPicture = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.img_creation)).getDrawable()).getBitmap();
		// sameAs compares size, config and pixels, so the screen shows exactly what was written.
		assertTrue(picture.sameAs(shownPicture));

		click(editor, R.id.back);
		assertTrue(editor.isFinishing());
		// While the editor is alive the shared ad view is a child of its adView container;
		// destroying the editor removes it from that parent.
		assertSame(editor.findViewById(R.id.adView), AppConfig.adView.getParent());
		controller.destroy();
		assertNull(AppConfig.adView.getParent());
	}

	@Test
	public void aSaveThatCannotWriteSaysSoAndStaysInTheEditor() throws Exception {
		Photo3DEffectActivity editor = EditorStart.open(2, EditorStart.photo()).get();
		// A plain file with the folder's name prevents the folder from being created, so writing
		// fails.
		new File(Environment.getExternalStorageDirectory(), AppConfig.folderName).createNewFile();

		click(editor, R.id.save);
		assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		// A failed save neither broadcasts nor opens another screen.
		assertNull(shadowOf(editor).getNextStartedActivity());
	}
}
