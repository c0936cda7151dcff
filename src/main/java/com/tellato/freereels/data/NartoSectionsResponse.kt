/*
 * Gson target for the sections reply, carrying the provider choices, the active provider key and
 * its sections; each list may be null.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class NartoSectionsResponse(
    @SerializedName("ok") val ok: Boolean? = false,
    @SerializedName("providers") val providers: List<NartoSubProvider>? = null,
    @SerializedName("active_provider") val activeProvider: String? = null,
    @SerializedName("sections") val sections: List<NartoSection>? = null,
    @SerializedName("message") val message: String? = null
) {
    val isSuccess: Boolean get() = ok == true
}
