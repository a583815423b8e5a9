/*
 * Declares an empty configuration type with no members or behaviour.
 */
package io.evlevio.sdk.fcm

class PushNotificationsConfiguration
