/*
 * Renders the typed text into a bitmap, wraps it in a movable ImageView with a random id, and
 * passes it to the callback set through the static setCallback before finishing. A callback must
 * be registered before the user taps Done, because onClick calls it directly.
 */
package today.funnypiceditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import unnamed.MultiTouchListener;
import unnamed.Settings;

/**
 * Turns the typed text into a movable ImageView and hands it to the editor through the callback.
 */
public class TextActivity extends Activity {

	public interface TextCallback {
		void onTextReady(ImageView textView);
	}

	/**
	 * Static, so it outlives any one instance of this activity and holds whichever listener was
	 * set last.
	 */
	private static TextCallback callback;

	public static void setCallback(TextCallback cbk) {
		callback = cbk;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_activity);
		final EditText textInput = (EditText) findViewById(R.id.edt_text);
		findViewById(R.id.done).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = textInput.getText().toString();
				// Blank or whitespace-only input only shows a toast and keeps this screen open.
				if (text.trim().isEmpty()) {
					Toast.makeText(TextActivity.this, "Please enter some text", Toast.LENGTH_SHORT).show();
					return;
				}
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(60);
				paint.setColor(Color.WHITE);
				paint.setShadowLayer(3, 2, 2, Color.BLACK);
				Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
				// Width is the measured text width plus 4 pixels and height is the font's
				// top-to-bottom span plus 4, giving a small margin around the glyphs and their
				// shadow.
				Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 4,
						metrics.bottom - metrics.top + 4, Bitmap.Config.ARGB_8888);
				// metrics.top is negative, so drawing the baseline at y = -top puts the top of the
				// tallest glyph at row 0; with top = -57 the baseline lands on row 57.
				new Canvas(bitmap).drawText(text, 0, -metrics.top, paint);

				ImageView textView = new ImageView(TextActivity.this);
				textView.setImageBitmap(bitmap);
				// The editor's double-tap delete finds the text by this id.
				textView.setId(Settings.randomInt(100, 500000));
				// Touch handling is attached here, before the view is handed to the callback.
				textView.setOnTouchListener(new MultiTouchListener());
				callback.onTextReady(textView);
				finish();
			}
		});
	}
}
