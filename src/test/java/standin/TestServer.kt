/*
 * Lazy starts the server and points the app at it on the first read only; every later read gets
 * that same instance.
 */
package standin

/** One stand-in server for the test run, on a free port, with the app's settings pointed at it. */
object TestServer {
    val server: StandInServer by lazy { StandInServer().start().also { it.pointAppAt() } }
}
