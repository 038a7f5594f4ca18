/*
 * Moves a view with one finger and scales it evenly with two. The first touch stores the starting
 * point; a second finger stores the finger spacing and the scale at that moment. Each later move
 * is measured against those stored values. Every event is consumed.
 */
package com.torlarex.Jeweled.Peacock.Photo.Frame.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class Touch implements View.OnTouchListener {
    private float downX, downY, startSpacing, startScale;

    public Touch(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Points are in the view's own coordinates: on-screen lengths over its scale.
        float scale = view.getScaleX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            startSpacing = spacing(event) * scale;
            startScale = scale;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
            // Spacing times scale is the on-screen distance. Fingers 20 px apart at scale 1 that
            // spread to 40 px give 1 × 40 / 20 = 2.
            view.setScaleX(startScale * spacing(event) * scale / startSpacing);
            view.setScaleY(view.getScaleX());
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // At scale 2, a 40 px move on screen shows up as 20 local units, and times 2 that is
            // 40 px of translation.
            view.setTranslationX(view.getTranslationX() + (event.getX() - downX) * scale);
            view.setTranslationY(view.getTranslationY() + (event.getY() - downY) * scale);
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
