package app.account

import androidx.lifecycle.ViewModelProvider
import com.galsatra.easyjapanese.ui.settings.BindMailActivity

/**
 * View model of the activity, built from its store, default factory and default creation extras.
 */
val BindMailActivity.viewModel: BindMailViewModel
    get() = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[BindMailViewModel::class.java]
