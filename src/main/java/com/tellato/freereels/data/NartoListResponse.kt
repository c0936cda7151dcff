/*
 * Wraps a list reply whose success is judged only by its status code.
 */
package com.tellato.freereels.data

data class NartoListResponse<T>(
    val code: Int = 0,
    val result: List<T>? = null,
    val sections: List<NartoSection>? = null,
    val providers: List<NartoSubProvider>? = null,
    val message: String? = null,
    val source: String? = null,
    val hasMorePages: Boolean = false,
) {
    /**
     * The default code 0 counts as failure.
     */
    val isSuccess: Boolean get() = code == 10000
}
