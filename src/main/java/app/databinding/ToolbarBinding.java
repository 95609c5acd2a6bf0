/*
 * Binding for a chat screen layout that accepts a ChatViewModel variable but binds nothing from
 * it. Its id table maps thirteen views, the toolbar among them, to slots 1 to 13, yet the
 * constructor maps none of them itself. executeBindings only clears the mask, and invalidateAll
 * sets bit 2 so hasPendingBindings reports true until then.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsatra.easyjapanese.R;

import app.model.ChatViewModel;

public final class ToolbarBinding extends PlainBindingBase {

  /**
   * Thirteen entries fill slots 1 to 13, and slot 2 is the toolbar; slot 0 stays free for the root
   * view.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    final SparseIntArray index = new SparseIntArray();
    index.put(2131362630, 1);
    index.put(R.id.toolbar, 2);
    index.put(2131362624, 3);
    index.put(2131362430, 4);
    index.put(2131362451, 5);
    index.put(2131362283, 6);
    index.put(2131361879, 7);
    index.put(2131362198, 8);
    index.put(2131362197, 9);
    index.put(2131362200, 10);
    index.put(2131362201, 11);
    index.put(2131362147, 12);
    index.put(2131362199, 13);
    sViewsWithIds = index;
  }

  /**
   * Starts at 0, so hasPendingBindings is false before the first invalidateAll.
   */
  public long dirtyFlags;

  public ToolbarBinding(@NonNull final Object bindingComponent, @NonNull final View root,
      final int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @Override
  public final boolean setVariable(final int variableId, @Nullable final Object variable) {
    boolean variableSet = true;
    // This layout uses variable id 2. A null value is accepted, and a value of another type fails
    // the cast.
    if (2 == variableId) {
      // the variable is type-checked but not bound
      final ChatViewModel viewModel = (ChatViewModel) variable;
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object,
      final int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    // With no bound expressions, clearing the mask is all a rebind does.
    synchronized (this) {
      dirtyFlags = 0;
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
      // Replaces the mask with bit 2 and requests a rebind that changes no view.
      dirtyFlags = 2;
    }
    requestRebind();
  }

  /** The id table under the name the mapper reads. */
  public static final SparseIntArray viewsWithIds = sViewsWithIds;

  /** Public so that the mapper, which builds this binding inline, can set the root tag. */
  @Override
  public void setRootTag(final android.view.View root) {
    // Delegates to ViewDataBinding to link the root view to this binding.
    super.setRootTag(root);
  }
}
