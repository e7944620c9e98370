/*
 * Callers chain the setters and then call build, which wraps a SwatchView in an AlertDialog. The
 * builder's fields are the shared state: the view reads colors and writes selectedColor, and the
 * positive button reads selectedColor when pressed, so it reports the swatch tapped last. Each tap
 * redraws the view and notifies the change listener; the negative button goes straight to the
 * listener given to setNegativeButton.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Offers size swatches of evenly spaced hues on a ring; the centre shows the selected colour,
 * which starts as the initial colour.
 */
public class ColorPickerDialog {

    private Context context;
    private String title;
    private int selectedColor;
    /**
     * Empty until setSize runs, so until then the ring draws nothing and taps select nothing.
     */
    private Integer[] colors = {};
    private OnColorChangedListener changedListener;
    private String positiveText;
    private OnColorSelectedListener selectedListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialog(Context context) {
        this.context = context;
    }

    public static ColorPickerDialog builder(Context context) {
        return new ColorPickerDialog(context);
    }

    public ColorPickerDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialog setInitialColor(int color) {
        selectedColor = color;
        return this;
    }

    /** FLOWER, the only style, is the ring that SwatchView draws. */
    public ColorPickerDialog setTheme(PickerTheme.Style style) {
        return this;
    }

    public ColorPickerDialog setSize(int size) {
        // Each call replaces the array, so only the last size given counts.
        colors = new Integer[size];
        for (int i = 0; i < size; i++) {
            // Hue i is 360 * i / size degrees at full saturation and value; with size 6, swatch 0
            // has hue 0 (red) and swatch 1 hue 60 (yellow).
            colors[i] = Color.HSVToColor(new float[]{360f * i / size, 1f, 1f});
        }
        return this;
    }

    public ColorPickerDialog setOnColorChangedListener(OnColorChangedListener listener) {
        changedListener = listener;
        return this;
    }

    public ColorPickerDialog setPositiveButton(String text, OnColorSelectedListener listener) {
        positiveText = text;
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /**
     * The positive button looks up selectedListener and selectedColor at click time, whereas the
     * button texts and negativeListener are fixed when build runs.
     */
    public AlertDialog build() {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(new SwatchView(context))
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A listener must have been given through setPositiveButton before this
                        // button is pressed.
                        selectedListener.onColorSelected(dialog, selectedColor, colors);
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }

    /** A square: swatch i sits on the ring at i / size of a turn clockwise from the top. */
    private class SwatchView extends View {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SwatchView(Context context) {
            super(context);
        }

        private float swatchX(int i) {
            // Sine for x and negative cosine for y put swatch 0 at the top centre and step
            // clockwise; on a 500-pixel view swatch 0 sits at (250, 75), 0.35 of the width above
            // the centre.
            return getWidth() * (0.5f + 0.35f * (float) Math.sin(2 * Math.PI * i / colors.length));
        }

        private float swatchY(int i) {
            // The width serves for y as well because onMeasure keeps the view square.
            return getWidth() * (0.5f - 0.35f * (float) Math.cos(2 * Math.PI * i / colors.length));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height follows the width spec, so the view is square whatever height its parent
            // offers.
            int side = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(side, side);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[i]);
                // Swatch radius is 8% of the width, and the centre disc drawn below is 15%.
                canvas.drawCircle(swatchX(i), swatchY(i), getWidth() * 0.08f, paint);
            }
            paint.setColor(selectedColor);
            canvas.drawCircle(getWidth() / 2f, getWidth() / 2f, getWidth() * 0.15f, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Selection happens on lift only; down and move events are consumed but change
            // nothing.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (int i = 0; i < colors.length; i++) {
                    // A lift within a swatch's radius selects it; from 14 swatches up neighbouring
                    // discs overlap, and since the loop keeps going, a lift in the overlap ends on
                    // the higher index after notifying once for each hit.
                    if (Math.hypot(event.getX() - swatchX(i), event.getY() - swatchY(i)) <= getWidth() * 0.08f) {
                        selectedColor = colors[i];
                        invalidate();
                        // A change listener must be set, since it is called for every swatch hit.
                        changedListener.onColorChanged(selectedColor);
                    }
                }
            }
            // Returning true claims the gesture from ACTION_DOWN on, so the later ACTION_UP
            // reaches this view.
            return true;
        }
    }
}
