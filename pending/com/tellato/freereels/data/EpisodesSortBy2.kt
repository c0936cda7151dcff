package com.tellato.freereels.data

internal class EpisodesSortBy2: Comparator<FlareFlowEpisode>{
    override fun compare(o1: FlareFlowEpisode, o2: FlareFlowEpisode): Int {
        // Same order as EpisodesSortBy1: collection ascending, null collections first.
        return compareValues(o1.collection, o2.collection)
    }
}
