package ca.evratec.wlednativeandroid.widget

import android.content.Context
import android.content.Intent

import androidx.core.graphics.ColorUtils

import ca.evratec.wlednativeandroid.domain.DeepLinkHandler

// Blends the color toward white by the given factor
fun brightenColor(color: Int, factor: Float): Int {
    // Factor 0 keeps the color and 1 gives pure white; alpha is blended as well.
    return ColorUtils.blendARGB(color, android.graphics.Color.WHITE, factor)
}

/**
 * Creates an intent to open this widget's device in the app.
 */
fun WidgetStateData.toOpenWidgetInAppIntent(context: Context): Intent {
    // The device is looked up by macAddress, not by address or name.
    return DeepLinkHandler.createDeviceIntent(context, macAddress)
}
