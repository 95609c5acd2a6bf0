/*
 * An InstanceFactory whose kind selects one of four qualified Executor registrations (blocking,
 * lite, background or UI) from the ComponentLookup and wraps it as a coroutine dispatcher. The
 * companion instances PRIMARY through QUATERNARY fix kinds 0 to 3, and any kind other than 0 to 2
 * takes the UI branch. Each create call builds a new dispatcher wrapper. The cast throws
 * ClassCastException if the lookup returns something that is not an Executor.
 */
package app.executors

import app.componentlookup.ComponentLookup
import app.components.InstanceFactory
import app.components.QualifiedKey
import app.qualifiers.BackgroundQualifier
import app.qualifiers.BlockingQualifier
import app.qualifiers.LiteQualifier
import app.qualifiers.UiQualifier
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorProvider(val kind: Int) : InstanceFactory {

    override fun create(snapshot: ComponentLookup): Any {
        return when (kind) {
            0 -> {
                // The key pairs a qualifier class with Executor::class, so the same Executor type
                // resolves to a different registration for each qualifier.
                val executor = snapshot.get(QualifiedKey(BlockingQualifier::class.java, Executor::class.java))
                (executor as Executor).asCoroutineDispatcher()
            }
            1 -> {
                val executor = snapshot.get(QualifiedKey(LiteQualifier::class.java, Executor::class.java))
                (executor as Executor).asCoroutineDispatcher()
            }
            2 -> {
                val executor = snapshot.get(QualifiedKey(BackgroundQualifier::class.java, Executor::class.java))
                (executor as Executor).asCoroutineDispatcher()
            }
            else -> {
                val executor = snapshot.get(QualifiedKey(UiQualifier::class.java, Executor::class.java))
                (executor as Executor).asCoroutineDispatcher()
            }
        }
    }

    companion object {
        val PRIMARY: ExecutorProvider = ExecutorProvider(0)
        val SECONDARY: ExecutorProvider = ExecutorProvider(1)
        val TERTIARY: ExecutorProvider = ExecutorProvider(2)
        val QUATERNARY: ExecutorProvider = ExecutorProvider(3)
    }
}
