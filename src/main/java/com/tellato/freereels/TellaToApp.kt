/*
 * Sets a process-wide flag once the application object has been created.
 */
package com.tellato.freereels

import android.app.Application

class TellaToApp : Application() {
    override fun onCreate() {
        super.onCreate()
        started = 1
    }

    companion object {
        /** 1 once the application has started. */
        @JvmField
        var started: Int = 0
    }
}
