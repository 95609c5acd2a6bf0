/*
 * Reports the parent bounds that a horizontal carousel lays out within. Left and right are inset
 * by the layout manager's padding, top and bottom cover the full height, and start is always 0.
 */
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

/** A horizontal implementation of {@link CarouselOrientation} for {@link CarouselLayoutManager}s. */
public final class HorizontalOrientationHelper extends CarouselOrientation {

    public final CarouselLayoutManager layoutManager;

    public HorizontalOrientationHelper(CarouselLayoutManager layoutManager) {
        super(1);
        this.layoutManager = layoutManager;
    }

    @Override
    public int getParentBottom() {
        return layoutManager.getHeight();
    }

    @Override
    public int getParentStart() {
        return 0;
    }

    @Override
    public int getParentLeft() {
        return layoutManager.getPaddingLeft();
    }

    @Override
    public int getParentTop() {
        return 0;
    }

    @Override
    public int getParentRight() {
        // Subtracts the right padding from the full width. For example, a width of 1080 with
        // paddingRight 32 gives 1048.
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }
}
