/*
 * Lets touches outside a target rectangle reach a dialog. The rectangle's origin comes from the
 * given Rect's left and top, offset by the position of the touched view's content child, and its
 * size is that child's size. Touches inside the rectangle are not consumed. Touches outside are
 * copied, an UP becomes OUTSIDE, and the copy is sent to the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogTouchOutsideListener implements View.OnTouchListener {

    public final Dialog dialog;

    public final int left, top;

    public DialogTouchOutsideListener(Dialog dialog, Rect target) {
        this.dialog = dialog;
        this.left = target.left;
        this.top = target.top;
        ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View decorView = v.findViewById(android.R.id.content);
        int left = this.left + decorView.getLeft();
        int right = left + decorView.getWidth();
        int top = this.top + decorView.getTop();
        int bottom = top + decorView.getHeight();
        RectF position = new RectF(left, top, right, bottom);
        // Returning false leaves the touch for the view's normal handling.
        if (position.contains(event.getX(), event.getY())) {
            return false;
        } else {
            // A copy is dispatched so the caller's event keeps its original action. The copy is
            // recycled once the dialog has handled it.
            MotionEvent sharedMotionEvent = MotionEvent.obtain(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                sharedMotionEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            v.performClick();
            boolean handled = dialog.onTouchEvent(sharedMotionEvent);
            sharedMotionEvent.recycle();
            return handled;
        }
    }
}
