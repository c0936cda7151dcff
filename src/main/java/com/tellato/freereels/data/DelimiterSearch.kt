/*
 * Acts as a two-argument function with two modes chosen by kind: kind 0 passes both arguments, as
 * pairs, along with the delimiter list to FlareFlowCrypto.compareVideoPaths. Any other kind
 * searches a text from a start index for the earliest occurrence of any delimiter and returns its
 * position and length, or null.
 */
package com.tellato.freereels.data

public class DelimiterSearch(
    public val delimiters: List<String>,
    public val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        if (kind == 0) {
            FlareFlowCrypto.compareVideoPaths(
                delimiters,
                p1 as Pair<*, *>?,
                p2 as Pair<*, *>?,
            )
        } else {
            findDelimiter(p1 as CharSequence, p2 as Int)
        }

    /**
     * 从 [startIndex] 起查找最先出现的任一分隔符，返回其位置与长度。
     */
    private fun findDelimiter(
        input: CharSequence,
        startIndex: Int,
    ): Pair<Int, Int>? {
        // With one delimiter, indexOf does the whole search.
        if (delimiters.size == 1) {
            val delimiter = delimiters.single()
            val index = input.indexOf(delimiter, startIndex, ignoreCase = false)
            return if (index < 0) null else Pair(index, delimiter.length)
        }

        val firstMatch =
            run range@{
                // A negative start is treated as 0; positions run up to and including
                // input.length, so an empty delimiter can still match at the very end.
                var indexOfFirst = startIndex.coerceAtLeast(minimumValue = 0)
                val lastIndex = input.length

                if (indexOfFirst > lastIndex) {
                    return@range null
                }

                var match: String? = null
                while (true) {
                    // Delimiters are tried in list order at each position, so the first listed
                    // wins a tie: ["ab", "a"] on "abc" from 0 gives (0, 2).
                    match =
                        delimiters.firstOrNull { delimiter ->
                            input.regionMatches(
                                thisOffset = indexOfFirst,
                                other = delimiter,
                                otherOffset = 0,
                                length = delimiter.length,
                                ignoreCase = false,
                            )
                        }

                    if (match != null) {
                        break
                    }

                    // Stops only after the position equal to the length has been tried.
                    if (indexOfFirst == lastIndex) {
                        return@range null
                    }

                    indexOfFirst++
                }

                Pair(indexOfFirst, match!!)
            }

        val (index, match) = firstMatch ?: return null

        return Pair(index, match.length)
    }
}
