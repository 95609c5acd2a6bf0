package app.session

import androidx.lifecycle.MutableLiveData
import app.feedback.FeedbackViewModel
import app.feedback.ServerConfig
import app.feedback.ServerEnvironment
import com.galsatra.easyjapanese.model.debug.ServerEnvironmentModel

/** The server environments, the one in use checked (ServerEnvironmentFragment). */
class ServerEnvironmentViewModel : FeedbackViewModel() {
    val environments = MutableLiveData<List<ServerEnvironmentModel>>()

    override fun refresh() {
        val current = ServerConfig.serverEnvironment
        environments.value = ServerEnvironment.values().map { ServerEnvironmentModel(it, it == current) }
    }

    /** Switches the app to another server: ServerConfig re-initialises the clients and sign-in. */
    fun select(environment: ServerEnvironment) {
        ServerConfig.setServerEnvironment(environment)
        refresh()
    }
}
