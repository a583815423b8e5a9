/*
 * Converts between the API and Room event models, dropping the id both ways.
 */
package offlinesync

import io.evlevio.sdk.offline.Event
import model.DbEvent

class EventMapper {
    fun toEvent(e: DbEvent) = Event(name = e.name, timestamp = e.timestamp)

    fun toDbEvent(e: Event) = DbEvent(e.name, e.timestamp)
}
