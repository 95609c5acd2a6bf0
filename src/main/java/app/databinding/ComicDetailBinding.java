/*
 * Binds a podcast detail model to a title, a cover image and an observable subtitle, in a layout
 * that also has an app bar, tabs and a pager. Setting the model through setDetail or setVariable
 * sets a dirty bit and requests a rebind. executeBindings then takes and clears the bits under the
 * lock and updates only the views those bits cover. The subtitle is an ObservableField registered
 * as local field 0, so its changes arrive through onFieldChange and set their own bit without
 * re-reading the title or cover.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.galsatra.easyjapanese.R;

import app.binding.ViewBindings2;
import app.filter.PodcastViewModel;

public final class ComicDetailBinding extends ComicDetailBindingBase {
  /**
   * Maps the ids of views that have no binding expression to their slots 4 to 8 in the bindings
   * array, so mapBindings can find them; the lower slots hold the root and the views the bindings
   * write.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public final TextView mboundView1;

  public final TextView mboundView2;

  /* flag mapping
      flag 0 (0x1L): detail.subtitle
      flag 1 (0x2L): detail
      flag 2 (0x4L): null
    flag mapping end*/
  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.appbar, 4);
    sViewsWithIds.put(R.id.collapsingToolbar, 5);
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.tabs, 7);
    sViewsWithIds.put(R.id.pager, 8);
  }

  public ComicDetailBinding(final View root, final DataBindingComponent bindingComponent) {
    // Nine slots, indices 0 to 8: the root, the three bound views and the five id-mapped views.
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private ComicDetailBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // The cover image in slot 3 is kept by the base class; the app bar, tabs, toolbar and pager in
    // slots 4 to 8 are only cast to their widget types.
    super(bindingComponent, root, (ImageView) bindings[3]);
    final AppBarLayout appBar = (AppBarLayout) bindings[4];
    final TabLayout tabLayout = (TabLayout) bindings[7];
    final Toolbar toolbar = (Toolbar) bindings[6];
    final CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) bindings[5];
    final ViewPager2 viewPager = (ViewPager2) bindings[8];
    ((CoordinatorLayout) bindings[0]).setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.cover.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 is the invalidate-all flag and falls inside both masks used in executeBindings
        // (0x6 and 0x7), so a full bind updates the title, cover and subtitle.
        mDirtyFlags = 0x4L;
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
    // Variable id 2 is the detail variable; any other id is refused by returning false.
    if (2 == variableId) {
      setDetail((PodcastViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setDetail(final PodcastViewModel Detail) {
    this.mDetail = Detail;
    synchronized(this) {
      // Bit 0x2 marks the detail object itself; notifyPropertyChanged informs observers of this
      // binding and requestRebind schedules executeBindings.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object,
      final int fieldId) {
    switch (localFieldId) {
      case 0:
        // Local field 0 is the subtitle registered in executeBindings; it is the only local field,
        // so other ids return false.
        return onChangeDetailSubtitle((ObservableField<String>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeDetailSubtitle(final ObservableField<String> DetailSubtitle,
      final int fieldId) {
    // 0 is BR._all
    if (fieldId == 0) {
      // Only a whole-field change (id 0) marks bit 0x1 for the subtitle; returning true tells the
      // framework a rebind is needed, and other field ids are ignored.
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Copying and zeroing the flags inside the lock means a change that arrives while the views
      // update sets fresh bits and triggers another pass instead of being lost.
      mDirtyFlags = 0;
    }
    String detailTitle = null;
    String detailCoverUrl = null;
    String detailSubtitleGet = null;
    final PodcastViewModel detail = mDetail;

    // Mask 0x7 covers any change: a new detail, a subtitle change or invalidate-all.
    if ((dirtyFlags & 0x7L) != 0) {

      // Title and cover depend only on the detail object, so mask 0x6 skips them when only the
      // subtitle changed; for example flags 0x1 reach the subtitle read below but not this branch.
      if ((dirtyFlags & 0x6L) != 0) {

          if (detail != null) {
            // read detail.item.title
            detailTitle = detail.item.getTitle();
            // read detail.item.coverUrl
            detailCoverUrl = detail.item.getCoverUrl();
          }
      }

      ObservableField<String> detailSubtitle = null;
      if (detail != null) {
        // read detail.subtitle
        detailSubtitle = detail.subtitle;
      }
      // Re-registering on each pass moves the listener from an old subtitle field to the current
      // one; passing null drops the registration when detail is null.
      updateRegistration(0, detailSubtitle);

      if (detailSubtitle != null) {
        // read detail.subtitle.get()
        detailSubtitleGet = detailSubtitle.get();
      }
    }
    // With a null detail both values stay null, so the title gets null text and loadImage gets a
    // null url.
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView1, detailTitle);
      ViewBindings2.loadImage(this.cover, detailCoverUrl);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView2, detailSubtitleGet);
    }
  }
}
