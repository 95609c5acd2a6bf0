/*
 * Function object whose index selects one deferred step, with payload cast to what that step
 * needs: finishing an edit screen, opening the user-id editor, building a billing client,
 * registering and computing a lazy value, refreshing user info around another action, or running a
 * callback after a header request. Only indices 3 and 4 return a meaningful value; the rest return
 * Unit.
 */
package app.account

import app.feedback.LazyProperty
import app.feedback.PendingQueues
import com.android.billingclient.api.BillingClient
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.ui.settings.EditUserIdActivity
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAuthorizationHeader
import app.purchase2.UserSession
import app.purchase.PlayBilling

class DeferredAction(val payload: Any?, val index: Int) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                val vm = payload as EditNameViewModel
                vm.hideLoading()
                vm.notifyFinished()
                Unit
            }
            1 -> {
                val vm = payload as EditUserIdViewModel
                vm.hideLoading()
                vm.notifyFinished()
                Unit
            }
            2 -> {
                UserSession.showEditUserId.value = false
                (payload as SettingsViewModel).activityToStart.value = EditUserIdActivity::class.java
                Unit
            }
            3 -> {
                // The application itself receives the purchase updates
                val app = payload as MyApplication
                // Where there is no Play Store, the stand-in store set in PlayBilling builds it.
                PlayBilling.store?.invoke(app, app) ?: BillingClient.newBuilder(app)
                    .setListener(app)
                    .enablePendingPurchases()
                    .build()
            }
            4 -> {
                // Register the managed value before computing it
                val managed = payload as LazyProperty
                val queue = PendingQueues.queue
                // The value is queued under the queue's monitor before initializer runs outside
                // the lock, so it stays registered even if initializer throws.
                synchronized(queue) {
                    queue.add(managed)
                }
                managed.initializer()
            }
            5 -> {
                val action = payload as DeferredAction
                // The nested action runs only when fetchUserInfo invokes this callback, not when
                // the fetch starts.
                UserSession.fetchUserInfo { action() }
                Unit
            }
            6 -> {
                val action = payload as DeferredAction
                UserSession.fetchUserInfo { action() }
                Unit
            }
            7 -> {
                // With no callback passed, the account callback below does not wait for the
                // refresh to report back.
                UserSession.fetchUserInfo(null)
                (payload as AccountActionCallback)()
                Unit
            }
            8 -> {
                (payload as () -> Any?)()
                Unit
            }
            9 -> {
                val callback = payload as () -> Any?
                Pluto.getInstance()?.getAuthorizationHeader({ callback() })
                Unit
            }
            10 -> {
                val callback = payload as () -> Any?
                Pluto.getInstance()?.getAuthorizationHeader({ callback() })
                Unit
            }
            else -> {
                Unit // no caller passes another index (another version's account-list branch was here)
            }
        }
    }
}
