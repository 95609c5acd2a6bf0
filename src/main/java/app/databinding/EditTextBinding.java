/*
 * Binds an EditNameViewModel to a screen with a toolbar, a text field and a save button. The field
 * shows item.accountId, a text watcher is attached, and the save button gets a reusable
 * ClickHandler aimed at the item. Bit 1 marks an accountId change, bit 2 a new item and bit 4 a
 * full rebind. accountId is registered as local field 0, so its updates reach onFieldChange.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.galsatra.easyjapanese.R;

import app.account.EditNameViewModel;
import app.listeners.ClickHandler;
import app.settings.MultiTypeHandler;

public final class EditTextBinding extends EditItemBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    final SparseIntArray index = new SparseIntArray();
    index.put(R.id.toolbar, 3);
    sViewsWithIds = index;
  }

  public ClickHandler viewModel;

  @NonNull
  public final EditText editText;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * Built in the constructor with id 23 and attached to editText only when bit 4 is set.
   */
  public final MultiTypeHandler textWatcher;

  /**
   * The initial -1 reports work pending until the first executeBindings clears it.
   */
  public long dirtyFlags = -1L;

  public EditTextBinding(@NonNull final View root,
      @NonNull final DataBindingComponent bindingComponent) {
    // One local field slot, used for the item's accountId observable.
    super(bindingComponent, root, 1);
    this.textWatcher = new MultiTypeHandler(this, 23);
    // Four slots: 0 is the root, 1 the edit text, 2 the save button and 3 the toolbar from
    // sViewsWithIds; the toolbar is cast only to check its type.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
    final Toolbar toolbar = (Toolbar) bindings[3];
    ((RelativeLayout) bindings[0]).setTag(null);
    editText = (EditText) bindings[1];
    editText.setTag(null);
    saveButton = (MaterialButton) bindings[2];
    saveButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final boolean setVariable(final int variableId, @Nullable final Object variable) {
    boolean variableSet = true;
    // Only variable id 4 is accepted; any other id returns false.
    if (4 == variableId) {
      setItem((EditNameViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setItem(@Nullable final EditNameViewModel item) {
    this.mitem = item;
    synchronized (this) {
      // Bit 2 marks a new item; executeBindings then refreshes the text and the click handler.
      dirtyFlags |= 2;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object,
      final int fieldId) {
    switch (localFieldId) {
      case 0:
        // Local field 0 is the accountId registered in executeBindings.
        return onChangeItemAccountId((ObservableField<String>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeItemAccountId(final ObservableField<String> itemAccountId,
      final int fieldId) {
    // Only fieldId 0 marks bit 1; any other property id is ignored.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 1;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      // Snapshot and clear happen in one locked step, so bits set afterwards wait for the next
      // pass.
      this.dirtyFlags = 0;
    }
    ObservableField<String> itemAccountId = null;
    ClickHandler viewModel = null;
    final EditNameViewModel item = mitem;
    String accountIdText = null;
    if ((dirtyFlags & 7) != 0) {
      if (item != null) {
        itemAccountId = item.accountId;
      }
      // Registering a null field drops the previous accountId registration, so an item that was
      // replaced no longer triggers rebinds.
      updateRegistration(0, itemAccountId);
      if (itemAccountId != null) {
        accountIdText = itemAccountId.get();
      }
      // The handler is refreshed only for a new item or a full rebind: a text change alone gives
      // mask 1, and 1 & 6 is 0.
      if ((dirtyFlags & 6) != 0) {
        // With a null item the local viewModel stays null, and the save button's listener is
        // cleared below.
        if (item != null) {
          if (this.viewModel == null) {
            this.viewModel = new ClickHandler(3);
          }
          this.viewModel.target = item;
          viewModel = this.viewModel;
        }
      }
    }
    // A null item or a null accountId leaves accountIdText null, which is passed to setText.
    if ((dirtyFlags & 7) != 0) {
      TextViewBindingAdapter.setText(this.editText, accountIdText);
    }
    // Only bit 4 attaches the watcher, so it is set once per invalidateAll and not on every text
    // or item change.
    if ((dirtyFlags & 4) != 0) {
      TextViewBindingAdapter.setTextWatcher(this.editText,
          (TextViewBindingAdapter.BeforeTextChanged) null,
          (TextViewBindingAdapter.OnTextChanged) null,
          (TextViewBindingAdapter.AfterTextChanged) null,
          textWatcher);
    }
    if ((dirtyFlags & 6) != 0) {
      this.saveButton.setOnClickListener(viewModel);
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Bit 4 is included in both masks 7 and 6, so the text, watcher and click handler all
      // update.
      dirtyFlags = 4;
    }
    requestRebind();
  }
}
