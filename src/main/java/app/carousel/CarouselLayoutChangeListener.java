/*
 * Watches a view's layout bounds and asks the carousel layout manager to lay out again after the
 * bounds move or resize. The comparison skips passes that report the same rectangle.
 */
package app.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {

    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onLayoutChange(
            View view,
            int left,
            int top,
            int right,
            int bottom,
            int previousLeft,
            int previousTop,
            int previousRight,
            int previousBottom) {
        // Requests a new carousel layout only when the view bounds actually changed.
        if (left != previousLeft
                || top != previousTop
                || right != previousRight
                || bottom != previousBottom) {
            // Task id 0 makes the runnable call requestLayout on the manager, and posting it runs
            // that call after the current layout callback returns rather than inside it.
            view.post(new CarouselTaskRunnable(layoutManager,0));
        }
    }
}
