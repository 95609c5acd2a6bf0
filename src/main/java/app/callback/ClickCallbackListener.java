package app.callback;

/** The bindings' click listener side (app.click.ClickHandler) under the name ListScreenBinding imports. */
public interface ClickCallbackListener extends app.click.ClickHandler {
}
