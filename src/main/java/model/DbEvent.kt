/*
 * Holds an event's name and millisecond timestamp, the form handed to the tracking API.
 */
package model

data class DbEvent(val name: String, val timestamp: Long)
