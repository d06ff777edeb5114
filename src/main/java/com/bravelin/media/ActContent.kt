/*
 * Hosts the content screen. It reads a view type, a push type and content from the launching
 * Intent. On first creation it picks the fragment for contentContainer, and each fragment it
 * creates gets a new presenter through attachView. Fragments call goDetail through
 * ConnectorContent to swap in a detail view of the chosen content. The toolbar's up arrow acts as
 * back.
 */
package com.bravelin.media

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import com.bravelin.media.detail.FragDetail
import com.bravelin.media.detail.PresenterDetail
import com.bravelin.media.enum_.TypePush
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.notice.FragNotice
import com.bravelin.media.notice.PresenterNotice
import com.bravelin.media.relate.FragRelate
import com.bravelin.media.relate.PresenterRelate
import com.bravelin.media.service.AdService
import com.bravelin.media.util.KeyName
import com.bravelin.media.util.addContentFragment
import com.bravelin.media.util.replaceContentFragment
import com.bravelin.media.vo.ContentVO
import kotlinx.android.synthetic.main.act_content.*

class ActContent : AppCompatActivity(),
    ConnectorContent {
    // These three fields are filled from Intent extras in onCreate with safe casts, so a missing
    // extra, or one of another type, leaves the field null instead of throwing.
    private var type: TypeView? = null
    private var pushType: TypePush? = null
    private var content: ContentVO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_content)

        setSupportActionBar(contentToolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        AdService(this).initAdView(contentAdView)

        intent.apply {
            getSerializableExtra(KeyName.TYPE_VIEW).apply {
                // The label points at the activity's field, because inside this apply block `this`
                // is the extra itself.
                this@ActContent.type = this as? TypeView
            }
            getSerializableExtra(KeyName.PUSH_TYPE).apply {
                pushType = this as? TypePush
            }
            getSerializableExtra(KeyName.CONTENT).apply {
                content = this as? ContentVO
            }
        }

        // With no push type, the view type picks the first screen. NEWS_NEW, MOVIE and ETC open
        // the detail directly. Every other type, null included, opens the related list. A
        // recreated activity keeps the fragment it restores.
        if (savedInstanceState == null) pushType.apply {
            // Here `this` is pushType. When it is set, a push type other than P_CONTENT or
            // P_NOTICE adds no fragment, so the container stays empty.
            if (this == null) {

                when(type) {
                    TypeView.NEWS_NEW,
                    TypeView.MOVIE,
                    TypeView.ETC -> {
                        addDetail()
                    }
                    else -> addRelate()
                }
            } else {
                when(pushType) {
                    TypePush.P_CONTENT -> {
                        addDetail()
                    }
                    TypePush.P_NOTICE -> {
                        addNotice()
                    }
                    else -> {}
                }
            }
        }
    }

    // The up arrow is handled as a back press. Every other item goes to the superclass.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    // The related list gets both the view type and the content. The detail gets only the content,
    // and the notice screen gets a fixed NOTI type whatever the Intent carried.
    private fun addRelate() {
        val fragRelate = FragRelate().apply {
            arguments = Bundle().apply {
                putSerializable(KeyName.TYPE_VIEW, type)
                putSerializable(KeyName.CONTENT, content)
            }
        }
        // The fragment is added first and then handed to a new presenter. The activity keeps no
        // reference to either.
        this.addContentFragment(contentContainer.id, fragRelate)
        PresenterRelate().attachView(fragRelate)
    }

    private fun addDetail() {
        val fragDetail = FragDetail().apply {
            arguments = Bundle().apply {
                putSerializable(KeyName.CONTENT, content)
            }
        }
        this.addContentFragment(contentContainer.id, fragDetail)
        PresenterDetail().attachView(fragDetail)
    }

    private fun addNotice() {
        val fragNotice = FragNotice().apply {
            arguments = Bundle().apply {
                putSerializable(KeyName.TYPE_VIEW, TypeView.NOTI)
            }
        }
        this.addContentFragment(contentContainer.id, fragNotice)
        PresenterNotice().attachView(fragNotice)
    }

    // Unlike the add helpers, this uses replaceContentFragment, so the detail takes the place of
    // whatever fills contentContainer, for example the related list that was opened for a
    // DRAMA_NEW type.
    override fun goDetail(content: ContentVO?) {
        val fragDetail = FragDetail().apply {
            arguments = Bundle().apply {
                putSerializable(KeyName.CONTENT, content)
            }
        }
        this.replaceContentFragment(contentContainer.id, fragDetail)
        PresenterDetail().attachView(fragDetail)
    }

    companion object {
        const val TAG_NAME = "ActRelate"
    }
}
