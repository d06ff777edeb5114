/*
 * Extension helpers that swap fragments inside an activity's container view through the support
 * fragment manager.
 */
package com.bravelin.media.util

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

/**
 * 프래그먼트 추가
 */
fun AppCompatActivity.addContentFragment(@IdRes frameId: Int, fragment: Fragment) {
    // Adds without a back stack entry, so pressing Back does not remove this fragment on its own.
    supportFragmentManager.beginTransaction()
            .add(frameId, fragment)
            .commit()
}

/**
 * 프래그먼트 교체
 */
fun AppCompatActivity.replaceContentFragment(@IdRes frameId: Int, fragment: Fragment) {
    // The unnamed back stack entry lets Back undo the replace and restore the earlier fragment.
    supportFragmentManager.beginTransaction()
            .replace(frameId, fragment)
            .addToBackStack(null)
            .commit()
}
