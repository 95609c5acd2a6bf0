/*
 * Binds a chat screen layout whose listed child views carry ids but no bound values, so a binding
 * pass writes to no view. The static table pairs each view id with its index in the mapped view
 * array, and the mapper reads it under viewsWithIds. Dirty state is a single bit: invalidateAll
 * sets it, executeBindings clears it, and hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.galsatra.easyjapanese.R;

import app.model.ChatViewModel;

public final class ContentLayoutBinding extends ContainerBinding {
    /**
     * Holds ten entries with indices 1 through 10; none uses index 0.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts at 0 because the constructor does not call invalidateAll, so hasPendingBindings
     * returns false until invalidateAll sets a bit.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bar_container, 1);
        sViewsWithIds.put(R.id.chat_toolbar, 2);
        sViewsWithIds.put(R.id.chat_title, 3);
        sViewsWithIds.put(R.id.quota_balance, 4);
        sViewsWithIds.put(R.id.regenButton, 5);
        sViewsWithIds.put(R.id.messages_list, 6);
        sViewsWithIds.put(R.id.input_layout, 7);
        sViewsWithIds.put(R.id.suggestBox, 8);
        sViewsWithIds.put(R.id.suggestButton, 9);
        sViewsWithIds.put(R.id.textInput, 10);
    }

    public ContentLayoutBinding(final DataBindingComponent dataBindingComponent, final View view, final LinearLayout linearLayout) {
        super(dataBindingComponent, view, linearLayout);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the bits is the whole pass, since no view takes a bound value.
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
            // Value 2 is the only bit this class sets, and any nonzero value makes
            // hasPendingBindings return true.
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
        // Id 2 is accepted and cast to ChatViewModel, so a non-null object of another type throws
        // ClassCastException. The value is not stored and no rebind is requested. Any other id
        // returns false.
        if (2 == n) {
            final ChatViewModel viewModel = (ChatViewModel) o;
            return true;
        }
        return false;
    }

  /** The id table under the name the mapper reads. */
  public static final SparseIntArray viewsWithIds = sViewsWithIds;

  /** Public so that the mapper, which builds this binding inline, can set the root tag. */
  @Override
  public void setRootTag(final android.view.View root) {
    super.setRootTag(root);
  }
}
