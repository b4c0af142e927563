package ca.evratec.wlednativeandroid.widget

import kotlinx.serialization.Serializable

/**
 * Data class representing the state of a widget for serialization purposes.
 */
@Serializable
data class WidgetStateData(
    val macAddress: String,
    val address: String,
    val name: String,
    val isOn: Boolean,
    val isOnline: Boolean = true,
    val color: Int = android.graphics.Color.WHITE, // Default to white if no color is available
    val batteryLevel: Int? = null,
    val lastUpdated: Long = System.currentTimeMillis(),
    val quickActionsEnabled: Boolean = false
)
