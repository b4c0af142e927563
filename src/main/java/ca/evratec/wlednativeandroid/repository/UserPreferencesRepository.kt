/*
 * Turns the DataStore-held settings into flows and writes each change through one shared path.
 * Reads start at fetchData, which replaces an IOException with the serializer's default settings
 * and rethrows anything else. Each narrower flow maps that stream to a single field. Each update
 * function hands a builder lambda to update, which applies it to the current value inside
 * DataStore.updateData and stamps the write time before building.
 */
package ca.evratec.wlednativeandroid.repository

import android.util.Log
import androidx.datastore.core.DataStore
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/** The settings: theme, discovery and device-list options, last update check. */
class UserPreferencesRepository(private val dataStore: DataStore<UserPreferences>) {

    /** The stored settings; a file that cannot be read gives the defaults. */
    val fetchData: Flow<UserPreferences> = dataStore.data.catch { exception ->
        if (exception is IOException) {
            Log.e(TAG, "Error reading preferences.", exception)
            // The defaults are emitted once and the flow then ends, because catch runs only after
            // the upstream has already failed.
            emit(UserPreferencesSerializer.defaultValue)
        } else {
            throw exception
        }
    }

    val themeMode: Flow<ThemeSettings> = fetchData.map { it.theme }

    val autoDiscovery: Flow<Boolean> = fetchData.map { it.automaticDiscovery }

    val showOfflineDevicesLast: Flow<Boolean> = fetchData.map { it.showOfflineLast }

    val showHiddenDevices: Flow<Boolean> = fetchData.map { it.showHiddenDevices }

    val lastUpdateCheckDate: Flow<Long> = fetchData.map { it.lastUpdateCheckDate }

    suspend fun updateThemeMode(theme: ThemeSettings) = update { setTheme(theme) }

    suspend fun updateAutoDiscovery(enabled: Boolean) = update { setAutomaticDiscovery(enabled) }

    suspend fun updateShowOfflineDeviceLast(enabled: Boolean) = update { setShowOfflineLast(enabled) }

    suspend fun updateShowHiddenDevices(enabled: Boolean) = update { setShowHiddenDevices(enabled) }

    suspend fun updateLastUpdateCheckDate(date: Long) = update { setLastUpdateCheckDate(date) }

    /** Every write also stamps dateLastWritten. */
    private suspend fun update(change: UserPreferences.Builder.() -> Unit) {
        // updateData transforms the latest stored value. The lambda runs before the timestamp is
        // set, so a change that sets dateLastWritten itself is overwritten.
        dataStore.updateData { preferences ->
            preferences.toBuilder()
                .apply(change)
                .setDateLastWritten(System.currentTimeMillis())
                .build()
        }
    }

    companion object {
        private const val TAG = "UserPreferencesRepository"
    }
}
