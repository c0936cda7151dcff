package com.tellato.freereels.data

internal class EpisodesSortBy1: Comparator<FlareFlowEpisode>{
    override fun compare(o1: FlareFlowEpisode, o2: FlareFlowEpisode): Int {
        // Sorts by collection ascending; compareValues puts null collections first.
        return compareValues(o1.collection, o2.collection)
    }
}
