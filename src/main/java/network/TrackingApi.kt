/*
 * Sends one event upstream, suspending until the send completes.
 */
package network

import model.DbEvent

interface TrackingApi {
    suspend fun sendEvent(event: DbEvent)
}
