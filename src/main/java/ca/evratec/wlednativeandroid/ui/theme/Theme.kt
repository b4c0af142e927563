/*
 * Maps a ThemeSettings value to one of two fixed Material colour schemes and wraps the content in
 * it. It also sets the status bar icons to match the chosen scheme.
 */
package ca.evratec.wlednativeandroid.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import ca.evratec.wlednativeandroid.repository.ThemeSettings

private val LightColors = lightColorScheme(
    primary = SmartLumenBlue,
    secondary = SmartLumenPurple,
    tertiary = SmartLumenPink,
)

private val DarkColors = darkColorScheme(
    primary = SmartLumenCyan,
    secondary = SmartLumenBlue,
    tertiary = SmartLumenPurple,
)

/** The app theme: Auto follows the system, Light and Dark force it. */
@Composable
fun SmartLumenTheme(
    theme: ThemeSettings = ThemeSettings.Auto,
    content: @Composable () -> Unit,
) {
    // Any value other than Light and Dark, Auto included, follows the system setting.
    val darkTheme = when (theme) {
        ThemeSettings.Light -> false
        ThemeSettings.Dark -> true
        else -> isSystemInDarkTheme()
    }
    val view = LocalView.current
    // Skipped in the layout preview, where the view's context is not an Activity and the cast
    // below would fail.
    if (!view.isInEditMode) {
        // Runs after each successful composition, so the status bar follows every theme change.
        SideEffect {
            // Status bar icons stay readable on the theme's background.
            val window = (view.context as Activity).window
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme
        }
    }
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        content = content,
    )
}
