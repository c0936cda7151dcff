/*
 * Ensures a session token, fetches the init payload, stores its raw text in the session, then
 * passes result.sys_conf.p2p_config to the crypto setup; any exception is swallowed.
 */
package app.drama

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.tellato.freereels.data.RetrofitClient
import com.tellato.freereels.data.RushDramaCrypto
import com.tellato.freereels.data.RushDramaSession

suspend fun initSession(viewModel: DramaViewModel) {
    runCatching {
        RushDramaSession.ensureToken()
        val initResponse = RetrofitClient.api.getInit()
        RushDramaSession.applyInitJson(initResponse.toString())
        val resultObj = viewModel.unwrapJsonElement(initResponse)
            .asJsonObject
            .get("result")
            ?.takeIf { it is JsonObject }
            ?.asJsonObject
        val sysConf = resultObj?.get("sys_conf")
            ?.takeIf { it is JsonObject }
            ?.asJsonObject
        val p2pConfig = sysConf?.get("p2p_config")
            ?.takeIf { it is JsonPrimitive }
            ?.asString
        // Null is still passed when any level is missing or is not the expected JSON kind.
        RushDramaCrypto.applyP2pConfig(p2pConfig)
    }
}
