/*
 * Keeps tracking events in a local Room database until they can be uploaded. saveEvent stores a
 * converted event and queues one SyncWorker that waits for a network connection, while
 * uploadAllEvents sends each stored event through TrackingApi and then removes it.
 * deleteEventsOlderThan trims by a 24-hour retention window before uploading. Each new instance
 * replaces the one in the companion's current field.
 */
package offlinesync

import android.content.Context
import androidx.room.Room
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import network.TrackingApi
import model.DbEvent
import io.evlevio.sdk.EvlevioLogger
import io.evlevio.sdk.offline.EvlevioEventsDatabase
import io.evlevio.sdk.offline.workmanager.SyncWorker
import java.time.Duration
import java.time.Instant
import java.util.concurrent.TimeUnit

class OfflineSyncManager(
    private val context: Context,
    private val api: TrackingApi,
    private val logger: EvlevioLogger
) {
    private val database = Room.databaseBuilder(
        context,
        EvlevioEventsDatabase::class.java, "evlevio_events"
    ).build()

    private val converter = EventMapper()

    companion object {
        private val RETENTION = Duration.ofHours(24)
        var current: OfflineSyncManager? = null
    }

    init { current = this }

    suspend fun purgeExpiredEvents() = deleteEventsOlderThan(Instant.now())

    // Drops events older than the retention window before the given instant, then uploads the rest
    suspend fun deleteEventsOlderThan(timestamp: Instant ) {
        // The cutoff is 24 hours before the given instant, in epoch millis: given noon, events
        // before noon of the previous day are dropped.
        database.eventDao()
            .deleteOlderThan(timestamp.minus(RETENTION).toEpochMilli())
        uploadAllEvents()
    }

    suspend fun saveEvent(e: DbEvent) {
        database.eventDao().insert( converter.toEvent(e) )

        logger.log("Planning sync on connection", null)
        val syncRequest = OneTimeWorkRequestBuilder<SyncWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5, TimeUnit.SECONDS)
            .build()

        // The class name is the unique work name, so a new save replaces any queued sync rather
        // than adding another.
        WorkManager.getInstance(context).enqueueUniqueWork(
            SyncWorker::class.java.name,
            ExistingWorkPolicy.REPLACE , // if already in work, interrupt/cancel it
            syncRequest
        )
    }

    suspend fun uploadAllEvents() {
        database.eventDao().getAll().forEach { ev ->
            api.sendEvent(converter.toDbEvent(ev))
            // Each row is deleted only after its send returns, so a throwing send stops the loop
            // and leaves that event and later ones stored.
            database.eventDao().deleteById(ev.id)
        }
    }

}
