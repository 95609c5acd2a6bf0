/*
 * Drives a six-view form from a DetailViewModel: an input field, confirm and cancel buttons, an
 * icon and a title. Four LiveData values are registered in slots 0 to 3: the mobile text, plus
 * three values mapped through ResultCallback from the status and mobile LiveData. A change in a
 * slot reaches onFieldChange, which sets that slot's dirty bit. executeBindings reads the bits
 * once, recomputes only the values whose masks match, then pushes text, visibility, enabled state
 * and click listeners to the views. The constructor maps the views before it calls invalidateAll,
 * because the first pass touches every view.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.account.DetailViewModel;
import app.handlers.ResultCallback;
import app.settings.MultiTypeHandler;

import com.google.android.material.button.MaterialButton;

public final class DetailBinding extends DetailBindingBase {

    public final EditText inputField;
    public final MaterialButton confirmButton;
    public final ImageView iconView;
    public final TextView titleView;
    public final MaterialButton cancelButton;

    /**
     * Bits: 1 mobile, 2 mapped status, 4 mapped enable flag, 8 mapped input visibility, 16 view
     * model, 32 full rebind. The starting -1 is replaced by 32 when the constructor calls
     * invalidateAll.
     */
    public long dirtyFlags_ = -1L;
    /**
     * Made with argument 0 on the first pass that has a view model, then reused; only its
     * viewModel is repointed. It becomes the confirm button's listener.
     */
    public LoginClickListener actionListener;
    /**
     * Made with argument 1 and reused in the same way; it ends up on the cancel button.
     */
    public LoginClickListener enterListener;
    /**
     * Built once in the constructor and attached to the input field only on a full rebind.
     */
    public final MultiTypeHandler textWatcher;

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags_ != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 32, so setting only this bit makes the next
            // pass recompute and reapply everything.
            dirtyFlags_ = 32;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;

        // Only id 4 is handled; the same id is passed to notifyPropertyChanged in setViewModel.
        if (4 == variableId) {
            setViewModel((DetailViewModel) value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void setViewModel(DetailViewModel detailViewModel) {
        this.viewModel = detailViewModel;

        synchronized (this) {
            dirtyFlags_ |= 16;
        }

        notifyPropertyChanged(4);

        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean variableSet = false;
        // localFieldId is the slot number given to updateLiveDataRegistration. An unknown slot
        // falls through and returns false.
        switch (localFieldId) {
            case 0:
                variableSet = onChangeViewModelMobile(object, fieldId);
                break;
            case 1:
                variableSet = onChangeViewModelStatus(object, fieldId);
                break;
            case 2:
                variableSet = onChangeViewModelEnable(object, fieldId);
                break;
            case 3:
                variableSet = onChangeViewModelInputVisibility(object, fieldId);
                break;
        }
        return variableSet;
    }

    private boolean onChangeViewModelMobile(Object object, int fieldId) {
        boolean variableSet = false;
        // Only fieldId 0, which signals a new LiveData value, marks the mobile bit; any other id
        // is reported as not handled.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags_ |= 1;
            }
            variableSet = true;
        }
        return variableSet;
    }

    private boolean onChangeViewModelStatus(Object object, int fieldId) {
        boolean variableSet = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags_ |= 2;
            }
            variableSet = true;
        }
        return variableSet;
    }

    private boolean onChangeViewModelEnable(Object object, int fieldId) {
        boolean variableSet = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags_ |= 4;
            }
            variableSet = true;
        }
        return variableSet;
    }

    private boolean onChangeViewModelInputVisibility(Object object, int fieldId) {
        boolean variableSet = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags_ |= 8;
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
            // Zeroing under the lock lets LiveData changes that arrive during this pass set bits
            // for the following pass.
            dirtyFlags_ = 0;
        }
        String viewModelMobileGetValue = null;
        DetailViewModel viewModel = this.viewModel;

        String formatViewTitleAndroidStringViewModelMobileGetValue = null;
        int viewModelStatusSafeUnbox = 0;
        boolean viewModelEnableSafeUnbox = false;
        int viewModelInputVisibilitySafeUnbox = 0;
        LoginClickListener viewModelCancelKotlinJvmFunctionsFunction0AppAccountLoginClickListener = null;
        LoginClickListener viewModelConfirmKotlinJvmFunctionsFunction0AppAccountLoginClickListener = null;
        LiveData<String> viewModelMobile = null;
        LiveData<Integer> viewModelStatusMap = null;
        LiveData<Boolean> viewModelEnableMap = null;
        LiveData<Integer> viewModelInputVisibilityMap = null;

        // 63 is all six bits; when none are set, none of the values below are recomputed.
        if (((dirtyFlags & 63) != 0)) {

            // 49 = 32 | 16 | 1: a full rebind, a new view model or a mobile change.
            if (((dirtyFlags & 49) != 0)) {

                if (viewModel != null) {
                    viewModelMobile = viewModel.mobile;
                }
                // Registering slot 0 again, with null when there is no view model, moves
                // observation off any previous view model's LiveData.
                updateLiveDataRegistration(0, viewModelMobile);

                if (viewModelMobile != null) {
                    viewModelMobileGetValue = viewModelMobile.getValue();
                }
                // The title text is a string resource formatted with the mobile value, so it is
                // recomputed under the same mask as the input text.
                formatViewTitleAndroidStringViewModelMobileGetValue = String.format(titleView.getResources().getString(2132017219), viewModelMobileGetValue);
            }

            if (((dirtyFlags & 50) != 0)) {

                if (viewModel != null) {
                    // A new mapped LiveData is built each time this block runs, and registering it
                    // in slot 1 replaces the previous one.
                    viewModelStatusMap = Transformations.map((LiveData) viewModel.status, new ResultCallback(3));
                }
                updateLiveDataRegistration(1, viewModelStatusMap);

                // safeUnbox turns a null value, or a missing map when there is no view model, into
                // 0.
                viewModelStatusSafeUnbox = safeUnbox(viewModelStatusMap != null ? viewModelStatusMap.getValue() : null);
            }

            if (((dirtyFlags & 52) != 0)) {

                if (viewModel != null) {
                    // Slot 2 maps the same mobile LiveData that slot 0 observes directly, so one
                    // mobile change can mark both bits 1 and 4.
                    viewModelEnableMap = Transformations.map((LiveData) viewModel.mobile, new ResultCallback(4));
                }
                updateLiveDataRegistration(2, viewModelEnableMap);

                viewModelEnableSafeUnbox = safeUnbox(viewModelEnableMap != null ? viewModelEnableMap.getValue() : null);
            }

            // 48 = 32 | 16: the listeners depend only on the view model. Without one, both stay
            // null, and the buttons' click listeners are cleared below.
            if (((dirtyFlags & 48) != 0) && (viewModel != null)) {

                viewModelCancelKotlinJvmFunctionsFunction0AppAccountLoginClickListener = this.enterListener;
                if (viewModelCancelKotlinJvmFunctionsFunction0AppAccountLoginClickListener == null) {
                    viewModelCancelKotlinJvmFunctionsFunction0AppAccountLoginClickListener = new LoginClickListener(1);
                    this.enterListener = viewModelCancelKotlinJvmFunctionsFunction0AppAccountLoginClickListener;
                }
                viewModelCancelKotlinJvmFunctionsFunction0AppAccountLoginClickListener.viewModel = viewModel;

                viewModelConfirmKotlinJvmFunctionsFunction0AppAccountLoginClickListener = this.actionListener;
                if (viewModelConfirmKotlinJvmFunctionsFunction0AppAccountLoginClickListener == null) {
                    viewModelConfirmKotlinJvmFunctionsFunction0AppAccountLoginClickListener = new LoginClickListener(0);
                    this.actionListener = viewModelConfirmKotlinJvmFunctionsFunction0AppAccountLoginClickListener;
                }
                viewModelConfirmKotlinJvmFunctionsFunction0AppAccountLoginClickListener.viewModel = viewModel;
            }

            if (((dirtyFlags & 56) != 0)) {

                if (viewModel != null) {
                    // Slot 3 maps the status LiveData through a different ResultCallback than slot
                    // 1, so one status change can mark both bits 2 and 8.
                    viewModelInputVisibilityMap = Transformations.map((LiveData) viewModel.status, new ResultCallback(5));
                }
                updateLiveDataRegistration(3, viewModelInputVisibilityMap);

                viewModelInputVisibilitySafeUnbox = safeUnbox(viewModelInputVisibilityMap != null ? viewModelInputVisibilityMap.getValue() : null);
            }
        }

        // Each apply step uses the same mask as the block that computed its value; views outside
        // the matched masks keep their current state.
        if ((dirtyFlags & 49) != 0) {
            TextViewBindingAdapter.setText(this.inputField, viewModelMobileGetValue);
            TextViewBindingAdapter.setText(this.titleView, formatViewTitleAndroidStringViewModelMobileGetValue);
        }
        if ((dirtyFlags & 56) != 0) {
            // One mapped int serves as the visibility of both the input field and the confirm
            // button.
            this.inputField.setVisibility(viewModelInputVisibilitySafeUnbox);
            this.confirmButton.setVisibility(viewModelInputVisibilitySafeUnbox);
        }
        if ((dirtyFlags & 32) != 0) {
            // Only bit 32 reattaches the watcher, because it does not depend on the view model.
            TextViewBindingAdapter.setTextWatcher(this.inputField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, textWatcher);
        }
        if ((dirtyFlags & 52) != 0) {
            // A null mapped value unboxes to false, so the confirm button stays disabled until the
            // map yields true.
            this.confirmButton.setEnabled(viewModelEnableSafeUnbox);
        }
        if ((dirtyFlags & 48) != 0) {
            this.confirmButton.setOnClickListener(viewModelConfirmKotlinJvmFunctionsFunction0AppAccountLoginClickListener);
            this.cancelButton.setOnClickListener(viewModelCancelKotlinJvmFunctionsFunction0AppAccountLoginClickListener);
        }
        if ((dirtyFlags & 50) != 0) {
            // The icon, the title and the cancel button all take one visibility value from the
            // status map.
            this.iconView.setVisibility(viewModelStatusSafeUnbox);
            this.titleView.setVisibility(viewModelStatusSafeUnbox);
            this.cancelButton.setVisibility(viewModelStatusSafeUnbox);
        }
    }

    public DetailBinding(View root, DataBindingComponent bindingComponent) {
        // 4 is the number of LiveData slots that executeBindings registers.
        super(bindingComponent, root, 4);
        this.textWatcher = new MultiTypeHandler(this, 22);
        // Six views are collected from the layout, with bindings[0] as the root RelativeLayout and
        // indices 1 to 5 as the typed fields.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null);
        RelativeLayout rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        this.inputField = (EditText) bindings[1];
        this.inputField.setTag(null);
        this.confirmButton = (MaterialButton) bindings[2];
        this.confirmButton.setTag(null);
        this.iconView = (ImageView) bindings[3];
        this.iconView.setTag(null);
        this.titleView = (TextView) bindings[4];
        this.titleView.setTag(null);
        this.cancelButton = (MaterialButton) bindings[5];
        this.cancelButton.setTag(null);
        this.setRootTag(root);
        // Sets bit 32 and requests the first pass, which fills every view.
        invalidateAll();
    }

}
