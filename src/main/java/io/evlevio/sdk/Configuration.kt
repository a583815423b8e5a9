package io.evlevio.sdk

import io.evlevio.sdk.fcm.PushNotificationsConfiguration

/** A configuration struct for the basic setup and initialization of the SDK */
data class Configuration @JvmOverloads constructor(
    val endpoint: String,
    val appId: String,
    val debugMode: Boolean = false,
    val pushNotifications: PushNotificationsConfiguration = PushNotificationsConfiguration(),
    val automaticTrackingEnabled: Boolean = true,
    val language: String? = null,
    val firebaseProjectId: String? = null
)
