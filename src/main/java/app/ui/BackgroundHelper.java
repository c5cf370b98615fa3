package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sets a view's background drawable, keeping the view's padding.
 */
public class BackgroundHelper {

    public static void setBackground(View view, Drawable drawable) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackground(drawable);
        view.setPadding(left, top, right, bottom);
    }
}
