/*
 * Gives the device list a flag that starts true and turns false 500 ms after it first enters
 * composition.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.list

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import kotlinx.coroutines.delay

private suspend fun initialLoading(isInitialLoading: MutableState<Boolean>) {
    Log.d("screen_DeviceList", "Initial loading!")
    delay(500)
    isInitialLoading.value = false
}

/** True while the list first opens, so that it shows placeholders rather than "no devices". */
@Composable
fun rememberInitialLoading(): State<Boolean> {
    // Saveable, so a recreated screen restores false instead of showing placeholders again; the
    // effect then runs again but only writes false once more.
    val isInitialLoading = rememberSaveable { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        initialLoading(isInitialLoading)
    }
    // Returned read-only, so only the effect writes it.
    return isInitialLoading
}
