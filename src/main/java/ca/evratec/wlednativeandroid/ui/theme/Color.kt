/*
 * Four fixed colours that Theme.kt combines into its light and dark schemes.
 */
package ca.evratec.wlednativeandroid.ui.theme

import androidx.compose.ui.graphics.Color

val SmartLumenCyan = Color(0xFF00E5FF)
val SmartLumenBlue = Color(0xFF2979FF)
val SmartLumenPurple = Color(0xFF7C4DFF)
val SmartLumenPink = Color(0xFFFF4081)
