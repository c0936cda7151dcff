package app.drama.ui;

public final class SequenceTask implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    public final int $capacity;
    public final kotlin.jvm.functions.Function0 $onStop;
    public final kotlin.jvm.functions.Function0 $player;

    public SequenceTask(kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, int capacity) {
        this.$capacity = capacity;
        this.$onStop = function0;
        this.$player = function02;
    }

    @Override
    public final kotlin.Unit invoke() {
        // Both cases are identical. $onStop always runs before $player, and if $onStop throws,
        // $player does not run.
        switch (this.$capacity) {
            case 0:
                this.$onStop.invoke();
                this.$player.invoke();
                return kotlin.Unit.INSTANCE;
            default:
                this.$onStop.invoke();
                this.$player.invoke();
                return kotlin.Unit.INSTANCE;
        }
    }
}
