/*
 * Sends messages and optional errors to Android's debug log under one fixed tag.
 */
package io.evlevio.sdk

import android.util.Log

class EvlevioLogger {
    fun log(message: String, error: Throwable?) {
        Log.d("Evlevio", message, error)
    }
}
