/*
 * Turns the repository's theme setting stream into a StateFlow the UI can observe, seeded with the
 * currently stored value.
 */
package ca.evratec.wlednativeandroid.ui.theme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ca.evratec.wlednativeandroid.repository.ThemeSettings
import ca.evratec.wlednativeandroid.repository.UserPreferencesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

@HiltViewModel
class ThemeViewModel @Inject constructor(
    private val preferencesRepository: UserPreferencesRepository,
) : ViewModel() {

    /**
     * Upstream collection stops five seconds after the last subscriber leaves, so short gaps
     * between subscribers don't restart it.
     */
    val theme: StateFlow<ThemeSettings> = preferencesRepository.themeMode
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = runBlocking {
                preferencesRepository.themeMode.first()
            },
        )
}
