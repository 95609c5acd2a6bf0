/*
 * Provides one shared ContextKey instance, exposed as INSTANCE.
 */
package app.coroutines;

public final class ContextKeyHolder implements ContextKey {

    public static final ContextKeyHolder INSTANCE = new ContextKeyHolder();
}
