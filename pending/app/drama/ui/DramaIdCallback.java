package app.drama.ui;

import com.tellato.freereels.data.Drama;

public final class DramaIdCallback implements j7.a_2 {

    public final int $capacity;
    public final Drama $drama;
    public final j7.c_2 $onEpisodeClick;

    /**
     * This constructor fixes $capacity to 0, the only case that passes just the book id.
     */
    public DramaIdCallback(Drama drama, j7.c_2 function1) {
        this.$capacity = 0;
        this.$drama = drama;
        this.$onEpisodeClick = function1;
    }

    public DramaIdCallback(j7.c_2 function1, Drama drama, int capacity) {
        this.$capacity = capacity;
        this.$onEpisodeClick = function1;
        this.$drama = drama;
    }

    @Override
    public final Object invoke() {
        switch (this.$capacity) {
            case 0: {
                // Nothing happens when the drama has no book id or no callback was given. Only
                // this case checks the callback for null.
                String bookId = this.$drama.getBookId();
                if (bookId != null) {
                    j7.c_2 function1 = this.$onEpisodeClick;
                    if (function1 != null) {
                        function1.invoke(bookId);
                    }
                }
                return W6.r_2.a;
            }
            // Case 1 and every other value both pass the whole drama.
            case 1:
                this.$onEpisodeClick.invoke(this.$drama);
                return W6.r_2.a;
            default:
                this.$onEpisodeClick.invoke(this.$drama);
                return W6.r_2.a;
        }
    }
}
