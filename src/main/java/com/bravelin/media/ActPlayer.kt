/*
 * Hosts the player screen. It copies a LinkVO and a ContentVO from the Intent into a FragChoice's
 * arguments and, on first creation, adds that fragment to playerContainer with a new
 * PresenterChoice. Through ConnectorPlayer, fragments can call showBottomAd to reveal the ad view.
 */
package com.bravelin.media

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import com.bravelin.media.choice.FragChoice
import com.bravelin.media.choice.PresenterChoice
import com.bravelin.media.service.AdService
import com.bravelin.media.util.KeyName
import com.bravelin.media.util.addContentFragment
import com.bravelin.media.vo.ContentVO
import com.bravelin.media.vo.LinkVO
import kotlinx.android.synthetic.main.act_player.*

class ActPlayer : AppCompatActivity(),
    ConnectorPlayer {
    // Both fields are read with safe casts, so an absent or mistyped extra becomes null and is
    // passed on to the fragment as null.
    private var linkType: LinkVO? = null
    private var content: ContentVO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_player)

        setSupportActionBar(playerToolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        AdService(this).initAdView(playerAdView)

        intent.apply {
            getSerializableExtra(KeyName.LINK_OBJECT).apply {
                linkType = this as? LinkVO
            }
            getSerializableExtra(KeyName.CONTENT).apply {
                content = this as? ContentVO
            }
        }

        // The fragment and its bundle are built on every onCreate but used only when there is no
        // saved state. A restored activity drops this instance.
        val fragChoice = FragChoice().apply {
            arguments = Bundle().apply {
                putSerializable(KeyName.LINK_OBJECT, linkType)
                putSerializable(KeyName.CONTENT, content)
            }
        }
        // The fragment is added before its presenter is attached, the same order used by the other
        // screens. A recreated activity keeps the fragment it restores.
        if (savedInstanceState == null) {
            this.addContentFragment(playerContainer.id, fragChoice)
            PresenterChoice().attachView(fragChoice)
        }
    }

    // The up arrow behaves like the back button. Other items are left to the superclass.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            } else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    // This only changes visibility. The same view was already passed to AdService.initAdView in
    // onCreate.
    override fun showBottomAd() {
        playerAdView.visibility = View.VISIBLE
    }

    companion object {
        const val TAG_NAME = "ActPlayer"
    }
}
