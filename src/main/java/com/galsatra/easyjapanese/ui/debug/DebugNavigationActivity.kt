/*
 * Hosts the debug navigation graph after setContentView inflates its nav host, then ties the
 * toolbar to the NavController so its title and Up button follow the current destination.
 */
package com.galsatra.easyjapanese.ui.debug

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.galsatra.easyjapanese.R
import app.feedback.FeedbackViewModel
import app.feedback.ViewModelActivity
import app.session.DebugNavigationViewModel
import app.session.NavigateUpListenerAdapter

class DebugNavigationActivity : ViewModelActivity() {

    override fun getViewModel(): FeedbackViewModel = viewModel

    private val viewModel: DebugNavigationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_navigation)
        val navController = findNavController(R.id.nav_host_fragment)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val graph = navController.graph
        // Building from the graph makes its start destination the only top-level one, so Up shows
        // on every other destination; no drawer is attached, and when navigateUp has nothing to
        // pop, the NavigateUpListenerAdapter decides what happens.
        toolbar.setupWithNavController(
            navController, AppBarConfiguration
                .Builder(graph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener(NavigateUpListenerAdapter())
                .build()
        )
    }

}
