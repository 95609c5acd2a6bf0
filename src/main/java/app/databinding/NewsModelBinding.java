/*
 * Abstract binding base that keeps a NewsDetailViewModel in a public field for subclasses to bind
 * from.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.data.NewsDetailViewModel;

public abstract class NewsModelBinding extends ViewDataBinding {
    public NewsDetailViewModel newsModel;

    public NewsModelBinding(final Object o, final View view, final int n) {
        super(o, view, n);
    }

}
