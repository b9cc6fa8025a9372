/*
 * Drags a view by how far the raw touch point moved since the last event. Once a second finger
 * lands, it scales the view by the finger spacing divided by the spacing at that moment. lastX and
 * lastY are refreshed after every event, so each move adds only its own step.
 */
package com.telmebex.easterframe.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private float startDistance, startScale;
    private boolean zooming = false;

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zooming lasts until the last finger lifts, so the photo does not jump when one
                // finger leaves first.
                zooming = true;
                startDistance = distance(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The scale is relative to the one at the second touch: a start of 1.5 with
                // fingers going from 100 to 150 apart gives 1.5 × 150 / 100 = 2.25. A zero start
                // distance is skipped so it is never divided by.
                if (zooming && event.getPointerCount() > 1 && startDistance > 0) {
                    float scale = startScale * distance(event) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (!zooming) {
                    // Raw coordinates, since the view's own move shifts its local ones.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }
}
