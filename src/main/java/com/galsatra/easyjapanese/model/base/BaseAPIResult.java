/*
 * Holds the status code and timestamp shared by API response models. Subclasses add their own
 * fields, and both values stay zero until set through the setters.
 */
package com.galsatra.easyjapanese.model.base;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

@Keep
@StabilityInferred(parameters = 0)
public abstract class BaseAPIResult {
    public static final int $stable = 8;
    private int status;
    private long timestamp;

    public final int getStatus() {
        return this.status;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
