/*
 * Abstract base for the comic detail binding that holds the cover image view and the podcast model
 * that subclasses store in setDetail.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.filter.PodcastViewModel;

public abstract class ComicDetailBindingBase extends ViewDataBinding {
  public final ImageView cover;

  public PodcastViewModel mDetail;

  public ComicDetailBindingBase(final DataBindingComponent _bindingComponent, final View _root,
      final ImageView cover) {
    // One local field slot, which the subclass uses to observe the subtitle field.
    super((Object) _bindingComponent, _root, 1);
    this.cover = cover;
  }

  public abstract void setDetail(final PodcastViewModel detail);
}
