/*
 * Abstract base for a binding that pairs a RecyclerView with a SignInRequiredView and takes a
 * ConversationViewModel. Both views are fixed at construction with zero observed fields.
 * Subclasses implement setViewModel to store the model and schedule a rebind, as
 * RecyclerSignInItemBinding does.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatra.easyjapanese.lib.SignInRequiredView;

import app.model.ConversationViewModel;

public abstract class RecyclerSignInBinding extends ViewDataBinding {
    public ConversationViewModel viewModel;
    public final RecyclerView recyclerView;
    public final SignInRequiredView signInView;

    public RecyclerSignInBinding(final DataBindingComponent dataBindingComponent, final View view, final RecyclerView recyclerView, final SignInRequiredView signInView) {
        super((Object)dataBindingComponent, view, 0);
        this.recyclerView = recyclerView;
        this.signInView = signInView;
    }

    public abstract void setViewModel(final ConversationViewModel p0);
}
