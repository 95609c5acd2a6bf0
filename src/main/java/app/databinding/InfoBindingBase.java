/*
 * Base for a summary binding with five text views and a summary model that a subclass applies in
 * setSummary.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.account.WeChatBindingViewModel;

public abstract class InfoBindingBase extends ViewDataBinding {
  public final TextView authorView;

  public final TextView dateView;

  public final TextView ratingView;

  public final TextView statusView;

  public final TextView titleView;

  public WeChatBindingViewModel mSummary;

  /** The detail line (the first text view) and the view model, as SettingsBinding reads them. */
  public final TextView detailView;

  /**
   * getViewModel returns this field, while setViewModel hands its argument to setSummary; nothing
   * in this class assigns it.
   */
  protected WeChatBindingViewModel viewModel;

  public InfoBindingBase(final DataBindingComponent _bindingComponent, final View _root,
      final TextView authorView, final TextView dateView, final TextView ratingView,
      final TextView statusView, final TextView titleView) {
    // Five local field slots let the subclass observe up to five observable fields of the summary
    // model.
    super((Object) _bindingComponent, _root, 5);
    this.authorView = authorView;
    // detailView and authorView refer to the same TextView, so writing to one changes what the
    // other shows.
    this.detailView = authorView;
    this.dateView = dateView;
    this.ratingView = ratingView;
    this.statusView = statusView;
    this.titleView = titleView;
  }

  public abstract void setSummary(final WeChatBindingViewModel summary);

  public WeChatBindingViewModel getViewModel() {
    return viewModel;
  }

  /** ProfileActivity sets the view model as `binding.viewModel`. */
  public void setViewModel(final WeChatBindingViewModel viewModel) {
    setSummary(viewModel);
  }
}
