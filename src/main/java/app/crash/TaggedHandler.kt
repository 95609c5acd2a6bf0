package app.crash

import N4.T_2
import android.content.Context
import android.util.Log
import android.view.View
import androidx.core.util.ObjectsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.LinkedHashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeoutException
import app.worker.A_2
import o4.n_2
import o4.p_2
import u.q_2
import u.y
import u0.o_2

/**
 * Shared implementation of several callbacks; [kind] selects the behaviour and [target] holds its state.
 */
class TaggedHandler(
    val target: Any?,
    val kind: Int,
) : o4.f_2,
    N4.h_2<Any?>,
    K4.b_2,
    u0.g,
    u.r_2,
    o.d_2,
    u0.f_2,
    u0.e,
    u0.c,
    OnApplyWindowInsetsListener {

    /**
     * Builds the target from kind with createTarget. For example, kind 15 gets a CountDownLatch of
     * count 1, so a single c(), g() or onSuccess call releases whoever is waiting on it.
     */
    constructor(kind: Int) : this(createTarget(kind), kind)

    constructor(context: Context) : this(A2.d_2(context, 4), 6)

    constructor(settingsTask: t1.l_2, s: String) : this(settingsTask, 9)

    /**
     * Keeps retrying calls from the target until its c_3.m flag is set. A call that is already
     * ready has its b() result returned directly.
     */
    override fun a(): n_2 {
        var prevException: IOException? = null
        while (!(target as p_2).c_3.m) {
            try {
                val call = (target as p_2).b()
                if (!call.isReady()) {
                    // Uses c()'s result when it carries a response or an exception, and otherwise
                    // falls back to e().
                    val next = call.c()
                        .takeIf { it.b != null || it.c != null } ?: call.e()
                    val response = next.b
                    val exception = next.c
                    if (exception != null) {
                        // Thrown into the catch below, so it is recorded and the retry decision is
                        // made just as for any other I/O failure.
                        throw exception
                    }
                    if (response != null) {
                        (target as p_2).i.addFirst(response)
                        continue
                    }
                }
                return call.b()
            } catch (e: IOException) {
                // The first failure is kept and later ones are attached to it as suppressed, so
                // the first cause is the one finally thrown.
                prevException?.addSuppressed(e) ?: let { prevException = e }
                // When a(null) returns false, retrying stops and the first recorded failure is
                // rethrown.
                if (!(target as p_2).a(null)) {
                    throw prevException!!
                }
            }
        }
        // Reached only once the flag is set before any call has returned.
        throw IOException("Canceled")
    }

    override fun b(): p_2 = target as p_2

    override fun c() {
        (target as CountDownLatch).countDown()
    }

    /**
     * Both branches log a warning and complete with a null future when settings are null. Kind 9
     * waits on two futures together.
     */
    override fun d(input: Any?): o_2 = when (kind) {
        9 -> {
            val appSettings = input as B1.d_2?
            if (appSettings == null) {
                Log.w(
                    "FirebaseCrashlytics",
                    "Received null app settings, cannot send reports at crash time.",
                    null
                )
                com.google.common.util.concurrent.s_2.j(null)
            } else {
                val delegate = (target as t1.l_2).e
                com.google.common.util.concurrent.s_2.w(
                    listOf(
                        t1.n_2.a(delegate),
                        delegate.m.f(null, delegate.e_3.a)
                    )
                )
            }
        }

        else -> {
            val appSettings = input as B1.d_2?
            if (appSettings == null) {
                Log.w(
                    "FirebaseCrashlytics",
                    "Received null app settings at app startup. Cannot send cached reports",
                    null
                )
                com.google.common.util.concurrent.s_2.j(null)
            } else {
                val x = target as A_2
                // n_2.a runs before the f call and q.b(null), and the result is a null future
                // regardless of their outcome.
                t1.n_2.a(x.c_3 as t1.n_2)
                val reportManager = x.c_3 as t1.n_2
                reportManager.m.f(null, reportManager.e_3.a)
                reportManager.q.b(null)
                com.google.common.util.concurrent.s_2.j(null)
            }
        }
    }

    override fun e(factory: y): q_2 = when (kind) {
        11 -> u.c(target as u.A_2, 1)
        else -> v.a_2(target as TaggedHandler)
    }

    override fun g(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Synchronized on the controller, so uncaught exceptions from several threads are handled one
     * at a time.
     */
    fun h(settingsProvider: B1.g, thread: Thread, throwable: Throwable) {
        val controller = target as t1.n_2
        synchronized(controller) {
            val message = "Handling uncaught exception \"" + throwable + "\" from thread " + thread.name
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            val currentTimeMillis = System.currentTimeMillis()
            val worker: u1.b_2 = controller.e_3.a
            val handleTask = t1.l_2(controller, currentTimeMillis, throwable, thread, settingsProvider)
            // Chain the handling onto the worker's current task
            val task = synchronized(worker.b) {
                // worker.c is replaced under worker.b's lock, so each handling task is chained
                // after the previous one and tasks run in submission order.
                val next = worker.c.c(worker.a, androidx.navigation.ui.b_2(handleTask, 9))
                worker.c = next
                next
            }
            try {
                // Failures from t1.y.a, including a timeout, are only logged and never rethrown.
                t1.y.a(task)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    override fun i(
        data: Any?,
        file: File,
        options: o.k_2,
    ): Boolean {
        val source = data as InputStream
        val arrayPool = target as r.g
        // Borrows a 64 KiB buffer from the pool. The finally block returns it on every path.
        val buffer = arrayPool.c(ByteArray::class.java, 65536) as ByteArray
        var stream: OutputStream? = null
        var success = false
        try {
            stream = FileOutputStream(file)
            while (true) {
                val count = source.read(buffer)
                if (count == -1) break
                stream.write(buffer, 0, count)
            }
            // Closed inside the try so a failing close counts as a failure. The second close in
            // finally ignores its own error.
            stream.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            stream?.let {
                try {
                    it.close()
                } catch (ignored: IOException) {
                }
            }
            arrayPool.g(buffer)
        }
        // False after any IOException. Other exceptions propagate, and the buffer is still
        // returned.
        return success
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        when (kind) {
            21 -> {
                val appBarLayout = target as AppBarLayout
                // The insets are kept only when the view fits system windows; otherwise null is
                // stored. Layout is requested only when the stored value changes.
                val newTopInset = if (ViewCompat.getFitsSystemWindows(appBarLayout)) insets else null
                if (!ObjectsCompat.equals(appBarLayout.g, newTopInset)) {
                    appBarLayout.g = newTopInset
                    // Drawing is enabled only when v is set and the top inset is positive.
                    appBarLayout.setWillNotDraw(!(appBarLayout.v != null && appBarLayout.getTopInset() > 0))
                    appBarLayout.requestLayout()
                }
                return insets
            }

            else -> {
                val collapsingToolbarLayout = target as CollapsingToolbarLayout
                val newTopInset = if (ViewCompat.getFitsSystemWindows(collapsingToolbarLayout)) insets else null
                if (!ObjectsCompat.equals(collapsingToolbarLayout.A, newTopInset)) {
                    collapsingToolbarLayout.A = newTopInset
                    collapsingToolbarLayout.requestLayout()
                }
                // This branch passes on consumed insets, while the app bar branch returns them
                // unchanged.
                return insets.consumeSystemWindowInsets()
            }
        }
    }

    override fun onFailure(call: N4.e<Any?>, e: Throwable) {
        e.printStackTrace()
        // No callback runs when call.S() is true. Otherwise the target receives null in place of a
        // response.
        if (call.S()) {
            return
        }
        (target as (Any?) -> Any?).invoke(null)
    }

    override fun onResponse(call: N4.e<Any?>, response: T_2<Any?>) {
        (target as (Any?) -> Any?).invoke(response)
    }

    override fun onSuccess(o: Any?) {
        when (kind) {
            // Kind 14 reaches through a nested TaggedHandler to its target.
            14 -> {
                ((target as TaggedHandler).target as u0.i_2).a.k()
                return
            }

            else -> (target as CountDownLatch).countDown()
        }
    }

    companion object {

        /**
         * Kinds not listed get an empty LinkedHashSet. Kind 20 nests a TaggedHandler of kind 12.
         */
        private fun createTarget(kind: Int): Any = when (kind) {
            11 -> u.A_2(7)
            12 -> u.n_2(500L)
            15 -> CountDownLatch(1)
            16 -> o_2()
            20 -> TaggedHandler(12)
            else -> LinkedHashSet<Any>()
        }
    }
}
