/*
 * Binds a sign-in form to a SignInViewModel. The account and password LiveData fill the two
 * inputs, a combined validity LiveData enables the save button, and click handlers, an editor
 * action and channel-based visibilities are applied when the view model changes. setViewModel,
 * invalidateAll and onFieldChange only set bits in dirtyFlags: 0x1 password, 0x2 account, 0x4
 * validity, 0x8 new view model, 0x10 full invalidation. executeBindings takes and clears these
 * bits under the lock, then runs each step whose mask shares a bit. LiveData slots 0, 1 and 2 hold
 * password, account and validity.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.galsatra.easyjapanese.model.enums.Channel;

import app.login.FormValidator;
import app.login.ForwardingStringAction;
import app.login.SignInViewModel;

public final class SignInFormBinding extends EditDialogBinding {
    /**
     * Maps the two keys to slots 9 and 10 of the array that mapBindings returns.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(2131362522, 9);
        sViewsWithIds.put(2131362528, 10);
    }

    @NonNull
    public final Button enterButton;

    /**
     * Both watchers are passed to setTextWatcher as the text-change listeners of inputPrimary and
     * inputSecondary, on passes with bit 0x10 only.
     */
    public final ViewModelChangeListener usernameWatcher = new ViewModelChangeListener(this, 0);
    public final ViewModelChangeListener passwordWatcher = new ViewModelChangeListener(this, 1);

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x10.
     */
    public long dirtyFlags = -1L;

    /**
     * Created on the first pass with a view model, then kept and re-pointed at each new view
     * model, so the enter button keeps the same listener object.
     */
    @Nullable
    public WeChatLoginClickListener enterClickHandler;

    /**
     * Cached the same way as enterClickHandler; its target is the view model behind the save
     * button's click.
     */
    @Nullable
    public WeChatLoginClickListener saveOnClickListener;

    /**
     * The last combined validity LiveData, reused when only the validity bit 0x4 is dirty.
     */
    @Nullable
    private LiveData validLiveData;


    public SignInFormBinding(@NonNull View root, @NonNull DataBindingComponent bindingComponent) {
        // Eleven slots: 0 to 8 come from the layout, as the constructor's casts show, and 9 and 10
        // come from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private SignInFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Hands the shared views to EditDialogBinding in its parameter order. enterButton, at
        // index 8, is the only view this class keeps itself.
        super(bindingComponent, root, (AppCompatCheckBox) bindings[4], (ConstraintLayout) bindings[0],
                (TextView) bindings[6], (View) bindings[5], (EditText) bindings[1], (MaterialButton) bindings[3],
                (Button) bindings[7], (EditText) bindings[2]);
        MaterialButton button9 = (MaterialButton) bindings[9];
        MaterialButton button10 = (MaterialButton) bindings[10];
        this.checkBox.setTag(null);
        this.container.setTag(null);
        this.enterButton = (Button) bindings[8];
        this.enterButton.setTag(null);
        this.titleText.setTag(null);
        this.divider.setTag(null);
        this.inputPrimary.setTag(null);
        this.saveButton.setTag(null);
        this.cancelButton.setTag(null);
        this.inputSecondary.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x10 alone reaches every step, because each mask in executeBindings includes it.
            dirtyFlags = 0x10L;
        }
        requestRebind();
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
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelPassword((MutableLiveData) object, fieldId);
            case 1:
                return onChangeViewModelAccount((MutableLiveData) object, fieldId);
            case 2:
                return onChangeViewModelValid((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPassword(MutableLiveData viewModelPassword, int fieldId) {
        // Only field id 0 marks the binding dirty; any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAccount(MutableLiveData viewModelAccount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelValid(LiveData viewModelValid, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(@Nullable SignInViewModel viewModel) {
        // Stores the model in mviewModel, the inherited field that executeBindings reads.
        this.mviewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 drives every step except attaching the text watchers, which only 0x10 does.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // Variable id 4 is the view model, the same id that notifyPropertyChanged reports.
        if (4 == variableId) {
            setViewModel((SignInViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under one lock leaves any change that arrives mid-pass
            // for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SignInViewModel viewModel = this.mviewModel;
        WeChatLoginClickListener enterClickHandler;
        boolean viewModelValidGetValue;
        String viewModelPasswordGetValue;
        String viewModelAccountGetValue;
        int channelVisibility;
        int cancelVisibility;
        int checkBoxVisibility;
        ForwardingStringAction viewModelPressPasswordEnter;
        WeChatLoginClickListener saveOnClickListener;

        // 0x1f is the union of all five bits. With none set, the values keep their defaults and no
        // step below runs.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Mask 0x19 re-registers and reads the password when it changed, on a new view model,
            // or on full invalidation. For example, flags 0x2 from an account change skip this
            // block, and the matching setText at the end is skipped as well.
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData password;
                if (viewModel != null) {
                    password = viewModel.password;
                } else {
                    password = null;
                }
                // Passing null when there is no view model empties slot 0, so the previous
                // password LiveData no longer drives this binding.
                this.updateLiveDataRegistration(0, password);
                if (password != null) {
                    viewModelPasswordGetValue = (String) password.getValue();
                } else {
                    viewModelPasswordGetValue = null;
                }
            } else {
                viewModelPasswordGetValue = null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData account;
                if (viewModel != null) {
                    account = viewModel.account;
                } else {
                    account = null;
                }
                this.updateLiveDataRegistration(1, account);
                if (account != null) {
                    viewModelAccountGetValue = (String) account.getValue();
                } else {
                    viewModelAccountGetValue = null;
                }
            } else {
                viewModelAccountGetValue = null;
            }
            // The handlers, the editor action and the visibilities depend only on the view model,
            // so they are rebuilt only on bits 0x8 or 0x10.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                enterClickHandler = this.enterClickHandler;
                if (enterClickHandler == null) {
                    enterClickHandler = new WeChatLoginClickListener(1);
                    this.enterClickHandler = enterClickHandler;
                }
                enterClickHandler.target = viewModel;
                // the divider views and the cancel button are shown only on these distribution channels
                Channel[] channels = new Channel[]{Channel.GOOGLE_PLAY, Channel.OFFICIAL_WEBSITE};
                if (kotlin.collections.ArraysKt.contains(channels, Channel.Companion.getChannel())) {
                    channelVisibility = View.VISIBLE;
                } else {
                    channelVisibility = View.GONE;
                }
                if (kotlin.collections.ArraysKt.contains(new Channel[]{Channel.GOOGLE_PLAY, Channel.OFFICIAL_WEBSITE}, Channel.Companion.getChannel())) {
                    cancelVisibility = View.VISIBLE;
                } else {
                    cancelVisibility = View.GONE;
                }
                saveOnClickListener = this.saveOnClickListener;
                if (saveOnClickListener == null) {
                    saveOnClickListener = new WeChatLoginClickListener(0);
                    this.saveOnClickListener = saveOnClickListener;
                }
                saveOnClickListener.target = viewModel;
                if (Channel.Companion.getChannel() == Channel.MYAPP) {
                    checkBoxVisibility = View.VISIBLE;
                } else {
                    checkBoxVisibility = View.GONE;
                }
                // Built with the view model and the pressPasswordEnter name, then bound to
                // inputSecondary's editor action in the 0x18 step.
                viewModelPressPasswordEnter = new ForwardingStringAction(1, viewModel, SignInViewModel.class, "pressPasswordEnter", "pressPasswordEnter(Ljava/lang/String;)V", 0, 1);
            } else {
                // These defaults reach the views only when bit 0x18 is set with a null view model:
                // the null listeners clear the click handlers and the editor action, and 0 is
                // View.VISIBLE.
                enterClickHandler = null;
                viewModelPressPasswordEnter = null;
                saveOnClickListener = null;
                channelVisibility = 0;
                cancelVisibility = 0;
                checkBoxVisibility = 0;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                LiveData valid;
                // When only 0x4 fired, the cached LiveData is kept. Registering it again leaves
                // slot 2 on the same object, and only its current value is read.
                if ((dirtyFlags & 0x18L) == 0) {
                    valid = this.validLiveData;
                } else if (viewModel != null) {
                    // A new LiveData is built from account, password and rememberMe on each pass
                    // that hits 0x18, and slot 2 is re-pointed at it.
                    valid = FormLiveData.combine(viewModel.account, viewModel.password, viewModel.rememberMe, new FormValidator(0));
                } else {
                    valid = null;
                }
                this.validLiveData = valid;
                this.updateLiveDataRegistration(2, valid);
                // safeUnbox turns a null value into false, so the save button stays disabled until
                // the combination yields true.
                viewModelValidGetValue = ViewDataBinding.safeUnbox(valid != null ? (Boolean) valid.getValue() : null);
            } else {
                viewModelValidGetValue = false;
            }
        } else {
            // No bits are set, so only these defaults exist, and no step below runs because every
            // mask lies within 0x1f.
            saveOnClickListener = null;
            viewModelPressPasswordEnter = null;
            viewModelAccountGetValue = null;
            viewModelPasswordGetValue = null;
            enterClickHandler = null;
            checkBoxVisibility = 0;
            channelVisibility = 0;
            cancelVisibility = 0;
            viewModelValidGetValue = false;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.checkBox.setVisibility(checkBoxVisibility);
            this.enterButton.setOnClickListener(enterClickHandler);
            this.titleText.setVisibility(channelVisibility);
            this.divider.setVisibility(channelVisibility);
            this.saveButton.setOnClickListener(saveOnClickListener);
            this.cancelButton.setVisibility(cancelVisibility);
            EditorActions.bindEditorAction(this.inputSecondary, viewModelPressPasswordEnter);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // TextViewBindingAdapter.setText leaves the field alone when the text is unchanged, so
            // text the user just typed is not set again.
            TextViewBindingAdapter.setText(this.inputPrimary, viewModelAccountGetValue);
        }
        // Watchers are attached only on passes with 0x10, which means after invalidateAll.
        // setViewModel alone (0x8) does not touch them.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputPrimary, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, usernameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.inputSecondary, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, passwordWatcher);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Mask 0x1c. For example, typing that changes validity sets 0x4, and that pass only
            // flips the button's enabled state.
            this.saveButton.setEnabled(viewModelValidGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Mask 0x19 matches the block that read the password, so the value is never the unread
            // default.
            TextViewBindingAdapter.setText(this.inputSecondary, viewModelPasswordGetValue);
        }
    }


}
