// Stand-in for androidx.activity.compose.setContent, which is Android-only and not served: the
// content goes to Compose for Desktop, in an off-screen scene of a phone's size per Activity, with
// what Android's host provides to it (LocalContext), its effects running on the main thread as
// Android's do. The scene renders frames to images and takes pointer input, so a run can show and
// drive what the Activity shows.
package androidx.activity.compose

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.Dispatchers
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Here the parent argument is ignored, while androidx's setContent uses it as the parent of the
 * new composition.
 */
fun ComponentActivity.setContent(parent: CompositionContext? = null, content: @Composable () -> Unit) {
    ComposeHost.setContent(this, content)
}

object ComposeHost {
    const val WIDTH = 540
    const val HEIGHT = 1170
    const val DENSITY = 1.5f

    private val scenes = WeakHashMap<Activity, ImageComposeScene>()

    // Compose for Desktop sends snapshot changes from the AWT thread while these scenes run on the
    // main thread, and the two can deadlock; marked as started, it stays off and each frame the
    // scene renders sends them on the main thread.
    private val awtSnapshotManagerOff by lazy {
        val started = Class.forName("androidx.compose.ui.platform.GlobalSnapshotManager").getDeclaredField("started")
        started.isAccessible = true
        (started.get(null) as AtomicInteger).set(1)
    }

    fun setContent(activity: Activity, content: @Composable () -> Unit) {
        awtSnapshotManagerOff
        val scene = scenes.getOrPut(activity) { ImageComposeScene(WIDTH, HEIGHT, Density(DENSITY), Dispatchers.Main) }
        scene.setContent { CompositionLocalProvider(LocalContext provides activity) { content() } }
    }

    /** The scene showing [activity]'s content, or null before it sets one. */
    fun scene(activity: Activity): ImageComposeScene? = scenes[activity]
}
