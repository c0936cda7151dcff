// Stand-in for Media3's androidx.media3.datasource.DefaultHttpDataSource, which is not served: its
// Factory, the upstream of downloads. The download stand-ins read over HTTP themselves (java.net).
package androidx.media3.datasource

class DefaultHttpDataSource {
    /**
     * This Factory has no settings and makes no sources, unlike Media3's.
     */
    class Factory : DataSource.Factory
}
