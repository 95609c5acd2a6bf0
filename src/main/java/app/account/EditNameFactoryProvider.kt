package app.account

import androidx.lifecycle.ViewModelProvider
import com.galsatra.easyjapanese.ui.settings.EditNameActivity

/**
 * View model of the activity, built from its store, default factory and default creation extras.
 */
val EditNameActivity.viewModel: EditNameViewModel
    get() = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[EditNameViewModel::class.java]
