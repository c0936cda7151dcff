// Stand-in for Media3's androidx.media3.exoplayer.offline.DownloadRequest, which is not served: what to
// download (an id, the stream's URI) and the app's own data kept with it. Called members only.
package androidx.media3.exoplayer.offline

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Holds only the id, URI and data; Media3's request also carries a MIME type, stream keys, a key
 * set id and a custom cache key.
 */
class DownloadRequest private constructor(@JvmField val id: String, @JvmField val uri: Uri, @JvmField val data: ByteArray) : Parcelable {
    class Builder(private val id: String, private val uri: Uri) {
        private var data: ByteArray? = null

        fun setData(data: ByteArray?) = apply { this.data = data }
        fun build() = DownloadRequest(id, uri, data ?: ByteArray(0))
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(uri.toString())
        dest.writeByteArray(data)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<DownloadRequest> {
            override fun createFromParcel(source: Parcel) =
                DownloadRequest(source.readString()!!, Uri.parse(source.readString()), source.createByteArray()!!)
            override fun newArray(size: Int) = arrayOfNulls<DownloadRequest>(size)
        }
    }
}
