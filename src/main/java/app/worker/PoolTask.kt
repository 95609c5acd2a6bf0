/*
 * A Runnable whose kind selects the work, with target cast to the matching type only when run
 * runs, so a wrong target throws ClassCastException there. Kind 0 reports
 * ChatInitWork.disconnectedResult through a TranslationType. Kind 1 drains a TaskScheduler's tasks
 * one by one, and kind 2 feeds a ReferenceCleaner's reference queue until interrupted. Kinds 3, 4
 * and any other value work on types from the razerdp.basepopup package. The scheduler loop holds
 * the lock only while picking the next task. If a task throws, the loop queues this same runnable
 * on the pool again before rethrowing, so the remaining tasks still get served.
 */
package app.worker

import android.content.res.Configuration
import android.view.View
import app.cache.ReferenceCleaner
import app.refs.TrackedReference
import app.tasklog.TaskLog
import app.tasks.ScheduledTask
import app.tasks.TaskScheduler
import java.lang.ref.ReferenceQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.locks.ReentrantLock
import java.util.logging.Level
import java.util.logging.Logger
import razerdp.basepopup.d_2
import razerdp.basepopup.h_2
import razerdp.basepopup.o_2
import razerdp.basepopup.s_2

class PoolTask(
    val target: Any,
    val kind: Int
) : Runnable {

    /**
     * Builds the kind-5 runnable with observer as target.
     */
    constructor(observer: s_2, configuration: Configuration) : this(observer, 5)

    override fun run() {
        when (kind) {
            0 -> {
                val transactionManager = target as TranslationType
                val client: ServiceClient = transactionManager.client
                // The client's state is set and the event logged before onResult receives the same
                // result.
                client.setState(0)
                val result: SdkSupportFramework = ChatInitWork.disconnectedResult
                client.logEvent(24, 6, result)
                transactionManager.onResult(result)
            }
            1 -> while (true) {
                val runner = target as TaskScheduler
                val lock: ReentrantLock = runner.lock
                // Only nextTask runs under the lock, so the lock is not held while the task itself
                // runs.
                lock.lock()
                val task: ScheduledTask?
                try {
                    task = runner.nextTask()
                } finally {
                    lock.unlock()
                }
                // When no task is left, this run ends.
                if (task == null) {
                    return
                }
                val logger: Logger = runner.logger
                val queue = task.queue!!
                // Timing and logging happen only when FINE is loggable. The -1 value is set only
                // when shouldLog is false, and then it is never read.
                val shouldLog = logger.isLoggable(Level.FINE)
                val startedAt: Long
                if (shouldLog) {
                    startedAt = System.nanoTime()
                    TaskLog.log(logger, task, queue, "starting")
                } else {
                    startedAt = -1L
                }
                try {
                    TaskScheduler.runTask(runner, task)
                } catch (e: Throwable) {
                    // Executing this runnable again on the pool keeps the tasks served even though
                    // the current run ends with the rethrown throwable. The "failed" log entry is
                    // written in the finally block in either case.
                    try {
                        // Hand this runnable back to the pool before the failure propagates.
                        val restartLock: ReentrantLock = runner.lock
                        restartLock.lock()
                        try {
                            (runner.backend.executor as ThreadPoolExecutor).execute(this)
                        } finally {
                            restartLock.unlock()
                        }
                        throw e
                    } finally {
                        if (shouldLog) {
                            TaskLog.log(logger, task, queue, "failed a run in " + TaskLog.formatDuration(System.nanoTime() - startedAt))
                        }
                    }
                }
                if (shouldLog) {
                    TaskLog.log(logger, task, queue, "finished run in " + TaskLog.formatDuration(System.nanoTime() - startedAt))
                }
            }
            2 -> {
                val cleaner = target as ReferenceCleaner
                while (true) {
                    try {
                        while (true) {
                            // remove() blocks until a reference is enqueued. Each one is passed to
                            // cleanUp, and this repeats until the thread is interrupted.
                            cleaner.cleanUp((cleaner.referenceQueue as ReferenceQueue<*>).remove() as TrackedReference)
                        }
                    } catch (ignored: InterruptedException) {
                        // Throwing InterruptedException clears the thread's interrupt flag, so it
                        // is set again for code further up the thread before the loop stops.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            3 -> {
                val popup = target as d_2
                popup.i = popup.i and 0x800000.inv()
                val popupWindow = popup.a
                if (popupWindow != null) {
                    popupWindow.j()
                }
            }
            4 -> {
                val animator = target as h_2
                val closeAnimator = animator.b as o_2
                closeAnimator.k()
            }
            else -> {
                val observer = target as s_2
                val helper = observer.c_3
                if (helper != null) {
                    val anchorState = helper.D
                    var anchorView: View? = if (anchorState == null) null else anchorState.anchor as View?
                    val forceAnchor = if (anchorState == null) false else anchorState.enabled
                    if (helper.a.c() && helper.a.h != null) {
                        // anchorView is read from D a second time only when the first read gave
                        // null. forceAnchor is false whenever D was null.
                        if (anchorView == null) {
                            val current = helper.D
                            if (current != null) {
                                anchorView = current.anchor as View?
                            }
                        }
                        helper.i(anchorView, forceAnchor)
                        helper.a.g.update()
                    }
                }
            }
        }
    }
}
