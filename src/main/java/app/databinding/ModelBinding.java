/*
 * Abstract binding base that holds a DebugSettings model, read through getModel and set through
 * the setModel each subclass supplies.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.session.DebugSettings;

public abstract class ModelBinding extends ViewDataBinding {
    protected DebugSettings mModel;

    public ModelBinding(final Object o, final View view, final int n) {
        super(o, view, n);
    }

    public DebugSettings getModel() {
        return mModel;
    }

    public abstract void setModel(final DebugSettings p0);
}
