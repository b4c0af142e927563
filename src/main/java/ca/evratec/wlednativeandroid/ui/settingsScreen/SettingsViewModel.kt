/*
 * Connects the settings screen to UserPreferencesRepository. preferences starts null and is shared
 * while it has subscribers. Its upstream is kept for five seconds after the last collector leaves,
 * so a brief gap such as a rotation does not restart reading. Each setter launches its write on
 * the IO dispatcher and returns at once, and the new value reaches the screen through fetchData.
 */
package ca.evratec.wlednativeandroid.ui.settingsScreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ca.evratec.wlednativeandroid.repository.ThemeSettings
import ca.evratec.wlednativeandroid.repository.UserPreferences
import ca.evratec.wlednativeandroid.repository.UserPreferencesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The settings screen: each change is stored at once, and every reader of the setting sees it. */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val preferencesRepository: UserPreferencesRepository,
) : ViewModel() {

    /** Null until the stored settings are read. */
    val preferences: StateFlow<UserPreferences?> = preferencesRepository.fetchData
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * The write runs in viewModelScope, so it is cancelled along with that scope if the ViewModel
     * is cleared first.
     */
    fun setTheme(theme: ThemeSettings) {
        viewModelScope.launch(Dispatchers.IO) { preferencesRepository.updateThemeMode(theme) }
    }

    fun setAutomaticDiscovery(enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { preferencesRepository.updateAutoDiscovery(enabled) }
    }

    fun setShowOfflineLast(enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { preferencesRepository.updateShowOfflineDeviceLast(enabled) }
    }

    fun setShowHiddenDevices(enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { preferencesRepository.updateShowHiddenDevices(enabled) }
    }
}
