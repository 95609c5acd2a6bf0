package app.dispatch

import app.purchase2.UserSession

import android.app.job.JobParameters
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.net.Uri
import android.os.StrictMode
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.ArrowKeyMovementMethod
import android.text.method.MovementMethod
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$callback$1`
import androidx.room.TransactionExecutor
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.embedding.SplitInfo
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo

import api.ApiResults

import billing.BillingResult

import blocks.BlockParser

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.util.concurrent.B_2
import com.google.common.util.concurrent.H_2
import com.galsatra.easyjapanese.furigana.FuriganaTextView
import com.galsatra.easyjapanese.model.video.VideoDetailApiResult
import com.galsatra.easyjapanese.model.video.VideoDetailInfo
import com.galsatra.easyjapanese.model.video.VideoDetailResult
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import com.galsatra.easyjapanese.ui.settings.AgreementActivity
import com.galsatra.easyjapanese.ui.video.VideoDetailActivity

import common.ActivityChecks
import common.ImageLoader

import components.LazySet
import components.OptionalProvider

import config.ConfigBuilder

import countdown.TimerPanel

import errors.IteratorErrors

import executors.CallableTask
import executors.PriorityThreadFactory
import executors.TaskFuture

import factory.KindFactory

import app.feedback.LoadingDialog
import app.feedback.ToastFactory

import flags.FlagStore

import furigana.TokenMovementMethod

import http.HttpResponse

import inject.DeferredHandler
import inject.Provider

import inlines.InlineContext

import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

import markdown.MarkdownPlugin
import markdown.MarkdownTheme
import markdown.NodeHandler
import markdown.PluginNodeHandler

import network.ApiResponse

import nodes.BlockQuote
import nodes.BulletList
import nodes.Code
import nodes.Document
import nodes.Emphasis
import nodes.FencedCodeBlock
import nodes.HardLineBreak
import nodes.Heading
import nodes.Image
import nodes.IndentedCodeBlock
import nodes.Link
import nodes.ListItem
import nodes.OrderedList
import nodes.Paragraph
import nodes.SoftLineBreak
import nodes.StrongEmphasis
import nodes.Text
import nodes.ThematicBreak

import parser.DocumentParser
import parser.InlineParser

import pools.ObjectPool

import priority.Priority

import provider.DefaultProvider

import app.purchase.PurchaseCallback

import registry.SizedRegistry

import render.RenderVisitor

import resolver.DefaultResolver

import spannable.CollectedSpannable
import spannable.SpanCollector
import spannable.SpanEntry

import spans.SpanFactory

import transport.ObjectHolder
import transport.TransportContext
import transport.TransportRuntime

import videoui.VideoDetailClickListener

/**
 * Runs one of several unrelated jobs, chosen by kind. Each kind casts target and payload to its
 * own fixed types, so a caller must pack exactly those types for that kind, or run() throws
 * ClassCastException. Any kind outside 0 to 28 falls through to the timer branch at the end.
 */
class DispatchTask(@JvmField val target: Any?, @JvmField val payload: Any?, @JvmField val kind: Int) :
    Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Only kind 23 assigns this. It stays null when that branch picks no movement method.
        var movementMethod: MovementMethod? = null
        when (kind) {
            0 -> {
                val queue = target as ReportQueue
                try {
                    val transport = queue.transport
                    val priority = Priority.HIGHEST
                    // The transport context is re-prioritized to HIGHEST before upload.
                    val context = (transport.first as TransportContext).withPriority(priority)
                    TransportRuntime.getInstance().uploader.upload(context, 1)
                } catch (e: Exception) {
                    // A failed forced send is ignored; the latch is released regardless.
                }
                (payload as CountDownLatch).countDown()
            }

            1 -> {
                val uri = Uri.parse(target as String?)
                val intent = Intent("android.intent.action.VIEW", uri)
                (payload as NewsDetailActivity).startActivity(intent)
            }

            2 -> {
                val responseCode = (target as BillingResult).responseCode
                val activity = payload as PurchaseActivity
                // Zero is the success path: it clears the message and refreshes the session. Any
                // other code shows the resource string.
                if (responseCode == 0) {
                    activity.showMessage("")
                    UserSession.refresh()
                } else {
                    val message = activity.getString(2132017377)
                    activity.showMessage(message)
                }
            }

            3 -> {
                (target as LoadingDialog).dismiss()
                (payload as PurchaseCallback).invoke(false)
            }

            4 -> {
                val activity = target as AgreementActivity
                // Nothing is touched once ActivityChecks reports the activity invalid.
                if (!ActivityChecks.isInvalid(activity)) {
                    val response = payload as HttpResponse
                    // Only a 200 response renders. Any other code leaves the screen as it was.
                    if (response.code == 200) {
                        val plugins = ArrayList<MarkdownPlugin>(3)
                        val bufferType = TextView.BufferType.SPANNABLE
                        plugins.add(MarkdownPlugin())
                        val resources = activity.resources
                        plugins.add(MarkdownPlugin(resources))
                        if (plugins.isEmpty()) {
                            throw IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them")
                        }
                        val size = plugins.size
                        val orderedPlugins = ArrayList<MarkdownPlugin>(size)
                        val visiting = HashSet<MarkdownPlugin>(3)
                        for (plugin in plugins) {
                            // Duplicates are skipped by equals(), so a plugin added twice is
                            // registered once.
                            if (!orderedPlugins.contains(plugin)) {
                                if (visiting.contains(plugin)) {
                                    throw IllegalStateException("Cyclic dependency chain found: $visiting")
                                }
                                visiting.add(plugin)
                                visiting.remove(plugin)
                                if (!orderedPlugins.contains(plugin)) {
                                    // Core plugins go to the front of the list.
                                    if (MarkdownPlugin::class.java.isAssignableFrom(plugin.javaClass)) {
                                        orderedPlugins.add(0, plugin)
                                        continue
                                    }
                                    orderedPlugins.add(plugin)
                                }
                            }
                        }
                        val customFactories = ArrayList<Any?>()
                        val inlineProcessors = ArrayList<Any?>()
                        val postProcessors = ArrayList<Any?>()
                        val coreTypes = DocumentParser.coreBlockTypes
                        val density = activity.resources.displayMetrics.density
                        val themeBuilder = MarkdownTheme()
                        // Converts dp to px, rounding to nearest. At density 2.0, 8 * 2.0 + 0.5 =
                        // 16.5, which gives 16. At density 2.625, 24 * 2.625 + 0.5 = 63.5, which
                        // gives 63.
                        themeBuilder.mediumMargin = (8 * density + 0.5f).toInt()
                        themeBuilder.largeMargin = (24 * density + 0.5f).toInt()
                        val smallWidth = (4 * density + 0.5f).toInt()
                        themeBuilder.smallWidth = smallWidth
                        // At density 0.75, 0.75 + 0.5 = 1.25 gives 1. At density 1.5, 1.5 + 0.5 =
                        // 2.0 gives 2.
                        val thinSize = (1 * density + 0.5f).toInt()
                        themeBuilder.thinStroke = thinSize
                        themeBuilder.thinHeight = thinSize
                        // smallGap reuses the 4dp width rather than a separate size.
                        themeBuilder.smallGap = smallWidth
                        val configBuilder = ConfigBuilder()
                        val visitors = com.bumptech.glide.e(4)
                        val spanFactories = com.bumptech.glide.e(3)
                        for (plugin in orderedPlugins) {
                            when (plugin.kind) {
                                // The theme color comes only from a kind-1 plugin. Without one,
                                // the color keeps MarkdownTheme's default.
                                1 -> themeBuilder.color = (plugin.resources as Resources).getColor(2131100244, null)
                                else -> {}
                            }
                            when (plugin.kind) {
                                0 -> {
                                    visitors.a(Text::class.java, PluginNodeHandler(plugin))
                                    visitors.a(StrongEmphasis::class.java, NodeHandler(6))
                                    visitors.a(Emphasis::class.java, NodeHandler(7))
                                    visitors.a(BlockQuote::class.java, NodeHandler(8))
                                    visitors.a(Code::class.java, NodeHandler(9))
                                    visitors.a(FencedCodeBlock::class.java, NodeHandler(10))
                                    visitors.a(IndentedCodeBlock::class.java, NodeHandler(11))
                                    visitors.a(Image::class.java, NodeHandler(12))
                                    // BulletList and OrderedList share handler kind 14, so both
                                    // list types go through the same handling.
                                    visitors.a(BulletList::class.java, NodeHandler(14))
                                    visitors.a(OrderedList::class.java, NodeHandler(14))
                                    visitors.a(ListItem::class.java, NodeHandler(13))
                                    visitors.a(ThematicBreak::class.java, NodeHandler(0))
                                    visitors.a(Heading::class.java, NodeHandler(1))
                                    visitors.a(SoftLineBreak::class.java, NodeHandler(2))
                                    visitors.a(HardLineBreak::class.java, NodeHandler(3))
                                    visitors.a(Paragraph::class.java, NodeHandler(4))
                                    visitors.a(Link::class.java, NodeHandler(5))
                                }

                                else -> {}
                            }
                            when (plugin.kind) {
                                0 -> {
                                    // Fenced and indented code blocks share this single factory
                                    // instance. Inline Code gets its own SpanFactory(2).
                                    val codeSpans = SpanFactory(1)
                                    spanFactories.b(StrongEmphasis::class.java, SpanFactory(7))
                                    spanFactories.b(Emphasis::class.java, SpanFactory(3))
                                    spanFactories.b(BlockQuote::class.java, SpanFactory(0))
                                    spanFactories.b(Code::class.java, SpanFactory(2))
                                    spanFactories.b(FencedCodeBlock::class.java, codeSpans)
                                    spanFactories.b(IndentedCodeBlock::class.java, codeSpans)
                                    spanFactories.b(ListItem::class.java, SpanFactory(6))
                                    spanFactories.b(Heading::class.java, SpanFactory(4))
                                    spanFactories.b(Link::class.java, SpanFactory(5))
                                    spanFactories.b(ThematicBreak::class.java, SpanFactory(8))
                                }

                                else -> {}
                            }
                        }
                        // Values are copied from themeBuilder at this point. Later writes to
                        // themeBuilder do not reach theme.
                        val theme = MarkdownTheme()
                        theme.color = themeBuilder.color
                        theme.largeMargin = themeBuilder.largeMargin
                        theme.smallWidth = themeBuilder.smallWidth
                        theme.thinStroke = themeBuilder.thinStroke
                        theme.mediumMargin = themeBuilder.mediumMargin
                        theme.thinHeight = themeBuilder.thinHeight
                        theme.smallGap = themeBuilder.smallGap
                        // Collections.unmodifiableMap returns a read-only view, not a copy. Later
                        // changes to spanFactories.a would still show through.
                        val factoryMap = Collections.unmodifiableMap(spanFactories.a)
                        val spanRegistry = com.bumptech.glide.f_2(factoryMap)
                        configBuilder.theme = theme
                        configBuilder.spanFactories = spanRegistry
                        // Defaults are filled in only for slots left null. A value set earlier is
                        // kept.
                        if (configBuilder.provider == null) {
                            configBuilder.provider = DefaultProvider(2)
                        }
                        if (configBuilder.factory == null) {
                            configBuilder.factory = KindFactory(4)
                        }
                        if (configBuilder.registry == null) {
                            configBuilder.registry = SizedRegistry(16)
                        }
                        if (configBuilder.resolver == null) {
                            configBuilder.resolver = DefaultResolver()
                        }
                        if (configBuilder.fallbackFactory == null) {
                            configBuilder.fallbackFactory = KindFactory(2)
                        }
                        val config = ObjectHolder(0)
                        // These casts require the exact default types. A differently typed value
                        // set on configBuilder would throw here.
                        config.first = configBuilder.theme as MarkdownTheme
                        config.second = configBuilder.factory as KindFactory
                        config.third = configBuilder.registry as SizedRegistry
                        config.fourth = configBuilder.resolver as DefaultResolver
                        config.fifth = configBuilder.spanFactories as com.bumptech.glide.f_2
                        val orderedCoreTypes = DocumentParser.coreBlockTypes
                        val parserFactories = ArrayList<Any?>()
                        parserFactories.addAll(customFactories)
                        // Custom factories come first, then core factories in coreBlockTypes
                        // order. A type with no map entry adds null.
                        for (type in coreTypes) {
                            parserFactories.add(DocumentParser.blockFactories[type])
                        }
                        val processors = SizedRegistry(4)
                        val emptyDefinitions = Collections.emptyMap<Any?, Any?>()
                        val inlineContext = InlineContext(inlineProcessors, emptyDefinitions, 3)
                        InlineParser(inlineContext)
                        val pluginList = Collections.unmodifiableList(orderedPlugins)
                        val source = response.body.string()
                        val parser = DocumentParser(parserFactories, processors, inlineProcessors)
                        var lineStart = 0
                        // Feed the source to the parser one line at a time, accepting \n, \r and \r\n.
                        while (true) {
                            val length = source.length
                            var lineEnd = lineStart
                            while (true) {
                                if (lineEnd >= length) {
                                    lineEnd = -1
                                    break
                                }
                                val ch = source[lineEnd]
                                if (ch == '\n' || ch == '\r') {
                                    break
                                }
                                lineEnd++
                            }
                            if (lineEnd == -1) {
                                // Handles trailing text after the last line break. A source ending
                                // in a break does not produce an extra empty line, and an empty
                                // source parses nothing.
                                if (source.length > 0 && (lineStart == 0 || lineStart < source.length)) {
                                    parser.parseLine(source.substring(lineStart))
                                }
                                // The open block must be finalized before inline parsing. Inline
                                // parsing reads the definitions collected while blocks were
                                // parsed.
                                parser.finalizeBlock(parser.activeBlock)
                                val definitions = parser.definitions
                                val definitionList = parser.definitionList
                                val finalContext = InlineContext(definitionList, definitions, 3)
                                val inlineParser = InlineParser(finalContext)
                                val iterator = parser.activeParsers.iterator()
                                while (iterator.hasNext()) {
                                    (iterator.next() as BlockParser).parseInlines(inlineParser)
                                }
                                val document = parser.rootParser.block as Document
                                val postIterator = postProcessors.iterator()
                                // postProcessors is never filled above, so this branch does not
                                // run here.
                                if (postIterator.hasNext()) {
                                    throw IteratorErrors.castFailure(postIterator)
                                }
                                val renderProps = com.bumptech.glide.e(5)
                                ObjectPool(16)
                                val collector = SpanCollector()
                                val handlers = Collections.unmodifiableMap(visitors.a)
                                val visitor = RenderVisitor()
                                visitor.config = config
                                visitor.props = renderProps
                                visitor.builder = collector
                                visitor.handlers = handlers
                                visitor.visit(document)
                                val collected = visitor.builder as SpanCollector
                                val text = collected.text
                                var spannable: SpannableStringBuilder = CollectedSpannable(text)
                                // Spans are applied in deque iteration order. For spans with equal
                                // flags on the same range, that order decides which span is set
                                // later.
                                for (entry in collected.spans as ArrayDeque<SpanEntry>) {
                                    spannable.setSpan(entry.span, entry.start, entry.end, entry.flags)
                                }
                                // If rendering produced no text but the body had some, the raw
                                // body is shown instead.
                                if (TextUtils.isEmpty(spannable) && !TextUtils.isEmpty(source)) {
                                    spannable = SpannableStringBuilder(source)
                                }
                                activity.textView.text = spannable
                                // The agree button is enabled only here, after the text is shown.
                                // A non-200 response leaves it unchanged.
                                activity.agreeButton.isEnabled = true
                                return
                            }
                            parser.parseLine(source.substring(lineStart, lineEnd))
                            lineStart = lineEnd + 1
                            // "\r\n" counts as one break, while a lone "\r" or "\n" counts as one
                            // each. So "a\r\nb" yields "a" and then "b", and "a\n\nb" yields "a",
                            // "", "b".
                            if (lineStart < source.length && source[lineEnd] == '\r' && source[lineStart] == '\n') {
                                lineStart = lineEnd + 2
                            }
                        }
                    }
                }
            }

            5 -> {
                val activity = target as VideoDetailActivity
                if (!ActivityChecks.isInvalid(activity)) {
                    // The loading dialog is dismissed before the result is checked, so both the
                    // success and error paths clear it.
                    activity.mLoading.dismiss()
                    val response = payload as ApiResponse<*>?
                    if (ApiResults.isSuccessful(response)) {
                        val apiResult = response?.body as VideoDetailApiResult?
                        val result: VideoDetailResult? = apiResult?.result
                        val videoDetail: VideoDetailInfo? = result?.videoDetail
                        // A successful response without videoDetail updates nothing and shows no
                        // error toast.
                        if (videoDetail != null) {
                            val supportActionBar: ActionBar? = activity.supportActionBar
                            if (supportActionBar != null) {
                                supportActionBar.title = videoDetail.video.title
                            }
                            ImageLoader.load(activity.mVideoImage, videoDetail.video.cover)
                            activity.mPlayImage.setOnClickListener(VideoDetailClickListener(activity, videoDetail, 0))
                            ImageLoader.loadAvatar(activity.mAvatar, videoDetail.video.author.avatar)
                            activity.mNameText.text = videoDetail.video.author.name
                            activity.findViewById<RelativeLayout>(2131361905)
                                .setOnClickListener(VideoDetailClickListener(activity, videoDetail, 1))
                            activity.mWebView.settings.defaultTextEncodingName = "utf-8"
                            // A null base URL is passed, and the HTML is decoded as UTF-8.
                            activity.mWebView.loadDataWithBaseURL(null, videoDetail.html, "text/html", "utf-8", null)
                        }
                    } else {
                        Log.e("VideoDetailActivity", "#getVideoDetail error!")
                        ToastFactory.create(2132017377).show(activity)
                    }
                }
            }

            // Passing false to jobFinished means the job is not rescheduled.
            6 -> (target as JobInfoSchedulerService).jobFinished(payload as JobParameters?, false)
            // Kinds 7 to 22 only unpack target and payload and forward them to a static helper.
            // The argument order follows each helper, for example Runnable first for kind 18.
            7 -> ViewTransition.a(target as ViewTransition?, payload as Array<View>?)
            8 -> ResourcesCompat.FontCallback.a(target as ResourcesCompat.FontCallback?, payload as Typeface?)
            9 -> DispatchQueue.a(target as DispatchQueue?, payload as Runnable?)
            10 -> SimpleBasePlayer.p(target as SimpleBasePlayer?, payload as B_2<Any?>?)
            11 -> NetworkTypeObserver.a(target as NetworkTypeObserver?, payload as NetworkTypeObserver.Listener?)
            12 -> Util.b(target as H_2<Any?>?, payload as B_2<Any?>?)
            13 -> AudioRendererEventListener.EventDispatcher.l(
                target as AudioRendererEventListener.EventDispatcher?,
                payload as String?
            )

            14 -> DefaultAudioSink.a(target as AudioSink.Listener?, payload as AudioSink.AudioTrackConfig?)
            15 -> SphericalGLSurfaceView.b(target as SphericalGLSurfaceView?, payload as SurfaceTexture?)
            16 -> PlayerView.a(target as PlayerView?, payload as Bitmap?)
            17 -> {
                val tables = payload as Array<String>?
                `MultiInstanceInvalidationClient$callback$1`.a(target as MultiInstanceInvalidationClient?, tables)
            }

            18 -> TransactionExecutor.a(target as Runnable?, payload as TransactionExecutor?)
            19 -> ExtensionEmbeddingBackend.SplitListenerWrapper.a(
                target as ExtensionEmbeddingBackend.SplitListenerWrapper?,
                payload as ArrayList<SplitInfo>?
            )

            20 -> SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(
                target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper?,
                payload as WindowLayoutInfo?
            )

            21 -> FragmentStrictMode.b(target as FragmentStrictMode.Policy?, payload as Violation?)
            22 -> FragmentStrictMode.a(target as String?, payload as Violation?)
            23 -> {
                val textView: TextView = target as FuriganaTextView
                // Selection is turned on first. As a result, with no tokens, the isTextSelectable
                // check normally passes and arrow-key movement is used.
                textView.setTextIsSelectable(true)
                val tokens = payload as List<*>?
                if (tokens != null && !tokens.isEmpty()) {
                    // A single TokenMovementMethod is created on first use and shared by all views
                    // after that.
                    if (TokenMovementMethod.instance == null) {
                        TokenMovementMethod.instance = TokenMovementMethod()
                    }
                    movementMethod = TokenMovementMethod.instance
                } else if (textView.isTextSelectable) {
                    movementMethod = ArrowKeyMovementMethod.getInstance()
                }
                textView.movementMethod = movementMethod
            }

            24 -> {
                val optional = target as OptionalProvider<Any?>
                val provider = payload as Provider<Any?>?
                check(optional.delegate === OptionalProvider.EMPTY_PROVIDER) { "provide() can be called only once." }
                // The handler is taken and cleared, and delegate is set, under one lock. The
                // handler is then called outside the lock.
                val handler: DeferredHandler<Any?>? = synchronized(optional) {
                    val current = optional.handler
                    optional.handler = null
                    optional.delegate = provider
                    current
                }
                handler!!.handle(provider)
            }

            25 -> {
                val lazySet = target as LazySet<Any?>
                val provider = payload as Provider<Any?>
                // Until actualSet exists, providers are queued. After that, provider.get() runs
                // immediately inside the lock.
                synchronized(lazySet) {
                    if (lazySet.actualSet == null) {
                        lazySet.providers.add(provider)
                    } else {
                        lazySet.actualSet.add(provider.get())
                    }
                }
            }

            26 -> {
                val threadFactory = target as PriorityThreadFactory
                // Priority and StrictMode policy apply to the current thread. They are set before
                // the wrapped Runnable runs, so that Runnable runs under them.
                android.os.Process.setThreadPriority(threadFactory.priority)
                val threadPolicy = threadFactory.threadPolicy
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                (payload as Runnable).run()
            }

            27 -> {
                val callable = target as Callable<*>
                val future = (payload as CallableTask).future as TaskFuture<Any?>
                // Exceptions from call() complete the future exceptionally. Throwables that are
                // not Exceptions, such as Errors, still propagate out of run().
                try {
                    future.set(callable.call())
                } catch (e: Exception) {
                    future.setException(e)
                }
            }

            // Clears the named flag by setting it to false.
            28 -> (target as FlagStore).setFlag(payload as String?, false)

            else -> {
                val panel = target as TimerPanel
                // Seconds are zero-padded to two digits: 5 becomes "05", 42 stays "42", and 120
                // prints as "120".
                panel.mTimerText.text = (payload as View).context
                    .getString(2132017735, String.format("%02d", panel.seconds))
            }
        }
    }
}
