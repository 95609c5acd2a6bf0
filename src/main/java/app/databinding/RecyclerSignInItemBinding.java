/*
 * Binds a conversation list screen. The RecyclerView gets the view model's adapter through the
 * list setup helper, and the sign-in view gets a click handler aimed at the same view model.
 * setViewModel stores the model, sets bit 1 and requests a rebind. executeBindings takes and
 * clears the bits under the lock and, on a new model or a full invalidation, updates both views
 * together. The swipe view appears only in the id table and takes no bound value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatra.easyjapanese.R;
import com.galsatra.easyjapanese.lib.SignInRequiredView;

import app.binding.ViewBindings2;
import app.listeners.ClickHandler;
import app.model.ConversationViewModel;
import app.model.ConversationAdapter;

public final class RecyclerSignInItemBinding extends RecyclerSignInBinding {

    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts at 0 because the constructor neither maps views nor calls invalidateAll. Bit 1 marks
     * a new view model and bit 2 a full invalidation.
     */
    public long mDirtyFlags;

    public ClickHandler clickListener;

    static {
        sViewsWithIds = new SparseIntArray();
        // The swipe view is the table's single entry, at index 3 of the mapped view array.
        sViewsWithIds.put(R.id.swipe, 3);
    }

    public RecyclerSignInItemBinding(final DataBindingComponent dataBindingComponent, final View view, final RecyclerView recyclerView, final SignInRequiredView signInView) {
        super(dataBindingComponent, view, recyclerView, signInView);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ConversationViewModel mViewModel = this.viewModel;
        // Mask 3 covers both bits, so either one rebinds the list and the listener.
        final long changed = dirtyFlags & 0x3L;
        ConversationAdapter signInState;
        ClickHandler clickListener;
        // With no model, setupList receives null and the sign-in view's click listener is cleared.
        if (changed != 0x0L && mViewModel != null) {
            signInState = mViewModel.adapter;
            clickListener = this.clickListener;
            if (clickListener == null) {
                // Created once with 6 and kept in the field, so later passes only change its
                // target.
                clickListener = new ClickHandler(6);
                this.clickListener = clickListener;
            }
            clickListener.target = mViewModel;
        }
        else {
            signInState = null;
            clickListener = null;
        }
        if (changed != 0x0L) {
            ViewBindings2.setupList(this.recyclerView, signInState);
            this.signInView.setOnClickListener(clickListener);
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
            // Replaces pending bits with 2, which lies inside mask 3, so the next pass rebinds
            // both views.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public final void setViewModel(final ConversationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(final int n, final Object o) {
        // Id 2 is the only variable accepted; it is routed through setViewModel. Other ids return
        // false and change nothing.
        if (2 == n) {
            this.setViewModel((ConversationViewModel)o);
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
