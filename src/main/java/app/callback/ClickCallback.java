package app.callback;

/** The bindings' click callback (app.click.ClickCallback) under the name some bindings import. */
public class ClickCallback extends app.click.ClickCallback {
  public ClickCallback(final app.click.ClickHandler listener, final int sourceId) {
    super(listener, sourceId);
  }
}
