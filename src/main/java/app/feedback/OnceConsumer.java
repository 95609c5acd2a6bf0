/*
 * Wraps a value so it is handed out once.
 */
package app.feedback;

public final class OnceConsumer {
    public boolean consumed;
    public final Object content;

    public OnceConsumer(Object content) {
        this.content = content;
    }

    /**
     * The first call marks it consumed and returns the content; later calls return null.
     */
    public final Object consume() {
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.content;
    }
}
