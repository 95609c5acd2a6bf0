/*
 * Turns clicks into view-model events chosen by mode. Modes 0 and 1 post a view intent for an
 * external web page, 2 fires the logout event, 3 requests the notice list screen and any other
 * value requests the debug screen. viewModel is lateinit and must be set before any click.
 */
package app.databinding

import android.content.Intent
import android.net.Uri
import android.view.View
import app.account.AccountViewModel
import com.galsatra.easyjapanese.ui.debug.DebugNavigationActivity
import com.galsatra.easyjapanese.ui.notice.NoticeListActivity

class NavigationClickListener(val mode: Int): View.OnClickListener {

    lateinit var viewModel: AccountViewModel

    override fun onClick(v: View?) {
        when(mode) {
            0 -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/"))
                viewModel.intent.value = intent
            }

            1 -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://homepage.example"))
                viewModel.intent.value = intent
            }

            2 -> {
                viewModel.logoutEvent.value = Unit
            }

            3 -> viewModel.navigation.value = NoticeListActivity::class.java

            else -> viewModel.navigation.value = DebugNavigationActivity::class.java
        }
    }
}
