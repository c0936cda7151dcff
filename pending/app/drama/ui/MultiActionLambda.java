/*
 * Packs six unrelated two-argument actions into one class and picks one by the kind field. Kinds 0
 * to 4 treat the arguments as a Composer and an int, and re-run a composable screen with the three
 * captured objects. Every other kind treats the arguments as an Integer percent and a String, and
 * pushes a progress update to an activity's UI thread. The three Object fields are untyped, so
 * each branch casts them to what it expects. A constructor and kind that do not match those casts
 * fail with ClassCastException at invoke time, not at construction.
 */
package app.drama.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellato.freereels.data.DramaDeepLink;
import com.tellato.freereels.data.DramaProvider;
import com.tellato.freereels.data.FavoriteDrama;

import app.melvenix.ApkProgressUpdate;
import app.drama.DramaViewModel;
import androidx.appcompat.app.AppCompatActivity;
import function.Function0;
import function.Function1;
import function.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import widgets.ResourceCloser;
import screens.DeepLinkHandler;
import screens.SearchNavigation;
import kotlin.Function;
import lang.Unit;

public final class MultiActionLambda implements Function2 {

    /**
     * For kinds 0 to 4 this is the screen's model object, such as a FavoriteDrama, a DramaProvider
     * or a DramaViewModel. For the progress kind it is the AppCompatActivity.
     */
    public final Object target;

    public final Object first;

    public final Object second;
    /**
     * Values 0 to 4 select a composable branch. Any other value, including the 5 set by the
     * three-argument constructor, falls through to the progress branch.
     */
    public final int kind;

    /**
     * The int i is not stored. The Function0 lands in first and obj lands in second, which is the
     * layout case 2 reads, a deep link in second and a back callback in first.
     */
    public MultiActionLambda(DramaViewModel dramaViewModel, Object obj, Function0 function0, int i, int kind) {
        this.kind = kind;
        this.target = dramaViewModel;
        this.second = obj;
        this.first = function0;
    }

    /**
     * The meaning of both arguments depends on kind. Kinds 0 to 4 need a Composer and a Number,
     * while the default branch needs an Integer and a String.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {

        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                // Case 0 casts target to FavoriteDrama, so this kind needs the general
                // constructor. The DramaViewModel constructor would fail this cast.
                FavoriteDrama favorite = (FavoriteDrama) this.target;
                Function0 onPlay = (Function0) this.first;
                Function0 onOpenDetail = (Function0) this.second;
                ResourceCloser.closeFavorite(favorite, onPlay, onOpenDetail, composer, changedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                Function1 onSelectTitle = (Function1) this.first;
                Function1 onPlayEpisode = (Function1) this.second;
                ResourceCloser.closeEpisodes((DramaViewModel) this.target, onSelectTitle, onPlayEpisode, composer2, changedFlags2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(1);
                DramaDeepLink deepLink = (DramaDeepLink) this.second;
                Function0 onBack = (Function0) this.first;
                DeepLinkHandler.deepLinkScreen((DramaViewModel) this.target, deepLink, onBack, composer3, changedFlags3);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                // Unlike the other composable branches, this one derives its flags from 49 rather
                // than 1.
                int changedFlags4 = RecomposeScopeImplKt.updateChangedFlags(49);
                DramaProvider provider = (DramaProvider) this.target;
                Function0 onMore = (Function0) this.first;
                Function1 onRetry = (Function1) this.second;
                DramaScreens.providerSection(provider, onMore, onRetry, composer4, changedFlags4);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Number) obj2).intValue();
                int changedFlags5 = RecomposeScopeImplKt.updateChangedFlags(1);
                Function1 onSearch = (Function1) this.second;
                Function0 onOpenDetail2 = (Function0) this.first;
                SearchNavigation.searchScreen((DramaViewModel) this.target, onSearch, onOpenDetail2, composer5, changedFlags5);
                return Unit.INSTANCE;
            default:
                // Updates the progress views on the UI thread.
                int percent = ((Integer) obj).intValue();
                String detail = (String) obj2;
                // The percent and detail come from the call arguments, while the views come from
                // the fields. Each call therefore builds a fresh update carrying that call's
                // values.
                ApkProgressUpdate action = new ApkProgressUpdate((ProgressBar) this.first, percent, (TextView) this.second, detail);
                ((AppCompatActivity) this.target).runOnUiThread(action);
                return Unit.INSTANCE;
        }
    }

    /**
     * The int i is not stored. Unlike the first constructor, the first function goes to first and
     * the second to second.
     */
    public MultiActionLambda(Object obj, Function function, Function function2, int i, int kind) {
        this.kind = kind;
        this.target = obj;
        this.first = function;
        this.second = function2;
    }

    /**
     * This constructor fixes kind at 5, so instances built here always take the default progress
     * branch of invoke.
     */
    public MultiActionLambda(AppCompatActivity activity, ProgressBar progressBar, TextView textView) {
        this.kind = 5;
        this.target = activity;
        this.first = progressBar;
        this.second = textView;
    }
}
