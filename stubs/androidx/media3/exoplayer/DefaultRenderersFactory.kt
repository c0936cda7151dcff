// Stand-in for Media3's androidx.media3.exoplayer.RenderersFactory and DefaultRenderersFactory, which
// are not served: the type the download helper takes (the stand-ins select no tracks, so it builds no
// renderers). Called members only.
package androidx.media3.exoplayer

import android.content.Context

interface RenderersFactory

class DefaultRenderersFactory(context: Context) : RenderersFactory
