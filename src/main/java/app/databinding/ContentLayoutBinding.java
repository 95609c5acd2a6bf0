package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.galsatra.easyjapanese.R;

import app.model.ChatViewModel;

/**
 * Binding for a layout with no bound expressions. The ids below only give views a slot so they can
 * be found.
 */
public final class ContentLayoutBinding extends ContainerBinding {
    /**
     * Maps view ids to binding slots 1 to 10.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts at 0 because the constructor does not call invalidateAll.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bar_container, 1);
        sViewsWithIds.put(R.id.bottom_right_container, 2);
        sViewsWithIds.put(R.id.bottom_left_container, 3);
        sViewsWithIds.put(R.id.left_content, 4);
        sViewsWithIds.put(R.id.history_display_scroll, 5);
        sViewsWithIds.put(R.id.title_history_layout, 6);
        sViewsWithIds.put(R.id.title_word_image, 7);
        sViewsWithIds.put(R.id.title_Word, 8);
        sViewsWithIds.put(R.id.title_word_def, 9);
        sViewsWithIds.put(R.id.title_word_image_state, 10);
    }

    public ContentLayoutBinding(final DataBindingComponent dataBindingComponent, final View view, final LinearLayout linearLayout) {
        super(dataBindingComponent, view, linearLayout);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public final boolean setVariable(final int n, final Object o) {
        // The view model (id 2) is accepted but not kept, so setting it succeeds without changing
        // any view.
        if (2 == n) {
            final ChatViewModel viewModel = (ChatViewModel) o;
            return true;
        }
        return false;
    }
}
