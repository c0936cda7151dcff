package app.drama

import com.tellato.freereels.data.FlareFlowChannel
import com.tellato.freereels.data.FlareFlowClient
import com.tellato.freereels.data.FlareFlowMapper
import com.tellato.freereels.data.FlareFlowSession
import java.util.concurrent.CancellationException

internal suspend fun DramaViewModel.channelLoadCoroutine(
    refresh: Boolean,
    channel: FlareFlowChannel?,
    requestId: Int,
) {
    // A refresh clears its flags only while it is still the latest request, so a superseded
    // refresh cannot hide a newer one's loading state.
    fun finishLoad() {
        if (refresh) {
            if (requestId == flareFlowRequestId) {
                channelLoadingState.value = false
                channelLoadingMoreState.value = false
            }
        } else {
            channelLoadingMoreState.value = false
        }
    }
    try {
        if (refresh) {
            channelLoadingState.value = true
            flareFlowError.value = null
            flareFlowPage = 1
            flareFlowEndReached = false
            hasMore.value = true
        } else {
            channelLoadingMoreState.value = true
        }
        // The channel list is fetched only while flareFlowChannels is empty, and a failed fetch stops the
        // load before any drama page is requested.
        if (flareFlowChannels.value.isEmpty()) {
            val channelsResponse = FlareFlowClient.api.getChannels()
            if (!channelsResponse.isSuccess) {
                if (refresh) {
                    flareFlowError.value =
                        channelsResponse.message ?: channelsResponse.error
                            ?: FlareFlowSession.lastError
                            ?: "FlareFlow unavailable"
                    flareFlowDramas.value = emptyList()
                }
                return
            }
            flareFlowChannels.value = channelsResponse.result ?: emptyList()
            if (flareFlowChannel.value == null) {
                flareFlowChannel.value = FlareFlowChannel.HOME
            }
        }
        // An explicit channel wins over the stored one, and HOME is the last fallback.
        val selected = channel ?: flareFlowChannel.value ?: FlareFlowChannel.HOME
        val response = FlareFlowClient.api.getChannel(
            selected.id,
            flareFlowPage,
            pageLimit,
        )
        // A newer request changes flareFlowRequestId, and this stale response is then dropped without
        // touching any state.
        if (requestId != flareFlowRequestId) {
            return
        }
        if (!response.isSuccess) {
            if (refresh) {
                flareFlowError.value =
                    response.message ?: response.error ?: "FlareFlow API unavailable"
                flareFlowDramas.value = emptyList()
            }
            flareFlowEndReached = true
            hasMore.value = false
            return
        }
        val rows = response.result ?: emptyList()
        val dramas = rows.map(FlareFlowMapper::toDrama)
            .filter { !it.bookId.isNullOrBlank() }
        if (requestId != flareFlowRequestId) {
            return
        }
        if (refresh) {
            flareFlowDramas.value = dramas
        } else {
            // New rows go after the rows shown, and distinctBy keeps the first occurrence, so a
            // row already shown keeps its place.
            flareFlowDramas.value = (flareFlowDramas.value + dramas)
                .distinctBy { it.bookId }
        }
        // A short page marks the end: with pageLimit 27, 12 rows set exhausted and leave
        // flareFlowPage unchanged.
        if (dramas.isEmpty() || rows.size < pageLimit) {
            flareFlowEndReached = true
            hasMore.value = false
        } else {
            flareFlowPage += 1
            hasMore.value = true
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        error.printStackTrace()
        if (refresh && requestId == flareFlowRequestId) {
            flareFlowError.value = error.message ?: "Could not reach FlareFlow API"
            flareFlowDramas.value = emptyList()
        }
    } finally {
        finishLoad()
    }
}
