/*
 * Connects a news or episode detail activity, chosen by kind, to a bound player service by setting
 * that activity's playbackHelper on connect and clearing it on disconnect. Other kinds change
 * nothing. The helper is either the service's own object or a proxy over its binder.
 */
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
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Objects
import java.util.concurrent.LinkedBlockingDeque
import kotlin.coroutines.CoroutineContext

class MultiServiceConnection(val target: Any, val kind: Int) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, iBinder: IBinder?) {
        when (kind) {
            0 -> {
                var control: PlayerControlInterface? = null
                // A null binder leaves the helper null, so calls made through it are skipped.
                if (iBinder != null) {
                    // A non-null result means the service object lives in this process and is used
                    // directly; otherwise the binder is wrapped in a PlayerControlProxy that
                    // forwards calls across processes.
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
        }
    }

    /**
     * Clearing the helper makes the receivers' playbackHelper?. calls no-ops once the service is
     * gone.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            0 -> {
                (target as NewsDetailActivity).playbackHelper = null
            }
            1 -> {
                (target as EpisodeDetailActivity).playbackHelper = null
            }
        }
    }
}
