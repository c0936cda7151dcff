/*
 * Holds the arguments of one composable call and replays that call when invoked with a Composer,
 * picking the target by kind: 0 calls DramaPoster, 1 calls ListContent. Each constructor fixes
 * kind and loads the shared fields with values whose types differ by kind, and invoke casts them
 * back. So the type stored in a field must match what the branch for that kind expects. The second
 * invoke argument is never read.
 */
package app.drama.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.drama.image.ImageSize;
import layout.ContentState;
import androidx.compose.ui.Modifier;
import listing.ListContentKt;
import listing.ListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import sharing.ShareState;

public final class ProviderActionWrapper implements Function2 {
    /**
     * Set only by the constructors, to 0 or 1; invoke sends every value other than 0 to the
     * ListContent branch.
     */
    public final int kind;
    public final Modifier $modifier;
    public final Object $onBack;
    public final String $title;
    public final Object $detailState;
    public final Object $shar;
    public final int $updateCounter;

    /**
     * For kind 0, $onBack holds a String, $detailState an ImageSize and $shar a Function0, all
     * passed to DramaPoster.
     */
    public ProviderActionWrapper(String str, Modifier modifier, String str2, ImageSize imageSize, Function0 function0, int i, int i2) {
        this.kind = 0;
        this.$title = str;
        this.$modifier = modifier;
        this.$onBack = str2;
        this.$detailState = imageSize;
        this.$shar = function0;
        this.$updateCounter = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                // Kind 0 feeds a fixed value to updateChangedFlags and passes the captured
                // $updateCounter as the last DramaPoster argument instead.
                int flags = RecomposeScopeImplKt.updateChangedFlags(49);
                Function0 function0 = (Function0) this.$shar;
                int updateCounter = this.$updateCounter;
                DramaComposablesKt.DramaPoster(this.$title, this.$modifier, (String) this.$onBack, (ImageSize) this.$detailState, function0, composer, flags, updateCounter);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) obj;
                // Kind 1 treats the captured int as changed flags and sets its lowest bit first,
                // so a captured 6 goes in as 7.
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.$updateCounter | 1);
                ListState listState = (ListState) this.$onBack;
                ContentState contentState = (ContentState) this.$detailState;
                ShareState shareState = (ShareState) this.$shar;
                ListContentKt.ListContent(this.$modifier, listState, this.$title, contentState, shareState, composer2, flags2);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    public ProviderActionWrapper(Modifier modifier, ListState listState, String str, ContentState contentState, ShareState shareState, int i) {
        this.kind = 1;
        this.$modifier = modifier;
        this.$onBack = listState;
        this.$title = str;
        this.$detailState = contentState;
        this.$shar = shareState;
        this.$updateCounter = i;
    }
}
