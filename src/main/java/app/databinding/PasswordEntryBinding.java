/*
 * Binds a ForgotPasswordViewModel to an input field and a submit button. The email LiveData fills
 * the field. A map over the email, built with ResultCallback, enables or disables the button. The
 * editor action and the button click are both routed to the view model. Dirty bits come from the
 * two LiveData slots via onFieldChange (1 and 2), from setViewModel (4) and from invalidateAll
 * (8). The mapped enable LiveData is kept between passes, so a change in its value alone does not
 * rebuild it.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.listeners.ClickHandler;
import app.login.ForgotPasswordViewModel;
import app.login.ForwardingStringAction;
import app.handlers.ResultCallback;
import app.settings.MultiTypeHandler;

import com.google.android.material.button.MaterialButton;

public final class PasswordEntryBinding extends LoginFormBinding {

    /**
     * Created when first needed and then reused; its target is repointed at each new view model.
     */
    public ClickHandler clickListener;
    public MultiTypeHandler textWatcher;
    /**
     * Bits: 1 enable map, 2 email, 4 view model, 8 full rebind.
     */
    public long dirtyFlags_;
    /**
     * The mapped LiveData currently registered in slot 0, read back when only its value has
     * changed.
     */
    private LiveData<Boolean> enableMap;

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags_ != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in every mask below (15, 12, 13, 14), so one full rebind redoes all the
            // work.
            dirtyFlags_ = 8;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;

        // Id 4 is the only variable taken; any other returns false.
        if (4 == variableId) {
            setViewModel((ForgotPasswordViewModel) value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void setViewModel(ForgotPasswordViewModel newsListViewModel) {
        this.viewModel = newsListViewModel;

        synchronized (this) {
            dirtyFlags_ |= 4;
        }

        notifyPropertyChanged(4);

        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean variableSet = false;
        switch (localFieldId) {
            case 0:
                // Slot 0 is the mapped enable LiveData and slot 1 the raw email LiveData, as
                // registered in executeBindings.
                variableSet = onChangeViewModelEnable(object, fieldId);
                break;
            case 1:
                variableSet = onChangeViewModelEmail(object, fieldId);
                break;
        }
        return variableSet;
    }

    private boolean onChangeViewModelEnable(Object object, int fieldId) {
        boolean variableSet = false;
        // Any fieldId other than 0 is ignored and reported as not handled.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags_ |= 1;
            }
            variableSet = true;
        }
        return variableSet;
    }

    private boolean onChangeViewModelEmail(Object object, int fieldId) {
        boolean variableSet = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags_ |= 2;
            }
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = dirtyFlags_;
            // The snapshot and the reset happen under one lock, so bits set by an observer during
            // this pass survive into the next one.
            dirtyFlags_ = 0;
        }
        boolean viewModelEnableSafeUnbox = false;
        ForgotPasswordViewModel viewModel = this.viewModel;

        String viewModelEmailGetValue = null;
        Boolean viewModelEnableMapGetValue = null;
        ForwardingStringAction viewModelPressPasswordEnterAppLoginForwardingStringAction = null;
        LiveData<String> viewModelEmail = null;
        ClickHandler listener = null;
        LiveData<Boolean> viewModelEnableMap = null;

        if (((dirtyFlags & 15) != 0)) {

            // 12 = 8 | 4. A new ForwardingStringAction bound to the view model is made on every
            // such pass, while the click handler object is reused.
            if (((dirtyFlags & 12) != 0) && (viewModel != null)) {

                viewModelPressPasswordEnterAppLoginForwardingStringAction = new ForwardingStringAction(1, viewModel, ForgotPasswordViewModel.class, "pressPasswordEnter", "pressPasswordEnter(Ljava/lang/String;)V", 0, 0);
                listener = this.clickListener;
                if (listener == null) {
                    listener = new ClickHandler(8);
                    this.clickListener = listener;
                }
                listener.target = viewModel;
            }

            if (((dirtyFlags & 13) != 0)) {

                viewModelEnableMap = this.enableMap;
                // For example, flags of 1 (only the enable value changed) give 1 & 12 = 0, so the
                // cached map is kept and only its value is read; flags of 4 rebuild it.
                if ((dirtyFlags & 12) != 0) {
                    viewModelEnableMap = null;
                    if (viewModel != null) {
                        // A fresh mapped LiveData is made only for a new view model or a full
                        // rebind. Registering it in slot 0 replaces the previous one.
                        viewModelEnableMap = Transformations.map((LiveData) viewModel.email, new ResultCallback(9));
                    }
                    this.enableMap = viewModelEnableMap;
                    updateLiveDataRegistration(0, viewModelEnableMap);
                }

                if (viewModelEnableMap != null) {
                    viewModelEnableMapGetValue = viewModelEnableMap.getValue();
                }
                // A null value, from a missing view model or a map with no value yet, unboxes to
                // false.
                viewModelEnableSafeUnbox = safeUnbox(viewModelEnableMapGetValue);
            }

            if (((dirtyFlags & 14) != 0)) {

                if (viewModel != null) {
                    viewModelEmail = viewModel.email;
                }
                // Registering slot 1 again, with null when there is no view model, moves
                // observation off the previous email LiveData.
                updateLiveDataRegistration(1, viewModelEmail);

                if (viewModelEmail != null) {
                    viewModelEmailGetValue = viewModelEmail.getValue();
                }
            }
        }

        if ((dirtyFlags & 12) != 0) {
            // Without a view model, both the editor action and the click listener are set to null.
            EditorActions.bindEditorAction(this.inputField, viewModelPressPasswordEnterAppLoginForwardingStringAction);
            this.submitButton.setOnClickListener(listener);
        }
        if ((dirtyFlags & 14) != 0) {
            TextViewBindingAdapter.setText(this.inputField, viewModelEmailGetValue);
        }
        if ((dirtyFlags & 8) != 0) {
            // Only a full rebind attaches the watcher.
            TextViewBindingAdapter.setTextWatcher(this.inputField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, textWatcher);
        }
        if ((dirtyFlags & 13) != 0) {
            // 13 covers a change in the enable value itself and both cases in which the map was
            // rebuilt.
            this.submitButton.setEnabled(viewModelEnableSafeUnbox);
        }
    }

    public PasswordEntryBinding(
            DataBindingComponent bindingComponent, View root, ConstraintLayout rootLayout,
            EditText inputField, MaterialButton submitButton) {
        super(bindingComponent, root, rootLayout, inputField, submitButton);
    }

  /** Public so that the mapper, which builds this binding inline, can set the root tag. */
  @Override
  public void setRootTag(final android.view.View root) {
    super.setRootTag(root);
  }
}
