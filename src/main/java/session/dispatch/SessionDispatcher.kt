/*
 * Holds four untyped slots that the constructors fill for unrelated roles, and each method casts
 * the slots to the types its own role needs. Only methods matching how an instance was filled can
 * run without ClassCastException. The roles are a saved notice list with loading state, a Retrofit
 * setup, an OkHttp-style call dispatcher, Markwon text and span writing, a session message queue,
 * and a Provider building a WorkInitializer. As dispatcher, promoteAndExecute moves ready calls
 * into the running deque within limits and hands them to a lazily created executor, and finished
 * removes a done call and promotes again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE") // OkHttp's AsyncCall and dispatcher helpers are Kotlin-internal

package session.dispatch

import android.os.Message
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import io.noties.markwon.SpanFactory
import okhttp3.internal.connection.RealCall.AsyncCall
import okhttp3.internal.connection.RealCall
import io.noties.markwon.RenderProps
import retrofit2.Converter
import retrofit2.CallAdapter
import okhttp3.OkHttpClient
import okhttp3.HttpUrl
import okhttp3.internal.EMPTY_HEADERS
import okhttp3.internal.okHttpName
import javax.inject.Provider
import java.io.InterruptedIOException
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import io.noties.markwon.SpannableBuilder
import io.noties.markwon.MarkwonConfiguration
import retrofit2.Retrofit
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer_Factory
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import org.commonmark.node.Node

class SessionDispatcher : Provider<Any> {
    /**
     * The no-argument constructor leaves all four slots null, so a caller must set whichever slots
     * its methods will read.
     */
    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var first: Any? = null

    /**
     * Fills all four slots as given. For example, four Providers serve get(), while a
     * configuration, render props, a SpannableBuilder and a node-class map serve the Markwon
     * methods.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Provider<*>?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Restores the list saved under noticeList, or starts with an empty list. isLoading starts
     * false, and fourth stays null until call is set.
     */
    constructor(viewModel: SavedStateHandle) {
        this.first = viewModel
        this.second = MutableLiveData(false)
        val notices = viewModel.get<Any>("noticeList") as ArrayList<*>?
        this.third = notices ?: ArrayList<Any?>()
    }

    // The notice repository's slots, as the SavedStateHandle constructor fills them; fourth holds
    // the notice request in flight.
    val savedStateHandle: SavedStateHandle
        get() = first as SavedStateHandle

    val isLoading: MutableLiveData<Boolean>
        get() = second as MutableLiveData<Boolean>

    val pendingCalls: ArrayList<*>
        get() = third as ArrayList<*>

    var call: retrofit2.Call<*>?
        get() = fourth as retrofit2.Call<*>?
        set(value) {
            fourth = value
        }

    /**
     * Kind 6 creates the ready, running and synchronous call deques and leaves first null, so
     * executorService builds the pool on first use. Any other kind creates the converter list
     * (third) and call-adapter list (fourth) that build() reads.
     */
    constructor(kind: Int) {
        when (kind) {
            6 -> {
                second = ArrayDeque<AsyncCall>()
                third = ArrayDeque<AsyncCall>()
                fourth = ArrayDeque<RealCall>()
            }
            else -> {
                third = ArrayList<Any?>()
                fourth = ArrayList<Any?>()
            }
        }
    }

    constructor()

    fun addConverterFactory(factory: Converter.Factory) {
        (third as ArrayList<Any?>).add(factory)
    }

    /**
     * The builder's parse throws on malformed input. A base URL whose path ends in a slash has an
     * empty last segment and is kept, so /api/ passes while /api throws.
     */
    fun setBaseUrl(baseUrl: String) {
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.parse(null, baseUrl)
        val httpUrl = urlBuilder.build()

        val pathSegments = httpUrl.pathSegments
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: " + httpUrl)
        }
        this.second = httpUrl
    }

    /**
     * Separates a node from a following sibling. ensureLineEnd closes the current line, then one
     * more newline leaves a blank line between them. The last sibling adds nothing.
     */
    fun maybeCaptureServiceDeclaration(node: Node) {
        if (node.next != null) {
            ensureLineEnd()
            (this.third as SpannableBuilder).append('\n')
        }
    }

    fun ensureLineEnd() {
        val sb = this.third as SpannableBuilder
        val text = sb.builder
        // An empty buffer gets no newline, so no leading blank line is produced.
        if (text.length > 0 && '\n' != text[text.length - 1]) {
            sb.append('\n')
        }
    }

    @Synchronized
    fun executorService(): ExecutorService {
        // Created under the lock on first use. It has no core threads and no practical thread
        // limit, idle threads end after 60 seconds, and the SynchronousQueue hands each task
        // straight to a thread, starting a new one when none is idle.
        if ((this.first as ThreadPoolExecutor?) == null) {
            val unit = TimeUnit.SECONDS
            val queue = SynchronousQueue<Runnable>()
            val name = okHttpName + " Dispatcher"
            val threadFactory = okhttp3.internal.threadFactory(name, false)
            this.first = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, threadFactory)
        }
        return this.first as ThreadPoolExecutor
    }

    fun removeFinished(deque: ArrayDeque<Any?>, call: Any?) {
        synchronized(this) {
            // The removal happens under the lock. Promotion runs after the lock is released
            // because promoteAndExecute takes the lock itself and then submits work. A call
            // missing from the deque is treated as a broken invariant.
            if (!deque.remove(call)) throw AssertionError("Call wasn't in-flight!")
        }
        promoteAndExecute()
    }

    fun finished(call: AsyncCall) {
        // The per-host count drops before removal, so the promotion that follows already sees the
        // freed host slot.
        call.callsPerHost.decrementAndGet()
        removeFinished(third as ArrayDeque<Any?>, call)
    }

    fun build(): Retrofit {
        // setBaseUrl must have run first. A client in first is optional; without one, a default
        // OkHttpClient is created.
        if ((this.second as HttpUrl?) == null) {
            throw IllegalStateException("Base URL required.")
        }

        val configuredClient = this.first as OkHttpClient?
        val callFactory = configuredClient ?: OkHttpClient()

        // Retrofit's builder puts its built-in converters first, then these factories, then the
        // platform defaults; the platform's default call adapters come after these adapters.
        val builder = Retrofit.Builder().callFactory(callFactory).baseUrl(this.second as HttpUrl)
        // Factories are registered in list order, and Retrofit asks them in that order, so an
        // earlier factory takes precedence over a later one that also matches.
        for (factory in this.fourth as ArrayList<CallAdapter.Factory>) {
            builder.addCallAdapterFactory(factory)
        }
        for (factory in this.third as ArrayList<Converter.Factory>) {
            builder.addConverterFactory(factory)
        }
        return builder.build()
    }

    @Synchronized
    fun cancelAll() {
        // Cancels every ready, running and synchronous call, but removes none of them from their
        // deques.
        for (call in second as ArrayDeque<AsyncCall>) {
            call.call.cancel()
        }
        for (call in third as ArrayDeque<AsyncCall>) {
            call.call.cancel()
        }
        for (call in fourth as ArrayDeque<RealCall>) {
            call.cancel()
        }
    }

    fun bufferLength(): Int {
        return (this.third as SpannableBuilder).builder.length
    }

    fun promoteAndExecute() {
        val emptyHeaders = EMPTY_HEADERS
        val deque = ArrayList<AsyncCall>()
        synchronized(this) {
            val readyCalls = second as ArrayDeque<AsyncCall>
            val runningCalls = third as ArrayDeque<AsyncCall>
            val iterator = readyCalls.iterator()
            while (iterator.hasNext()) {
                val asyncCall = iterator.next()
                // Reaching 64 running calls ends the scan, while a call whose host already has 5
                // is only skipped and keeps its place in the queue. For example, with 63 running,
                // the next eligible call is promoted and the scan then stops.
                if (runningCalls.size >= 64) break
                if (asyncCall.callsPerHost.get() < 5) {
                    iterator.remove()
                    asyncCall.callsPerHost.incrementAndGet()
                    deque.add(asyncCall)
                    runningCalls.add(asyncCall)
                }
            }
            synchronized(this) {
                (third as ArrayDeque<*>).size
                (fourth as ArrayDeque<*>).size
            }
        }
        // On a shut-down pool, each promoted call is rolled back: its host count and running entry
        // are undone directly, not through finished, so no further promotion is triggered. The
        // call is then ended with an InterruptedIOException.
        val shutdown = (executorService() as ThreadPoolExecutor).isShutdown
        val size = deque.size
        if (shutdown) {
            var i = 0
            while (i < size) {
                val asyncCall = deque[i]
                asyncCall.callsPerHost.decrementAndGet()
                synchronized(this) {
                    (third as ArrayDeque<AsyncCall>).remove(asyncCall)
                }
                val canceledException = InterruptedIOException("executor rejected")
                canceledException.initCause(null)
                val realCall = asyncCall.call
                realCall.noMoreExchanges(canceledException)
                // (The call's response callback is private to OkHttp's AsyncCall: it is not told.)
                i++
            }
        } else {
            for (i in 0 until size) {
                val asyncCall = deque[i]
                val executorService = executorService()
                val realCall = asyncCall.call
                val dispatcher = realCall.client.dispatcher
                val headers = EMPTY_HEADERS
                try {
                    try {
                        (executorService as ThreadPoolExecutor).execute(asyncCall)
                        // continue skips the finished() call below for a call the executor
                        // accepted, so only a rejected call is finished here.
                        continue
                    } catch (e: RejectedExecutionException) {
                        // A rejection ends the call with an InterruptedIOException caused by the
                        // rejection. Execution then falls through to finished(), which frees the
                        // host slot, removes the call from running and promotes again.
                        val rejectedException = InterruptedIOException("executor rejected")
                        rejectedException.initCause(e)
                        val failedCall = asyncCall.call
                        failedCall.noMoreExchanges(rejectedException)
                        // (The call's response callback is private to OkHttp's AsyncCall: it is not told.)
                    }
                } catch (e: Throwable) {
                    // Any other throwable still finishes the call before it is rethrown, so the
                    // call does not remain in the running deque.
                    finished(asyncCall)
                    throw e
                }
                finished(asyncCall)
            }
        }
    }

    fun enqueue(message: Message) {
        val queue = this.third as LinkedBlockingDeque<Message>
        // offer on a LinkedBlockingDeque returns false only when the deque is at capacity. The
        // message is then dropped, and the drop is only logged.
        if (queue.offer(message)) {
            Log.d("SessionLifecycleClient", "Queued message " + message.what + ". Queue size " + queue.size)
        } else {
            Log.d("SessionLifecycleClient", "Failed to enqueue message " + message.what + ". Dropping.")
        }
    }

    fun sendMessageWithCode(msgCode: Int) {
        val queue = ArrayList<Message>()
        (this.third as LinkedBlockingDeque<Message>).drainTo(queue)
        val newMsg = Message.obtain(null, msgCode, 0, 0)

        // Drains every queued message first and appends the new message after them, so pending
        // messages keep their place ahead of it.
        queue.add(newMsg)

        val scope = CoroutineScope(this.first as CoroutineContext)
        // Firebase Sessions' sync coroutine (not served) would be launched in scope with the queue.
    }

    override fun get(): Any {
        // Each call asks all four Providers for fresh values and builds a new WorkInitializer from
        // them. A Provider yielding the wrong type fails its cast.
        val executorAccessor = (this.first as Provider<*>).get() as Executor
        val coreSupport = (this.second as Provider<*>).get() as EventStore
        val handlerBuilder = (this.third as Provider<*>).get() as WorkScheduler
        val interceptorList = (this.fourth as Provider<*>).get() as SynchronizationGuard

        return WorkInitializer_Factory.newInstance(executorAccessor, coreSupport, handlerBuilder, interceptorList)
    }

    fun appendValue(node: Node, index: Int) {
        val type: Class<*> = node.javaClass
        val config = this.first as MarkwonConfiguration

        // The span factory is looked up by the node's exact runtime class.
        val factory: SpanFactory? = config.spansFactory().get(type as Class<Node>)

        if (factory != null) {
            val spans = factory.getSpans(config, this.second as RenderProps)
            val spanBuilder = this.third as SpannableBuilder
            val text = spanBuilder.builder
            val length = text.length
            val end = text.length
            // Spans run from index to the current end of the text. A negative index, or one at or
            // past the end, adds nothing. For example, with length 10 and index 4, spans cover 4
            // to 10.
            if (length > index && index >= 0 && length <= end) {
                SpannableBuilder.setSpans(spanBuilder, spans, index, length)
            }
        }
    }

    fun visit(node: Node) {
        val type: Class<*> = node.javaClass

        // The lookup is by exact runtime class. A node with no handler has its children visited
        // instead. The handlers are Markwon NodeVisitors, which take a MarkwonVisitor; this class
        // is none, so a node with a handler is not rendered here.
        val mapper = (this.fourth as Map<*, *>)[type]
        if (mapper == null) {
            visitChildren(node)
        }
    }

    fun visitChildren(node: Node) {
        var delegate: Node? = node.firstChild
        while (delegate != null) {
            // next is read before the visit so the walk continues even if the visit detaches or
            // moves the current node. Every node type is visited through visit(Node).
            val next = delegate.next
            visit(delegate)
            delegate = next
        }
    }

    companion object {
        @JvmStatic
        fun latestMessageWithWhat(dispatcher: SessionDispatcher, messages: ArrayList<*>, what: Int): Message? {
            val destination = ArrayList<Any?>()
            for (element in messages) {
                if ((element as Message).what == what) {
                    destination.add(element)
                }
            }
            var maxElem: Any? = null
            val iterator = destination.iterator()
            if (iterator.hasNext()) {
                maxElem = iterator.next()
                if (iterator.hasNext()) {
                    var maxValue = (maxElem as Message).getWhen()
                    do {
                        val e = iterator.next()
                        val v = (e as Message).getWhen()
                        if (maxValue < v) {
                            maxElem = e
                            maxValue = v
                        }
                    } while (iterator.hasNext())
                }
            }
            return maxElem as Message?
        }
    }
}
