/*
 * Composes the tabs' NavHost, starting at the home route and padded from the Scaffold's insets.
 * Its invoke follows the Compose content-lambda protocol: it skips when nothing changed, and
 * otherwise it remembers a MainTabRoutes graph builder inside a replaceable group and passes it to
 * NavHost. The builder is rebuilt only when the view model, the controller or a callback changes,
 * so the graph stays the same object across recompositions.
 */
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

    /**
     * All six non-inset fields feed both the change check and the MainTabRoutes builder;
     * navController also goes to NavHost, and insets only shape the modifier.
     */
    public final Function1 onNavigate;

    public final DramaViewModel viewModel;

    public final NavHostController navController;

    public final Function1 onPlayDrama;

    public final Function1 onOpenDrama;

    public final PaddingValues insets;

    public final Function1 onShare;

    public MainNavHostContent(NavHostController navController, PaddingValues insets, DramaViewModel dramaViewModel, Function1 onOpenDrama, Function1 onPlayDrama, Function1 onShare, Function1 onNavigate) {
        this.navController = navController;
        this.insets = insets;
        this.viewModel = dramaViewModel;
        this.onOpenDrama = onOpenDrama;
        this.onPlayDrama = onPlayDrama;
        this.onShare = onShare;
        this.onNavigate = onNavigate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // If the low two bits equal 2, no input changed. When the composer is also skipping, the
        // whole group is skipped and nothing is emitted again.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Home is the start destination, so the NavHost first shows HomeScreen.
            String name = HomeTab.home.name;
            Modifier modifier = ComposeShims.bottomPadding(Modifier.Companion, this.insets);
            // This group must be closed by the endReplaceableGroup call below before NavHost runs, or the
            // composer's group stack goes out of balance.
            composer.startReplaceableGroup(-175071138);
            // The builder lambda is rebuilt only when one of its inputs changed.
            boolean changed = composer.changedInstance(this.viewModel) | composer.changed(this.onOpenDrama) | composer.changed(this.onPlayDrama) | composer.changedInstance(this.navController) | composer.changed(this.onShare) | composer.changed(this.onNavigate);
            // rememberedValue reads the slot at this position in the group, and
            // updateRememberedValue below writes the new builder into that same slot.
            Object rememberedValue = composer.rememberedValue();
            // Empty marks the first composition, when nothing has been remembered yet, so the
            // lambda is always built at least once.
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                // The current field values go into locals so the remembered lambda captures this
                // composition's callbacks and controller.
                Function1 onNavigate = this.onNavigate;
                NavHostController navController = this.navController;
                DramaViewModel dramaViewModel = this.viewModel;
                Function1 onOpenDrama = this.onOpenDrama;
                Function1 onShare = this.onShare;
                Function1 onPlayDrama = this.onPlayDrama;
                rememberedValue = new MainTabRoutes(dramaViewModel, navController, onOpenDrama, onPlayDrama, onShare, onNavigate);
                composer.updateRememberedValue(rememberedValue);
            }
            // The cast holds because this slot only ever receives MainTabRoutes instances.
            Function1 builder = (Function1) rememberedValue;
            composer.endReplaceableGroup();
            NavHostKt.NavHost(this.navController, name, modifier, null, null, null, null, null, null, null, builder, composer, 0, 0, 1016);
        }
        // Both branches return Unit, which is what every content lambda yields.
        return Unit.INSTANCE;
    }
}
