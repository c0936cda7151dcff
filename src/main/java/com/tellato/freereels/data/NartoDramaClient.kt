/*
 * Returns the NartoDramaService object on each read of api; it holds no state of its own.
 */
package com.tellato.freereels.data

/** The Narto Drama client that the view model calls. */
object NartoDramaClient {
    val api: NartoDramaService get() = NartoDramaService
}
