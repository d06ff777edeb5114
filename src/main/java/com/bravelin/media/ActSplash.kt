/*
 * Applies the Splash theme before super.onCreate, then starts ActMain with a "state" extra of
 * "launch" and finishes, so back skips this screen.
 */
package com.bravelin.media

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class ActSplash: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Splash)
        super.onCreate(savedInstanceState)

        Intent(this, ActMain::class.java).apply {
            putExtra("state", "launch")
            startActivity(this)
            finish()
        }
    }
}
