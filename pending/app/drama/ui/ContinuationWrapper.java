package app.drama.ui;

public final class ContinuationWrapper extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;

    public final SwitchingFlowMapper this$0;

    public ContinuationWrapper(SwitchingFlowMapper switchingFlowMapper, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = switchingFlowMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added and the low bits are kept, so a label of 1 becomes 1 |
        // 0x80000000.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
