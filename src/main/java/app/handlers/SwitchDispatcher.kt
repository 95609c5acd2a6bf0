package app.handlers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.container.ReorderingSeiMessageQueue
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.media3.extractor.ts.SeiReader
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import account.AccountSource
import app.login.SignInViewModel
import cct.BackendHttpResponse
import cct.CctBackend
import com.google.firebase.encoders.EncodingException
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.newslist.NewsListActivity
import com.galsatra.easyjapanese.ui.notice.NoticeListActivity
import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity
import com.galsatra.easyjapanese.ui.podcast.EpisodeListActivity
import com.galsatra.easyjapanese.ui.signin.SignInActivity
import com.galsatra.easyjapanese.ui.signin.SignInFragment
import com.galsatra.easyjapanese.ui.video.AuthorVideoActivity
import components.ComponentCreator
import components.QualifiedKey
import container.ComponentLookup
import core.AppInstance
import app.handlers.ResultCallback
import dialogs.DialogHelper
import fragments.FilteredNewsFragment
import fragments.HomeFragment
import fragments.NewsListFragment
import fragments.TabbedNewsFragment
import heartbeat.HeartBeatListener
import heartbeat.HeartBeatManager
import http.BackendHttpRequest
import json.JsonEncoderConfig
import json.JsonValueWriter
import lambdas.IndexedLambda
import logging.TransportLog
import metrics.ClientMetricsReport
import metrics.DropReason
import network.ApiClient
import payload.BatchedLogs
import payload.ServerLogResponse
import persistence.EventDatabaseStore
import persistence.EventStorage
import persistence.MetricsStore
import platform.UserAgentSource
import report.ClientMetricsBuilder
import retries.RetryFunction
import scheduling.UploadRunner
import scheduling.WorkStarter
import sessions.SessionEventData
import sessions.SessionEventsCodec
import settings.AppSettings
import storelambdas.StoreLambda
import synchronization.GuardedSection
import tabs.TabConfigurer
import tabs.TabItem
import text.CharsetConstants
import textfield.DropdownIconDelegate
import transform.PayloadTransformer
import transport.TransportTarget
import app.purchase2.UserSession
import utils.Helpers
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.launch

