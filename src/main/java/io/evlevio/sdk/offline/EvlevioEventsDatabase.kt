/*
 * Stores events in Room. The entity gets generated ids, and the DAO inserts rows, reads them in
 * ascending id order, and deletes them by id or by age.
 */
package io.evlevio.sdk.offline

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.RoomDatabase

/**
 * An id of 0 lets Room assign the key on insert.
 */
@Entity
data class Event(@PrimaryKey(autoGenerate = true) val id: Long = 0, val name: String, val timestamp: Long)

@Dao
interface EventDao {
    @Insert
    suspend fun insert(event: Event)

    @Query("SELECT * FROM Event ORDER BY id")
    suspend fun getAll(): List<Event>

    @Query("DELETE FROM Event WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Only rows strictly older than the cutoff go; an equal timestamp stays.
     */
    @Query("DELETE FROM Event WHERE timestamp < :timestamp")
    suspend fun deleteOlderThan(timestamp: Long)
}

@Database(entities = [Event::class], version = 1, exportSchema = false)
abstract class EvlevioEventsDatabase : RoomDatabase() {
    abstract fun eventDao(): EventDao
}
