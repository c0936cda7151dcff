// Stand-in for androidx.core.net's toUri (androidx.core is Android-only and not served).
package androidx.core.net

import android.net.Uri

fun String.toUri(): Uri = Uri.parse(this)
