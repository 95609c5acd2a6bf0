/*
 * Object exposing a PoolState whose recycled flag FactoryPool maintains.
 */
package app.pool;

public interface Poolable {
    PoolState getPoolState();
}
