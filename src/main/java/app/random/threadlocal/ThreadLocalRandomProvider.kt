/*
 * Hands out the calling thread's own ThreadLocalRandom instance, fetched anew on every getRandom
 * call.
 */
package app.random.threadlocal

import app.random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Random provider backed by ThreadLocalRandom.
 */
class ThreadLocalRandomProvider : RandomProvider() {
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
