/*
 * Mutable set of three cache switches, combined by isUsable.
 */
package app.cache;

public final class CacheFlags {
    public boolean enabled, useStale, forceRefresh;

    public CacheFlags(boolean enabled, boolean useStale, boolean forceRefresh) {
        this.enabled = enabled;
        this.useStale = useStale;
        this.forceRefresh = forceRefresh;
    }

    /**
     * True only when enabled and at least one of forceRefresh or useStale holds.
     */
    public boolean isUsable() {
        return (this.forceRefresh || this.useStale) && this.enabled;
    }

    public CacheFlags() {}
}
