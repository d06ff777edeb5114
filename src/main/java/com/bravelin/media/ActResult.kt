/*
 * Shows search results for a text passed in the Intent. The text goes into the toolbar title and
 * into a FragResult, which is added with a PresenterResult on first creation. Through
 * ConnectorResult, changeFragment later replaces that fragment with a card or row list for a
 * chosen view type, and setFragmentArg gives each of them the search text and the type.
 */
package com.bravelin.media

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import com.bravelin.media.base.FragPresenterBase
import com.bravelin.media.card.FragCards
import com.bravelin.media.card.PresenterCards
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.result.FragResult
import com.bravelin.media.result.PresenterResult
import com.bravelin.media.row.FragRows
import com.bravelin.media.row.PresenterRows
import com.bravelin.media.service.AdService
import com.bravelin.media.util.KeyName
import com.bravelin.media.util.addContentFragment
import com.bravelin.media.util.replaceContentFragment
import kotlinx.android.synthetic.main.act_result.*

class ActResult: AppCompatActivity(), ConnectorResult {
    // Set in onCreate before addResult runs. addResult and setFragmentArg read it when building
    // fragment arguments.
    private lateinit var searchText: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.act_result)

        setSupportActionBar(resultToolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        AdService(this).initAdView(resultAdView)

        intent.apply {
            searchText = intent.getStringExtra(KeyName.SEARCH_TEXT)
        }

        supportActionBar?.apply {
            // The search text is quoted and followed by a string resource. For a search of cat,
            // the title is "cat" plus that resource text.
            title = "\"$searchText\" ${getString(R.string.search_result_title)}"
        }

        // This must run after searchText is set, because the fragment's arguments copy it. A
        // recreated activity keeps the fragment it restores.
        if (savedInstanceState == null) addResult()
    }

    private fun addResult() {
        val fragResult = FragResult().apply {
            arguments = Bundle().apply {
                putString(KeyName.SEARCH_TEXT, searchText)
            }
        }

        this.addContentFragment(resultContainer.id, fragResult)

        PresenterResult().attachView(fragResult)
    }

    // The item is nullable here. A null item yields a null itemId and falls to the superclass.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when(item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    // MOVIE leads to goCards and NEWS_NEW to goRows. A null type, or any type not listed, changes
    // nothing, and the current fragment stays.
    override fun changeFragment(type: TypeView?) {
        when(type) {
            // In these branches the type matched a constant, so it is known to be non-null when
            // passed to the helpers.
            TypeView.DRAMA_NEW,
            TypeView.DRAMA_END,
            TypeView.MID,
            TypeView.MOVIE,
            TypeView.ENTER_NEW,
            TypeView.ENTER_END -> { goCards(type) }
            TypeView.DRAMA_OLD,
            TypeView.ETC,
            TypeView.NEWS_NEW -> { goRows(type) }
            else -> {}
        }
    }

    private fun goCards(type: TypeView) {
        val fragCard = FragCards()
        setFragmentArg(fragCard, type)

        this.replaceContentFragment(resultContainer.id, fragCard)

        PresenterCards().attachView(fragCard)
    }

    private fun goRows(type: TypeView) {
        val fragRows = FragRows()
        setFragmentArg(fragRows, type)

        this.replaceContentFragment(resultContainer.id, fragRows)

        PresenterRows().attachView(fragRows)
    }

    // goCards and goRows share this helper, which replaces any existing arguments. The search text
    // goes in with putSerializable, which works because String is Serializable.
    private fun setFragmentArg(frag: FragPresenterBase<*, *>, type: TypeView) {
        frag.arguments = Bundle().apply {
            putSerializable(KeyName.SEARCH_TEXT, searchText)
            putSerializable(KeyName.TYPE_VIEW, type)
        }
    }

    companion object {
        const val TAG_NAME = "ActResult"
    }
}
