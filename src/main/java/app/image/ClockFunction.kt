package app.image

import kotlin.jvm.internal.j_2

class ClockFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : j_2(arity, owner, name, signature, flags), () -> Long {

    override fun invoke(): Long = System.currentTimeMillis()

    companion object {
        @JvmField
        val CURRENT_TIME = ClockFunction(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0)
    }
}
