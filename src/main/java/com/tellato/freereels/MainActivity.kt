package com.tellato.freereels

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.drama.DramaViewModel
import app.drama.theme.FreeReelsTheme
import app.drama.ui.NavHostBuilderLambda
import app.melvenix.AdsManager
import app.melvenix.UpdateManager
import com.tellato.freereels.data.ShareLinks
import com.tellato.freereels.utils.ApkUpdateInstaller
import kotlinx.coroutines.launch

/** The app's one activity: the splash, then the main screen and the routes it opens. */
class MainActivity : AppCompatActivity() {
    lateinit var viewModel: DramaViewModel
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = DramaViewModel(application)
        val bookId = ShareLinks.fromIntent(intent)?.bookId.orEmpty()
        setContent {
            FreeReelsTheme {
                val navController = rememberNavController()
                NavHost(navController, "splash", builder = NavHostBuilderLambda(navController, bookId, viewModel))
            }
        }
        lifecycleScope.launch { UpdateManager.checkUpdateStatus(this@MainActivity) }
        lifecycleScope.launch { AdsManager.initialize(this@MainActivity) }
    }

    override fun onResume() {
        super.onResume()
        ApkUpdateInstaller.resumePending(this)
    }
}
