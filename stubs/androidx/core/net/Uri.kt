// Stand-in for androidx.core.net's toUri (androidx.core is Android-only and not served).
package androidx.core.net

import android.net.Uri
import java.io.File

fun String.toUri(): Uri = Uri.parse(this)

fun File.toUri(): Uri = Uri.fromFile(this)
