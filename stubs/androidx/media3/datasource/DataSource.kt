// Stand-in for Media3's androidx.media3.datasource.DataSource, which is not served: only its Factory,
// the type the download helper and download manager take for where a stream's bytes come from.
package androidx.media3.datasource

interface DataSource {
    /**
     * Unlike Media3's Factory, this one declares no createDataSource(), so nothing can open a
     * source through it.
     */
    interface Factory
}
