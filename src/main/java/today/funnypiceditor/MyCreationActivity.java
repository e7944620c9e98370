/*
 * Displays the saved picture: onCreate decodes the file at AppConfig.savedPath into the
 * img_creation view.
 */
package today.funnypiceditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import unnamed.AppConfig;

/** Shows the picture that the editor has just saved. */
public class MyCreationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycreation_activity);
		ImageView creation = (ImageView) findViewById(R.id.img_creation);
		// decodeFile returns null for a missing or unreadable path, and a null bitmap leaves the
		// view empty.
		creation.setImageBitmap(BitmapFactory.decodeFile(AppConfig.savedPath));
	}
}
