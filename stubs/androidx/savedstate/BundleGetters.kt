// Stand-in for the Bundle getters of Android's SavedState, which is a Bundle there: on the desktop
// SavedState is its own class, read through SavedStateReader.
package androidx.savedstate

import androidx.savedstate.read

fun SavedState.getString(key: String): String? = read { getStringOrNull(key) }

fun SavedState.getInt(key: String): Int = read { getIntOrNull(key) ?: 0 }