// One instance serves several callbacks; caseId picks the behaviour where a method is shared.
class SwitchDispatcher(@JvmField val delegate: Any, @JvmField val caseId: Int) :
    Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener,
    TabConfigurer, ComponentCreator, ActivityResultCallback<Any>, RetryFunction, GuardedSection,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    Interpolator, InputConnectionCompat.OnCommitContentListener, PayloadTransformer,
    ListenerSet.Event<Any>, DefaultTrackSelector.TrackInfo.Factory<DefaultTrackSelector.TrackInfo>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    BinarySearchSeeker.SeekTimestampConverter, Consumer<CuesWithTiming>, ReorderingSeiMessageQueue.SeiConsumer {

    /**
     * The delegate here is the QualifiedKey naming which Executor the container supplies. The
     * persistence key comes from the AppInstance.
     */
    override fun createComponent(container: ComponentLookup): Any =
        HeartBeatManager(
            container.get(Context::class.java) as Context,
            (container.get(AppInstance::class.java) as AppInstance).getPersistenceKey(),
            container.setOf(QualifiedKey.of(HeartBeatListener::class.java)),
            container.getProvider(UserAgentSource::class.java),
            container.getQualified(delegate as QualifiedKey) as Executor,
        )

    override fun getInterpolation(fraction: Float): Float = Transition.d(delegate as String, fraction)

    override fun consume(presentationTimeUs: Long, input: ParsableByteArray): Unit =
        SeiReader.a(delegate as SeiReader, presentationTimeUs, input)

    @Suppress("UNCHECKED_CAST")
    override fun create(rendererIndex: Int, group: TrackGroup, formatSupports: IntArray): List<DefaultTrackSelector.TrackInfo> =
        DefaultTrackSelector.a(delegate as DefaultTrackSelector.Parameters, rendererIndex, group, formatSupports)
            as List<DefaultTrackSelector.TrackInfo>

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection =
        RandomTrackSelection.Factory.a(delegate as RandomTrackSelection.Factory, definition)

    /**
     * Maps a time in microseconds to a FLAC sample number, the value the binary search seeks on.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long = (delegate as FlacStreamMetadata).getSampleNumber(timeUs)

    override fun onActivityResult(o: Any) {
        val activityResult = o as ActivityResult
        val value = (delegate as SignInFragment).viewModelLazy.value as SignInViewModel
        val data = activityResult.data
    }

    override fun invoke(o: Any) {
        // caseId 22 expects a MediaSource and every other caseId expects a PreloadException. A
        // delegate of the wrong type fails with ClassCastException.
        when(caseId) {
            22 -> {
                BasePreloadManager.a(delegate as MediaSource, o as BasePreloadManager.Listener)
            } else -> {
                BasePreloadManager.e(delegate as PreloadException, o as BasePreloadManager.Listener)
            }
        }
    }

    override fun accept(o: CuesWithTiming) {
        // caseId 27 expects a SubtitleExtractor delegate, and anything else expects an
        // AccountSource.
        when(caseId) {
            27 -> {
                SubtitleExtractor.a(delegate as SubtitleExtractor, o)
            } else -> {
                (delegate as AccountSource).onCuesDecoded(o)
            }
        }
    }

    override fun onCommitContent(inputContentInfoCompat: InputContentInfoCompat, flags: Int, bundle: Bundle?): Boolean =
        InputConnectionCompat.a(delegate as View, inputContentInfoCompat, flags, bundle)

    override fun apply(o: Any): Any {
        val event = o as SessionEventData
        // The event is encoded to a String first and then turned into bytes with
        // CharsetConstants.DEFAULT. The log line records only the event type.
        val pb: String = SessionEventsCodec.ENCODER.encode(event)
        Log.d("EventGDTLogger", "Session Event Type: ${event.eventType.name}")
        val bytes = pb.toByteArray(CharsetConstants.DEFAULT)
        return bytes
    }

    override fun execute(): Any? {
        // caseId picks the work: 14 reads dropped-event metrics, 15 expires old events, 16 clears
        // drop counts, and any other value schedules uploads.
        return when(caseId) {
            14 -> {
                val store = (delegate as MetricsStore) as EventDatabaseStore
                // The builder starts with an empty source list, null window and global metrics,
                // and an empty namespace; StoreLambda fills it from the rows.
                val builder = ClientMetricsBuilder()
                builder.timeWindow = null
                builder.sourceMetrics = ArrayList()
                builder.globalMetrics = null
                builder.namespace = ""
                val map = HashMap<Any?, Any?>()
                val database = store.getDatabase()
                // Reading inside a transaction gives the cursor one consistent view of
                // log_event_dropped. setTransactionSuccessful is reached only if readCursor
                // returns; endTransaction in finally closes the transaction either way.
                database.beginTransaction()
                val report = try {
                    val result = EventDatabaseStore.readCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        StoreLambda(store, map, 3, builder)
                    ) as ClientMetricsReport
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                report
            }

            15 -> {
                val store = (delegate as EventStorage) as EventDatabaseStore
                // Events older than the configured max age expire. With a clock reading of 10,000
                // ms and eventMaxAgeMs of 3,000, cutoff is 7,000, and rows with timestamp_ms below
                // 7,000 are removed.
                val cutoff = store.clock.getTime() - store.config.eventMaxAgeMs
                val database = store.getDatabase()
                database.beginTransaction()
                val deleted = try {
                    val args = arrayOf(cutoff.toString())
                    // Counts are taken per transport with the same cutoff and recorded as
                    // MESSAGE_TOO_OLD before the delete. Both steps run in one transaction, so the
                    // recorded drops match the rows removed, and a failure rolls back both.
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // The number of rows deleted is also this case's result.
                    val result = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                deleted
            }

            16 -> {
                val store = (delegate as UploadRunner).metricsStore as EventDatabaseStore
                val database = store.getDatabase()
                database.beginTransaction()
                // Clearing the drop counts and stamping the upload time happen together. If either
                // statement fails, neither takes effect.
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }

            else -> {
                val workStarter = delegate as WorkStarter
                val database = (workStarter.eventStore as EventDatabaseStore).getDatabase()
                database.beginTransaction()
                // The join returns only transport contexts that still have at least one row in
                // events, and DISTINCT lists each of them once.
                val contexts = try {
                    val result = EventDatabaseStore.readCursor(
                        database.rawQuery(
                            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            arrayOf<String>()
                        ),
                        IndexedLambda(14)
                    ) as List<*>
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                // Scheduling runs after endTransaction, so no transaction is held open while work
                // is scheduled.
                for (item in contexts) {
                    workStarter.scheduler.schedule(item as TransportTarget, 1, false)
                }
                null
            }
        }
    }

    override fun configureTab(tab: TabItem, position: Int) {
        // A position without a matching string keeps the empty label.
        var string = ""
        when (caseId) {
            4 -> {
                val fragment: Fragment = delegate as TabbedNewsFragment
                // Positions 0 to 3 each get their own string, and any other position stays empty.
                if (position == 0) {
                    string = fragment.getString(2132017452)
                } else {
                    if (position == 1) {
                        string = fragment.getString(2132017453)
                    } else {
                        if (position == 2) {
                            string = fragment.getString(2132017454)
                        } else {
                            if (position == 3) {
                                string = fragment.getString(2132017451)
                            }
                        }
                    }
                }
                tab.setText(string)
            }

            else -> {
                // Any caseId other than 4 treats the delegate as an EpisodeListActivity with
                // labels for positions 0 and 1 only.
                val context: Context = delegate as EpisodeListActivity
                if (position == 0) {
                    string = context.getString(2132017711)
                } else {
                    if (position == 1) {
                        string = context.getString(2132017708)
                    }
                }
                tab.setText(string)
            }
        }
    }

    override fun call(request: BackendHttpRequest): BackendHttpResponse {
        val config = delegate as CctBackend
        val tag = TransportLog.getTag("CctTransportBackend")
        // Level 4 is Log.INFO, so the URL line is written only when INFO logging is enabled for
        // the tag.
        val loggable = Log.isLoggable(tag, 4)
        val httpUrl = request.url as URL
        if (loggable) {
            Log.i(tag, String.format("Making request to: %s", httpUrl))
        }
        val connection = httpUrl.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30,000 ms, while the read timeout comes from the backend
        // config.
        connection.connectTimeout = 30000
        connection.readTimeout = config.readTimeout
        connection.doOutput = true
        // With redirects off, the 3xx branch below sees the status and Location itself instead of
        // the connection following them.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.3.0"))
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is sent only when the request carries one.
        val str = request.apiKey as String?
        if (str != null) {
            connection.setRequestProperty("X-Goog-Api-Key", str)
        }
        // ConnectException and UnknownHostException are both IOException subclasses, so their
        // catch clauses must stay above the IOException one. The first matching catch wins, and if
        // they were moved below it they would be reported as 400 instead of 500. Every failure
        // here returns a response with a wait of 0 rather than throwing.
        try {
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gZIPOutputStream ->
                    val encoder = config.encoderBinding
                    val payload = request.body as BatchedLogs
                    val bufferedWriter = BufferedWriter(OutputStreamWriter(gZIPOutputStream))
                    val contextConfig = encoder.config as JsonEncoderConfig
                    val mapper = JsonValueWriter(
                        bufferedWriter,
                        contextConfig.objectEncoders,
                        contextConfig.valueEncoders,
                        contextConfig.fallbackEncoder,
                        contextConfig.ignoreNulls
                    )
                    mapper.writeValue(payload)
                    mapper.finish()
                    // The writer chain buffers text. This flush pushes it into the gzip stream
                    // before use closes that stream and writes its trailer; otherwise the end of
                    // the JSON would be missing from the body.
                    mapper.jsonWriter.flush()
                }
            }
        } catch (e2: ConnectException) {
            TransportLog.logError(e2, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return BackendHttpResponse(500, null, 0L)
        } catch (e3: UnknownHostException) {
            TransportLog.logError(e3, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return BackendHttpResponse(500, null, 0L)
        } catch (e4: EncodingException) {
            TransportLog.logError(e4, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return BackendHttpResponse(400, null, 0L)
        } catch (e5: IOException) {
            TransportLog.logError(e5, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return BackendHttpResponse(400, null, 0L)
        }
        val responseCode = connection.getResponseCode()
        val tag2 = TransportLog.getTag("CctTransportBackend")
        if (Log.isLoggable(tag2, 4)) {
            Log.i(tag2, String.format("Status Code: %d", responseCode))
        }
        TransportLog.logDebug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        TransportLog.logDebug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // 301, 302 and 307 skip the body and return the Location header as a URL, so the caller
        // can resend there. Any other status except 200 returns with no URL and a wait of 0.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return BackendHttpResponse(responseCode, null, 0L)
            }
            connection.getInputStream().use { inputStream ->
                val inputStream2 = if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream) else inputStream
                inputStream2.use {
                    val waitMillis = ServerLogResponse.parse(
                        BufferedReader(
                            InputStreamReader(
                                inputStream2
                            )
                        )
                    ).nextRequestWaitMs
                    // nextRequestWaitMs from a 200 body is the only source of a non-zero wait;
                    // every other path returns 0.
                    return BackendHttpResponse(responseCode, null, waitMillis)
                }
            }
        }
        val headerField = connection.getHeaderField("Location")
        return BackendHttpResponse(responseCode, URL(headerField), 0L)
    }

    override fun onTouchExplorationStateChanged(z: Boolean) {
        val iconDelegate = delegate as DropdownIconDelegate
        val autoCompleteTextView = iconDelegate.autoCompleteTextView
        if (autoCompleteTextView != null && !Helpers.isEditable(autoCompleteTextView)) {
            // While touch exploration is on, the end icon is marked 2
            // (IMPORTANT_FOR_ACCESSIBILITY_NO); when it is off, it is set back to 1
            // (IMPORTANT_FOR_ACCESSIBILITY_YES). Only fields that are not editable are changed.
            ViewCompat.setImportantForAccessibility(iconDelegate.endIconView, if (z) 2 else 1)
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (caseId) {
            0 -> {
                val itemId = menuItem.itemId
                val newsDetailActivity = delegate as NewsDetailActivity
                if (itemId == R.id.action_favorite_news) {
                    // Signed-out users are sent to sign-in instead of toggling the favorite.
                    if (UserSession.isSignedIn()) {
                        // A null isFavorited counts as not favorited, so the tap adds the item.
                        if (newsDetailActivity.mViewModel.isFavorited.value == true) {
                            val newsDetailViewModel = newsDetailActivity.mViewModel
                            // favoriteRequestRunning is set before launching, so repeated taps
                            // while it is set start no second add or remove.
                            if (!newsDetailViewModel.favoriteRequestRunning) {
                                newsDetailViewModel.favoriteRequestRunning = true
                                newsDetailViewModel.viewModelScope.launch {
                                    newsDetailViewModel.removeFavorite()
                                }
                            }
                        } else {
                            val newsDetailViewModel = newsDetailActivity.mViewModel
                            if (!newsDetailViewModel.favoriteRequestRunning) {
                                newsDetailViewModel.favoriteRequestRunning = true
                                newsDetailViewModel.viewModelScope.launch {
                                    newsDetailViewModel.addFavorite()
                                }
                            }
                        }
                    } else {
                        newsDetailActivity.startActivity(Intent(newsDetailActivity, SignInActivity::class.java))
                    }
                    return true
                }
                if (itemId == R.id.action_playback_speed) {
                    // When c() on the current popup returns true, the tap is consumed and no new
                    // popup opens. Otherwise b(true) is called on it before the new one replaces
                    // it in popupWindow. The same pattern repeats for each popup item below.
                    val bottomSheetDialogFragment = newsDetailActivity.popupWindow
                    if (bottomSheetDialogFragment != null) {
                        if (bottomSheetDialogFragment.c()) {
                            return true
                        }
                        bottomSheetDialogFragment.b(true)
                    }
                    val callback = PopupCallback(newsDetailActivity, 19)
                    val operator = OptionsPopup(newsDetailActivity, callback)
                    operator.i()
                    newsDetailActivity.popupWindow = operator
                    return true
                }
                if (itemId == R.id.action_rotate_lock) {
                    val bottomSheetDialogFragment2 = newsDetailActivity.popupWindow
                    if (bottomSheetDialogFragment2 != null) {
                        if (bottomSheetDialogFragment2.c()) {
                            return true
                        }
                        bottomSheetDialogFragment2.b(true)
                    }
                    val newsDetailViewModel2 = newsDetailActivity.mViewModel
                    // Falls back to "default" when no display mode is set yet.
                    val str = newsDetailViewModel2.displayMode.value as String? ?: "default"
                    val callback2 = PopupCallback(newsDetailActivity, 20)
                    val operator2 = ChoicePopup(newsDetailActivity, str, callback2)
                    operator2.i()
                    newsDetailActivity.popupWindow = operator2
                    return true
                }
                if (itemId == R.id.action_anki) {
                    val bottomSheetDialogFragment3 = newsDetailActivity.popupWindow
                    if (bottomSheetDialogFragment3 != null) {
                        if (bottomSheetDialogFragment3.c()) {
                            return true
                        }
                        bottomSheetDialogFragment3.b(true)
                    }
                    val newsDetailViewModel3 = newsDetailActivity.mViewModel
                    @Suppress("UNCHECKED_CAST")
                    val set = newsDetailViewModel3.languages.value as Set<String>? ?: Helpers.singletonSet("ja")
                    val callback3 = PopupCallback(newsDetailActivity, 21)
                    val operator3 = ChoicePopup(newsDetailActivity, set, callback3)
                    operator3.i()
                    newsDetailActivity.popupWindow = operator3
                    return true
                }
                if (itemId == R.id.action_manga_page) {
                    val bottomSheetDialogFragment4 = newsDetailActivity.popupWindow
                    if (bottomSheetDialogFragment4 != null) {
                        if (bottomSheetDialogFragment4.c()) {
                            return true
                        }
                        bottomSheetDialogFragment4.b(true)
                    }
                    val newsDetailViewModel4 = newsDetailActivity.mViewModel
                    // Falls back to 0 when the font size is unset.
                    val fontSize = newsDetailViewModel4.fontSize.value as Int? ?: 0
                    val callback4 = PopupCallback(newsDetailActivity, 22)
                    val operator4 = ChoicePopup(newsDetailActivity, fontSize, callback4)
                    operator4.i()
                    newsDetailActivity.popupWindow = operator4
                    return true
                }
                if (itemId == R.id.action_manga_spacing) {
                    val bottomSheetDialogFragment5 = newsDetailActivity.popupWindow
                    if (bottomSheetDialogFragment5 != null) {
                        if (bottomSheetDialogFragment5.c()) {
                            return true
                        }
                        bottomSheetDialogFragment5.b(true)
                    }
                    val newsDetailViewModel5 = newsDetailActivity.mViewModel
                    // Falls back to 0 when the line spacing is unset.
                    val spacing = newsDetailViewModel5.lineSpacing.value as Int? ?: 0
                    val callback5 = PopupCallback(newsDetailActivity, 23)
                    val operator5 = LevelPopup(newsDetailActivity, spacing, callback5)
                    operator5.i()
                    newsDetailActivity.popupWindow = operator5
                    return true
                }
                if (itemId == R.id.action_background_play) {
                    // The preference defaults to true, so choice index 0 is pre-selected unless
                    // background play was turned off.
                    DialogHelper.showSingleChoice(
                        newsDetailActivity,
                        newsDetailActivity.getString(2132017707),
                        if (AppSettings.prefs.getBoolean("background_play", true)) 0 else 1, arrayOf(newsDetailActivity.getString(2132017706), newsDetailActivity.getString(2132017705)), ChoiceCallback(1))
                    return true
                }
                // Returning false reports the item as not handled.
                return false
            }
            else -> {
                // For any other caseId the delegate is an EpisodeDetailActivity, and only
                // background play is handled. It uses ChoiceCallback(2) where the news screen uses
                // ChoiceCallback(1).
                val result: Boolean
                if (menuItem.itemId == R.id.action_background_play) {
                    DialogHelper.showSingleChoice(
                        (delegate as EpisodeDetailActivity),
                        (delegate as EpisodeDetailActivity).getString(2132017707),
                        if (AppSettings.prefs.getBoolean("background_play", true)) 0 else 1, arrayOf((delegate as EpisodeDetailActivity).getString(2132017706), (delegate as EpisodeDetailActivity).getString(2132017705)), ChoiceCallback(2))
                    result = true
                } else {
                    result = false
                }
                return result
            }
        }
    }

    override fun onRefresh() {
        // Any caseId not listed below falls through to AuthorVideoActivity.
        when(caseId) {
            1 -> {
                (delegate as NewsListFragment).mViewModel.refresh(true)
            }

            2 -> {
                val homeCommunityViewModel = (delegate as HomeFragment).mViewModel
                // The home feed is fetched for the current app language, and the result goes to
                // the view model through ResultCallback with case 1.
                val language = AppSettings.getLanguage()
                val callback = ResultCallback(homeCommunityViewModel, 1)
                ApiClient.enqueue(ApiClient.getService().fetchHome(language), callback)
            }

            3 -> {
                val newsListActivity = delegate as NewsListActivity
                val newsListViewModel = newsListActivity.mViewModel
                newsListViewModel.loadCategory(newsListActivity.mCategory, true)
            }

            5 -> {
                val fragment = delegate as FilteredNewsFragment
                fragment.mViewModel.loadWithFilter(true, fragment.filter)
            }

            6 -> {
                (delegate as NoticeListActivity).loadNotices()
            }

            else -> {
                (delegate as AuthorVideoActivity).mViewModel.load(true)
            }
        }
    }
}
