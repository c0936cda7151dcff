/*
 * Runs as a coroutine body that resets a title selection to the start of a new title list. invoke
 * builds a new instance through create and runs invokeSuspend, which writes three MutableState
 * values shared with the caller.
 */
package app.drama.ui;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

public final class TitleLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $newTitles;
    public final MutableState $selectedTitle;
    public final MutableIntState $sectionIndex;
    public final MutableIntState $selectedTitleIndex;

    public TitleLoadCoroutine(List newTitles, MutableState selectedTitle, MutableIntState sectionIndex, MutableIntState selectedTitleIndex, Continuation continuation) {
        super(2, continuation);
        this.$newTitles = newTitles;
        this.$selectedTitle = selectedTitle;
        this.$sectionIndex = sectionIndex;
        this.$selectedTitleIndex = selectedTitleIndex;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new TitleLoadCoroutine(this.$newTitles, this.$selectedTitle, this.$sectionIndex, this.$selectedTitleIndex, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((TitleLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // first throws NoSuchElementException on an empty list, so $newTitles must hold at least
        // one title; if it is empty, neither index below is reset.
        this.$selectedTitle.setValue(CollectionsKt.first(this.$newTitles));
        // Both indices go to 0 to match the first title just stored as the selected title.
        this.$sectionIndex.setIntValue(0);
        this.$selectedTitleIndex.setIntValue(0);
        return Unit.INSTANCE;
    }
}
