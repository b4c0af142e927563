/*
 * Compose pieces that draw the app's brand: a header row with an optional circular logo and a
 * two-part wordmark, and a drawer banner. The banner stacks a larger logo, the header without its
 * logo, a tagline and a gradient divider. Because the banner reuses the header, the wordmark
 * styling lives in one place. Both read theme colors and the shared gradient, so they must be
 * called from composable code.
 */
package ca.evratec.wlednativeandroid.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.ui.theme.SmartLumenCyan
import ca.evratec.wlednativeandroid.ui.theme.SmartLumenGradients

/**
 * The modifier applies only to the outer row. The logo size and font size can be set apart from
 * each other.
 */
@Composable
fun SmartLumenBrandHeader(
    modifier: Modifier = Modifier,
    showLogo: Boolean = true,
    logoSize: Dp = 34.dp,
    fontSize: TextUnit = 20.sp,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When this is false, the 10 dp spacer is skipped too, so the wordmark is not pushed right
        // by empty space. The banner relies on this.
        if (showLogo) {
            Image(
                painter = painterResource(id = R.drawable.smart_lumen_logo),
                contentDescription = stringResource(R.string.app_logo),
                modifier = Modifier
                    .size(logoSize)
                    .clip(CircleShape)
            )
            Spacer(Modifier.width(10.dp))
        }

        // The line height equals the font size, so each line's box is only as tall as the text.
        // This keeps the wordmark centered against the logo.
        Text(
            text = buildAnnotatedString {
                // The first word uses the theme's onSurface color at light weight. The space after
                // it is appended outside both styled spans, so it carries neither style.
                withStyle(
                    SpanStyle(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Light,
                        letterSpacing = 1.sp
                    )
                ) {
                    append(stringResource(R.string.brand_smart))
                }
                append(" ")
                // A brush in a SpanStyle paints these glyphs with the gradient instead of a solid
                // color.
                withStyle(
                    SpanStyle(
                        brush = SmartLumenGradients.neonHorizontal,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 1.5.sp
                    )
                ) {
                    append(stringResource(R.string.brand_lumen))
                }
            },
            fontSize = fontSize,
            lineHeight = fontSize
        )
    }
}

@Composable
fun SmartLumenDrawerBanner(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // At 72 dp, this logo is larger than the header's 34 dp default.
        Image(
            painter = painterResource(id = R.drawable.smart_lumen_logo),
            contentDescription = stringResource(R.string.app_logo),
            modifier = Modifier
                .size(72.dp)
                .clip(CircleShape)
        )

        Spacer(Modifier.height(10.dp))

        // Turning off the logo here avoids drawing it twice. The 22 sp size overrides the header's
        // 20 sp default.
        SmartLumenBrandHeader(
            showLogo = false,
            fontSize = 22.sp
        )

        Spacer(Modifier.height(4.dp))

        Text(
            text = stringResource(R.string.brand_tagline),
            color = SmartLumenCyan,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelSmall
        )

        Spacer(Modifier.height(14.dp))

        // The column centers its children, so this bar spans a centered 70 % of the width left
        // after the 12 dp side padding. Using CircleShape on a 2 dp tall box rounds its ends.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .height(2.dp)
                .background(
                    brush = SmartLumenGradients.neonHorizontal,
                    shape = CircleShape
                )
        )
    }
}
