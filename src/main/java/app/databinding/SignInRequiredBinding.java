/*
 * Binds a NewsListViewModel to a RecyclerView and a sign-in view. The view model's adapter goes to
 * ViewBindings2.setupList, and a ClickHandler aimed at the view model becomes the sign-in view's
 * click listener. setViewModel sets bit 1 and invalidateAll bit 2; either makes executeBindings
 * redo both steps. When there is no view model, the adapter and the listener are both null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ViewBindings2;
import app.listeners.ClickHandler;
import app.viewmodel.NewsListViewModel;

import com.galsatra.easyjapanese.lib.SignInRequiredView;

public final class SignInRequiredBinding extends RecyclerSignInListBinding {

    /**
     * A single entry mapping one view id to slot 3, published to the mapper as viewsWithIds.
     */
    public static final SparseIntArray viewIdMap_;

    static {
        viewIdMap_ = new SparseIntArray();
        viewIdMap_.put(2131362579, 3);
    }

    public long dirtyFlags_;
    /**
     * Built with 7 on the first pass that has a view model and reused afterwards; only its target
     * changes.
     */
    public ClickHandler clickListener;

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags_ != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning 2 still satisfies the mask 3 used in executeBindings, so the next pass
            // rebinds both the list and the listener.
            dirtyFlags_ = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;

        // Only id 2 is taken; every other id returns false.
        if (2 == variableId) {
            setViewModel((NewsListViewModel) value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void setViewModel(NewsListViewModel newsListViewModel) {
        this.viewModel = newsListViewModel;

        synchronized (this) {
            dirtyFlags_ |= 1;
        }

        notifyPropertyChanged(2);

        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean variableSet = false;

        return variableSet;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = dirtyFlags_;
            // The bits are copied and reset under the lock, so a setViewModel during this pass is
            // not lost.
            dirtyFlags_ = 0;
        }
        NewsListViewModel viewModel = this.viewModel;

        RecyclerView.Adapter adapter = null;
        ClickHandler listener = null;

        if (((dirtyFlags & 3) != 0) && (viewModel != null)) {
            adapter = viewModel.adapter;
            listener = this.clickListener;
            if (listener == null) {
                listener = new ClickHandler(7);
                this.clickListener = listener;
            }
            // Repointed on every qualifying pass, so clicks reach the current view model rather
            // than an earlier one.
            listener.target = viewModel;
        }

        if ((dirtyFlags & 3) != 0) {
            ViewBindings2.setupList(this.recyclerView, adapter);
            // A null listener here clears any click listener set on the sign-in view by an earlier
            // pass.
            this.signInView.setOnClickListener(listener);
        }
    }

    public SignInRequiredBinding(
            DataBindingComponent bindingComponent, View root, RecyclerView recyclerView, SignInRequiredView signInView) {
        super(bindingComponent, root, recyclerView, signInView);
    }

  /** The id table under the name the mapper reads. */
  public static final SparseIntArray viewsWithIds = viewIdMap_;

  /** Public so that the mapper, which builds this binding inline, can set the root tag. */
  @Override
  public void setRootTag(final android.view.View root) {
    super.setRootTag(root);
  }
}
