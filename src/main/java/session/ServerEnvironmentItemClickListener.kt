package session

import android.view.View
import android.widget.AdapterView
import app.feedback.ServerEnvironment
import app.session.ServerEnvironmentViewModel
import com.galsatra.easyjapanese.ui.debug.ServerEnvironmentFragment

/** A tapped row of the server environment list becomes the server in use. */
class ServerEnvironmentItemClickListener(val fragment: ServerEnvironmentFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (fragment.getViewModel() as ServerEnvironmentViewModel).select(ServerEnvironment.values()[position])
    }
}
