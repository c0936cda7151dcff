package layout.util

import U.d_2
import U.q_2

import U1.o_2
import U1.z_2

import kotlin.jvm.internal.Intrinsics

/**
 * True only for 3, 4 and 6; stateName calls 3 and 4 the two laying-out states and has no name for
 * 6.
 */
fun isSpecialState(state: Int): Boolean {
    return state == 3 || state == 4 || state == 6
}

fun hashCombine(seed: Int, hash: String, multiplier: Int): Int {
    // The hash is added before multiplying and Int overflow wraps, e.g. seed 1, multiplier 31
    // gives (1 + hashCode) * 31.
    return (seed + hash.hashCode()) * multiplier
}

fun applyAndGet(composer: q_2, value: Boolean, slot: Int): Any? {
    composer.p(value)
    composer.U(slot)
    return composer.K()
}

fun concatIntString(prefix: Int, middle: String, suffix: String): String {
    // The Int goes between the strings: (7, "a", "b") gives "a7b".
    return StringBuilder(middle).append(prefix).append(suffix).toString()
}

fun buildStringWithInts(prefix: String, first: Int, second: Int, suffix: String): String {
    // second comes after suffix: ("x", 1, 2, "y") gives "x1y2".
    return StringBuilder(prefix).append(first).append(suffix).append(second).toString()
}

fun appendIntString(builder: StringBuilder, value: Int, suffix: String): String {
    return builder.append(value).append(suffix).toString()
}

fun appendStringChar(builder: StringBuilder, middle: String, suffix: Char): String {
    return builder.append(middle).append(suffix).toString()
}

fun buildMixedString(prefix: String, number: Int, middle: String, value: Int, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(number).append(middle).append(value).append(suffix)
}

fun newEmptyBuilder(value: String?, expression: String): StringBuilder {
    // The null check runs first; value is not used after it.
    Intrinsics.checkNotNullExpressionValue(value, expression)
    return StringBuilder()
}

fun concatFiveStrings(prefix: String, second: String, third: String, fourth: String, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(second).append(third).append(fourth).append(suffix)
}

fun requireNonZero(value: Int) {
    if (value == 0) {
        // Zero is reported as a null reference, not as a bad argument.
        throw NullPointerException("null reference")
    }
}

fun requireAllValid(a: Int, b: Int, c: Int, d: Int, e: Int) {
    z_2.H(a)
    z_2.H(b)
    z_2.H(c)
    z_2.H(d)
    z_2.H(e)
}

fun throwCastFailure(value: Any?) {
    // Throws for any non-null value; null returns normally.
    value?.let { throw ClassCastException() }
}

fun logTaggedMessage(first: String, second: String, third: String) {
    // third goes to o_2.A as the first argument; first and second are joined with no separator.
    o_2.A(third, StringBuilder(first).append(second).toString())
}

fun appendAllParts(builder: StringBuilder, count: Int, prefix: String, middle: String, suffix: String) {
    builder.append(count)
    builder.append(prefix)
    builder.append(middle)
    builder.append(suffix)
}

fun appendAndFail(
    builder: StringBuilder,
    count: Int,
    prefix: String,
    middle: String,
    suffix: String
) {
    builder.append(count)
    builder.append(prefix)
    builder.append(middle)
    builder.append(suffix)
    d_2.a0(builder.toString())
    // Always throws after passing the built text to d_2.a0.
    throw NullPointerException()
}

/**
 * Any state outside 1 to 5, including 0 and 6, gives the literal text "null".
 */
fun stateName(state: Int): String {
    return when (state) {
        1 -> "Measuring"
        2 -> "LookaheadMeasuring"
        3 -> "LayingOut"
        4 -> "LookaheadLayingOut"
        5 -> "Idle"
        else -> "null"
    }
}
