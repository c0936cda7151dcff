/*
 * Drives a Compose screen hosted in an image scene, with no device. advance() steps the scene's
 * frame clock and the main looper together. The reading methods collect texts and content
 * descriptions from the scene's merged semantics nodes. click, scroll, type and imeAction act on
 * those nodes and then render a little more. The wait methods poll by advancing scene time until a
 * condition holds, capped by real time as well.
 */
package com.tellato.freereels

import android.app.Activity
import android.os.Looper
import androidx.activity.compose.ComposeHost
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.jetbrains.skia.EncodedImageFormat
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Drives what an Activity shows through the setContent stand-in's scene: frames, texts, clicks. */
@OptIn(ExperimentalComposeUiApi::class)
class ScreenHost(val activity: Activity) {
    /**
     * Looked up on every use and asserted present, so it throws if the activity has no scene.
     */
    private val scene: ImageComposeScene get() = ComposeHost.scene(activity)!!
    /**
     * The scene's own clock, which only advance() moves forward.
     */
    private var frameNanos = 0L

    /** Renders frames for [millis] of scene time, the main looper's clock keeping pace. */
    fun advance(millis: Long = 0) {
        // The do-while always renders at least one frame. For advance(100) starting at 0, frames
        // render at 0, 16 and so on up to 96 ms, and the loop stops when the clock reaches 112 ms:
        // seven frames.
        val end = frameNanos + millis * 1_000_000
        do {
            // Each frame first runs the main-looper work due within its 16 ms. It then applies
            // state writes made outside composition, so the render sees them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Snapshot.sendApplyNotifications()
            scene.render(frameNanos)
            frameNanos += 16_000_000
        } while (frameNanos <= end)
    }

    /**
     * true asks for merged nodes, so a clickable parent carries its children's texts. Every
     * semantics owner is read, which includes popups and dialogs.
     */
    private fun nodes(): List<SemanticsNode> = scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(true) }

    fun texts(): List<String> = nodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }

    /** The content descriptions (images, icon buttons). */
    fun descriptions(): List<String> = nodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    /** The texts of the selected nodes (tabs, chips). */
    fun selected(): List<String> = nodes().filter { it.config.getOrNull(SemanticsProperties.Selected) == true }
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** The texts and the content descriptions (a poster's is its drama's title). */
    fun labels(): List<String> = texts() + descriptions()

    /** Advances until [text] shows (as a text or a description), for at most [millis] of scene time and 20 s of real time. */
    fun waitFor(text: String, millis: Long = 60_000): Boolean = waitUntil(millis) { text in labels() }

    /**
     * Advances until [done] holds, for at most [millis] of scene time and 20 s of real time, then a
     * second more, so that screen transitions (NavHost cross-fades) settle.
     */
    fun waitUntil(millis: Long = 60_000, done: () -> Boolean): Boolean {
        // 20 s of real time caps the wait even when millis is large.
        val deadline = System.currentTimeMillis() + 20_000
        var waited = 0L
        while (!done()) {
            if (waited > millis || System.currentTimeMillis() > deadline) return false
            advance(100)
            waited += 100
            Thread.sleep(5)
        }
        // The extra second runs only on success.
        advance(1_000)
        return true
    }

    /** Taps the node that shows [text] or is described by it. */
    fun click(text: String) {
        // first() throws when no node matches, and the first match in node order wins when several
        // do.
        val node = nodes().first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                text in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }
        val center = node.boundsInRoot.center
        scene.sendPointerEvent(PointerEventType.Press, Offset(center.x, center.y))
        scene.sendPointerEvent(PointerEventType.Release, Offset(center.x, center.y))
        advance(100)
    }

    /** Turns the mouse wheel [steps] notches (down when positive) over the middle of the screen. */
    fun scroll(steps: Float) {
        scene.sendPointerEvent(PointerEventType.Scroll, nodes().first().boundsInRoot.center, scrollDelta = Offset(0f, steps))
        advance(300)
    }

    /** Puts [text] into the text field, as typing it would. */
    fun type(text: String) {
        // Runs the SetText action of the first field that has one, replacing its text in a single
        // step.
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        advance(16)
    }

    /** Presses the keyboard's action key (search, done…) of the text field. */
    fun imeAction() {
        nodes().first { SemanticsActions.OnImeAction in it.config }.config[SemanticsActions.OnImeAction].action!!()
        advance(16)
    }

    /**
     * Renders the current frame again and writes it as a PNG, creating the parent directory if
     * needed.
     */
    fun savePng(file: File) {
        file.parentFile?.mkdirs()
        file.writeBytes(scene.render(frameNanos).encodeToData(EncodedImageFormat.PNG)!!.bytes)
    }
}
