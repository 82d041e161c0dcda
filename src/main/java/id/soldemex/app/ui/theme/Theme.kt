/*
 * Sets the app's Material 3 look from a fixed palette of named colors, a light and a dark color
 * scheme built from them, and a partial typography. SoldeMexTheme picks one scheme from its dark
 * flag and passes it with the typography to MaterialTheme. Any composable inside its content then
 * reads them through MaterialTheme.colorScheme and MaterialTheme.typography.
 */
package id.soldemex.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Each value is ARGB with a 0xFF alpha, so every color is fully opaque. These vals are public and
 * do not follow dark mode: code that uses them directly keeps these light values in both themes,
 * unlike roles read from the color scheme.
 */
val Sand = Color(0xFFF6F2EA)
val SandDeep = Color(0xFFEDE6D8)
val Ink = Color(0xFF1D2420)
val InkSoft = Color(0xFF4A544E)
val Teal = Color(0xFF0E6B58)
val TealSoft = Color(0xFFDDEFE9)
val Gold = Color(0xFF9A6B34)
val Indigo = Color(0xFF3B4E7A)
val Stone = Color(0xFF5C6360)
val Line = Color(0xFFE3DACA)

private val LightColors = lightColorScheme(
    primary = Teal,
    onPrimary = Color.White,
    primaryContainer = TealSoft,
    onPrimaryContainer = Teal,
    secondary = Gold,
    onSecondary = Color.White,
    background = Sand,
    onBackground = Ink,
    surface = Color(0xFFFDFBF6),
    onSurface = Ink,
    surfaceVariant = SandDeep,
    onSurfaceVariant = InkSoft,
    outline = Line,
)

/**
 * Roles not passed here, such as primaryContainer and onSecondary, take the library's dark
 * defaults, not the light values set above.
 */
private val DarkColors = darkColorScheme(
    primary = Color(0xFF8FD3C1),
    onPrimary = Color(0xFF04352B),
    secondary = Color(0xFFD9B27C),
    background = Color(0xFF131715),
    onBackground = Color(0xFFE6E3DC),
    surface = Color(0xFF1B211E),
    onSurface = Color(0xFFE6E3DC),
    surfaceVariant = Color(0xFF262D29),
    onSurfaceVariant = Color(0xFFC2C8C3),
    outline = Color(0xFF3A423D),
)

/**
 * Only five styles are set here, and every other Typography slot keeps the Material default. For
 * example, bodyLarge puts 16sp text on 26sp lines, which leaves 10sp of spacing.
 */
private val AppTypography = Typography(
    headlineLarge = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 30.sp,
        lineHeight = 38.sp,
        letterSpacing = (-0.3).sp,
    ),
    titleMedium = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 17.sp,
        lineHeight = 24.sp,
    ),
    bodyLarge = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 26.sp,
    ),
    bodyMedium = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 22.sp,
    ),
    labelSmall = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 11.sp,
        lineHeight = 14.sp,
        letterSpacing = 0.4.sp,
    ),
)

/**
 * darkTheme defaults to the system setting read during composition, and passing a value overrides
 * it.
 */
@Composable
fun SoldeMexTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        typography = AppTypography,
        content = content,
    )
}
