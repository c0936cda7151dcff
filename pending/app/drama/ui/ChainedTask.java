package app.drama.ui;

public final class ChainedTask implements j7.a_2 {

    public final int $capacity;
    public final j7.a_2 $onPressed;

    public ChainedTask(int capacity, j7.a_2 function0) {
        this.$capacity = capacity;
        this.$onPressed = function0;
    }

    @Override
    public final Object invoke() {
        // Both cases are identical: $onPressed runs once, whatever $capacity is.
        switch (this.$capacity) {
            case 0:
                this.$onPressed.invoke();
                return W6.r_2.a;
            default:
                this.$onPressed.invoke();
                return W6.r_2.a;
        }
    }
}
