/*
 * Posts a message to PurchaseActivity: kind 0 passes an empty string, and any other kind passes
 * the remote error text.
 */
package app.purchase

import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity

class PurchaseRunnable(private val activity: PurchaseActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> activity.showMessage("")
            else -> activity.showMessage(activity.getString(R.string.remote_error))
        }
    }
}
