/*
 * Lets the user pick an image through the system picker, decodes it, stores it in the static
 * photoBitmap and then opens the editor. A cancelled pick keeps this screen silently, and a pick
 * that fails to open or decode keeps it with a toast.
 */
package today.funnypiceditor.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import java.io.InputStream;

import today.funnypiceditor.Photo3DEffectActivity;
import today.funnypiceditor.R;

/** The launcher: the photo picked here is the one that the editor opens on. */
public class Splash extends Activity {

	/**
	 * Static handoff to the editor; it is replaced only when a pick decodes successfully.
	 */
	public static Bitmap photoBitmap;

	private static final int PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		findViewById(R.id.choose_photo).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_PICK);
				pick.setType("image/*");
				startActivityForResult(pick, PICK_PHOTO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and cancelled picks are ignored before data is read, since data can
		// be null on a cancel.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK) {
			return;
		}
		Bitmap picked = null;
		// try-with-resources closes the stream; any failure to open or read is printed and leaves
		// picked null.
		try (InputStream in = getContentResolver().openInputStream(data.getData())) {
			picked = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// decodeStream returns null for bytes that are not an image, so this one check covers both
		// a failed read and an undecodable file.
		if (picked == null) {
			Toast.makeText(this, "This image can't be opened", Toast.LENGTH_SHORT).show();
			return;
		}
		photoBitmap = picked;
		startActivity(new Intent(this, Photo3DEffectActivity.class));
	}
}
