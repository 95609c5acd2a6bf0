/*
 * Turns an Executor registered in the component container into a coroutine dispatcher, choosing
 * the executor by the qualifier that matches kind. The companion holds one shared registrar per
 * kind, so callers choose a dispatcher flavor by choosing BLOCKING, LITE, BACKGROUND or UI.
 */
package app.di

import app.components.ComponentRegistrar2
import app.components.Qualified
import app.keys.CacheKeyPair
import app.qualifiers.BackgroundQualifier
import app.qualifiers.BlockingQualifier
import app.qualifiers.LiteQualifier
import app.qualifiers.UiQualifier
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

class ExecutorRegistrar(@JvmField val kind: Int) : ComponentRegistrar2 {
    override fun create(param1ComponentContainer: CacheKeyPair): Any? {
        // Kind 0 maps to the blocking executor, 1 to lite and 2 to background. Any other value,
        // such as UI's 3, falls through to the UI executor lookup below the when.
        when (kind) {
            0 -> return (param1ComponentContainer
                .get(Qualified(BlockingQualifier::class.java, Executor::class.java)) as Executor)
                .asCoroutineDispatcher()

            1 -> return (param1ComponentContainer
                .get(Qualified(LiteQualifier::class.java, Executor::class.java)) as Executor)
                .asCoroutineDispatcher()

            2 -> return (param1ComponentContainer
                .get(Qualified(BackgroundQualifier::class.java, Executor::class.java)) as Executor)
                .asCoroutineDispatcher()
        }

        return (param1ComponentContainer
            .get(Qualified(UiQualifier::class.java, Executor::class.java)) as Executor)
            .asCoroutineDispatcher()
    }

    companion object {
        @JvmField
        val BACKGROUND: ExecutorRegistrar = ExecutorRegistrar(2)

        @JvmField
        val BLOCKING: ExecutorRegistrar = ExecutorRegistrar(0)

        @JvmField
        val LITE: ExecutorRegistrar = ExecutorRegistrar(1)

        @JvmField
        val UI: ExecutorRegistrar = ExecutorRegistrar(3)
    }
}
