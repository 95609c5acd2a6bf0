/*
 * Abstract base binding for the account settings layout. It keeps the non-null views that a
 * concrete subclass passes in and the AccountViewModel in mviewModel. Subclasses replace the model
 * through setViewModel and then schedule a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsatra.easyjapanese.ui.settings.AccountPanel;

import app.account.AccountViewModel;

public abstract class AccountBinding extends ViewDataBinding {

  @NonNull
  public final AccountPanel accountPanel;

  @Bindable
  public AccountViewModel mviewModel;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutMiddle;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final NestedScrollView scrollView;

  public AccountBinding(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root, final NestedScrollView scrollView, final AccountPanel accountPanel,
      final RelativeLayout layoutTop, final RelativeLayout layoutMiddle,
      final RelativeLayout layoutBottom) {
    // Zero local observable fields are reserved, so no observable inside the view model is
    // registered and no field-change callback can trigger a rebind.
    super((Object) bindingComponent, root, 0);
    this.scrollView = scrollView;
    this.accountPanel = accountPanel;
    this.layoutTop = layoutTop;
    this.layoutMiddle = layoutMiddle;
    this.layoutBottom = layoutBottom;
  }

  /**
   * Implementations store the model in mviewModel, mark it dirty and request a rebind.
   */
  public abstract void setViewModel(@Nullable AccountViewModel viewModel);
}
