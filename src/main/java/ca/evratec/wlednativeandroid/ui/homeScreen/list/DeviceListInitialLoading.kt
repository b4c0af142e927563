package ca.evratec.wlednativeandroid.ui.homeScreen.list

import android.util.Log
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Shows the initial loading state for a fixed 500 ms, then clears it.
 */
private suspend fun initialLoading(isInitialLoading: MutableState<Boolean>) {
    Log.d("screen_DeviceList", "Initial loading!")
    delay(500)
    isInitialLoading.value = false
}
