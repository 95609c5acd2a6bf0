/*
 * Abstract binding that holds a RecyclerView and two ImageViews from one inflated layout, plus an
 * entries model that a concrete subclass applies through setEntries.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.data.NewsDetailViewModel;

public abstract class ChapterListBinding extends ViewDataBinding {
  public final RecyclerView list;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public NewsDetailViewModel mEntries;

  public ChapterListBinding(final DataBindingComponent _bindingComponent, final View _root,
      final RecyclerView list, final ImageView leftIcon, final ImageView rightIcon) {
    // A local field count of zero means no observable field of the model is registered for change
    // callbacks.
    super((Object) _bindingComponent, _root, 0);
    this.list = list;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
  }

  public abstract void setEntries(final NewsDetailViewModel entries);
}
