/*
 * Shared base for several row bindings, built from a furigana text view with a layout, from a
 * single image, or from an image with label and checkbox views. The views sit in loosely typed
 * slots, and the getters and setters expose each slot under more than one name. Through the
 * setters the label slot can also hold a non-view object, so callers of its getters must know
 * which kind they stored.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.galsatra.easyjapanese.furigana.FuriganaTextView;

public abstract class FuriganaBindingBase extends ViewDataBinding {
  public final View avatar;

  /**
   * Holds the TextView from the third constructor, or whatever setMBoundView or setLabelView last
   * stored; getMBoundView and getLabelView read this same slot.
   */
  public Object avatarLabel;

  /**
   * Holds a RelativeLayout or an ImageView depending on the constructor and stays null after the
   * image-only one; getMIconView and getIconView cast it to View, so a null slot returns null.
   */
  public Object checkbox;

  public ViewModel mViewModel;

  public FuriganaBindingBase(final DataBindingComponent _bindingComponent, final View _root,
      final FuriganaTextView avatar, final RelativeLayout checkbox) {
    super((Object) _bindingComponent, _root, 0);
    this.avatar = avatar;
    this.checkbox = checkbox;
  }

  public FuriganaBindingBase(final DataBindingComponent _bindingComponent, final View _root,
      final ImageView avatar) {
    super((Object) _bindingComponent, _root, 0);
    this.avatar = avatar;
  }

  public FuriganaBindingBase(final DataBindingComponent _bindingComponent, final View _root,
      final ImageView avatar, final TextView avatarLabel, final ImageView checkbox) {
    super((Object) _bindingComponent, _root, 0);
    this.avatar = avatar;
    this.avatarLabel = avatarLabel;
    this.checkbox = checkbox;
  }

  // The names the Kotlin news rows read these slots under: the title and the image frame; the
  // view model and the row position (news list and search).
  public View getMContentView() {
    return avatar;
  }

  public View getTitle() {
    return avatar;
  }

  public View getMIconView() {
    return (View) checkbox;
  }

  public View getIconView() {
    return (View) checkbox;
  }

  public Object getMBoundView() {
    return avatarLabel;
  }

  public void setMBoundView(final Object position) {
    avatarLabel = position;
  }

  public Object getLabelView() {
    return avatarLabel;
  }

  public void setLabelView(final Object position) {
    avatarLabel = position;
  }

  public ViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(final ViewModel viewModel) {
    mViewModel = viewModel;
  }
}
