package today.funnypiceditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import today.funnypiceditor.splash.Splash;
import unnamed.AppConfig;

/** Starts the app as a user does: Splash, the picker returns a PNG, the editor opens on it. */
class EditorStart {

	/** Picks a file of the given bytes on Splash and returns the intent Splash started, or null. */
	static Intent pick(ActivityController<Splash> splash, byte[] content) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content);
		}
		ShadowActivity shadow = shadowOf(splash.get());
		splash.get().findViewById(R.id.choose_photo).performClick();
		Intent picker = shadow.getNextStartedActivity();
		shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return shadow.getNextStartedActivity();
	}

	static byte[] png(Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return bytes.toByteArray();
	}

	static ActivityController<Photo3DEffectActivity> open(int appType, Bitmap photo) throws IOException {
		AppConfig.appType = appType;
		AppConfig.drawMode = false;
		Intent editor = pick(Robolectric.buildActivity(Splash.class).setup(), png(photo));
		assertEquals(Photo3DEffectActivity.class.getName(), editor.getComponent().getClassName());
		return Robolectric.buildActivity(Photo3DEffectActivity.class, editor).setup();
	}

	/** A plain blue photo. */
	static Bitmap photo() {
		Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF1565C0);
		return photo;
	}

	/** Sends an event with one pointer per x, y pair; pointer index is the action's index. */
	static void touch(View view, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Presses a button of the dialog just opened, as a finger does. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
