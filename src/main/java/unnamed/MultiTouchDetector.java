/*
 * Turns a raw touch stream into two-finger gesture values. It follows a primary and a secondary
 * pointer and keeps owned copies of a baseline event (prevEvent) and the latest event (currEvent).
 * From that pair it derives the focus midpoint, the vector between the fingers, both span lengths
 * and a scale factor. A gesture begins when a second pointer lands and onScaleBegin accepts it,
 * updates on ACTION_MOVE through onScale, and ends with onScaleEnd; a further pointer landing, or
 * one of the pair lifting, ends it and starts it again with a new pair. The baseline moves only
 * when onScale returns true, so values are measured from it.
 */
package unnamed;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/** Detects multi-touch scaling, rotating and translating gestures.*/

public class MultiTouchDetector {

    /** Interface for receiving transform gesture callbacks.*/
    public interface ScaleCallbacks {

        /**
         * Called once a pointer pair is fixed; the return value becomes isInProgress(), and false
         * leaves the detector waiting for another pointer to land.
         */
        public boolean onScaleBegin(View view, MultiTouchDetector detector);


        /**
         * Return true to make the current event the new baseline; false keeps measuring from the
         * older one.
         */
        public boolean onScale(View view, MultiTouchDetector detector);

        /**
         * Called when the pair breaks, on ACTION_CANCEL, or when a bad stream is found while a
         * gesture is in progress.
         */
        public void onScaleEnd(View view, MultiTouchDetector detector);
    }

    /**
     * Convenience class to avoid
     * having to override every callback method when implementing a listener.
     */
    public static class SimpleScaleCallbacks implements ScaleCallbacks {
        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Accepts every gesture start.
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // Keeps the baseline fixed.
            return false;
        }

