package app.handlers

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import bindings.PlayerControlInterface
import bindings.PlayerControlProxy
import com.google.android.gms.internal.play_billing.h_2
import com.google.android.gms.internal.play_billing.j_2
import com.google.android.gms.internal.play_billing.u0_2
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sessions.SessionLifecycleClient
import app.worker.BillingClientBase
import app.worker.BillingClientImpl
import app.worker.BillingResultFactory
import java.util.Objects
import java.util.concurrent.LinkedBlockingDeque
import kotlin.coroutines.CoroutineContext

/**
 * kind picks the target: 0 and 1 are player activities, 2 is SessionLifecycleClient, any other
 * value is BillingClientImpl.
 */
class MultiServiceConnection(val target: Any, val kind: Int) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, iBinder: IBinder?) {
        when (kind) {
            0 -> {
                // A null binder leaves playbackHelper null.
                var control: PlayerControlInterface? = null
                if (iBinder != null) {
                    // In the same process this returns the service's own interface object.
                    // Otherwise the binder is wrapped in a proxy so calls cross the process
                    // boundary.
                    val local = iBinder.queryLocalInterface("com.galsatra.easyjapanese.IPlayerControlInterface")
                    if (local is PlayerControlInterface) {
                        control = local
                    } else {
                        val proxy = PlayerControlProxy()
                        control = proxy
                        proxy.remote = iBinder
                    }
                }
                (target as NewsDetailActivity).playbackHelper = control
            }
            1 -> {
                var control: PlayerControlInterface? = null
                if (iBinder != null) {
                    val local = iBinder.queryLocalInterface("com.galsatra.easyjapanese.IPlayerControlInterface")
                    if (local is PlayerControlInterface) {
                        control = local
                    } else {
                        val proxy = PlayerControlProxy()
                        control = proxy
                        proxy.remote = iBinder
                    }
                }
                (target as EpisodeDetailActivity).playbackHelper = control
            }
            2 -> {
                val client = target as SessionLifecycleClient
                Log.d("SessionLifecycleClient", "Connected to SessionLifecycleService. Queue size ${(client.messageQueue as LinkedBlockingDeque<*>).size}")
                // service is set before draining. The drained messages are sent on the client's
                // executor, in queue order.
                client.service = Messenger(iBinder)
                val messages = ArrayList<Message>()
                @Suppress("UNCHECKED_CAST")
                (client.messageQueue as LinkedBlockingDeque<Message>).drainTo(messages)
                CoroutineScope(client.executor as CoroutineContext).launch {
                    messages.forEach {
                        // A failed send is logged, and the messages after it are still sent.
                        try {
                            client.service?.send(it)
                        } catch (e: RemoteException) {
                            Log.e("SessionLifecycleClient", "Error on sending message", e)
                        }
                    }
                }
            }
            else -> {
                u0_2.e("BillingClientTesting", "Billing Override Service connected.")
                val client = target as BillingClientImpl
                var overrideService: j_2? = null
                if (iBinder != null) {
                    val local = iBinder.queryLocalInterface("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService")
                    // Uses the local interface if it is in the same process, otherwise wraps the
                    // binder.
                    overrideService = if (local is j_2) local else h_2(iBinder, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService")
                }
                client.billingOverrideService = overrideService
                // State is 2 on connect and reset to 0 on disconnect, together with the service
                // reference.
                client.billingOverrideServiceState = 2
                val base: BillingClientBase = client
                val apiSuccess = BillingResultFactory.createApiSuccess(26)
                Objects.requireNonNull(apiSuccess, "ApiSuccess should not be null")
                base.billingLogger.logApiSuccess(apiSuccess)
            }
        }
    }

    /**
     * Clearing the references makes the callers' null-safe calls skip the service while it is
     * unbound.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            0 -> {
                (target as NewsDetailActivity).playbackHelper = null
            }
            1 -> {
                (target as EpisodeDetailActivity).playbackHelper = null
            }
            2 -> {
                Log.d("SessionLifecycleClient", "Disconnected from SessionLifecycleService")
                (target as SessionLifecycleClient).service = null
            }
            else -> {
                u0_2.f("BillingClientTesting", "Billing Override Service disconnected.")
                (target as BillingClientImpl).billingOverrideService = null
                (target as BillingClientImpl).billingOverrideServiceState = 0
            }
        }
    }
}
