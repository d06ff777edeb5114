/*
 * Keeps the device's push token in step with the user record stored in AppPreference and posts
 * notifications. checkUserInfo compares a token with the stored user and either registers it or
 * updates it, and the returned user is saved. On Android O and later, createPushChannel must run
 * before the channel overload of sendNotification, because that overload posts to a channel named
 * by a TypePush. Older versions use the overload without a channel, which also plays the default
 * sound and wakes the screen for a short time.
 */
package com.bravelin.media.service.push

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.os.PowerManager
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat
import android.util.Log

import com.bravelin.media.R
import com.bravelin.media.enum_.TypePush
import com.bravelin.media.service.token.ITokenServiceImpl
import com.bravelin.media.util.AppPreference
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

/**
 * TODO Push 관련 작업 관리
 * - channel 및 group channel 추가 작업
 * - 사용자의 push token 정보 관리
 */
object PushManager {

        const val TAG_NAME = "PushManager"

        /**
         * Returns a Firebase Task, so callers read the token in a completion listener.
         */
        fun getCurrentPushToken() : Task<InstanceIdResult> {
            return FirebaseInstanceId.getInstance().instanceId
        }

        /**
         * With no stored user, the token is added. With a stored user, a request goes out only
         * when the token differs, so an unchanged token sends nothing.
         */
        fun checkUserInfo(token : String) {
            val userInfo = AppPreference.getUser()
            if(userInfo == null) {
                addToken(token)
            }else {
                if(userInfo.token != token) {
                    editToken(userInfo.idx, token)
                }
            }

        }

        /**
         * On success the emitted user replaces the stored one, so the next checkUserInfo compares
         * against the new token. Errors are only logged and the old user stays stored, so a later
         * check with the same token sends the edit again.
         */
        private fun editToken(idx : Int, token : String) {
            ITokenServiceImpl().editToken(idx, token)
                    .subscribe({
                        userinfo -> AppPreference.setUser(userinfo)
                    }, {
                        e ->
                        Log.d(TAG_NAME, e.toString())
                    })
        }

        /**
         * This is the same flow as editToken, but on failure nothing is stored, so the next check
         * tries to add the token again.
         */
        private fun addToken(token: String) {
            ITokenServiceImpl().addToken(token)
                    .subscribe({
                        userinfo -> AppPreference.setUser(userinfo)
                    }, {
                        e ->
                        Log.d(TAG_NAME, e.toString())
                    })
        }

        // for android ver >= o
        // push Channel Preparation : create group channel -> create channels & set option
        @RequiresApi(Build.VERSION_CODES.O)
        fun createPushChannel(context: Context) {
            val groupId = context.getString(R.string.push_group_name)
            val notificationGroup = NotificationChannelGroup(groupId, groupId)
            getManager(context).createNotificationChannelGroup(notificationGroup)

            // Six channels are made, one for each TypePush except P_MAIN, and all share the group.
            setNotificationChannelType(context, TypePush.P_NOTICE, groupId, R.string.push_notice_name, R.string.push_notice_desc, -1)

            setNotificationChannelType(context, TypePush.P_UPDATE, groupId, R.string.push_update_name, R.string.push_update_desc, -1)

            setNotificationChannelType(context, TypePush.P_CONTENT, groupId, R.string.push_content_name, R.string.push_content_desc, -1)

            setNotificationChannelType(context, TypePush.P_FAVORITE, groupId, R.string.push_favorite_name, R.string.push_favorite_desc, -1)

            setNotificationChannelType(context, TypePush.P_WEB, groupId, R.string.push_web_name, R.string.push_web_desc, -1)

            setNotificationChannelType(context, TypePush.P_TEMP, groupId, R.string.push_temp_name, R.string.push_temp_desc, -1)
        }

        // channel settings
        // 1. create channel
        // 2. set option ( push description, group, light color, lockscreen visibility )
        @RequiresApi(Build.VERSION_CODES.O)
        private fun setNotificationChannelType(context: Context, type : TypePush, groupId : String,
                                               channelName : Int, desc : Int, lightColor : Int) {
            // The channel ID is type.toString(), which is the same form PushService passes as the
            // channel to sendNotification.
            val notificationChannel = NotificationChannel(type.toString(), context.getString(channelName),
                    NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.description = context.getString(desc)
            notificationChannel.group = groupId
            notificationChannel.lightColor = lightColor
            // On a secure lockscreen the notification shows, but its content stays hidden.
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

            // Creating a channel whose ID already exists creates no duplicate, so
            // createPushChannel can run on every start.
            getManager(context).createNotificationChannel(notificationChannel)
        }

        private fun getManager(context: Context) : NotificationManager {
            return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        // for apiver >= o
        @RequiresApi(Build.VERSION_CODES.O)
        fun sendNotification(context : Context, id : Int, resources : Resources,
                             intent : Intent, channel : String , title : String, body : String) {
            // The notification id is also the PendingIntent request code. A repeated id with
            // FLAG_UPDATE_CURRENT overwrites the earlier intent's extras.
            val pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT )
            // The channel is a converted TypePush name, one of the channels createPushChannel makes.
            val notification = Notification.Builder(context, channel)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setShowWhen(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                    .setStyle(Notification.BigTextStyle()
                            .setBigContentTitle(title)
                            .bigText(body))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)

            // Notifying with an id that is already shown replaces that notification. For example,
            // two messages without idx both use id 0, so the second replaces the first.
            getManager(context).notify(id, notification.build())
        }

        // for apiver < o
        @SuppressLint("InvalidWakeLockTag")
        fun sendNotification(context : Context, id : Int, resources : Resources,
                             intent : Intent, title : String, body : String) {
            val pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT )
            // Before O there is no channel, so sound is set on the builder instead.
            val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


            val notification = NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                    .setShowWhen(true)
                    .setStyle(NotificationCompat.BigTextStyle()
                            .setBigContentTitle(title)
                            .bigText(body))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSound)
                    .setLights(0xad,500, 2000)
                    .setContentIntent(pendingIntent)

            //power service 사용
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken. The 5000 ms
            // timeout in acquire releases the lock itself, which is why no release call follows.
            powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG").apply {
                acquire(5000)
            }
            getManager(context).notify(id, notification.build())
        }
}
