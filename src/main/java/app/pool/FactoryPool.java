/*
 * Wraps a synchronized pool with a factory for misses and a resetter applied on release. Poolable
 * objects get their recycled flag set on release and cleared on acquire.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class FactoryPool implements Pools.Pool {

    public final Pools.SynchronizedPool pool;

    public final Factory factory;

    public final Resetter resetter;

    public FactoryPool(Pools.SynchronizedPool synchronizedPool, Factory factory, Resetter resetter) {
        this.pool = synchronizedPool;
        this.factory = factory;
        this.resetter = resetter;
    }

    @Override // androidx.core.util.Pools.Pool
    public final Object acquire() {
        Object acquire = this.pool.acquire();
        // An empty pool returns null, so a new object is created, and verbose logging (level 2)
        // reports it.
        if (acquire == null) {
            acquire = this.factory.create();
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + String.valueOf(acquire.getClass()));
            }
        }
        if (acquire instanceof Poolable) {
            ((Poolable) acquire).getPoolState().recycled = false;
        }
        return acquire;
    }

    @Override // androidx.core.util.Pools.Pool
    public final boolean release(Object obj) {
        if (obj instanceof Poolable) {
            ((Poolable) obj).getPoolState().recycled = true;
        }
        // The reset comes before handing the object back, so even when the pool is full and
        // release returns false, the object has already been reset and marked recycled.
        this.resetter.reset(obj);
        return this.pool.release(obj);
    }
}
