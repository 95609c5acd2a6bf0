/*
 * Binds a view model to three clickable rows in a scrolling panel, each row with its own cached
 * click listener that carries the current model. setViewModel or setVariable sets a dirty bit and
 * requests a rebind. executeBindings takes and clears the bits under the lock, creates the
 * listeners on first use, points each at the current model and attaches them to the rows. No
 * observable fields are tracked, so only a new view model or invalidateAll starts a pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.session.SimulateViewModel;

public final class OptionsPanelBinding extends ContentBaseBinding  {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * The three listeners are created once and then reused; later passes only reassign their
   * viewModel, so a new model allocates no new listeners.
   */
  public DebugClickListener mViewModelGoWeiboAndroidViewViewOnClickListener;

  public DebugClickListener mViewModelGoMeAndroidViewViewOnClickListener;

  public DebugClickListener mViewModelGoQzoneAndroidViewViewOnClickListener;

  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
  public long mDirtyFlags = -1L;

  public final RelativeLayout mboundView1;

  public final RelativeLayout mboundView2;

  public final RelativeLayout mboundView3;

  static {
    // Only slot 4, the scroll view, is found by id; slots 0 to 3 are the root and the three rows.
    sViewsWithIds.put(2131361923, 4);
  }

  public OptionsPanelBinding(final View root, final DataBindingComponent bindingComponent) {
    // Five slots: the root, three rows and the scroll view.
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private OptionsPanelBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // Zero local fields, which matches onFieldChange returning false for every call.
    super(bindingComponent, root, 0);
    final NestedScrollView scrollView = (NestedScrollView) bindings[4];
    ((FrameLayout) bindings[0]).setTag(null);
    this.mboundView1 = (RelativeLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (RelativeLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (RelativeLayout) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    // invalidateAll sets bit 0x2, so the first pass builds listeners if a model is already set and
    // otherwise attaches null listeners.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(final int variableId, final Object variable)  {
    boolean variableSet = true;
    // Variable id 4 is the view model; other ids are refused by returning false.
    if (4 == variableId) {
      setViewModel((SimulateViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setViewModel(final SimulateViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 0x1 marks a new view model, and notifyPropertyChanged reports the same id 4.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object,
      final int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Copying and clearing the flags under the lock leaves any change made during the pass for
      // the next one.
      mDirtyFlags = 0;
    }
    final SimulateViewModel viewModel = this.viewModel;
    DebugClickListener viewModelGoWeiboAndroidViewViewOnClickListener = null;
    DebugClickListener viewModelGoMeAndroidViewViewOnClickListener = null;
    DebugClickListener viewModelGoQzoneAndroidViewViewOnClickListener = null;

    // With a null model the listener locals stay null, so each row's click listener is cleared;
    // the cached listeners are kept and reused once a model is set again.
    if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
      viewModelGoWeiboAndroidViewViewOnClickListener = mViewModelGoWeiboAndroidViewViewOnClickListener;
      if (viewModelGoWeiboAndroidViewViewOnClickListener == null) {
        // The listener built with 2 goes on mboundView2, the one built with 0 on mboundView1 and
        // the one built with 1 on mboundView3, as the attach step below shows.
        viewModelGoWeiboAndroidViewViewOnClickListener = new DebugClickListener(2);
        mViewModelGoWeiboAndroidViewViewOnClickListener = viewModelGoWeiboAndroidViewViewOnClickListener;
      }
      // Reassigning viewModel on each pass keeps a reused listener pointing at the current model
      // rather than the one present when it was created.
      viewModelGoWeiboAndroidViewViewOnClickListener.viewModel = viewModel;
      viewModelGoMeAndroidViewViewOnClickListener = mViewModelGoMeAndroidViewViewOnClickListener;
      if (viewModelGoMeAndroidViewViewOnClickListener == null) {
          viewModelGoMeAndroidViewViewOnClickListener = new DebugClickListener(0);
          mViewModelGoMeAndroidViewViewOnClickListener = viewModelGoMeAndroidViewViewOnClickListener;
      }
      viewModelGoMeAndroidViewViewOnClickListener.viewModel = viewModel;
      viewModelGoQzoneAndroidViewViewOnClickListener = mViewModelGoQzoneAndroidViewViewOnClickListener;
      if (viewModelGoQzoneAndroidViewViewOnClickListener == null) {
        viewModelGoQzoneAndroidViewViewOnClickListener = new DebugClickListener(1);
        mViewModelGoQzoneAndroidViewViewOnClickListener = viewModelGoQzoneAndroidViewViewOnClickListener;
      }
      viewModelGoQzoneAndroidViewViewOnClickListener.viewModel = viewModel;
    }
    // Mask 0x3 covers a new model or invalidateAll; with neither bit set the rows keep their
    // listeners.
    if ((dirtyFlags & 0x3L) != 0) {
      this.mboundView1.setOnClickListener(viewModelGoMeAndroidViewViewOnClickListener);
      this.mboundView2.setOnClickListener(viewModelGoWeiboAndroidViewViewOnClickListener);
      this.mboundView3.setOnClickListener(viewModelGoQzoneAndroidViewViewOnClickListener);
    }
  }
}
