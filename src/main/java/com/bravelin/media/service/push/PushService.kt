/*
 * Receives FCM data messages and token refreshes, and turns each message into a notification whose
 * tap opens the app or a web page. The message's pushType picks a TypePush, which selects the
 * Intent and, on O and later, the channel. A null Intent means no notification is posted. New
 * tokens go to PushManager, which syncs them with the stored user.
 */
package com.bravelin.media.service.push

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

import com.bravelin.media.ActMain
import com.bravelin.media.enum_.TypePush
import com.bravelin.media.util.KeyName
import com.bravelin.media.vo.ContentVO
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * TODO fcm push service
 * - 메시지 파싱 -> push type vs now app state
 * - 타입에 따른 이동 정보 변환
 */
class PushService : FirebaseMessagingService() {

    companion object {
        const val TAG_NAME = "PushService"
    }

    // refresh token
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        Log.d(TAG_NAME, "token is " + (if (token != null) "received" else "null"))
        if(token != null) {
            PushManager.checkUserInfo(token)
        }
    }

    // receive push message
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)
        if(remoteMessage != null) {
            executePushIntent(remoteMessage.data)
        }
    }

    private fun executePushIntent(data : Map<String, String>) {
        // This is the installed versionName, compared with the message's version for P_UPDATE.
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        // A missing key becomes the string "null", which convertPushType maps to P_CONTENT. The
        // converted type names the channel, so every notification goes to a channel made at start.
        val pushType = convertPushType(data["pushType"].toString())
        val returnIntent = setIntentPushType(pushType, data, version)

        if(returnIntent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A missing idx gives id 0, and an idx that is not numeric throws
                // NumberFormatException. A missing title or message appears as the text "null".
                PushManager.sendNotification(this, if (data["idx"] == null) 0 else data["idx"]!!.toInt(), getResources(),
                        returnIntent, pushType.toString(), data["title"].toString(), data["message"].toString())
            }else {
                PushManager.sendNotification(this, if (data["idx"] == null) 0 else data["idx"]!!.toInt(), getResources(),
                        returnIntent, data["title"].toString(), data["message"].toString())
            }
        }
    }

    private fun setIntentPushType(pushType : TypePush, data : Map<String, String>, version : String) : Intent? {
        // Returning null for P_TEMP, or for P_UPDATE when the versions match, posts no
        // notification.
        return when(pushType) {
            // main Action
            TypePush.P_MAIN -> intentGoMain()

            // temp : no action
            TypePush.P_TEMP -> null

            // web action
            TypePush.P_WEB -> intentGoWeb(data["goToWeb"].toString())

            // update action -> to web
            TypePush.P_UPDATE -> when(data["version"].toString()) {
                // For example, installed 1.2.0 with a message version of 1.2.0 gives null, while a
                // message version of 1.3.0 opens the goToWeb URL.
                version -> null
                else -> intentGoWeb(data["goToWeb"].toString())
            }

            // notice action
            TypePush.P_NOTICE -> intentGoNotice()

            // content action
            TypePush.P_FAVORITE, TypePush.P_CONTENT-> setContentIntent(data)

        }
    }

    private fun setContentIntent(data: Map<String, String>) : Intent {
        val content = ContentVO()
        // idx falls back to 0 when it is absent. A missing name becomes the string "null".
        content.idx = data["idx"]?.toInt() ?: 0
        content.name = data["name"].toString()
        // The message's type field, not its pushType, is converted again in intentContents and
        // stored as the PUSH_TYPE extra.
        return intentContents(data["type"].toString(), content)
    }

    // convert String to TypePush
    private fun convertPushType(pushTypeString : String) : TypePush {
        // Each case compares against the enum's toString. P_MAIN is never returned, so the P_MAIN
        // branch of setIntentPushType is not reached from here.
        return when {
            pushTypeString == TypePush.P_NOTICE.toString() -> TypePush.P_NOTICE
            pushTypeString == TypePush.P_FAVORITE.toString() -> TypePush.P_FAVORITE
            pushTypeString == TypePush.P_UPDATE.toString() -> TypePush.P_UPDATE
            pushTypeString == TypePush.P_WEB.toString() -> TypePush.P_WEB
            pushTypeString == TypePush.P_TEMP.toString() -> TypePush.P_TEMP
            else -> TypePush.P_CONTENT
        }
    }

    // custom intent
    private fun intentGoWeb(url : String) : Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    private fun intentGoMain(): Intent {
        // CLEAR_TOP reuses a running ActMain in the task and closes the activities above it,
        // instead of stacking a new one on top.
        return Intent(this, ActMain::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    private fun intentGoNotice(): Intent {
        return Intent(this, ActMain::class.java).apply {
            // The enum goes in as a Serializable extra.
            putExtra(KeyName.PUSH_TYPE, TypePush.P_NOTICE)
        }.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    private fun intentContents(pushType: String, content : ContentVO) : Intent {
        return Intent(this, ActMain::class.java).apply {
            putExtra(KeyName.PUSH_TYPE, convertPushType(pushType))
            // This putExtra overload compiles only because ContentVO is Serializable or
            // Parcelable.
            putExtra(KeyName.PUSH_CONTENT, content)
        }.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
