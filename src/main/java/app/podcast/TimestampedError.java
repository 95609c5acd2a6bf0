/*
 * Message that also carries a long timestamp supplied by the caller.
 */
package app.podcast;

import app.model.MessageHolder;

public final class TimestampedError extends MessageHolder {

    public final long timestamp;

    public TimestampedError(String str, long timestamp) {
        super(str);
        this.timestamp = timestamp;
    }
}
