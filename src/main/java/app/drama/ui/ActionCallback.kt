package app.drama.ui

class ActionCallback(
    private val kind: Int,
    private val onAction: (() -> Unit)?
) : (Any) -> Unit {
    /**
     * The argument is ignored; only the stored action runs.
     */
    override fun invoke(p: Any) {
        // Kind 0 tolerates a missing action; the other kind always carries one
        if (kind == 0) {
            onAction?.invoke()
        } else {
            onAction!!.invoke()
        }
    }
}
