package app.click;

import android.view.View;

/**
 * The data binding compiler's generated click callback (generated.callback.OnClickListener): set
 * on a bound view, it hands the click or long press to its binding with a fixed source id.
 */
public class ClickCallback implements View.OnClickListener, View.OnLongClickListener {
  private final ClickHandler listener;

  private final int sourceId;

  public ClickCallback(final ClickHandler listener, final int sourceId) {
    this.listener = listener;
    this.sourceId = sourceId;
  }

  /** A long-press callback: the binding has one, so the source id is 0. */
  public ClickCallback(final ClickHandler listener) {
    this(listener, 0);
  }

  @Override
  public void onClick(final View view) {
    listener.dispatchClick(sourceId);
  }

  @Override
  public boolean onLongClick(final View view) {
    return listener.onItemLongClick(sourceId);
  }
}
