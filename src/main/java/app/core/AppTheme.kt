package app.core

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import app.chat.NightScheduleStore as ScheduleStore
import java.util.Calendar
import kotlinx.coroutines.delay
import theme.LocalPalette
import theme.ThemeMode
import theme.darkPalette
import theme.lightPalette
import theme.textScaleState
import theme.themeModeState

// The app's theme: the palette of the chosen mode (light, dark, system or by the night schedule)
// and the chosen text size.

@Composable
public fun isDarkTheme(): Boolean {
    val mode = themeModeState.value
    val tick = remember { mutableIntStateOf(0) }
    // The ticker only runs in AUTO mode. Switching to another mode removes the effect, which
    // cancels the loop.
    if (mode == ThemeMode.AUTO) {
        LaunchedEffect(Unit) {
            // re-evaluates the schedule periodically
            while (true) {
                delay(60_000L)
                tick.intValue++
            }
        }
    }
    return when (mode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT  -> false
        ThemeMode.DARK   -> true
        ThemeMode.AUTO   -> {
            // Reading the tick subscribes this composition, so each minute's increment recomposes
            // it and re-checks the clock.
            tick.intValue
            val ctx = LocalContext.current
            val sched = ScheduleStore.INSTANCE.load(ctx)
            if (sched.enabled) {
                val cal = Calendar.getInstance()
                val nowM = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
                val start = sched.startMinutes; val end = sched.endMinutes
                // dark between start and end, wrapping over midnight when start > end
                if (start <= end) nowM in start until end else nowM >= start || nowM < end
            } else {
                // Without an enabled schedule, AUTO treats 20:00 through 06:59 as dark.
                Calendar.getInstance().get(Calendar.HOUR_OF_DAY).let { it >= 20 || it < 7 }
            }
        }
    }
}

@Composable
fun themedContent(content: @Composable () -> Unit) {
    val dark = isDarkTheme()
    val palette = if (dark) darkPalette else lightPalette
    val colorScheme = if (dark) {
        darkColorScheme(
            primary          = palette.primary,
            onPrimary        = palette.onPrimary,
            primaryContainer = palette.primaryContainer,
            secondary        = palette.secondary,
            background       = palette.background,
            onBackground     = palette.onBackground,
            surface          = palette.surface,
            onSurface        = palette.onSurface,
            surfaceVariant   = palette.surfaceVariant,
            error            = palette.error,
        )
    } else {
        lightColorScheme(
            primary          = palette.primary,
            onPrimary        = palette.onPrimary,
            primaryContainer = palette.primaryContainer,
            secondary        = palette.secondary,
            background       = palette.background,
            onBackground     = palette.onBackground,
            surface          = palette.surface,
            onSurface        = palette.onSurface,
            surfaceVariant   = palette.surfaceVariant,
            error            = palette.error,
        )
    }
    val density = LocalDensity.current
    val scaledDensity = Density(
        density   = density.density,
        fontScale = density.fontScale * textScaleState.value.factor,
    )
    CompositionLocalProvider(
        LocalPalette provides palette,
        LocalDensity provides scaledDensity,
    ) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}

/** The app's theme around [content]; the screens call it AppTheme. */
@Composable
fun AppTheme(content: @Composable () -> Unit) = themedContent(content)
