/*
 * Creates FactoryPool instances of a given capacity that all share one DefaultResetter.
 */
package app.pool;

import androidx.core.util.Pools;

import app.common.DefaultResetter;

public abstract class FactoryPools {

    /** Resetter handed to every pool created here. */
    public static final DefaultResetter defaultResetter;

    static {
        defaultResetter = new DefaultResetter(5);
    }

    /**
     * i is the maximum pool size, and SynchronizedPool rejects values of 0 or less.
     */
    public static FactoryPool newPool(int i, Factory factory) {
        return new FactoryPool(new Pools.SynchronizedPool(i), factory, defaultResetter);
    }
}
