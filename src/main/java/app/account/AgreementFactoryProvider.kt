package app.account

import androidx.lifecycle.ViewModelProvider
import com.galsatra.easyjapanese.ui.settings.AgreementActivity

/**
 * View model of the activity, built from its store, default factory and default creation extras.
 */
val AgreementActivity.viewModel: AgreementViewModel
    get() = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[AgreementViewModel::class.java]
