package app.payment

import android.content.Context
import android.content.pm.ApplicationInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Trace
import android.util.Log
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.TextRangeLayoutMeasureResult
import androidx.compose.foundation.text.TextRangeLayoutMeasureScope
import androidx.compose.foundation.text.TextRangeScopeMeasurePolicy
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.FlagSet
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.google.firebase.FirebaseCommonRegistrar
import com.galsatra.easyjapanese.model.purchase.PurchaseProduct
import java.util.ArrayList
import java.util.Currency
import java.util.HashMap
import java.util.HashSet
import kotlinx.coroutines.launch

// Two-value callback shared by several unrelated interfaces; [kind] selects the behaviour.
class CompositeHandler(
    val target: Any?,
    val delegate: Any?,
    val kind: Int,
) : n1.d_2, b0.a_2, a0.f_2, TextRangeScopeMeasurePolicy, ListenerSet.Event,
    ListenerSet.IterationFinishedEvent, DefaultTrackSelector.TrackInfo.Factory, M1.a_2 {

    /**
     * A response code of 0 is treated as success. Any other code goes to handleQueryFailure.
     */
    fun onProductDetailsResponse(result: k.e, list: ArrayList<*>) {
        Log.d("PurchaseViewModel", "queryProductDetailsAsync")
        val responseCode = result.a
        val viewModel = target as PurchaseViewModel
        if (responseCode == 0) {
            // The list is cleared first so that a repeated response does not add duplicate
            // entries.
            viewModel.productDetailsList.clear()
            val products = delegate as Array<PurchaseProduct>
            // Products are matched to details by productId. A product with no match keeps its
            // earlier name and price and is not added to the list.
            for (index in products.indices) {
                var match: k.h_2? = null
                val product = products[index]
                for (item in list) {
                    val candidate = item as k.h_2
                    if (candidate.c == product.productId) {
                        match = candidate
                        break
                    }
                }
                val details = match
                if (details != null) {
                    val title = details.e
                    // Product name is the title up to the opening parenthesis
                    val s = title.substring(0, c4.h_2.A('(', 0, 6, title))
                    // For example, a title "Premium (App)" gives "Premium " with the trailing
                    // space kept.
                    product.setProductName(s)
                    // Each call to details.a() is asserted non-null, so details without price info
                    // throw here.
                    val priceDetails: k.g? = details.a()!!
                    product.setGpPrice(priceDetails!!.a)
                    val microsDetails: k.g? = details.a()!!
                    product.setGpPriceAmountMicros(microsDetails!!.b)
                    val currencyDetails: k.g? = details.a()!!
                    // Currency.getInstance throws on an unknown code. The symbol follows the
                    // default locale.
                    product.setGpPriceCurrencyCode(Currency.getInstance(currencyDetails!!.c).symbol)
                    viewModel.productDetailsList.add(details)
                }
            }
            Log.d("PurchaseViewModel", "products.size: " + products.size)
            // Loading goes on only after every product has been filled in by the loop above.
            viewModel.viewModelScope.launch { loadProductDetails(viewModel, products) }
            return
        }
        Log.d("PurchaseViewModel", "queryProductDetailsAsync responseCode != OK")
        viewModel.handleQueryFailure()
    }

    /**
     * Loads up to batchSize events for the context's own priority, then tops the batch up from the
     * other priorities.
     */
    override fun apply(input: Any?): Any? {
        val database = input as SQLiteDatabase
        val eventStore = target as a0.h_2
        val config = eventStore.d
        val batchSize = config.b
        val transportContext = delegate as T.k_2
        val list = eventStore.q(database, transportContext, batchSize)
        // Fill the remaining batch with events of the other priorities
        for (priority in Q.c.values()) {
            // The context's own priority was already loaded above, so it is skipped here.
            if (priority != transportContext.c) {
                val size = list.size
                // For example, a batch size of 200 with 150 events already loaded asks the next
                // priority for at most 50.
                val remaining = config.b - size
                if (remaining <= 0) {
                    break
                }
                list.addAll(eventStore.q(database, transportContext.b(priority), remaining))
            }
        }
        val map = HashMap<Long, MutableSet<a0.g>>()
        // Builds a clause such as "event_id IN (3,7)" from the event ids in list order.
        val builder = StringBuilder("event_id IN (")
        for (index in 0 until list.size) {
            builder.append((list[index] as a0.b_2).a)
            if (index < list.size - 1) {
                builder.append(',')
            }
        }
        val builder1 = builder.append(')')
        val cursor: Cursor = database.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            builder1.toString(),
            null, null, null, null
        )
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                var set = map[eventId]
                if (set == null) {
                    set = HashSet()
                    map[eventId] = set
                }
                // Each row adds one name/value pair. The set per event id collapses duplicates
                // only as far as a0.g equality allows.
                set.add(a0.g(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close()
        }
        // Rebuild each event with its loaded metadata
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next() as a0.b_2
            // Events without metadata rows stay as loaded.
            if (!map.containsKey(event.a)) {
                continue
            }
            val eventBuilder = event.c.c()
            val id = event.a
            for (metadata in map[id]!!) {
                eventBuilder.a(metadata.a, metadata.b)
            }
            val rebuilt = eventBuilder.b()
            // The event is replaced in place, keeping its id and second field. Only its payload is
            // rebuilt with the metadata.
            iterator.set(a0.b_2(id, event.b, rebuilt))
        }
        return list
    }

    /**
     * Kind 18 passes an IntArray to helper d. Every other kind passes a String to helper b.
     */
    override fun create(rendererIndex: Int, group: TrackGroup, formatSupport: IntArray): List<*> {
        return when (kind) {
            18 -> DefaultTrackSelector.d(target as DefaultTrackSelector.Parameters, delegate as IntArray, rendererIndex, group, formatSupport)
            else -> DefaultTrackSelector.b(target as DefaultTrackSelector.Parameters, delegate as String, rendererIndex, group, formatSupport)
        }
    }

    /**
     * Each payload is forwarded to both handlers, target first.
     */
    override fun d(payload: M1.b_2) {
        (target as M1.a_2).d(payload)
        (delegate as M1.a_2).d(payload)
    }

    override fun e(container: z1.c): Any? {
        when (kind) {
            1 -> {
                val context = container.a(Context::class.java) as Context
                // The value of k1.g.a picks the attribute reported. Missing information yields an
                // empty string, never null.
                val value: String = when ((delegate as k1.g).a) {
                    0 -> {
                        val applicationInfo: ApplicationInfo? = context.applicationInfo
                        if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
                    }
                    1 -> {
                        val applicationInfo: ApplicationInfo? = context.applicationInfo
                        if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
                    }
                    2 -> {
                        val sdk = Build.VERSION.SDK_INT
                        if (context.packageManager.hasSystemFeature("android.hardware.type.television")) "tv"
                        else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) "watch"
                        else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) "auto"
                        else if (sdk >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded")) "embedded"
                        else ""
                    }
                    else -> {
                        // The installer name can be null, for example for sideloaded installs,
                        // which gives an empty string.
                        val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                        if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
                    }
                }
                return T1.a_2(target as String, value)
            }
            else -> {
                val name = target as String
                val entry = delegate as n1.b_2
                try {
                    // endSection runs in finally so that trace sections stay balanced when the
                    // factory throws.
                    Trace.beginSection(name)
                    return entry.f.e(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    override fun execute(): Any? {
        when (kind) {
            3 -> {
                val eventStore = (target as Z.k_2).c_3 as a0.h_2
                val events = delegate as Iterable<*>
                // With no events, no statement is compiled or run.
                if (events.iterator().hasNext()) {
                    val s = "DELETE FROM events WHERE _id in " + a0.h_2.t(events)
                    eventStore.n().compileStatement(s).execute()
                }
                return null
            }
            else -> {
                val scheduler = target as Z.k_2
                for (entry in (delegate as HashMap<*, *>).entries) {
                    // Each map entry is recorded as a count for its string key, with reason
                    // INVALID_PAYLOD.
                    val count = (entry.value as Int).toLong()
                    val reason = W.c.INVALID_PAYLOD
                    val key = entry.key as String
                    (scheduler.i as a0.h_2).r(count, reason, key)
                }
                return null
            }
        }
    }

    override fun invoke(item: Any?) {
        val listener = item as AnalyticsListener
        when (kind) {
            // Every kind forwards the stored event time and payload, together with the listener,
            // to one DefaultAnalyticsCollector helper.
            7 -> DefaultAnalyticsCollector.H(target as AnalyticsListener.EventTime, delegate as PlaybackParameters, listener)
            8 -> DefaultAnalyticsCollector.c0(target as AnalyticsListener.EventTime, delegate as Player.Commands, listener)
            10 -> DefaultAnalyticsCollector.h(target as AnalyticsListener.EventTime, delegate as AudioAttributes, listener)
            11 -> DefaultAnalyticsCollector.D(target as AnalyticsListener.EventTime, delegate as Metadata, listener)
            12 -> DefaultAnalyticsCollector.u(target as AnalyticsListener.EventTime, delegate as Tracks, listener)
            13 -> DefaultAnalyticsCollector.L(target as AnalyticsListener.EventTime, delegate as List<*>, listener)
            14 -> DefaultAnalyticsCollector.v(target as AnalyticsListener.EventTime, delegate as DeviceInfo, listener)
            15 -> DefaultAnalyticsCollector.o(target as AnalyticsListener.EventTime, delegate as VideoSize, listener)
            16 -> DefaultAnalyticsCollector.k0(target as AnalyticsListener.EventTime, delegate as CueGroup, listener)
            else -> DefaultAnalyticsCollector.a(target as AnalyticsListener.EventTime, delegate as TrackSelectionParameters, listener)
        }
    }

    override fun measure(scope: TextRangeLayoutMeasureScope): TextRangeLayoutMeasureResult {
        return TextLinkScope.a(target as TextLinkScope, delegate as AnnotatedString.Range<*>, scope)
    }

    /**
     * This variant also passes the FlagSet gathered for the iteration to the helper.
     */
    override fun invoke(item: Any?, set: FlagSet) {
        val listener = item as AnalyticsListener
        DefaultAnalyticsCollector.z(target as DefaultAnalyticsCollector, delegate as Player, listener, set)
    }
}
