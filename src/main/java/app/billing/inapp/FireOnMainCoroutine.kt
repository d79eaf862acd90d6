/*
 * Wraps a suspending lambda so callers can run it through invokeSuspend.
 */
package app.billing.inapp

internal class FireOnMainCoroutine(
    private val block: suspend () -> Unit
) {
    suspend fun invokeSuspend() = block()
}
