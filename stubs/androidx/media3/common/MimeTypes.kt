// Stand-in for Media3's androidx.media3.common.MimeTypes, which is not served: the subtitle MIME
// types the app names. Called members only.
package androidx.media3.common

object MimeTypes {
    const val TEXT_VTT = "text/vtt"
    const val APPLICATION_SUBRIP = "application/x-subrip"
}
