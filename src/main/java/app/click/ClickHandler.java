package app.click;

/**
 * The listener side of the data binding compiler's generated click callbacks (its
 * generated.callback.OnClickListener.Listener): a binding receives the source id of the view that
 * was clicked, or long-pressed. The bindings name their callback differently, so each name is a
 * default method and a binding overrides the one it uses.
 */
public interface ClickHandler {
  default void onItemSelected(int sourceId) {
  }

  default void handleClick(int sourceId) {
  }

  default void handleCallback(int sourceId) {
  }

  default void onLinkClick(int sourceId) {
  }

  default void onClickCallback(int sourceId) {
  }

  default void onItemClick(int sourceId) {
  }

  default void onItemAction(int sourceId) {
  }

  default void onSignInClicked(int sourceId) {
  }

  /** Only bindings with a long-press listener override this; true consumes the long press. */
  default boolean onItemLongClick(int sourceId) {
    return false;
  }

  /** What a ClickCallback calls: the one callback the binding overrides runs, the rest do nothing. */
  default void dispatchClick(int sourceId) {
    onItemSelected(sourceId);
    handleClick(sourceId);
    handleCallback(sourceId);
    onLinkClick(sourceId);
    onClickCallback(sourceId);
    onItemClick(sourceId);
    onItemAction(sourceId);
    onSignInClicked(sourceId);
  }
}
