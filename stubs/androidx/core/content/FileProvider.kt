// Stand-in for androidx.core.content.FileProvider (androidx.core is Android-only and not served):
// getUriForFile maps a file under a <cache-path> root of the provider's paths (the res/xml that its
// android.support.FILE_PROVIDER_PATHS meta-data names) to content://<authority>/<name>/<path>.
package androidx.core.content

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import org.xmlpull.v1.XmlPullParser
import java.io.File

open class FileProvider : ContentProvider() {
    override fun onCreate(): Boolean = true
    /**
     * Here query and getType give null, and no openFile serves the bytes, whereas androidx's
     * FileProvider gives the file's name, size, MIME type and content.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int = 0

    companion object {
        @JvmStatic
        fun getUriForFile(context: Context, authority: String, file: File): Uri {
            val info = context.packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA)
                ?: throw IllegalArgumentException("Couldn't find meta-data for provider with authority $authority")
            val parser = info.loadXmlMetaData(context.packageManager, "android.support.FILE_PROVIDER_PATHS")
                ?: throw IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data")
            val path = file.canonicalPath
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Only cache-path roots count here, whereas androidx also reads files-path,
                // external-path and its other root kinds.
                if (parser.eventType != XmlPullParser.START_TAG || parser.name != "cache-path") continue
                val root = File(context.cacheDir, parser.getAttributeValue(null, "path").orEmpty()).canonicalPath
                if (path.startsWith("$root/")) {
                    return Uri.Builder().scheme("content").authority(authority)
                        .appendPath(parser.getAttributeValue(null, "name"))
                        .appendEncodedPath(Uri.encode(path.removePrefix("$root/"), "/")).build()
                }
            }
            throw IllegalArgumentException("Failed to find configured root that contains $path")
        }
    }
}
