// Stand-in for Firebase Instance ID (not served here): the id is made once per install and kept
// in the application's preferences, and serves as the push token.
package com.google.firebase.iid

import android.app.Application
import android.content.Context
import com.google.android.gms.tasks.Task
import java.util.UUID

class InstanceIdResult(val token: String)

class FirebaseInstanceId private constructor() {
    val instanceId: Task<InstanceIdResult>
        get() {
            val preferences = application().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            val token = preferences.getString(TOKEN, null)
                    ?: UUID.randomUUID().toString().also { preferences.edit().putString(TOKEN, it).apply() }
            return Task(InstanceIdResult(token))
        }

    // The real SDK learns the application through its own init provider; the running
    // application is asked for here instead.
    private fun application() = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Application

    companion object {
        private const val PREFERENCES = "firebase_iid"
        private const val TOKEN = "token"
        private val instance = FirebaseInstanceId()

        fun getInstance() = instance
    }
}
