package session.dispatch

import android.os.Message
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.factory.ComponentFactory
import calls.AsyncCall
import calls.RealCall
import com.bumptech.glide.f_2
import converter.ConverterFactory
import headers.LazyInstance
import http.Client
import http.Url
import httputil.HttpUtil
import httputil.NamedThreadFactory
import inject.Provider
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
import lifecycle.SessionSyncCoroutine
import locking.Guard
import markup.NodeHandler
import markup.SpanBuilder
import provision.InstanceSupplier
import render.RenderConfig
import scheduling.CallbackHolder
import scheduling.Scheduler
import service.BuiltInConverters
import service.Defaults
import service.ServiceClient
import storage.Store
import tree.Node
import url.UrlBuilder

/**
 * The four slots are untyped. Their contents depend on the constructor or setter used, and each
 * method casts them to the type it expects. Calling a method that expects a different shape throws
 * a ClassCastException.
 */
class SessionDispatcher : InstanceSupplier {
    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var first: Any? = null

    constructor(first: Any?, second: Any?, third: Any?, fourth: Provider?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor(viewModel: SavedStateHandle) {
        this.first = viewModel
        this.second = MutableLiveData(false)
        // Restores the saved notice list, or starts with an empty one when none was saved.
        val notices = viewModel.get<Any>("noticeList") as ArrayList<*>?
        this.third = notices ?: ArrayList<Any?>()
    }

    constructor(kind: Int) {
        when (kind) {
            6 -> {
                // Slot roles here: second holds ready async calls, third holds running async
                // calls, and fourth holds running synchronous calls.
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

    fun addConverterFactory(factory: ConverterFactory) {
        (third as ArrayList<Any?>).add(factory)
    }

    fun setBaseUrl(baseUrl: String) {
        val urlBuilder = UrlBuilder(1)
        urlBuilder.parse(null, baseUrl)
        val httpUrl = urlBuilder.build()

        val pathSegments = httpUrl.pathSegments
        // The last path segment must be empty, which means the path ends in "/". For example,
        // "/api/" gives segments ["api", ""] and passes, while "/api" gives ["api"] and throws.
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: " + httpUrl)
        }
        this.second = httpUrl
    }

    fun maybeCaptureServiceDeclaration(node: Node) {
        if (node.next != null) {
            // Separates a node from its following sibling with a blank line. A line end is
            // guaranteed first, then one more newline is added.
            ensureLineEnd()
            (this.third as SpanBuilder).append('\n')
        }
    }

    fun ensureLineEnd() {
        val sb = this.third as SpanBuilder
        val text = sb.builder
        // An empty buffer or one already ending in a newline is left unchanged, so newlines never
        // double up here.
        if (text.length > 0 && '\n' != text[text.length - 1]) {
            sb.append('\n')
        }
    }

    @Synchronized
    fun executorService(): ExecutorService {
        if ((this.first as ThreadPoolExecutor?) == null) {
            val unit = TimeUnit.SECONDS
            val queue = SynchronousQueue<Runnable>()
            val name = HttpUtil.clientName + " Dispatcher"
            val threadFactory = NamedThreadFactory(name, false)
            // No core threads, no upper bound, and 60 s idle timeout. The SynchronousQueue holds
            // no tasks, so each submission goes to an idle thread or a new one.
            this.first = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, threadFactory)
        }
        return this.first as ThreadPoolExecutor
    }

    fun removeFinished(deque: ArrayDeque<Any?>, call: Any?) {
        synchronized(this) {
            // Removal happens under the lock. Promotion runs after the lock is released because it
            // takes the lock itself and invokes callbacks.
            if (!deque.remove(call)) throw AssertionError("Call wasn't in-flight!")
        }
        promoteAndExecute()
    }

    fun finished(call: AsyncCall) {
        // The per-host count is released before promotion so a queued call for the same host can
        // start.
        call.callsPerHost.decrementAndGet()
        removeFinished(third as ArrayDeque<Any?>, call)
    }

    fun build(): ServiceClient {
        if ((this.second as Url?) == null) {
            throw IllegalStateException("Base URL required.")
        }

        val configuredClient = this.first as Client?
        val callFactory = configuredClient ?: Client()

        val callbackExecutor = Defaults.callbackExecutor
        val platform = Defaults.platform
        // Copies the list so adding platform defaults does not modify the builder's own list.
        val adapterFactories = ArrayList<Any?>(this.fourth as ArrayList<*>)
        val defaultAdapterFactories = platform.callAdapterFactories(callbackExecutor)
        adapterFactories.addAll(defaultAdapterFactories)
        val defaultConverterFactories = platform.converterFactories()
        val defaultCount = defaultConverterFactories.size
        val converterFactories = this.third as ArrayList<*>
        // Capacity is one built-in plus the user factories plus the platform defaults. For
        // example, 2 user factories and 3 defaults give 6.
        val factoryCount = converterFactories.size + 1 + defaultCount
        val allConverterFactories = ArrayList<Any?>(factoryCount)
        // Order is built-in converters first, then user factories, then platform defaults.
        allConverterFactories.add(BuiltInConverters(0))
        allConverterFactories.addAll(converterFactories)
        allConverterFactories.addAll(defaultConverterFactories)
        val baseUrl = this.second as Url
        val unmodifiableConverters = Collections.unmodifiableList(allConverterFactories)
        val unmodifiableAdapters = Collections.unmodifiableList(adapterFactories)

        defaultAdapterFactories.size
        return ServiceClient(callFactory, baseUrl, unmodifiableConverters, unmodifiableAdapters, callbackExecutor)
    }

    @Synchronized
    fun cancelAll() {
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
        return (this.third as SpanBuilder).builder.length
    }

    fun promoteAndExecute() {
        val emptyHeaders = HttpUtil.emptyHeaders
        val deque = ArrayList<AsyncCall>()
        synchronized(this) {
            val readyCalls = second as ArrayDeque<AsyncCall>
            val runningCalls = third as ArrayDeque<AsyncCall>
            val iterator = readyCalls.iterator()
            while (iterator.hasNext()) {
                val asyncCall = iterator.next()
                // At most 64 calls run at once. When that limit is reached, promotion stops for
                // the rest of the queue.
                if (runningCalls.size >= 64) break
                // Fewer than 5 running calls per host are required. Calls blocked by this limit
                // stay queued and the scan continues.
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
        val shutdown = (executorService() as ThreadPoolExecutor).isShutdown
        val size = deque.size
        // When the executor is shut down, each promoted call is taken back out of the running set
        // and its count released. The callback then gets an InterruptedIOException.
        if (shutdown) {
            var i2 = 0
            while (i2 < size) {
                val asyncCall = deque[i2]
                asyncCall.callsPerHost.decrementAndGet()
                synchronized(this) {
                    (third as ArrayDeque<AsyncCall>).remove(asyncCall)
                }
                val canceledException = InterruptedIOException("executor rejected")
                canceledException.initCause(null)
                val realCall = asyncCall.call
                realCall.recordFailure(canceledException)
                asyncCall.callback.onFailure(realCall, canceledException)
                i2++
            }
        } else {
            for (i3 in 0 until size) {
                val asyncCall = deque[i3]
                val executorService = executorService()
                val realCall = asyncCall.call
                val dispatcher = realCall.client.dispatcher
                val headers = HttpUtil.emptyHeaders
                try {
                    try {
                        (executorService as ThreadPoolExecutor).execute(asyncCall)
                        // A successful hand-off skips finished(), which runs later when the call
                        // completes.
                        continue
                    } catch (e: RejectedExecutionException) {
                        val rejectedException = InterruptedIOException("executor rejected")
                        rejectedException.initCause(e)
                        val failedCall = asyncCall.call
                        failedCall.recordFailure(rejectedException)
                        asyncCall.callback.onFailure(failedCall, rejectedException)
                    }
                } catch (e: Throwable) {
                    // If anything else is thrown, the call is still finished, releasing its slots,
                    // before the throwable propagates.
                    realCall.client.dispatcher.finished(asyncCall)
                    throw e
                }
                // A rejected call was already reported as failed. finished() frees its slot and
                // promotes the next call.
                realCall.client.dispatcher.finished(asyncCall)
            }
        }
    }

    fun enqueue(message: Message) {
        val queue = this.third as LinkedBlockingDeque<Message>
        // offer returns false when the deque is at capacity, and the message is then dropped.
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

        queue.add(newMsg)

        val scope = CoroutineScope(this.first as CoroutineContext)
        scope.launch(block = SessionSyncCoroutine(this, queue, null))
    }

    override fun get(): Any {
        val executorAccessor = (this.first as Provider).get() as Executor
        val coreSupport = (this.second as Provider).get() as Store
        val handlerBuilder = (this.third as LazyInstance).get() as Scheduler
        val interceptorList = (this.fourth as Provider).get() as Guard

        return CallbackHolder(executorAccessor, coreSupport, handlerBuilder, interceptorList)
    }

    fun appendValue(node: Node, index: Int) {
        val type: Class<*> = node.javaClass
        val config = this.first as RenderConfig

        val factory: ComponentFactory? = (config.registry as f_2).a.get(type) as ComponentFactory?

        if (factory != null) {
            val spans = factory.create(config, this.second as com.bumptech.glide.e)
            val spanBuilder = this.third as SpanBuilder
            val text = spanBuilder.builder
            val length = text.length
            val end = text.length
            // Spans are set only when index lies inside the current text, covering index to the
            // end of the text.
            if (length > index && index >= 0 && length <= end) {
                SpanBuilder.setSpans(spanBuilder, spans, index, length)
            }
        }
    }

    fun visit(node: Node) {
        val type: Class<*> = node.javaClass

        // The lookup is by exact runtime class. A node with no handler has its children visited
        // instead.
        val mapper = (this.fourth as Map<*, *>)[type] as NodeHandler?
        if (mapper != null) {
            mapper.handle(this, node)
        } else {
            visitChildren(node)
        }
    }

    fun visitChildren(node: Node) {
        var delegate: Node? = node.firstChild
        while (delegate != null) {
            // next is read before accept so the walk continues even if the visit detaches or moves
            // the current node.
            val next = delegate.next
            delegate.accept(this)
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
