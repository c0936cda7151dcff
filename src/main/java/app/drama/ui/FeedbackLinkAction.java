/*
 * A tap action that opens the feedback link for kind 0 or the report link for kind 1 through
 * FeedbackLinks.open. When open returns false, it shows a short toast from the open_url_failed
 * string.
 */
package app.drama.ui;

import android.content.Context;
import android.widget.Toast;

import com.tellato.freereels.R;

import kotlin.jvm.functions.Function0;
import app.melvenix.FeedbackLinks;
import app.melvenix.FeedbackType;
import kotlin.Unit;

/**
 * kind 0 and 1 open feedback or report and show a toast on failure.
 */
public final class FeedbackLinkAction implements Function0<Unit> {
    /**
     * Any kind other than 0 or 1 makes invoke do nothing.
     */
    public final int kind;
    /**
     * The one context serves both the link and the failure toast.
     */
    public final Context context;

    public FeedbackLinkAction(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                // A toast appears only when FeedbackLinks.open returns false. Nothing else is done on failure.
                if (!FeedbackLinks.open(this.context, FeedbackType.FEEDBACK)) {
                    Context context = this.context;
                    Toast.makeText(context, context.getString(R.string.open_url_failed), Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            case 1:
                // Same as kind 0, with FeedbackType.REPORT.
                if (!FeedbackLinks.open(this.context, FeedbackType.REPORT)) {
                    Context context = this.context;
                    Toast.makeText(context, context.getString(R.string.open_url_failed), Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
