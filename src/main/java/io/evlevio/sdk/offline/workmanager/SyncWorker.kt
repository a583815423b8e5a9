/*
 * Runs as a WorkManager job that has the current OfflineSyncManager purge expired events. Any
 * exception, including the one the !! check throws when no manager is current, requests a retry.
 */
package io.evlevio.sdk.offline.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import offlinesync.OfflineSyncManager

class SyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = try {
        OfflineSyncManager.current!!.purgeExpiredEvents()
        Result.success()
    } catch (e: Exception) {
        Result.retry()
    }
}
