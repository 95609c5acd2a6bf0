/*
 * Handles taps on chat screen controls, and the constructor mode picks the action: 0 closes the
 * activity, 1 switches between voice and text input, and any other value opens the quota screen.
 */
package app.chat.ui

import android.content.Intent
import android.view.View
import com.galsatra.easyjapanese.model.chat.ChatQuota
import com.galsatra.easyjapanese.ui.chat.ChatActivity
import com.galsatra.easyjapanese.ui.chat.ChatQuotaActivity

class ChatClickListener(
    private val activity: ChatActivity,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> activity.finish()
            1 -> {
                activity.isVoiceInput = !activity.isVoiceInput
                activity.updateInputMode()
            }
            else ->
                (activity.viewModel.audioState.value as ChatQuota?)?.let { quotaInfo ->
                    val intent =
                        Intent(
                            activity,
                            ChatQuotaActivity::class.java,
                        ).apply {
                            // The quota object is passed under the key chat_quota, and if
                            // audioState holds null no screen opens.
                            putExtra("chat_quota", quotaInfo)
                        }
                    activity.startActivity(intent)
                }
        }
    }
}
