package ca.evratec.wlednativeandroid.ui.theme

import androidx.compose.ui.graphics.Color

// A group of color tokens that work together (e.g. primary + the text
// color that sits on top of it + its tinted surface variant).
data class ColorFamily(
    val color: Color,
    val onColor: Color,
    val colorContainer: Color,
    val onColorContainer: Color,
)
