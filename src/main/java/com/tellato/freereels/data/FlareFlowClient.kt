/*
 * Holds the backend base URL, read once from a system property, and hands out the service object.
 */
package com.tellato.freereels.data

/**
 * The FlareFlow backend. The system property "freereels.flareflow.url" points it elsewhere, e.g. at
 * the stand-in server.
 */
object FlareFlowClient {
    val BASE_URL: String = System.getProperty("freereels.flareflow.url", "https://api.flareflow.example/")

    val api: FlareFlowService get() = FlareFlowService
}
