/*
 * Exposes shared gradient brushes for composables to reuse rather than rebuild.
 */
package ca.evratec.wlednativeandroid.ui.theme

import androidx.compose.ui.graphics.Brush

object SmartLumenGradients {
    /**
     * Defaults span the top-left to the bottom-right corner.
     */
    val neon = Brush.linearGradient(listOf(SmartLumenCyan, SmartLumenBlue, SmartLumenPurple))
    val neonHorizontal = Brush.horizontalGradient(listOf(SmartLumenCyan, SmartLumenBlue, SmartLumenPurple))
    val strip = Brush.horizontalGradient(listOf(SmartLumenCyan, SmartLumenPink))
}
