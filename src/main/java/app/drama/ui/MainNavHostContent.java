package app.drama.ui;

import app.drama.DramaViewModel;
import androidx.compose.foundation.layout.PaddingValues;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavHostController;
import androidx.navigation.compose.NavHostKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;

/**
 * Composable content lambda for the home route. The Number argument carries the changed mask that
 * Compose passes to content lambdas.
 */
public final class MainNavHostContent implements Function2 {

    public final Function1 onBack;

    public final DramaViewModel viewModel;

    public final NavHostController owner;

    public final Function1 onDownload;

    public final Function1 onPlay;

    public final PaddingValues theme;

    public final Function1 onShare;

    public MainNavHostContent(NavHostController navController, PaddingValues insetsProvider, DramaViewModel dramaViewModel, Function1 function1, Function1 function12, Function1 function13, Function1 function14) {
        this.owner = navController;
        this.theme = insetsProvider;
        this.viewModel = dramaViewModel;
        this.onPlay = function1;
        this.onDownload = function12;
        this.onShare = function13;
        this.onBack = function14;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // If the low two bits equal 2, no input changed. When the composer is also skipping, the
        // whole group is skipped and nothing is emitted again.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            String name = (String) HomeTab.home.name;
            Modifier modifier = ComposeShims.bottomPadding(Modifier.Companion, this.theme);
            // This group must be closed by the endReplaceableGroup call below before NavHost runs, or the
            // composer's group stack goes out of balance.
            composer.startReplaceableGroup(-175071138);
            // The builder lambda is rebuilt only when one of its inputs changed.
            boolean changed = composer.changedInstance(this.viewModel) | composer.changed(this.onPlay) | composer.changed(this.onDownload) | composer.changedInstance(this.owner) | composer.changed(this.onShare) | composer.changed(this.onBack);
            Object rememberedValue = composer.rememberedValue();
            // Empty marks the first composition, when nothing has been remembered yet, so the
            // lambda is always built at least once.
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                // The current field values go into locals so the remembered lambda captures this
                // composition's callbacks and controller.
                Function1 function1 = this.onBack;
                NavHostController navController = this.owner;
                DramaViewModel dramaViewModel = this.viewModel;
                Function1 function12 = this.onPlay;
                Function1 function13 = this.onShare;
                Function1 function14 = this.onDownload;
                rememberedValue = new MainTabRoutes(dramaViewModel, navController, function12, function14, function13, function1);
                composer.updateRememberedValue(rememberedValue);
            }
            Function1 function15 = (Function1) rememberedValue;
            composer.endReplaceableGroup();
            NavHostKt.NavHost(this.owner, name, modifier, null, null, null, null, null, null, null, function15, composer, 0, 0, 1016);
        }
        return Unit.INSTANCE;
    }
}
