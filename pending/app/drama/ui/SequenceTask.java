package app.drama.ui;

public final class SequenceTask implements j7.a_2 {

    public final int $capacity;
    public final j7.a_2 $onStop;
    public final j7.a_2 $player;

    public SequenceTask(j7.a_2 function0, j7.a_2 function02, int capacity) {
        this.$capacity = capacity;
        this.$onStop = function0;
        this.$player = function02;
    }

    @Override
    public final Object invoke() {
        // Both cases are identical. $onStop always runs before $player, and if $onStop throws,
        // $player does not run.
        switch (this.$capacity) {
            case 0:
                this.$onStop.invoke();
                this.$player.invoke();
                return W6.r_2.a;
            default:
                this.$onStop.invoke();
                this.$player.invoke();
                return W6.r_2.a;
        }
    }
}
