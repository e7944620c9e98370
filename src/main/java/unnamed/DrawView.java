/*
 * Lets the user draw freehand strokes that are kept in an offscreen bitmap shown by this view.
 * Touch events are accepted only while AppConfig.drawMode is set, and go through startStroke,
 * continueStroke and endStroke. These build a smoothed Path and, on release, paint it into the
 * bitmap through bitmapCanvas, while onDraw shows the bitmap and then the unfinished path on top.
 * Every stroke uses the static strokePaint, which setLineStyle builds from a style number,
 * setErase swaps for a clearing paint and the thickness dialog resizes. setLineStyle must run
 * before the first draw or touch, and the view must be sized before clearCanvas, because
 * strokePaint and the bitmap start null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import today.funnypiceditor.R;

public class DrawView extends View {

    /**
     * Static, so the chosen thickness is shared by every DrawView and survives a style change;
     * setLineStyle and setErase copy it into each new paint.
     */
    static int strokeWidth = 7;
    /**
     * Shadow settings read only by style 1: no offset and a radius of 9, so the shadow surrounds
     * the line evenly.
     */
    static float shadowDx = 0, shadowDy = 0, shadowRadius = 9;
    /**
     * Static paint used both for the live path and for committed strokes; setLineStyle and
     * setErase(true) replace it with a new object rather than modifying it.
     */
    static Paint strokePaint;
    /**
     * Holds every finished stroke; it is created or rescaled in onSizeChanged.
     */
    private Bitmap bitmap;
    /**
     * Draws into bitmap, so it must be rebuilt whenever bitmap is replaced.
     */
    private Canvas bitmapCanvas;
    /**
     * The stroke still under the finger; it is emptied once committed to the bitmap.
     */
    private Path path;
    private Paint bitmapPaint;
    /**
     * Last point accepted into the path; it is also the control point of the next curve segment.
     */
    private float lastX;
    private float lastY;
    private Context context;

    private boolean eraseMode = false;
    /**
     * Receives Settings.MSG_DOWN when a stroke starts and Settings.MSG_UP when it ends.
     */
    private Handler handler;
    private AlertDialog thicknessDialog;
    private SeekBar seekBar;
    private TextView seekText;

    public DrawView(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    /**
     * Starts at the touch-down point and discards any path left over from before.
     */
    private void startStroke(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * Adds a curve only when the finger moved at least 4 px on either axis, so small jitter adds
     * no segments. Each curve uses the last accepted point as control point and ends halfway to
     * the touch: last (10,10), touch (13,15) gives dy 5, a curve ending at (11.5,12.5), and
     * (13,15) as the new last point.
     */
    private void continueStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 4 || dy >= 4) {
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void endStroke() {
        // The curves stop at midpoints, so this line closes the gap to the last accepted point
        // before the path is painted into the bitmap; resetting afterwards keeps onDraw from
        // drawing the same stroke a second time.
        path.lineTo(lastX, lastY);
        bitmapCanvas.drawPath(path, strokePaint);
        path.reset();
    }

    /**
     * Builds a fresh paint for styles 1 to 7, each with round joins and caps and the current
     * strokeWidth: 1 plain with a green shadow, 2 green with an outer blur, 3 plain, 4 dashed, 5
     * solid blur, 6 embossed, 7 normal blur. Any other number leaves strokePaint as it was.
     * Because a new Paint is made, an active erase paint is dropped.
     */
    public static void setLineStyle(int style) {
        switch (style) {
            case 1:
                strokePaint = new Paint();
                strokePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, Settings.colorGreen);
                strokePaint.setAntiAlias(true);
                strokePaint.setDither(true);
                strokePaint.setColor(Settings.lineColor);
                strokePaint.setStyle(Style.STROKE);
                strokePaint.setStrokeJoin(Join.ROUND);
                strokePaint.setStrokeCap(Cap.ROUND);
                strokePaint.setStrokeWidth(strokeWidth);
                break;
            case 2:
                strokePaint = new Paint();
                strokePaint.setAntiAlias(true);
                strokePaint.setDither(true);
                strokePaint.setColor(Settings.colorGreen);
                strokePaint.setStyle(Style.STROKE);
                strokePaint.setStrokeJoin(Join.ROUND);
                strokePaint.setStrokeCap(Cap.ROUND);
                strokePaint.setStrokeWidth(strokeWidth);
                // OUTER draws the blur only outside the stroke's shape, giving a halo of width 12.
                strokePaint.setMaskFilter(new BlurMaskFilter(12, Blur.OUTER));
                break;
            case 3:
                strokePaint = new Paint();
                strokePaint.setAntiAlias(true);
                strokePaint.setDither(true);
                strokePaint.setColor(Settings.lineColor);
                strokePaint.setStyle(Style.STROKE);
                strokePaint.setStrokeJoin(Join.ROUND);
                strokePaint.setStrokeCap(Cap.ROUND);
                strokePaint.setStrokeWidth(strokeWidth);
                break;

            case 4:
                strokePaint = new Paint();
                // Dashes of 10 px drawn and 20 px skipped, starting at the beginning of the path.
                strokePaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
                strokePaint.setAntiAlias(true);
                strokePaint.setDither(true);
                strokePaint.setColor(Settings.lineColor);
                strokePaint.setStyle(Style.STROKE);
                strokePaint.setStrokeJoin(Join.ROUND);
                strokePaint.setStrokeCap(Cap.ROUND);
                strokePaint.setStrokeWidth(strokeWidth);
                break;

            case 5:
                strokePaint = new Paint();
                strokePaint.setMaskFilter(new BlurMaskFilter(10, Blur.SOLID));
                strokePaint.setAntiAlias(true);
                strokePaint.setDither(true);
                strokePaint.setColor(Settings.lineColor);
                strokePaint.setStyle(Style.STROKE);
                strokePaint.setStrokeJoin(Join.ROUND);
                strokePaint.setStrokeCap(Cap.ROUND);
                strokePaint.setStrokeWidth(strokeWidth);
                break;

            case 6:
                strokePaint = new Paint();
                strokePaint.setMaskFilter(new EmbossMaskFilter(new float[]{1,
                        1, 1}, 0, 0, 10));
                strokePaint.setAntiAlias(true);
                strokePaint.setDither(true);
                strokePaint.setColor(Settings.lineColor);
                strokePaint.setStyle(Style.STROKE);
                strokePaint.setStrokeJoin(Join.ROUND);
                strokePaint.setStrokeCap(Cap.ROUND);
                strokePaint.setStrokeWidth(strokeWidth);
                break;

            case 7:
                strokePaint = new Paint();
                strokePaint.setMaskFilter(new BlurMaskFilter(10, Blur.NORMAL));
                strokePaint.setAntiAlias(true);
                strokePaint.setDither(true);
                strokePaint.setColor(Settings.lineColor);
                strokePaint.setStyle(Style.STROKE);
                strokePaint.setStrokeJoin(Join.ROUND);
                strokePaint.setStrokeCap(Cap.ROUND);
                strokePaint.setStrokeWidth(strokeWidth);
                break;
        }
    }

    /**
     * Inflates and shows a new dialog on every call. The seek bar runs from 0 to 40 and starts at
     * the current strokeWidth, and moving it changes both the shared width and the current paint
     * at once, so the live path and the next strokes use the new width.
     */
    public void showThicknessDialog() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.seekbar_dailog, null);

        thicknessDialog = new AlertDialog.Builder(context).setView(layout)
                .create();
        thicknessDialog.setTitle("Change Thickness of Line");
        thicknessDialog.setCanceledOnTouchOutside(true);
        thicknessDialog.show();

        seekBar = (SeekBar) layout.findViewById(R.id.seek_lineSize);
        seekText = (TextView) layout.findViewById(R.id.txt_Seek);

        seekBar.setMax(40);
        seekBar.setProgress(strokeWidth);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The value is also stored in the static strokeWidth so that paints built later by
                // setLineStyle keep it.
                seekText.setText(Integer.toString(progress));

                strokeWidth = seekBar.getProgress();
                strokePaint.setStrokeWidth(strokeWidth);

            }
        });

    }

    /**
     * Wipes committed strokes to transparent pixels, drops any live path and requests a redraw.
     */
    public void clearCanvas() {
        bitmap.eraseColor(Color.TRANSPARENT);
        path.reset();
        invalidate();
        // Also replaces the paint with the chosen style, so an eraser paint no longer applies.
        setLineStyle(Settings.lineStyle);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs every frame, so a newly chosen colour reaches the current stroke; style 2 keeps
        // its green.
        if (Settings.lineStyle != 2) {
            strokePaint.setColor(Settings.lineColor);
        }
        // Committed strokes are drawn first and the live path on top, so the stroke in progress is
        // visible before release.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size gets an empty ARGB_8888 bitmap, whose alpha lets cleared and erased
        // pixels stay transparent. Later sizes stretch the existing drawing to fit, so strokes are
        // kept but scaled: going from 400 to 800 px wide doubles them horizontally.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        // The previous canvas still targets the previous bitmap, so a new one is needed after each
        // replacement.
        bitmapCanvas = new Canvas(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go on to other handlers while drawing is off.
        if (!AppConfig.drawMode)
            return false;

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The handler is told before the stroke begins and, on release, before it is
                // committed.
                handler.sendEmptyMessage(Settings.MSG_DOWN);
                startStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                continueStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                handler.sendEmptyMessage(Settings.MSG_UP);
                endStroke();
                invalidate();
                break;
        }
        // Other actions, including cancel, are consumed with no effect while draw mode is on.
        return true;
    }

    /**
     * true builds a new paint with the CLEAR transfer mode, so strokes committed to the bitmap
     * turn its pixels transparent; it has no shadow or filter. false only removes the transfer
     * mode from the current paint, and a style's effects come back only through setLineStyle, for
     * example via clearCanvas.
     */
    public void setErase(boolean isChecked) {
        eraseMode = isChecked;
        if (eraseMode) {
            strokePaint = new Paint();
            strokePaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Style.STROKE);
            strokePaint.setStrokeJoin(Join.ROUND);
            strokePaint.setStrokeCap(Cap.ROUND);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.clearShadowLayer();
        } else {
            strokePaint.setXfermode(null);

        }
    }
}
