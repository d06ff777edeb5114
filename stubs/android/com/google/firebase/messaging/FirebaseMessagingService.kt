// Stand-in for Firebase Cloud Messaging (not served here): the service the app extends and the
// message it receives, with only the members the app calls.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onNewToken(token: String?) {}

    open fun onMessageReceived(remoteMessage: RemoteMessage?) {}
}

class RemoteMessage(val data: Map<String, String>)
