/*
 * Carries the resumed result and label for mapper.emit; each resume stores the result, sets the
 * sign bit of label and calls emit again with null and this object.
 */
package app.drama.ui;

public final class ContinuationWrapper extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;

    public final SwitchingFlowMapper mapper;

    public ContinuationWrapper(SwitchingFlowMapper switchingFlowMapper, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.mapper = switchingFlowMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.mapper.emit(null, this);
    }
}
