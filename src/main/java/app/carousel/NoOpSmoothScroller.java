/*
 * Provides a smooth scroller that never computes any distance to scroll, so a smooth scroll
 * request does not move items.
 */
package app.carousel;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;

/** A {@link LinearSmoothScroller} that does nothing on scroll request. */
public final class NoOpSmoothScroller extends LinearSmoothScroller {
    public NoOpSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        // Returning 0 reports that no vertical movement is needed to make the view visible.
        return 0;
    }

    @Override
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        return 0;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Returning null gives the scroller no direction toward the target position.
        return null;
    }
}
