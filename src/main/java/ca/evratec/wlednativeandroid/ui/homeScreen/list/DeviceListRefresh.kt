/*
 * Turns the refreshing flag off after a fixed 1800 ms delay, not on completion.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.list

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun resetRefreshing(isRefreshing: MutableState<Boolean>) {
    delay(1800)
    isRefreshing.value = false
}
