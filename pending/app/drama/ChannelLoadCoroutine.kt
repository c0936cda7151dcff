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
            if (requestId == lastPosition) {
                channelLoadingState.value = false
                channelErrorState.value = false
            }
        } else {
            channelErrorState.value = false
        }
    }
    try {
        if (refresh) {
            channelLoadingState.value = true
            downloadFlow.value = null
            currentSection = 1
            flareFlowExhausted = false
            historyList.value = true
        } else {
            channelErrorState.value = true
        }
        // The channel list is fetched only while dramaList is empty, and a failed fetch stops the
        // load before any drama page is requested.
        if (dramaList.value.isEmpty()) {
            val channelsResponse = FlareFlowClient.api.getChannels()
            if (!channelsResponse.isSuccess) {
                if (refresh) {
                    downloadFlow.value =
                        channelsResponse.message ?: channelsResponse.error
                            ?: FlareFlowSession.lastError
                            ?: "FlareFlow unavailable"
                    emptyState.value = emptyList()
                }
                return
            }
            dramaList.value = channelsResponse.result ?: emptyList()
            if (flareChannel.value == null) {
                flareChannel.value = FlareFlowChannel.HOME
            }
        }
        // An explicit channel wins over the stored one, and HOME is the last fallback.
        val selected = channel ?: flareChannel.value ?: FlareFlowChannel.HOME
        val response = FlareFlowClient.api.getChannel(
            selected.id,
            currentSection,
            sectionLimit,
        )
        // A newer request changes lastPosition, and this stale response is then dropped without
        // touching any state.
        if (requestId != lastPosition) {
            return
        }
        if (!response.isSuccess) {
            if (refresh) {
                downloadFlow.value =
                    response.message ?: response.error ?: "FlareFlow API unavailable"
                emptyState.value = emptyList()
            }
            flareFlowExhausted = true
            historyList.value = false
            return
        }
        val rows = response.result ?: emptyList()
        val dramas = rows.map(FlareFlowMapper::toDrama)
            .filter { !it.bookId.isNullOrBlank() }
        if (requestId != lastPosition) {
            return
        }
        if (refresh) {
            emptyState.value = dramas
        } else {
            // New rows go first, and distinctBy keeps the first occurrence, so a fresh copy
            // replaces an older one with the same bookId.
            emptyState.value = (dramas + emptyState.value)
                .distinctBy { it.bookId }
        }
        // A short page marks the end: with sectionLimit 20, 12 rows set exhausted and leave
        // currentSection unchanged.
        if (dramas.isEmpty() || dramas.size < sectionLimit) {
            flareFlowExhausted = true
            historyList.value = false
        } else {
            currentSection += 1
            historyList.value = true
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        error.printStackTrace()
        if (refresh && requestId == lastPosition) {
            downloadFlow.value = error.message ?: "Could not reach FlareFlow API"
            emptyState.value = emptyList()
        }
    } finally {
        finishLoad()
    }
}
