/*
 * Binds the sign-up form to a SignUpViewModel through five observed LiveData slots: email (0),
 * username (1), combined validity (2), password (3) and nickname (4). setViewModel, invalidateAll
 * and onFieldChange only set bits in dirtyFlags: 0x1 to 0x10 for the slots, 0x20 for a new view
 * model, 0x40 for full invalidation. executeBindings takes and clears them, then runs each step
 * whose mask shares a bit. Text goes out with setText and comes back through
 * SignInFormTextListener watchers, and the submit button's click and enabled state follow the view
 * model.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.galsatra.easyjapanese.model.enums.Channel;

import app.listeners.ClickHandler;
import app.login.FormValidator;
import app.login.ForwardingStringAction;
import app.login.SignUpViewModel;

public final
class SignInFormBinding2
extends SignInFormBaseBinding
{
    
    /**
     * Created on the first pass with a view model, then kept and re-targeted at each new one.
     */
    public ClickHandler clickHandler;
    /**
     * Passed to setTextWatcher for the four inputs on passes with bit 0x40.
     */
    public SignInFormTextListener nameWatcher, emailWatcher, passwordWatcher, confirmWatcher;
    /**
     * Starts at 0, so nothing is pending until setViewModel, invalidateAll or a field change sets
     * a bit.
     */
    public long dirtyFlags;
    
    @Override
    public final
    void executeBindings() {
        long n2;
        synchronized(this) {
            n2 = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SignUpViewModel viewModel = this.viewModel;
        // Checkbox visibility stays 0 (View.VISIBLE) unless a view model is present and the
        // channel is not MYAPP; in that case it becomes 8 (View.GONE).
        int n = 0;
        ClickHandler clickHandler;
        ForwardingStringAction forwardingStringAction;
        String value, value1, value2, value3;
        boolean safeUnbox;
        // 0x7F is the union of all seven bits. With none set, only the defaults below are used.
        if ((0x7FL & n2) != 0L) {
            // Mask 0x61 covers the email bit, a new view model or full invalidation. For example,
            // flags 0x2 from a username change skip both this read and the email setText.
            if ((n2 & 0x61L) != 0L) {
                LiveData liveData;
                if (viewModel != null) {
                    liveData = viewModel.email;
                }
                else {
                    liveData = null;
                }
                this.updateLiveDataRegistration(0, liveData);
                if (liveData != null) {
                    value1 = (String)liveData.getValue();
                }
                else {
                    value1 = null;
                }
            }
            else {
                value1 = null;
            }
            if ((n2 & 0x62L) != 0L) {
                LiveData liveData;
                if (viewModel != null) {
                    liveData = viewModel.username;
                }
                else {
                    liveData = null;
                }
                this.updateLiveDataRegistration(1, liveData);
                if (liveData != null) {
                    value2 = (String)liveData.getValue();
                }
                else {
                    value2 = null;
                }
            }
            else {
                value2 = null;
            }
            // Mask 0x64. The validity LiveData is built anew on every such pass, including when
            // only its own bit 0x4 fired, and slot 2 is moved to the new object.
            if ((n2 & 0x64L) != 0L) {
                LiveData liveData;
                if (viewModel != null) {
                    // Validity nests two combinations. First username, password and nickname with
                    // FormValidator(2), then email, that result and agreedToTerms with
                    // FormValidator(1). Only the outer LiveData is registered, in slot 2.
                    liveData = FormLiveData.combine(viewModel.email, FormLiveData.combine(viewModel.username, viewModel.password, viewModel.nickname, new FormValidator(2)), viewModel.agreedToTerms, new FormValidator(1));
                }
                else {
                    liveData = null;
                }
                this.updateLiveDataRegistration(2, liveData);
                // safeUnbox maps null to false, so the submit button is disabled with no view
                // model or no computed value.
                safeUnbox = ViewDataBinding.safeUnbox(liveData != null ? (Boolean)liveData.getValue() : null);
            }
            else {
                safeUnbox = false;
            }
            // The handler, the editor action and the checkbox visibility depend only on the view
            // model, so they are refreshed on bits 0x20 or 0x40.
            if ((n2 & 0x60L) != 0L && viewModel != null) {
                if (Channel.Companion.getChannel() != Channel.MYAPP) {
                    n = 8;
                }
                // Built with the view model and the pressPasswordEnter name, then bound below to
                // emailInput's editor action.
                forwardingStringAction = new ForwardingStringAction(1, viewModel, SignUpViewModel.class, "pressPasswordEnter", "pressPasswordEnter(Ljava/lang/String;)V", 0, 2);
                clickHandler = this.clickHandler;
                if (clickHandler == null) {
                    clickHandler = new ClickHandler(9);
                    this.clickHandler = clickHandler;
                }
                clickHandler.target = viewModel;
            }
            else {
                // With no view model, these nulls clear the submit listener and the editor action
                // when the 0x60 step runs.
                clickHandler = null;
                forwardingStringAction = null;
            }
            if ((n2 & 0x68L) != 0L) {
                LiveData liveData;
                if (viewModel != null) {
                    liveData = viewModel.password;
                }
                else {
                    liveData = null;
                }
                this.updateLiveDataRegistration(3, liveData);
                if (liveData != null) {
                    value = (String)liveData.getValue();
                }
                else {
                    value = null;
                }
            }
            else {
                value = null;
            }
            if ((n2 & 0x70L) != 0L) {
                LiveData liveData;
                if (viewModel != null) {
                    liveData = viewModel.nickname;
                }
                else {
                    liveData = null;
                }
                this.updateLiveDataRegistration(4, liveData);
                if (liveData != null) {
                    value3 = (String)liveData.getValue();
                }
                else {
                    value3 = null;
                }
            }
            else {
                value3 = null;
            }
        }
        else {
            // No bits are set: only defaults, and every step below is skipped because each mask
            // lies within 0x7F.
            safeUnbox = false;
            clickHandler = null;
            value3 = null;
            value1 = null;
            value2 = null;
            value = null;
            forwardingStringAction = null;
        }
        if ((n2 & 0x60L) != 0L) {
            this.checkBox.setVisibility(n);
            EditorActions.bindEditorAction(this.emailInput, forwardingStringAction);
            this.submitButton.setOnClickListener(clickHandler);
        }
        if ((n2 & 0x70L) != 0L) {
            // nameInput shows the nickname value (mask 0x70).
            TextViewBindingAdapter.setText(this.nameInput, value3);
        }
        // Only a full invalidation attaches the watchers; 0x20 alone leaves them as they are.
        if ((n2 & 0x40L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, this.nameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, this.emailWatcher);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, this.passwordWatcher);
            TextViewBindingAdapter.setTextWatcher(this.confirmInput, null, null, null, this.confirmWatcher);
        }
        if ((n2 & 0x61L) != 0L) {
            TextViewBindingAdapter.setText(this.emailInput, value1);
        }
        if ((n2 & 0x62L) != 0L) {
            // passwordInput shows the username value, and SignInFormTextListener writes
            // passwordInput back into username.
            TextViewBindingAdapter.setText(this.passwordInput, value2);
        }
        if ((n2 & 0x68L) != 0L) {
            // confirmInput shows the password value and is written back into password.
            TextViewBindingAdapter.setText(this.confirmInput, value);
        }
        if ((n2 & 0x64L) != 0L) {
            // Mask 0x64 matches the block that computed safeUnbox.
            this.submitButton.setEnabled(safeUnbox);
        }
    }
    
    @Override
    public final
    boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    
    @Override
    public final
    void invalidateAll() {
        synchronized(this) {
            // 64 is 0x40, which every mask in executeBindings includes, so one pass refreshes
            // everything.
            this.dirtyFlags = 64L;
        }
        this.requestRebind();
    }
    
    @Override
    public final
    boolean onFieldChange(final int n, final Object o, final int n2) {
        boolean b = true;
        // Each slot maps to the bit 1 << slot (for example, slot 3 gives 8). Only field id 0 sets
        // it; other ids or slots return false.
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                MutableLiveData mutableLiveData = (MutableLiveData)o;
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1L;
                        return b;
                    }
                }
                b = false;
                return b;
            }
            case 1: {
                MutableLiveData mutableLiveData = (MutableLiveData)o;
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 2L;
                        return b;
                    }
                }
                b = false;
                return b;
            }
            case 2: {
                LiveData liveData = (LiveData)o;
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4L;
                        return b;
                    }
                }
                b = false;
                return b;
            }
            case 3: {
                MutableLiveData mutableLiveData = (MutableLiveData)o;
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 8L;
                        return b;
                    }
                }
                b = false;
                return b;
            }
            case 4: {
                MutableLiveData mutableLiveData = (MutableLiveData)o;
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 16L;
                        return b;
                    }
                }
                b = false;
                return b;
            }
        }
    }
    
    public
    SignInFormBinding2(final DataBindingComponent dataBindingComponent, final View view, final AppCompatCheckBox appCompatCheckBox, final ConstraintLayout constraintLayout, final EditText editText, final EditText editText2, final EditText editText3, final EditText editText4, final MaterialButton materialButton) {
        super(dataBindingComponent, view, appCompatCheckBox, constraintLayout, editText, editText2, editText3, editText4, materialButton);
    }
    
    @Override
    public final
    boolean setVariable(final int n, final Object o) {
        boolean b;
        // Variable id 4 is the view model, the same id that setViewModel notifies.
        if (4 == n) {
            this.setViewModel((SignUpViewModel)o);
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }
    
    @Override
    public final
    void setViewModel(final SignUpViewModel signUpViewModel) {
        this.viewModel = signUpViewModel;
        synchronized (this) {
            // 0x20 reaches every step except attaching the text watchers, which needs 0x40.
            this.dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

  /** Public so that the mapper, which builds this binding inline, can set the root tag. */
  @Override
  public void setRootTag(final android.view.View root) {
    super.setRootTag(root);
  }
}
