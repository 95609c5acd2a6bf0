/*
 * Reports the parent bounds that a vertical carousel lays out within. Top and bottom are inset by
 * the layout manager's padding, left and right cover the full width, and start depends on l().
 */
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

/** A vertical implementation of {@link CarouselOrientation} for {@link CarouselLayoutManager}s. */
public final class VerticalOrientationHelper extends CarouselOrientation {

    public final CarouselLayoutManager layoutManager;

    public VerticalOrientationHelper(CarouselLayoutManager layoutManager) {
        super(0);
        this.layoutManager = layoutManager;
    }

    @Override
    public int getParentRight() {
        return layoutManager.getWidth();
    }

    @Override
    public int getParentStart() {
        // Start is the full width when l() returns true, and 0 otherwise.
        if (layoutManager.l()) {
            return layoutManager.getWidth();
        }
        return 0;
    }

    @Override
    public int getParentTop() {
        return layoutManager.getPaddingTop();
    }

    @Override
    public int getParentLeft() {
        return 0;
    }

    @Override
    public int getParentBottom() {
        // Subtracts the bottom padding from the height. For example, a height of 1920 with
        // paddingBottom 40 gives 1880.
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }
}
