/*
 * Produces one new object per create call; FactoryPool calls it on a miss.
 */
package app.pool;

public interface Factory {
    Object create();
}
