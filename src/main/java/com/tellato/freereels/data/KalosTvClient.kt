/*
 * Hands out the KalosTvService object itself as api, so every caller shares the same service.
 */
package com.tellato.freereels.data

/** The KalosTV client that the app's loaders call. */
object KalosTvClient {
    val api: KalosTvService = KalosTvService
}
