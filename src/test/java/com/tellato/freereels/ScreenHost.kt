package com.tellato.freereels

import android.app.Activity
import android.os.Looper
import androidx.activity.compose.ComposeHost
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.jetbrains.skia.EncodedImageFormat
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Drives what an Activity shows through the setContent stand-in's scene: frames, texts, clicks. */
@OptIn(ExperimentalComposeUiApi::class)
class ScreenHost(private val activity: Activity) {
    private val scene: ImageComposeScene get() = ComposeHost.scene(activity)!!
    private var frameNanos = 0L

    /** Renders frames for [millis] of scene time, the main looper's clock keeping pace. */
    fun advance(millis: Long = 0) {
        val end = frameNanos + millis * 1_000_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            scene.render(frameNanos)
            frameNanos += 16_000_000
        } while (frameNanos <= end)
    }

    private fun nodes(): List<SemanticsNode> = scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(true) }

    fun texts(): List<String> = nodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }

    /** The texts of the selected nodes (tabs, chips). */
    fun selected(): List<String> = nodes().filter { it.config.getOrNull(SemanticsProperties.Selected) == true }
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Advances until [text] shows, for at most [millis] of scene time and 20 s of real time. */
    fun waitFor(text: String, millis: Long = 10_000): Boolean {
        val deadline = System.currentTimeMillis() + 20_000
        var waited = 0L
        while (text !in texts()) {
            if (waited > millis || System.currentTimeMillis() > deadline) return false
            advance(100)
            waited += 100
            Thread.sleep(5)
        }
        return true
    }

    /** The content descriptions shown (covers, icons). */
    fun descriptions(): List<String> = nodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    /** Clicks the first node showing [text] or described by it. */
    fun click(text: String) {
        val node = nodes().first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                text in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }
        val center = node.boundsInRoot.center
        scene.sendPointerEvent(PointerEventType.Press, Offset(center.x, center.y))
        scene.sendPointerEvent(PointerEventType.Release, Offset(center.x, center.y))
        advance(100)
    }

    /** Scrolls what is under the middle of the screen by [dy] pixels (a mouse wheel). */
    fun scroll(dy: Float) {
        scene.sendPointerEvent(PointerEventType.Scroll, Offset(270f, 585f), scrollDelta = Offset(0f, dy))
        advance(100)
    }

    fun savePng(file: File) {
        file.parentFile?.mkdirs()
        file.writeBytes(scene.render(frameNanos).encodeToData(EncodedImageFormat.PNG)!!.bytes)
    }
}
