/*
 * Shows a list of server environments held by a shared view model and lets the user pick one. A
 * tap marks only the tapped item as selected, writes the list back into the view model's live data
 * and saves that item's url to AppConfig.serverUrl. The observer then builds a new adapter from
 * the updated list, so the selection shown on screen comes from the live data.
 */
package com.galsatra.easyjapanese.ui.settings

import android.os.Bundle
import android.widget.ListView
import androidx.activity.viewModels
import app.core.shared.config.AppConfig
import app.core.shared.ui.base.BaseActivity
import app.core.shared.ui.settings.ServerEnvironmentAdapter
import app.core.shared.ui.settings.model.ServerEnvironmentViewModel
import com.galsatra.easyjapanese.R
import java.lang.ref.WeakReference

class ServerEnvironmentActivity : BaseActivity() {
    private val viewModel: ServerEnvironmentViewModel by viewModels()
    lateinit var serverEnvironmentListView: WeakReference<ListView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_environment)

        val view = findViewById<ListView>(R.id.server_environment_list)
        view.setOnItemClickListener { _, _, position, _ ->
            viewModel.environments.value?.let {
                if (position <= it.size) {
                    for ((i, item) in it.withIndex()) {
                        item.selected = position == i
                    }
                    // Assigning the same list again notifies observers, which rebuilds the adapter
                    // with the new selected flags.
                    viewModel.environments.value = it
                    AppConfig.serverUrl.save(it[position].url)
                }
            }
        }

        // The observer reads the list view through this reference and skips the update once the
        // view is gone.
        serverEnvironmentListView = WeakReference(view)
        viewModel.environments.observe(this) {
            serverEnvironmentListView.get()?.adapter = ServerEnvironmentAdapter(
                this@ServerEnvironmentActivity,
                R.layout.item_list_server_environment,
                it
            )
        }

    }

}
