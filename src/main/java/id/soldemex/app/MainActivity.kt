/*
 * Shows one of three Compose screens chosen from two remembered states: onboarding while its flag
 * is set, home when a profile exists, and landing otherwise. Landing and home open onboarding by
 * setting the flag. Finishing onboarding saves the profile, puts it in state and clears the flag.
 */
package id.soldemex.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import id.soldemex.app.data.QodhoRepository
import id.soldemex.app.ui.HomeScreen
import id.soldemex.app.ui.LandingScreen
import id.soldemex.app.ui.OnboardingScreen
import id.soldemex.app.ui.theme.SoldeMexTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SoldeMexTheme {
                val repository = remember { QodhoRepository(applicationContext) }
                // Read from the repository once, on first composition; after that it changes only
                // through onboarding's callback.
                var profile by remember { mutableStateOf(repository.loadProfile()) }
                var showOnboarding by remember { mutableStateOf(false) }

                // The local copy lets the null check in the when smart-cast it for HomeScreen.
                val current = profile
                when {
                    showOnboarding -> OnboardingScreen(onFinished = {
                        repository.saveProfile(it)
                        profile = it
                        showOnboarding = false
                    })
                    current != null -> HomeScreen(
                        profile = current,
                        repository = repository,
                        onEditProfile = { showOnboarding = true }
                    )
                    else -> LandingScreen(onStart = { showOnboarding = true })
                }
            }
        }
    }
}
