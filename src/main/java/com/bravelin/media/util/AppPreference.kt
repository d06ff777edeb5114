/*
 * Stores the search history, settings and user in the app's default SharedPreferences. The
 * settings and user objects are saved as JSON strings through Gson, and they are parsed again when
 * read. The private set and get pick the typed preference call from the value's class.
 */
package com.bravelin.media.util

import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.bravelin.media.AppMedia
import com.bravelin.media.dto.SettingsDTO
import com.bravelin.media.vo.UserVO
import com.google.gson.Gson

/**
 * App Preference
 * - SharedPreference 를 손쉽게 처리
 */
object AppPreference {
    /**
     * Preference
     */
    private val preference: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppMedia.applicationContext())

    /**
     * Gson, not Moshi, maps these objects here, so the stored JSON follows Gson's field naming.
     */
    private val gson = Gson()

    /**
     * 값 수정
     */
    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    private operator fun set(key: String, value: Any?) {
        // Dispatches on the runtime type. A null value matches the String? branch, and putString
        // with null removes the key. Each call runs its own edit and apply, so the disk write is
        // asynchronous.
        when (value) {
            is Int -> preference.edit().putInt(key, value).apply()
            is Float -> preference.edit().putFloat(key, value).apply()
            is Boolean -> preference.edit().putBoolean(key, value).apply()
            is Long -> preference.edit().putLong(key, value).apply()
            is String?-> preference.edit().putString(key, value).apply()
            else ->
                throw UnsupportedOperationException("Not yet implemented")
        }
    }

    /**
     * 값 가져오기
     */
    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    private inline operator fun <reified T : Any> get(key: String, defaultValue: T? = null): T? {
        // T is reified, so its class is known at run time and picks the typed getter.
        return when (T::class) {
            // When no default is given, a missing key yields -1, -1f, false or -1L rather than
            // null. For example, get<Int>(key) on an absent key returns -1.
            Int::class -> preference.getInt(key, (defaultValue as? Int) ?: -1) as T?
            Float::class -> preference.getFloat(key, (defaultValue as? Float) ?: -1f) as T?
            Boolean::class -> preference.getBoolean(key, (defaultValue as? Boolean) ?: false) as T?
            Long::class -> preference.getLong(key, (defaultValue as? Long) ?: -1L) as T?
            String::class -> preference.getString(key, defaultValue as? String) as T?
            else ->
                throw UnsupportedOperationException("Not yet implemented")
        }
    }

    /**
     * 검색기록 설정
     */
    fun setSearchHistory(history: String) {
        set(KeyName.SEARCH_HISTORY, history)
    }

    /**
     * 검색기록 가져오기
     */
    fun getSearchHistory(): String? {
        // Returns null when nothing has been stored yet.
        return get<String>(KeyName.SEARCH_HISTORY, null)
    }

    /**
     * 설정값 설정
     */
    fun setSettings(dto: SettingsDTO) {
        set(KeyName.SETTINGS, gson.toJson(dto))
    }

    /**
     * 설정값 가져오기
     */
    fun getSettings(): SettingsDTO? {
        // If no settings are stored, the string is null and Gson returns null instead of throwing.
        return gson.fromJson(get<String>(KeyName.SETTINGS, null), SettingsDTO::class.java)
    }

    /**
     * 사용자 설정
     */
    fun setUser(vo: UserVO) {
        set(KeyName.USER, gson.toJson(vo))
    }

    /**
     * 사용자 가져오기
     */
    fun getUser(): UserVO? {
        // Missing user data likewise yields null, so callers must handle the unregistered case.
        return gson.fromJson(get<String>(KeyName.USER, null), UserVO::class.java)
    }
}
