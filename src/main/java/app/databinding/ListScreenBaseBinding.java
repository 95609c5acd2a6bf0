/*
 * Abstract base for the list screen binding. It keeps the RecyclerView and SignInRequiredView that
 * its subclass hands in as final fields, and leaves setViewModel, which takes an AiEnabled, to
 * that subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatra.easyjapanese.lib.SignInRequiredView;

import app.filter.AiEnabled;

public abstract class ListScreenBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SignInRequiredView signInView;
    // variable values
    @Nullable
    public AiEnabled viewModel;

    public ListScreenBaseBinding(DataBindingComponent _bindingComponent, View _root
        , RecyclerView recyclerView, SignInRequiredView signInView
    ) {
        // Zero local field slots: this binding observes no LiveData or observable fields, so its
        // subclass's onFieldChange has nothing to handle.
        super((Object) _bindingComponent, _root, 0);
        this.recyclerView = recyclerView;
        this.signInView = signInView;
    }
    public abstract void setViewModel(@Nullable AiEnabled viewModel);
}
