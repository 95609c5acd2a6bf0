/*
 * Abstract binding base that holds three views supplied by the subclass (item, divider and
 * footer), plus a channel index and a general ViewModel slot. The superclass call passes 0, so it
 * declares no observed fields, and this class adds no binding logic.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

public abstract class ChatBotsBaseBinding extends ViewDataBinding {
    public final View mDividerView;
    public final View mFooterView;
    public final View mItemView;
    public Integer mChannelIndex;
    public ViewModel mViewModel;

    public ChatBotsBaseBinding(final DataBindingComponent dataBindingComponent, final View view, final View mItemView, final View mDividerView, final View mFooterView) {
        super((Object)dataBindingComponent, view, 0);
        this.mItemView = mItemView;
        this.mDividerView = mDividerView;
        this.mFooterView = mFooterView;
    }
}
