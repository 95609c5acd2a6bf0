/*
 * Abstract base for a row binding that holds a button, an icon and a label passed in by a concrete
 * subclass. The row's ChatBotViewModel is kept in mitem and set through setItem.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.model.ChatBotViewModel;

public abstract class ItemActionsBinding extends ViewDataBinding {

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @Bindable
  public ChatBotViewModel mitem;

  public ItemActionsBinding(final DataBindingComponent bindingComponent,
      @NonNull final View root, final MaterialButton button, final TextView label,
      final ImageView icon) {
    // Zero local observable fields are reserved, so no observable inside the item is watched for
    // changes.
    super((Object) bindingComponent, root, 0);
    this.button = button;
    this.label = label;
    this.icon = icon;
  }

  /**
   * Implementations store the item in mitem and schedule a rebind.
   */
  public abstract void setItem(@Nullable ChatBotViewModel item);
}
