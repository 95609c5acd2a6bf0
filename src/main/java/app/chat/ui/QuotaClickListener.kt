/*
 * Handles two ChatFragment buttons: mode 0 opens ChatQuotaActivity with the current quota under
 * the key chat_quota, and any other mode dismisses the fragment.
 */
package app.chat.ui

import android.content.Intent
import android.view.View
import com.galsatra.easyjapanese.model.chat.ChatQuota
import com.galsatra.easyjapanese.ui.chat.ChatQuotaActivity

class QuotaClickListener(
    private val fragment: ChatFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                (fragment.mViewModel.audioState.value as ChatQuota?)?.let { quotaInfo ->
                    val context = fragment.activity
                    val intent = Intent(context, ChatQuotaActivity::class.java).apply {
                        putExtra("chat_quota", quotaInfo)
                    }
                    // The activity starts only when audioState holds a quota.
                    fragment.startActivity(intent)
                }
            }
            else -> {
                fragment.dismiss()
            }
        }
    }
}
