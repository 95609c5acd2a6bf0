package app.random

import java.util.Random

/**
 * Random provider that takes its Random instance from a holder.
 */
class CachedRandomProvider : RandomProvider() {

    val randomSource = RandomHolder(0)

    override fun getRandom(): Random {
        // Every call on this provider goes through the same holder instance.
        return randomSource.get()
    }
}