        @Override
        public void onScaleEnd(View view, MultiTouchDetector detector) {}
    }


    private final ScaleCallbacks listener;

    private boolean inProgress;

    // Pointer IDs currently responsible for the two fingers controlling the gesture.
    private int primaryPointerId;
    private int secondaryPointerId;

    /**
     * Summed pressure of both tracked pointers; ACTION_MOVE compares the two sums to skip events
     * where the press eases off.
     */
    private float currPressure;
    private float prevPressure;
    private long timeDelta;

    /**
     * Secondary minus primary pointer position in the baseline event.
     */
    private float prevSpanVectorX;
    private float prevSpanVectorY;
    /**
     * Secondary minus primary pointer position in the current event.
     */
    private float currSpanVectorX;
    private float currSpanVectorY;

    /**
     * Lazy caches; -1 means not yet computed for the current event.
     */
    private float currSpan;
    private float prevSpan;

    private float focusX;
    private float focusY;

    /**
     * One reused object, so a caller holding it sees its values change with the next event.
     */
    private VectorPointF focusDelta;
    private float scaleFactor;

    /**
     * Set when a tracked pointer is missing; onTouchEvent then returns false until ACTION_DOWN
     * resets it.
     */
    private boolean invalidGesture;
    /**
     * Copies from MotionEvent.obtain owned by this detector and recycled before being replaced.
     */
    private MotionEvent prevEvent;
    private MotionEvent currEvent;

    // Indication of which of the two pointers is “primary”: used when a further pointer goes down.
    private boolean firstPointerPrimary;

    public MultiTouchDetector(ScaleCallbacks listener) {
        this.listener = listener;
        focusDelta = new VectorPointF();

    }


    public float getFocusX() {
        return focusX;
    }

    /**Returns the vector from the primary to the secondary pointer
     * in the current event.*/
    public VectorPointF getFocusDelta() {
        return focusDelta;
    }

    /** Returns {@code true} if a scale gesture is in progress.*/
    public boolean isInProgress() {
        return inProgress;
    }

    /** Processes touch events.*/
    public boolean onTouchEvent(View view, MotionEvent event) {
        int actionCode = event.getActionMasked();

        // ACTION_DOWN starts a fresh stream, so any leftover state, including a refused stream, is
        // cleared first.
        if (actionCode == MotionEvent.ACTION_DOWN) {
            resetState();
        }

        boolean handled = true;
        if (invalidGesture) {
            handled = false;
        } else if (!inProgress) {
            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                    // Only the first finger is remembered; nothing is measured until a second one
                    // lands.
                    primaryPointerId = event.getPointerId(0);
                    firstPointerPrimary = true;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    if (prevEvent != null) { prevEvent.recycle(); }
                    // The baseline is this same event, so the first update sees no change: scale
                    // factor 1 and no movement.
                    prevEvent = MotionEvent.obtain(event);
                    timeDelta = 0;

                    int index1 = event.getActionIndex();
                    int index0 = event.findPointerIndex(primaryPointerId);

                    secondaryPointerId = event.getPointerId(index1);
                    // If the primary is no longer present, or is the pointer that just landed, any
                    // other pointer becomes primary.
                    if (index0 < 0 || index0 == index1) {

                        primaryPointerId = event.getPointerId(findNewPointerIndex(event, secondaryPointerId, -1));
                    }

                    firstPointerPrimary = false;

                    updateStateByEvent(view, event);
                    inProgress = listener.onScaleBegin(view, this);
                    break;

                case MotionEvent.ACTION_UP:
                    resetState();
                    break;
            }

        } else {
            switch (actionCode) {
                // The running gesture ends and a new pair forms. Example: A primary and B
                // secondary with firstPointerPrimary false; C lands, so B becomes primary and C
                // secondary, keeping the two most recent fingers. If the primary had just replaced
                // a lifted pointer (flag true), it stays primary.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // Pointer went down in the middle of the gesture.
                    listener.onScaleEnd(view, this);

                    int oldPrimaryId = primaryPointerId;
                    int oldSecondaryId = secondaryPointerId;

                    resetState();
                    // resetState recycled the baseline, so a new one is copied from this event
                    // before measuring.
                    prevEvent = MotionEvent.obtain(event);

                    primaryPointerId = firstPointerPrimary ? oldPrimaryId : oldSecondaryId;
                    secondaryPointerId = event.getPointerId(event.getActionIndex());

                    firstPointerPrimary = false;

                    int index0 = event.findPointerIndex(primaryPointerId);
                    if (index0 < 0 || primaryPointerId == secondaryPointerId) {
                        primaryPointerId = event.getPointerId(findNewPointerIndex(event, secondaryPointerId, -1));
                    }


                    updateStateByEvent(view, event);

                    inProgress = listener.onScaleBegin(view, this);
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // A pointer went up: replace it with another pointer or end the gesture.
                    boolean gestureEnd = false;

                    int count = event.getPointerCount();
                    int index1 = event.getActionIndex();
                    int id1 = event.getPointerId(index1);

                    // With three or more pointers, a tracked pointer that lifts is replaced by
                    // another one still down and the gesture restarts; with two, the gesture ends.
                    if (count > 2) {

                        if (id1 == primaryPointerId) {

                            int index = findNewPointerIndex(event, secondaryPointerId, index1);
                            if (index >= 0) {
                                listener.onScaleEnd(view, this);

                                primaryPointerId = event.getPointerId(index);
                                firstPointerPrimary = true;
                                prevEvent.recycle();
                                prevEvent = MotionEvent.obtain(event);
                                updateStateByEvent(view, event);
                                inProgress = listener.onScaleBegin(view, this);
                            } else {
                                gestureEnd = true;
                            }
                        } else if (id1 == secondaryPointerId) {
                            int index = findNewPointerIndex(event, primaryPointerId, index1);
                            if (index >= 0) {
                                listener.onScaleEnd(view, this);

                                secondaryPointerId = event.getPointerId(index);
                                firstPointerPrimary = false;
                                prevEvent.recycle();
                                prevEvent = MotionEvent.obtain(event);
                                updateStateByEvent(view, event);
                                inProgress = listener.onScaleBegin(view, this);
                            } else {
                                gestureEnd = true;
                            }
                        }

                        // Whichever pointer lifted, the baseline moves to this event so the
                        // remaining pair is measured afresh.
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                        updateStateByEvent(view, event);

                    } else {

                        gestureEnd = true;
                    }

                    if (gestureEnd) {

                        // Final values are computed before the callback, and the focus is then
                        // moved onto the finger still down so onScaleEnd sees where it rests.
                        updateStateByEvent(view, event);

                        int remainingId = id1 == primaryPointerId ? secondaryPointerId : primaryPointerId;
                        int index = event.findPointerIndex(remainingId);
                        focusX = event.getX(index);
                        focusY = event.getY(index);

                        listener.onScaleEnd(view, this);

                        resetState();
                        // The remaining finger becomes primary so that a new finger landing pairs
                        // with it.
                        primaryPointerId = remainingId;
                        firstPointerPrimary = true;
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    updateStateByEvent(view, event);


                    // Skips events whose total pressure fell to two thirds of the baseline or
                    // less: 1.0 falling to 0.6 gives a ratio of 0.6 and is ignored.
                    if (currPressure / prevPressure > 0.67f) {
                        if (listener.onScale(view, this)) {
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                        }
                    }
                    break;
                }

                // A final ACTION_UP clears state without calling onScaleEnd.
                case MotionEvent.ACTION_UP:
                    resetState();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    listener.onScaleEnd(view, this);
                    resetState();
                    break;
            }
        }

        // false only while a refused stream is being ignored.
        return handled;
    }

    /**
     * Find first pointer that is neither the given one nor the excluded one.
     */
    private int findNewPointerIndex(MotionEvent event, int first, int excluded) {
        // Passing -1 as excluded excludes no index. Example: three pointers, first at index 1 and
        // excluded 0, gives 2; with no other pointer left the result is -1.
        int newIndex = -1;
        int count = event.getPointerCount();
        int firstIndex = event.findPointerIndex(first);
        for (int i = 0; i < count; ++i) {
            if (i != excluded && i != firstIndex) {
                newIndex = i; break;
            }
        }
        return newIndex;
    }


    private void resetState() {
        // Copies made by obtain must be recycled; setting them to null prevents a second recycle.
        if (prevEvent != null) { prevEvent.recycle(); prevEvent = null; }
        if (currEvent != null) { currEvent.recycle(); currEvent = null; }

        inProgress = false;
        // -1 marks that no pointer is tracked.
        primaryPointerId = -1;
        secondaryPointerId = -1;

        invalidGesture = false;
    }

    // Updates the gesture state from the event; flags an invalid event stream.
    private void updateStateByEvent(View view, MotionEvent event) {
        // Requires prevEvent to be set, which every caller does beforehand.
        if (currEvent != null) { currEvent.recycle(); }
        currEvent = MotionEvent.obtain(event);


        // Clears the lazy caches so that the getters recompute them for this event.
        currSpan = -1;
        prevSpan = -1;
        scaleFactor = -1;
        focusDelta.set(0, 0);

        final MotionEvent prev = prevEvent;


        int prevIndex0 = prev.findPointerIndex(primaryPointerId);
        int prevIndex1 = prev.findPointerIndex(secondaryPointerId);

        int currIndex0 = event.findPointerIndex(primaryPointerId);
        int currIndex1 = event.findPointerIndex(secondaryPointerId);


        // Both tracked ids must appear in both events; otherwise the stream is refused and a
        // running gesture is ended.
        if (prevIndex0 < 0 || prevIndex1 < 0 || currIndex0 < 0 || currIndex1 < 0) {

            invalidGesture = true;
            Log.e("ScaleGestureDetector", "Invalid MotionEvent stream detected.", new Throwable());
            if (inProgress) {
                listener.onScaleEnd(view, this);
            }
            return;
        }

        // Previous positions of active pointers.
        float px0 = prev.getX(prevIndex0);
        float py0 = prev.getY(prevIndex0);
        float px1 = prev.getX(prevIndex1);
        float py1 = prev.getY(prevIndex1);

        // Positions of active pointers in current event.
        float cx0 = event.getX(currIndex0);
        float cy0 = event.getY(currIndex0);
        float cx1 = event.getX(currIndex1);
        float cy1 = event.getY(currIndex1);


        // focusDelta points from the primary to the secondary finger.
        float dx = cx1 - cx0;
        float dy = cy1 - cy0;
        focusDelta.set(dx, dy);

        prevSpanVectorX = px1 - px0;
        prevSpanVectorY = py1 - py0;

        currSpanVectorX = dx;
        currSpanVectorY = dy;

        // Midpoint of the two fingers: primary x 100 and secondary x 300 give focusX 200.
        focusX = cx0 + currSpanVectorX * 0.5f;
        focusY = cy0 + currSpanVectorY * 0.5f;
        timeDelta = event.getEventTime() - prev.getEventTime();
        currPressure = event.getPressure(currIndex0) + event.getPressure(currIndex1);
        prevPressure = prev.getPressure(prevIndex0) + prev.getPressure(prevIndex1);
    }


    public float getFocusY() {
        return focusY;
    }


    public float getCurrSpan() {
        // Computed once per event, e.g. vector (30,40) gives 50.
        if (currSpan == -1) {
            float dx = currSpanVectorX;
            float dy = currSpanVectorY;
            currSpan = (float)Math.sqrt(dx * dx + dy * dy);
        }
        return currSpan;
    }


    public float getPrevSpan() {
        if (prevSpan == -1) {
            float dx = prevSpanVectorX;
            float dy = prevSpanVectorY;
            prevSpan = (float)Math.sqrt(dx * dx + dy * dy);
        }
        return prevSpan;
    }


    public float getScaleFactor() {

        // Current span over baseline span, e.g. 50 over 25 gives 2; above 1 means the fingers
        // spread apart.
        if (scaleFactor == -1) {
            scaleFactor = getCurrSpan() / getPrevSpan();
        }
        return scaleFactor;
    }
}
