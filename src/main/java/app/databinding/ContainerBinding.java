/*
 * Abstract binding base that only keeps a LinearLayout container passed in by the subclass.
 * Passing 0 to the superclass declares no observed LiveData or observable fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ContainerBinding extends ViewDataBinding {
    public final LinearLayout mContainer;

    public ContainerBinding(final DataBindingComponent dataBindingComponent, final View view, final LinearLayout mContainer) {
        super((Object)dataBindingComponent, view, 0);
        this.mContainer = mContainer;
    }
}
