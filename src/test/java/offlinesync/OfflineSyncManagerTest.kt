/*
 * Runs under Robolectric with a test WorkManager. It checks that saving events leads to one unique
 * work request named after SyncWorker. Once that request's constraints are met, the run must
 * succeed and the API must have received only the fresh event.
 */
package offlinesync

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import io.evlevio.sdk.EvlevioLogger
import io.evlevio.sdk.offline.workmanager.SyncWorker
import kotlinx.coroutines.runBlocking
import model.DbEvent
import network.TrackingApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OfflineSyncManagerTest {
    @Test(timeout = 20_000)
    fun syncWorkerPurgesExpiredAndUploadsFreshEvents() {
        val context = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val sent = mutableListOf<DbEvent>()
        val manager = OfflineSyncManager(context, object : TrackingApi {
            override suspend fun sendEvent(event: DbEvent) { sent += event }
        }, EvlevioLogger())
        val now = System.currentTimeMillis()
        runBlocking {
            // Stamped 25 hours back (25 × 3,600,000 ms), this event is expected to be purged, not
            // sent.
            manager.saveEvent(DbEvent("old", now - 25 * 3_600_000))
            manager.saveEvent(DbEvent("fresh", now))
        }
        val work = WorkManager.getInstance(context)
        // single() fails unless exactly one request exists under that unique name.
        val id = work.getWorkInfosForUniqueWork(SyncWorker::class.java.name).get().single().id
        // Lets the test WorkManager run the request by marking its constraints met.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(id)
        // Polls every 20 ms until the work finishes; the 20-second test timeout bounds the wait.
        while (!work.getWorkInfoById(id).get()!!.state.isFinished) Thread.sleep(20)
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfoById(id).get()!!.state)
        assertEquals(listOf(DbEvent("fresh", now)), sent)
    }
}
