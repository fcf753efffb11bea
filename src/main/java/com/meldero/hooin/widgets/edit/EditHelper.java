/*
 * Wraps an activity's window callback so that each touch-down first checks whether it landed
 * outside the focused text field. If it did, the soft keyboard is closed, and the touch is then
 * passed on unchanged.
 */
package com.meldero.hooin.widgets.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.view.WindowCallbackWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard when the user touches outside the focused EditText.
 */
public class EditHelper {

    public static void attach(final Activity activity) {
        Window window = activity.getWindow();
        // Wrapping the existing callback keeps the activity's own event handling. A second attach
        // stacks another wrapper, which only repeats the check.
        window.setCallback(new WindowCallbackWrapper(window.getCallback()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideIfOutside(activity, event);
                }
                return super.dispatchTouchEvent(event);
            }
        });
    }

    private static void hideIfOutside(Activity activity, MotionEvent event) {
        View focus = activity.getCurrentFocus();
        if (!(focus instanceof EditText)) {
            return;
        }
        Rect rect = new Rect();
        focus.getGlobalVisibleRect(rect);
        // Compares the touch's raw coordinates with the field's visible rectangle, so a touch
        // inside the field keeps the keyboard open.
        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
