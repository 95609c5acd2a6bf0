/*
 * Draws lines over a carousel RecyclerView after its items are drawn, one line per entry of the
 * items list. Each line spans parent bounds read from the layout manager's b field: from top to
 * bottom at x 0, or from left to right at y 0.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint();
    /**
     * Wraps a new empty list as unmodifiable, so calling add or remove on it throws
     * UnsupportedOperationException.
     */
    public final List items = Collections.unmodifiableList(new ArrayList<>());

    public CarouselDebugDecoration() {
        paint.setStrokeWidth(5);
        paint.setColor(-65281);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // The width is read from a dimension resource on every draw, so it replaces the
        // constructor's width before any line is drawn.
        paint.setStrokeWidth(parent.getResources().getDimension(2131165479));
        for (DebugLine item : (List<DebugLine>) items) {
            // A blend ratio of 0 returns the first color unchanged, so each line keeps the
            // constructor's color.
            paint.setColor(
                    ColorUtils.blendARGB(-65281, -16776961, 0f));
            // When k() returns true, the line runs from parent top to bottom along x 0; otherwise
            // it runs from parent left to right along y 0.
            if (((CarouselLayoutManager) parent.getLayoutManager()).k()) {
                canvas.drawLine(0f, ((CarouselLayoutManager) parent.getLayoutManager()).b.getParentTop(), 0f,
                        ((CarouselLayoutManager) parent.getLayoutManager()).b.getParentBottom(), paint);
            } else {
                canvas.drawLine(((CarouselLayoutManager) parent.getLayoutManager()).b.getParentLeft(), 0f,
                        ((CarouselLayoutManager) parent.getLayoutManager()).b.getParentRight(), 0f, paint);
            }
        }
    }
}
