package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Reads the stored preferences once and hands a copy of them to the repository.
 */
class PreferencesLoadContinuation(
    private val repository: PreferencesRepository
) : suspend (CoroutineScope) -> Unit {

    /**
     * first() suspends until the store emits once, then stops collecting, so later edits are not
     * applied through this call.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val preferences: Preferences = repository.dataStore.data.first()
        repository.applyPreferences(preferences.toPreferences())
    }
}
