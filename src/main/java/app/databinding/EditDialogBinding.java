/*
 * Abstract base for a dialog binding with a title, two text inputs, a check box, a divider and
 * save and cancel buttons. A concrete subclass passes these in, and they are stored as non-null
 * fields. The SignInViewModel is held in mviewModel and replaced through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.login.SignInViewModel;

public abstract class EditDialogBinding extends ViewDataBinding {

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText inputPrimary;

  @NonNull
  public final EditText inputSecondary;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * Bindable, so a change made through setViewModel can be announced to property listeners.
   */
  @Bindable
  public SignInViewModel mviewModel;

  @NonNull
  public final TextView titleText;

  public EditDialogBinding(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root, final AppCompatCheckBox checkBox,
      final ConstraintLayout container, final TextView titleText, final View divider,
      final EditText inputPrimary, final MaterialButton saveButton, final Button cancelButton,
      final EditText inputSecondary) {
    // Three local observable slots are reserved, which lets the concrete subclass register up to
    // three observables from the view model for change callbacks.
    super((Object) bindingComponent, root, 3);
    this.checkBox = checkBox;
    this.container = container;
    this.titleText = titleText;
    this.divider = divider;
    this.inputPrimary = inputPrimary;
    this.saveButton = saveButton;
    this.cancelButton = cancelButton;
    this.inputSecondary = inputSecondary;
  }

  /**
   * Implementations store the model in mviewModel and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable SignInViewModel viewModel);
}
