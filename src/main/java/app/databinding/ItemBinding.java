/*
 * Abstract base for layouts bound to a ChatBotViewModel: subclasses keep it in mitem, replace it
 * through setItem and pass their own local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.model.ChatBotViewModel;

public abstract class ItemBinding extends ViewDataBinding {

  @Bindable
  public ChatBotViewModel mitem;

  public ItemBinding(@NonNull final Object bindingComponent, @NonNull final View root,
      final int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setItem(@Nullable ChatBotViewModel item);
}
