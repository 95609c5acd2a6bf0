package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.account.EditNameViewModel;

/**
 * Base for layouts bound to a EditNameViewModel; subclasses store it in mitem and schedule a
 * rebind.
 */
public abstract class EditItemBinding extends ViewDataBinding {

  @Bindable
  public EditNameViewModel mitem;

  public EditItemBinding(@NonNull final Object bindingComponent, @NonNull final View root,
      final int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setItem(@Nullable EditNameViewModel item);
}
