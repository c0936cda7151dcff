/*
 * Lets two no-argument callbacks be passed where one is expected; invoking it calls both in a
 * fixed order and returns Unit. Neither callback is checked for null, so a null one throws when
 * invoked. $kind is read only by the switch.
 */
package app.drama.ui;

public final class SequenceTask implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    public final int $kind;
    public final kotlin.jvm.functions.Function0 $onInteraction;
    public final kotlin.jvm.functions.Function0 $action;

    public SequenceTask(kotlin.jvm.functions.Function0 onInteraction, kotlin.jvm.functions.Function0 action, int kind) {
        this.$kind = kind;
        this.$onInteraction = onInteraction;
        this.$action = action;
    }

    @Override
    public final kotlin.Unit invoke() {
        // Both cases are identical. $onInteraction always runs before $action, and if $onInteraction throws,
        // $action does not run.
        switch (this.$kind) {
            case 0:
                this.$onInteraction.invoke();
                this.$action.invoke();
                return kotlin.Unit.INSTANCE;
            default:
                this.$onInteraction.invoke();
                this.$action.invoke();
                return kotlin.Unit.INSTANCE;
        }
    }
}
