/*
 * Value holder for the application object whose equals and hashCode depend only on that object,
 * because the lifecycle part is always Choice.ZERO, compared with itself, and the speed meter
 * always reads as enabled.
 */
package app.connectivity;

import com.galsatra.easyjapanese.MyApplication;

public final class SmartConfig {
    public final MyApplication application;

    public SmartConfig(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SmartConfig)) {
            return false;
        }
        SmartConfig smartConfig = (SmartConfig) other;
        if (!this.application.equals(smartConfig.application)) {
            return false;
        }
        Choice lifecycle = Choice.ZERO;
        return lifecycle.equals(lifecycle);
    }

    @Override
    public final int hashCode() {
        // An application hash of 2 gives (2 * 31 + 1) * 31 = 1953, plus Choice.ZERO's hash.
        return Choice.ZERO.hashCode() + (((this.application.hashCode() * 31) + 1) * 31);
    }

    @Override
    public final String toString() {
        return "SmartConfig(application=" + this.application + ", enableSpeedMeter=true, lifecycle=" + Choice.ZERO + ')';
    }
}
