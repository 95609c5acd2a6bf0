package app.review

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.feedback.OnceConsumer
import app.listening.LoadState
import com.galsatra.easyjapanese.model.enums.Agreement
import com.galsatra.easyjapanese.ui.main.MainActivity
import com.galsatra.easyjapanese.ui.main.SplashActivity
import com.galsatra.easyjapanese.ui.settings.AgreementActivity

/**
 * The splash screen's observers of its ReviewViewModel; [kind] picks which LiveData it follows:
 * 0 the load state (progress while loading, the retry button after an error), 1 the message (a
 * toast), 2 the screen to open next (MainActivity, or the agreement first when the stored
 * privacy-policy version differs from the server's).
 */
class SplashViewModelFactory(val activity: SplashActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as LoadState?
                activity.progressBar.visibility = if (state == LoadState.LOADING) View.VISIBLE else View.GONE
                activity.retryButton.visibility = if (state == LoadState.ERROR) View.VISIBLE else View.GONE
            }
            1 -> {
                val message = (value as OnceConsumer?)?.consume() ?: return
                Toast.makeText(activity, message.toString(), Toast.LENGTH_SHORT).show()
            }
            else -> {
                when ((value as OnceConsumer?)?.consume() as ScreenId?) {
                    ScreenId.MAIN -> openMain()
                    ScreenId.AGREEMENT -> openAgreement()
                    null -> {}
                }
            }
        }
    }

    private fun openMain() {
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }

    /**
     * The privacy policy is shown with the new version kept in the view model's query; agreeing
     * there stores that version and opens MainActivity, so the splash ends here.
     */
    private fun openAgreement() {
        val intent = Intent(activity, AgreementActivity::class.java)
        intent.putExtra("agreement", Agreement.PRIVACY)
        intent.putExtra("privacyPolicyVersion", activity.viewModel.query)
        activity.startActivity(intent)
        activity.finish()
    }
}
