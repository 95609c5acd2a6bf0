package app.callback;

/** The bindings' click listener side (app.click.ClickHandler) under the name some bindings import. */
public interface ClickHandler extends app.click.ClickHandler {
}
