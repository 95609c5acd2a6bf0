/*
 * Forwards network availability changes from ConnectivityManager. With type 0, each event is
 * posted to the main thread as a NetworkTask carrying true for available or false for lost. With
 * any other type, the owner is treated as a NetworkStateTracker and told directly, on whichever
 * thread delivers the callback.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import app.connectivity.NetworkStateTracker
import app.os.MainHandler

class NetworkAvailabilityCallback(
    @JvmField val owner: Any?, @JvmField val type: Int
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (type) {

            // Passes this callback to the task, so the task can reach the owner on the main
            // thread.
            0 -> MainHandler.get().post(
                NetworkTask(
                    0,
                    this,
                    true
                )
            )

            else -> {
                super.onAvailable(network)
                val tracker = owner as NetworkStateTracker
                tracker.onNetworkChanged()
            }
        }
    }

    override fun onLost(network: Network) {
        when (type) {

            0 -> MainHandler.get().post(
                NetworkTask(
                    0,
                    this,
                    false
                )
            )

            else -> {
                super.onLost(network)
                val tracker = owner as NetworkStateTracker
                tracker.onNetworkChanged()
            }
        }
    }
}
