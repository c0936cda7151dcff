/*
 * Holds the thirteen values needed to re-run one composable call and replays them whenever it is
 * invoked with a Composer. The constructor captures a drama, seven callbacks, three booleans, a
 * count and a nullable Integer. Each invoke passes all thirteen unchanged to C1_2.c, together with
 * the composer and a changed-flags value built from a fixed constant. Nothing is mutated between
 * calls, so repeated invocations always forward identical arguments.
 */
package app.drama.ui;

import com.google.android.gms.internal.measurement.C1_2;
import com.tellato.freereels.data.Drama;

import function.Function0;
import function.Function1;
import function.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import lang.Unit;

public final class ComposeFavoriteContent implements Function2 {

    public final Drama drama;

    public final Function0 onPlay;

    public final Function0 onPause;

    public final Function0 onLike;

    public final boolean flagX;

    public final int count;

    public final boolean flagZ;


    public final Function0 onShare;

    public final boolean flagB;

    public final Integer id;

    public final Function0 onMore;

    public final Function0 onComment;

    public final Function1 onSelect;

    /**
     * The final int parameter is accepted but not stored, so the value a caller passes here has no
     * effect on invoke.
     */
    public ComposeFavoriteContent(Drama drama, Function0 function0, Function0 function02, Function0 function03, boolean z, int i, boolean z2, Function0 function04, boolean z3, Integer num, Function0 function05, Function0 function06, Function1 function1, int i2) {
        this.drama = drama;
        this.onPlay = function0;
        this.onPause = function02;
        this.onLike = function03;
        this.flagX = z;
        this.count = i;
        this.flagZ = z2;
        this.onShare = function04;
        this.flagB = z3;
        this.id = num;
        this.onMore = function05;
        this.onComment = function06;
        this.onSelect = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The incoming int is unboxed on the line above and then discarded. The flags always come
        // from the constant 1, so the caller's changed bits never reach the call.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        Drama drama = this.drama;
        Function0 onPlay = this.onPlay;
        Function0 onPause = this.onPause;
        Function0 onLike = this.onLike;
        boolean flagX = this.flagX;
        int count = this.count;
        boolean flagZ = this.flagZ;
        Function0 onShare = this.onShare;
        boolean flagB = this.flagB;
        Integer id = this.id;
        Function0 onMore = this.onMore;
        Function0 onComment = this.onComment;
        Function1 onSelect = this.onSelect;
        // The arguments go in the order the constructor received them, and the nullable id is
        // forwarded as is. Reordering fields here would pass values to the wrong parameters,
        // because several share the same type.
        C1_2.c(drama, onPlay, onPause, onLike, flagX, count, flagZ, onShare, flagB, id, onMore, onComment, onSelect, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
