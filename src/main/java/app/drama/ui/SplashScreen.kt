/*
 * Splash composable: draws the app name centred on the dark background and, after SPLASH_MILLIS,
 * hands off through SplashRouteLambda with the route name and the nav controller.
 */
package app.drama.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.drama.theme.Accent
import app.drama.theme.BackgroundDark
import app.drama.theme.DisplayFont
import com.tellato.freereels.R
import kotlinx.coroutines.delay

/**
 * The time in milliseconds the splash stays before navigation.
 */
const val SPLASH_MILLIS = 1200L

/** The app's name on the dark background; then the main screen (MainActivity then opens the drama a link names). */
@Composable
fun SplashScreen(navController: NavController, bookId: String) {
    val appName = LocalContext.current.getString(R.string.app_name)
    Box(Modifier.fillMaxSize().background(BackgroundDark), contentAlignment = Alignment.Center) {
        Text(appName, color = Accent, fontFamily = DisplayFont, style = MaterialTheme.typography.displayMedium)
    }
    // Keyed on Unit, the effect starts once when the splash enters composition. If the splash
    // leaves during the delay, the coroutine is cancelled and no navigation runs.
    LaunchedEffect(Unit) {
        delay(SPLASH_MILLIS)
        SplashRouteLambda("splash", navController).invoke()
    }
}
