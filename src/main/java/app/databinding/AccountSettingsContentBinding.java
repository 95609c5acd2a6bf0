/*
 * Maps the inflated account settings tree into an id-indexed array, type-checks its views and
 * checks that two included layouts contain their required children. It then wires five click
 * listeners and two visibilities from an AccountViewModel. setViewModel stores the model, sets
 * dirty bit 1 and requests a rebind, and invalidateAll resets the mask to bit 2. executeBindings
 * snapshots and clears the mask under the lock and applies every binding when either bit is set.
 * Listener objects are created once and reused, and only their viewModel field changes on later
 * passes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.galsatra.easyjapanese.R;
import com.galsatra.easyjapanese.model.enums.Channel;
import com.galsatra.easyjapanese.ui.settings.AccountPanel;

import app.account.AccountViewModel;

public final class AccountSettingsContentBinding extends AccountBinding {

  /**
   * Each id here maps to a fixed slot in the bindings array; this table fills slots 9 to 22.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    final SparseIntArray index = new SparseIntArray();
    index.put(R.id.account_avatar, 9);
    index.put(R.id.account_container, 10);
    index.put(R.id.account_copy, 11);
    index.put(R.id.account_edit, 12);
    index.put(R.id.account_icon_button, 13);
    index.put(R.id.account_image_button, 14);
    index.put(R.id.account_delete, 15);
    index.put(R.id.account_delete_arrow, 16);
    index.put(R.id.account_delete_switch, 17);
    index.put(R.id.account_share, 18);
    index.put(R.id.account_signature, 19);
    index.put(R.id.account_help, 20);
    index.put(R.id.account_help_arrow, 21);
    index.put(R.id.account_share_arrow, 22);
    sViewsWithIds = index;
  }

  /**
   * This field and the four below are created lazily in executeBindings, each with a fixed integer
   * that selects its action, and are reused afterwards.
   */
  public NavigationClickListener itemCopy;

  public NavigationClickListener itemEdit;

  public NavigationClickListener itemDelete;

  public NavigationClickListener itemShare;

  public NavigationClickListener itemHelp;

  /**
   * Bit 1 means a new view model and bit 2 means a full rebind; the initial -1 reports every bit
   * pending until the first executeBindings clears the mask.
   */
  public long dirtyFlags = -1L;

  @NonNull
  public final RelativeLayout layoutSignIn;

  @NonNull
  public final RelativeLayout layoutSignOut;

  public AccountSettingsContentBinding(@NonNull final View root,
      @NonNull final DataBindingComponent bindingComponent) {
    // 23 slots is the highest table index, 22, plus one; null passes no included-layout info.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, sViewsWithIds));
  }

  private AccountSettingsContentBinding(final DataBindingComponent bindingComponent,
      final View root, final Object[] bindings) {
    // Slot order is fixed by the layout mapping: 0 is the scroll view, 1 the panel, and 7, 5 and 6
    // the top, middle and bottom rows. Swapping an index would cast the wrong view.
    super(bindingComponent, root, (NestedScrollView) bindings[0], (AccountPanel) bindings[1],
        (RelativeLayout) bindings[7], (RelativeLayout) bindings[5],
        (RelativeLayout) bindings[6]);
    // type checks for the remaining bound views
    final TextView accountIconButton = (TextView) bindings[13];
    final ImageView accountEdit = (ImageView) bindings[12];
    final ImageView accountImageButton = (ImageView) bindings[14];
    // included layouts must contain their required children
    final Object accountAvatar = bindings[9];
    checkAvatar:
    if (accountAvatar != null) {
      final View avatarView = (View) accountAvatar;
      // missingId follows the child being looked up, so the exception below names whichever child
      // was absent first.
      int missingId = 2131362267;
      final TextView avatarFirstText = ViewBindings.findChildViewById(avatarView, 2131362267);
      if (avatarFirstText != null) {
        missingId = 2131362429;
        final TextView avatarSecondText = ViewBindings.findChildViewById(avatarView, 2131362429);
        if (avatarSecondText != null) {
          final RelativeLayout avatarLayout = (RelativeLayout) avatarView;
          break checkAvatar;
        }
      }
      // Reached only when a required child is null; if slot 9 itself is null the whole check is
      // skipped.
      final String resourceName = avatarView.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    final ImageView accountSignature = (ImageView) bindings[19];
    final RelativeLayout accountCopy = (RelativeLayout) bindings[11];
    final RelativeLayout accountDeleteSwitch = (RelativeLayout) bindings[17];
    final RelativeLayout accountContainer = (RelativeLayout) bindings[10];
    final TextView accountShareArrow = (TextView) bindings[22];
    final LinearLayout accountDelete = (LinearLayout) bindings[15];
    final MaterialSwitch accountDeleteArrow = (MaterialSwitch) bindings[16];
    final RelativeLayout accountShare = (RelativeLayout) bindings[18];
    final LinearLayout accountHelp = (LinearLayout) bindings[20];
    final TextView accountHelpArrow = (TextView) bindings[21];
    this.scrollView.setTag(null);
    // Slot 8 gets the same two-child check as the avatar, with its own ids.
    final Object headerLayout = bindings[8];
    checkHeader:
    if (headerLayout != null) {
      final View headerView = (View) headerLayout;
      int missingId = 2131361910;
      final ImageView headerImage = ViewBindings.findChildViewById(headerView, 2131361910);
      if (headerImage != null) {
        missingId = 2131362530;
        final TextView headerText = ViewBindings.findChildViewById(headerView, 2131362530);
        if (headerText != null) {
          final ConstraintLayout headerConstraintLayout = (ConstraintLayout) headerView;
          break checkHeader;
        }
      }
      final String resourceName = headerView.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    ((RelativeLayout) bindings[2]).setTag(null);
    this.layoutSignIn = (RelativeLayout) bindings[3];
    this.layoutSignIn.setTag(null);
    this.layoutSignOut = (RelativeLayout) bindings[4];
    this.layoutSignOut.setTag(null);
    this.accountPanel.setTag(null);
    this.layoutTop.setTag(null);
    this.layoutMiddle.setTag(null);
    this.layoutBottom.setTag(null);
    // Links the root view to this binding so the binding can later be looked up from the view.
    setRootTag(root);
    // Sets bit 2 and requests a rebind, so the listeners and visibilities are applied once even
    // before any view model is set.
    invalidateAll();
  }

  @Override
  public final boolean setVariable(final int variableId, @Nullable final Object variable) {
    boolean variableSet = true;
    // Only variable id 4 is accepted; any other id returns false and leaves the binding unchanged.
    if (4 == variableId) {
      setViewModel((AccountViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setViewModel(@Nullable final AccountViewModel viewModel) {
    this.mviewModel = viewModel;
    synchronized (this) {
      // The lock pairs with executeBindings, which reads and clears the mask under the same
      // monitor, so a bit set at the same time is not lost.
      dirtyFlags |= 1;
    }
    // Notifies property listeners under id 4, the same id setVariable accepts.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object,
      final int fieldId) {
    // No observables are registered, so no field change can need a rebind.
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The snapshot is taken and the mask cleared in one locked step; changes arriving later set
      // bits for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final AccountViewModel viewModel = mviewModel;
    int signInVisibility = 0;
    NavigationClickListener copyListener = null;
    int channelChannelHUAWEIViewGONEViewVISIBLE = 0;
    NavigationClickListener editListener = null;
    NavigationClickListener deleteListener = null;
    NavigationClickListener shareListener = null;
    NavigationClickListener helpListener = null;
    // With a null view model every listener stays null and signInVisibility stays 0. The branch
    // below then clears all five click listeners and leaves both rows visible.
    if ((dirtyFlags & 3) != 0 && viewModel != null) {
      if (this.itemCopy == null) {
        this.itemCopy = new NavigationClickListener(4);
      }
      copyListener = this.itemCopy;
      copyListener.viewModel = viewModel;
      signInVisibility = viewModel.signInVisibility;
      if (this.itemEdit == null) {
        this.itemEdit = new NavigationClickListener(0);
      }
      editListener = this.itemEdit;
      editListener.viewModel = viewModel;
      // the bottom entry is hidden on the Huawei channel
      if (Channel.Companion.getChannel() == Channel.HUAWEI) {
        // 8 is View.GONE; in every other case the value stays 0, View.VISIBLE.
        channelChannelHUAWEIViewGONEViewVISIBLE = 8;
      }
      if (this.itemDelete == null) {
        this.itemDelete = new NavigationClickListener(1);
      }
      deleteListener = this.itemDelete;
      deleteListener.viewModel = viewModel;
      if (this.itemShare == null) {
        this.itemShare = new NavigationClickListener(2);
      }
      shareListener = this.itemShare;
      shareListener.viewModel = viewModel;
      if (this.itemHelp == null) {
        this.itemHelp = new NavigationClickListener(3);
      }
      helpListener = this.itemHelp;
      helpListener.viewModel = viewModel;
    }
    // Either bit triggers the update: mask 1 after setViewModel and mask 2 after invalidateAll
    // both give (mask & 3) != 0.
    if ((dirtyFlags & 3) != 0) {
      this.layoutSignIn.setOnClickListener(copyListener);
      // The view model's signInVisibility is used directly as a View visibility constant.
      this.layoutSignIn.setVisibility(signInVisibility);
      this.layoutSignOut.setOnClickListener(helpListener);
      this.layoutTop.setOnClickListener(editListener);
      this.layoutMiddle.setOnClickListener(shareListener);
      this.layoutBottom.setOnClickListener(deleteListener);
      this.layoutBottom.setVisibility(channelChannelHUAWEIViewGONEViewVISIBLE);
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero mask, including the initial -1, counts as pending.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Assignment replaces any pending bit 1, but bit 2 alone still makes executeBindings apply
      // every binding.
      dirtyFlags = 2;
    }
    requestRebind();
  }
}
