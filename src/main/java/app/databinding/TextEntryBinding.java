/*
 * Binds a text-entry screen to an EditUserIdViewModel. The view model's inputText ObservableField
 * fills inputField, textWatcher is attached to that field as its text-change listener, and
 * actionButton gets a ClickHandler aimed at the view model. The long field direction holds the
 * dirty bits: 0x1 inputText changed, 0x2 new view model, 0x4 full invalidation. setViewModel,
 * invalidateAll and onFieldChange set these bits; executeBindings takes and clears them, then runs
 * each step whose mask shares a bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import app.account.EditUserIdViewModel;
import app.listeners.ClickHandler;
import app.settings.MultiTypeHandler;

public final class TextEntryBinding extends TextEntryBaseBinding {
    /**
     * Maps one key to slot 3, the Toolbar that the constructor reads.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(2131362629, 3);
    }

    @NonNull
    public final EditText inputField;
    @NonNull
    public final MaterialButton actionButton;

    /**
     * Passed to setTextWatcher for inputField on passes with bit 0x4.
     */
    public final MultiTypeHandler textWatcher = new MultiTypeHandler(this, 24);

    /**
     * Dirty bits, guarded by synchronized(this). The value is -1 until the constructor's
     * invalidateAll sets 0x4.
     */
    public long direction = -1L;

    /**
     * Created once, then re-targeted at each new view model.
     */
    @Nullable
    public ClickHandler clickHandler;


    public TextEntryBinding(@NonNull View root, @NonNull DataBindingComponent bindingComponent) {
        // Four slots: root layout 0, inputField 1, actionButton 2, Toolbar 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private TextEntryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used by updateRegistration(0, inputText).
        super(bindingComponent, root, 1);
        Toolbar toolbar = (Toolbar) bindings[3];
        ((RelativeLayout) bindings[0]).setTag(null);
        this.inputField = (EditText) bindings[1];
        this.inputField.setTag(null);
        this.actionButton = (MaterialButton) bindings[2];
        this.actionButton.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x4 reaches every step, because masks 0x7, 0x6 and 0x4 all include it.
            direction = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (direction != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelInputText((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelInputText(ObservableField viewModelInputText, int fieldId) {
        // Only field id 0 sets bit 0x1; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.direction |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(@Nullable EditUserIdViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 refreshes the text and the button listener but not the watcher.
            direction |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // Variable id 4 is the view model, the same id that setViewModel notifies.
        if (4 == variableId) {
            setViewModel((EditUserIdViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final void executeBindings() {
        long direction;
        synchronized (this) {
            direction = this.direction;
            // Taking and clearing the bits in one locked step keeps a change made during the pass
            // for the next one.
            this.direction = 0;
        }
        EditUserIdViewModel viewModel = this.viewModel;
        // 0x7 is the union of all three bits, so textFlags is zero only on a pass with nothing
        // dirty.
        long textFlags = direction & 0x7L;
        ClickHandler clickHandler;
        String viewModelInputTextGet;

        if (textFlags != 0) {
            // Trace: an inputText change gives flags 0x1, and 0x1 & 0x6 = 0, so clickHandler is
            // null here. That null is never applied, because the button step below uses the same
            // mask.
            if ((direction & 0x6L) != 0 && viewModel != null) {
                clickHandler = this.clickHandler;
                if (clickHandler == null) {
                    clickHandler = new ClickHandler(4);
                    this.clickHandler = clickHandler;
                }
                clickHandler.target = viewModel;
            } else {
                clickHandler = null;
            }
            ObservableField inputText;
            if (viewModel != null) {
                inputText = viewModel.inputText;
            } else {
                inputText = null;
            }
            // inputText is re-registered and re-read on every pass with any bit set. It is null
            // when there is no view model, which empties slot 0.
            this.updateRegistration(0, inputText);
            viewModelInputTextGet = (inputText != null) ? (String) inputText.get() : null;
        } else {
            viewModelInputTextGet = null;
            clickHandler = null;
        }
        if (textFlags != 0) {
            // setText leaves inputField alone when its text already matches, so the user's own
            // typing is not set back.
            TextViewBindingAdapter.setText(this.inputField, viewModelInputTextGet);
        }
        if ((direction & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, textWatcher);
        }
        if ((direction & 0x6L) != 0) {
            // With no view model, the null handler clears the button's listener.
            this.actionButton.setOnClickListener(clickHandler);
        }
    }


}
