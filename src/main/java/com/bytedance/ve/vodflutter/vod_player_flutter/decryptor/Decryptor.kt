/*
 * Loads a native decryptor library once per process and wraps a native handle that processes byte
 * buffers. ensureLoaded must have succeeded before any Decryptor is constructed, or init throws
 * UnsatisfiedLinkError. Loading first tries System.loadLibrary, then, if a context was given,
 * extracts the arm64-v8a copy from the APK into filesDir and loads it by path. Each instance owns
 * one handle from nativeInit, and process, updateState and release lock on the instance. Once
 * release zeroes the handle, those calls do nothing and process returns null.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter.decryptor

import android.content.Context
import android.os.Build
import android.util.Log
import java.io.File
import java.nio.ByteBuffer
import java.util.zip.ZipFile

/**
 * JNI bridge to the native decryptor library.
 */
class Decryptor(
    algorithm: Int,
    decryptRuleJson: String,
) {
    companion object {
        const val ALGORITHM_LEXO_VIDEO: Int = 0

        private const val TAG = "ExampleDecryptor"
        private const val LIB_NAME = "vod_player_decryptor"

        @Volatile
        private var nativeLoaded = false

        @Volatile
        private var loadAttempted = false

        val NATIVE_LOADED: Boolean
            get() = nativeLoaded

        fun ensureLoaded(context: Context? = null): Boolean {
            // The volatile flag lets later calls return without taking the lock, and the second
            // check inside the lock stops two threads that both missed the first check from
            // loading twice.
            if (nativeLoaded) return true

            synchronized(this) {
                if (nativeLoaded) return true
                // With a null context the APK fallback is skipped, so only System.loadLibrary is
                // tried.
                loadNativeLibrary(context?.applicationContext)
                return nativeLoaded
            }
        }

        private fun loadNativeLibrary(context: Context?) {
            val systemLoadResult = runCatching {
                System.loadLibrary(LIB_NAME)
            }
            if (systemLoadResult.isSuccess) {
                nativeLoaded = true
                return
            }

            // If both attempts fail, only a warning is logged and nativeLoaded stays false, so a
            // later ensureLoaded call tries loading again.
            if (context != null && loadArm64FromApk(context)) {
                nativeLoaded = true
                return
            }

            Log.w(
                TAG,
                "lib$LIB_NAME.so unavailable on ${Build.SUPPORTED_ABIS.joinToString()}"
            )
        }

        /**
         * Returns false when the APK has no arm64-v8a entry. Any exception from opening the APK,
         * copying the file or System.load is caught, logged and also turned into false.
         */
        private fun loadArm64FromApk(context: Context): Boolean {
            val outputDir = File(context.filesDir, "native/arm64-v8a")
            val outputFile = File(outputDir, "lib$LIB_NAME.so")

            return runCatching {
                // Extracts once per APK; later calls load the copy already in filesDir.
                ZipFile(context.applicationInfo.sourceDir).use { apk ->
                    val entry = apk.getEntry("lib/arm64-v8a/lib$LIB_NAME.so")
                        ?: return false
                    // A copy cut short, or one from an older APK, is extracted again.
                    val apkFile = File(context.applicationInfo.sourceDir)
                    // A missing output file has length 0, so it fails the size test, and the
                    // delete is harmless.
                    if (outputFile.length() != entry.size || outputFile.lastModified() < apkFile.lastModified()) {
                        outputFile.delete()
                    }
                    if (!outputFile.exists()) {
                        outputDir.mkdirs()
                        apk.getInputStream(entry).use { input ->
                            outputFile.outputStream().use { output ->
                                input.copyTo(output)
                            }
                        }
                    }
                }
                // This runs after the ZipFile block, so the APK is closed before the extracted
                // library is loaded.
                System.load(outputFile.absolutePath)
                true
            }.getOrElse {
                Log.w(TAG, "Explicit arm64 load failed", it)
                false
            }
        }
    }

    /** Native handle; 0 when not initialized or already released. */
    private var nativeHandle: Long = 0L

    init {
        if (!NATIVE_LOADED) {
            throw UnsatisfiedLinkError("lib$LIB_NAME.so not loaded")
        }
        // A zero handle makes check throw IllegalStateException, so every constructed instance
        // starts with a nonzero handle.
        nativeHandle = nativeInit(algorithm, decryptRuleJson)
        check(nativeHandle != 0L) { "nativeInit failed for rule: $decryptRuleJson" }
    }

    /**
     * Uses ALGORITHM_LEXO_VIDEO (0) as the algorithm.
     */
    constructor(decryptRuleJson: String) : this(ALGORITHM_LEXO_VIDEO, decryptRuleJson)

    /**
     * Passes [input] to the native decryptor; returns null once released.
     */
    @Synchronized
    fun process(input: ByteBuffer): DecryptResult? {
        if (nativeHandle == 0L) return null
        return nativeProcess(nativeHandle, input)
    }

    /**
     * Releases native resources.
     */
    @Synchronized
    fun release() {
        if (nativeHandle == 0L) return
        // The handle is zeroed after freeing, so repeated release calls and later process or
        // updateState calls never pass a freed handle to native code.
        nativeRelease(nativeHandle)
        nativeHandle = 0L
    }

    @Synchronized
    fun updateState(state: DecryptState) {
        // After release, state updates are dropped silently.
        if (nativeHandle == 0L) return
        nativeUpdateState(nativeHandle, state)
    }

    private external fun nativeInit(algorithm: Int, decryptRuleJson: String): Long
    private external fun nativeProcess(handle: Long, inputBuffer: ByteBuffer): DecryptResult
    private external fun nativeRelease(handle: Long)
    private external fun nativeUpdateState(handle: Long, state: DecryptState)
}
