/*
 * Lets the user drag, pinch-scale and twist-rotate the view it is attached to. Each event first
 * goes to a MultiTouchDetector, whose TransformGestureListener turns two-finger data into pivot,
 * translation, scale and rotation changes written to the view's properties. Single-finger moves
 * translate the view directly while no two-finger gesture is running. Two touch-downs within 200
 * ms call the static DoubleTapListener with the view's id.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener{
    public boolean rotateEnabled = true;
    public boolean translateEnabled = true;
    public boolean scaleEnabled = true;
    /**
     * Bounds on the view's absolute scale, enforced by transformView.
     */
    public float minScale = 0.5f;
    public float maxScale = 10.0f;

    private int viewId;
    private int activePointerId = -1;
    private float startX;
    private float startY;
    /**
     * True for 200 ms after a touch-down; a second touch-down inside that window counts as a
     * double tap.
     */
    private boolean tapPending = false;


    private MultiTouchDetector detector;
    /**
     * Static and shared by all listeners; null until a sticker or text sets it.
     */
    public static DoubleTapListener callback = null;

    public interface DoubleTapListener {

        void onDoubleTap(int id);
    }

    public MultiTouchListener() {
        detector = new MultiTouchDetector(new TransformGestureListener());
    }

    /** Brings the angle in degrees back towards [-180,180] by one full turn. */
    private static float normalizeAngle(float angle) {
        // Only one correction is applied: 190 becomes -170.
        if (angle > 180) {
            angle -= 360;
        } else if (angle < -180) {
            angle += 360;
        }
        return angle;
    }

    /** Translates the given view. */
    private static void translateView(View view, float deltaX, float deltaY) {


        // Event coordinates are in the view's own scaled and rotated space, so mapping the delta
        // through the view matrix gives the movement in the parent: at scale 2 a 5 px finger move
        // shifts the view by 10 px.
        float[] deltaVector = {deltaX, deltaY};
        view.getMatrix().mapVectors(deltaVector);
        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);
    }


    /** Sets DoubleTapListener callback */
    public static void setCallback(DoubleTapListener cbk) {
        callback = cbk;
    }

    /**
     * Sets the pivot points of the view at the given focus point.
     * This can be used for rotation and scaling.
     */
    private static void pivotAt(View view, float x, float y) {
        // Moving the pivot of a scaled or rotated view shifts where it is drawn; mapping the local
        // origin before and after the change and subtracting the difference from the translation
        // keeps the view still.
        if (view.getPivotX() != x || view.getPivotY() != y) {

            float[] prevPoint = {0.0f, 0.0f};
            view.getMatrix().mapPoints(prevPoint);

            view.setPivotX(x);
            view.setPivotY(y);

            float[] currPoint = {0.0f, 0.0f};
            view.getMatrix().mapPoints(currPoint);

            float deltaX = currPoint[0] - prevPoint[0];
            float deltaY = currPoint[1] - prevPoint[1];


            view.setTranslationX(view.getTranslationX() - deltaX);
            view.setTranslationY(view.getTranslationY() - deltaY);
        }
    }



    private static void transformView(View view, TransformInfo info) {
        pivotAt(view, info.pivotX, info.pivotY);
        translateView(view, info.deltaX, info.deltaY);


        // Limit scaling factor.
        float scale = view.getScaleX() * info.deltaScale;
        // Example: scale 8 times a factor of 1.5 gives 12, clamped to 10. Only scaleX is read, so
        // both axes stay equal.
        scale = Math.max(info.minimumScale, Math.min(info.maximumScale, scale));
        view.setScaleX(scale);
        view.setScaleY(scale);

        // Rotate the view.
        float rotation = normalizeAngle(view.getRotation() + info.deltaAngle);
        view.setRotation(rotation);
    }


    class TransformGestureListener extends MultiTouchDetector.SimpleScaleCallbacks {
        private float lastFocusX;
        private float lastFocusY;
        private VectorPointF lastVector = new VectorPointF();

        private TransformGestureListener() {}

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Stores the baseline focus and finger vector; lastVector copies the values because
            // the detector reuses its own vector.
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            lastVector.set(detector.getFocusDelta());


            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {

            TransformInfo info = new TransformInfo();
            info.deltaScale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            // angleBetween normalizes both vectors in place, including the detector's.
            info.deltaAngle = rotateEnabled ? VectorPointF.angleBetween(lastVector, detector.getFocusDelta()) : 0.0f;
            info.deltaX = translateEnabled ? detector.getFocusX() - lastFocusX : 0.0f;
            info.deltaY = translateEnabled ? detector.getFocusY() - lastFocusY : 0.0f;
            // Scaling and rotating happen around the baseline focus.
            info.pivotX = lastFocusX;
            info.pivotY = lastFocusY;
            info.minimumScale = minScale;
            info.maximumScale = maxScale;
            transformView(view, info);

            // Returning false keeps the detector's baseline, so the factor, angle and shift
            // measured from the gesture start are applied to the view again on each move.
            return false;
        }
    }


    class TransformInfo {
        public float deltaX;
        public float deltaY;
        public float deltaScale;
        public float deltaAngle;
        public float pivotX;
        public float pivotY;
        public float minimumScale;
        public float maximumScale;

        private TransformInfo() {}
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // The detector sees every event first, so isInProgress is current before single-finger
        // dragging is checked.
        detector.onTouchEvent(view, event);

        // With translation off, taps and single-finger drags are ignored too.
        if (!translateEnabled) { return true; }

        int action = event.getAction();
        viewId = view.getId();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                activePointerId = event.getPointerId(0);

                // tapPending is not cleared here, so it ends only when the 200 ms timer runs.
                if (tapPending) {
                    if (callback != null) { callback.onDoubleTap(viewId); }
                } else {
                    tapPending = true;


                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tapPending = false;
                        }
                    }, 200);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex != -1) {
                    float currX = event.getX(pointerIndex);
                    float currY = event.getY(pointerIndex);

                    if (!detector.isInProgress()) {
                        // startX stays fixed: the view follows the finger, so the finger's
                        // position in view space moves back toward the start and each move applies
                        // only the remaining offset.
                        translateView(view, currX - startX, currY - startY);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Gives the same index as getActionIndex.
                int pointerIndex2 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndex2);
                if (pointerId == activePointerId) {
                    // The active pointer went up: continue with the other one.
                    int newPointerIndex = pointerIndex2 == 0 ? 1 : 0;
                    // Picks index 0 or 1, whichever did not lift; its position becomes the drag
                    // start so that the view does not jump.
                    startX = event.getX(newPointerIndex);
                    startY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
        }

        return true;
    }

}
