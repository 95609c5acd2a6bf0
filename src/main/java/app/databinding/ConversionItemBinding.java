package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ConversationViewModel;

/**
 * Base of item_chat_history's binding (the data binding compiler's ItemChatHistoryBinding): the
 * bot's avatar view and the two variables, the view model (model) and the row's index into its
 * conversations (position).
 */
public abstract class ConversionItemBinding extends ViewDataBinding {
  public final ImageView contentView;

  protected ConversationViewModel viewModel;

  protected Integer quota;

  protected ConversionItemBinding(final DataBindingComponent bindingComponent, final View root,
      final ImageView contentView) {
    super((Object) bindingComponent, root, 0);
    this.contentView = contentView;
  }
}
