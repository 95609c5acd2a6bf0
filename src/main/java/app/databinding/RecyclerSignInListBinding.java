/*
 * Abstract base for a binding that pairs a RecyclerView with a SignInRequiredView and takes a
 * NewsListViewModel. The views are fixed at construction with no observed fields. The model sits
 * in a public field that subclasses fill through setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatra.easyjapanese.lib.SignInRequiredView;

import app.viewmodel.NewsListViewModel;

public abstract class RecyclerSignInListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final SignInRequiredView signInView;
    public NewsListViewModel viewModel;

    public RecyclerSignInListBinding(final DataBindingComponent dataBindingComponent, final View view, final RecyclerView recyclerView, final SignInRequiredView signInView) {
        super((Object)dataBindingComponent, view, 0);
        this.recyclerView = recyclerView;
        this.signInView = signInView;
    }

    public abstract void setViewModel(final NewsListViewModel p0);
}
