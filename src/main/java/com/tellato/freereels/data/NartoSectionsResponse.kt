package com.tellato.freereels.data

import j6.b_2

data class NartoSectionsResponse(
    @b_2("ok") val ok: Boolean? = false,
    @b_2("providers") val providers: List<NartoSubProvider>? = null,
    @b_2("active_provider") val activeProvider: String? = null,
    @b_2("sections") val sections: List<NartoSection>? = null,
    @b_2("message") val message: String? = null
) {
    /**
     * Only an explicit "ok": true counts as success; null fails.
     */
    val isSuccess: Boolean get() = ok == true
}
