package app.melvenix;

public final class UpdateCheckContinuation extends c7.c_2 {
    public Object result;
    public int resumeState;

    public UpdateManager target;
    public k.i_2 cacheEntry;

    public final UpdateManager owner;

    public UpdateCheckContinuation(UpdateManager owner, c7.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // high bit marks a call resumed through this continuation
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.checkUpdateStatus(null, this);
    }
}
