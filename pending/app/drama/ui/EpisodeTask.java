/*
 * Redraws one of three composables when invoked with a Composer as its first argument; the second
 * argument is never read. $capacity 0 calls SectionTitle, 1 calls SectionHeader, and any other
 * value calls C1_2.d with an Episode. The first constructor fixes $capacity at 2 and stores an
 * episode, index, click callback and book id. The second takes $capacity from its caller together
 * with two strings and a Modifier. invoke casts the shared Object fields back to the types its
 * case needs, so the constructor used and $capacity must agree.
 */
package app.drama.ui;

import com.tellato.freereels.data.Episode;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EpisodeTask implements Function2 {

    public final int $capacity;
    public final Object $title;
    public final int $index;
    public final Object $onClick;
    public final String $bookId;
    public final int $$changed;

    /**
     * Used for the episode case, since $capacity 2 falls into the default branch.
     */
    public EpisodeTask(Episode episode, int i, Function0 function0, String str, int i2) {
        this.$capacity = 2;
        this.$title = episode;
        this.$index = i;
        this.$onClick = function0;
        this.$bookId = str;
        this.$$changed = i2;
    }

    /**
     * Here the fifth argument becomes $index, which cases 0 and 1 OR with 1 before
     * updateChangedFlags, while $$changed goes through unchanged as the last argument; for example
     * index 6 becomes 7.
     */
    public EpisodeTask(String str, String str2, Modifier modifier, int i, int i2, int capacity) {
        this.$capacity = capacity;
        this.$bookId = str;
        this.$title = str2;
        this.$onClick = modifier;
        this.$index = i;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        switch (this.$capacity) {
            case 0: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$index | 1);
                DramaComposablesKt.SectionTitle(
                        this.$bookId,
                        (String) this.$title,
                        (Modifier) this.$onClick,
                        composer,
                        changed,
                        this.$$changed
                );
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$index | 1);
                DramaComposablesKt.SectionHeader(
                        this.$bookId,
                        (String) this.$title,
                        (Modifier) this.$onClick,
                        composer,
                        changed,
                        this.$$changed
                );
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // In the episode case $$changed carries the flags and $index is an ordinary
                // argument, the reverse of cases 0 and 1.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                com.google.android.gms.internal.measurement.C1_2.d(
                        (Episode) this.$title,
                        this.$index,
                        (Function0) this.$onClick,
                        this.$bookId,
                        composer,
                        changed
                );
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
