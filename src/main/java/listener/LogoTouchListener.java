/*
 * Dragging works in raw screen coordinates. ACTION_DOWN stores the gap between the view's position
 * and the finger. Each ACTION_MOVE then places the view at the finger plus that gap, clamped to
 * the parent's bounds.
 */
package listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with the finger, kept inside its parent.
 */
public class LogoTouchListener implements View.OnTouchListener {
    float offsetX, offsetY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) view.getParent();
                // With a 1000-px-wide parent and a 200-px-wide view, x is clamped to 0..800, so
                // the view never leaves the parent.
                float x = Math.min(Math.max(event.getRawX() + offsetX, 0), parent.getWidth() - view.getWidth());
                float y = Math.min(Math.max(event.getRawY() + offsetY, 0), parent.getHeight() - view.getHeight());
                view.setX(x);
                view.setY(y);
                return true;
            default:
                return true;
        }
    }
}
