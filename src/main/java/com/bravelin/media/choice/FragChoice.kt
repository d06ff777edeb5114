/*
 * Lists the ways to play one link. The link and its content come from the arguments, and
 * ParsingData, built with this fragment as its IResultParsing, reports progress text, WebViews to
 * host and finally the resolved links. resultTypes hands those links to PresenterChoice, which
 * calls back notifyData to build a two-column grid. A tap on a choice comes back as goAppPlayer,
 * goWebPlayer or showRequestEdit, and an edit request reports its result through
 * requestEditSuccess or requestEditFailed.
 */
package com.bravelin.media.choice

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.webkit.WebView
import com.bravelin.media.ConnectorPlayer
import com.bravelin.media.R
import com.bravelin.media.base.FragPresenterBase
import com.bravelin.media.parsing.IResultParsing
import com.bravelin.media.parsing.ParsingData
import com.bravelin.media.util.KeyName
import com.bravelin.media.vo.ContentVO
import com.bravelin.media.vo.LinkVO
import kotlinx.android.synthetic.main.frag_choice.*

/**
 * Player choice: ParsingData resolves the link into the choices this screen lists.
 */
class FragChoice : FragPresenterBase<InterfaceChoice.View, InterfaceChoice.Presenter>(), InterfaceChoice.View, IResultParsing {

    companion object {
        const val TAG_NAME = "FragChoice"
    }

    // Null when the arguments hold no LinkVO; then ParsingData is never built.
    private var link: LinkVO? = null
    private var content: ContentVO? = null
    private var parsing: ParsingData? = null

    override fun getLayout(): Int = R.layout.frag_choice

    override fun onCreatePresenter(): InterfaceChoice.Presenter = PresenterChoice()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            link = getSerializable(KeyName.LINK_OBJECT) as? LinkVO
            content = getSerializable(KeyName.CONTENT) as? ContentVO
        }
        // Built only after super.onViewCreated, so its callbacks can write to tvChoiceProgress and
        // choiceWebContainer.
        link?.let { parsing = ParsingData(requireContext(), this, it) }
    }

    //------------------------------------------------------------ ParsingData
    override fun progressLoadText(text: String) {
        tvChoiceProgress.text = text
    }

    // Hosts the WebViews the parser loads pages in; removeWebView drops every one of them at once.
    override fun addWebView(view: WebView) {
        choiceWebContainer.addView(view)
    }

    override fun resultTypes(results: MutableList<LinkVO>) {
        // A link without a type gives the info row an empty video type text.
        presenter?.initChoicePlayers(content, link?.type ?: "", results)
    }

    override fun failedHDVid(text: String) {
        tvChoiceProgress.text = text
    }

    override fun progressFinishText(text: String) {
        tvChoiceProgress.text = text
    }

    override fun removeWebView() {
        choiceWebContainer.removeAllViews()
    }

    //------------------------------------------------------------ view
    override fun notifyData() {
        // ChoiceSpanSizeLookup sets how many of the 2 columns each row spans, so the info row and
        // the player rows can differ.
        rvChoice.layoutManager = GridLayoutManager(context, 2).apply { spanSizeLookup = ChoiceSpanSizeLookup() }
        // The cast holds only for the presenter made by onCreatePresenter, since the adapter needs
        // PresenterChoice itself.
        rvChoice.adapter = AdapterChoice(presenter as PresenterChoice)
        progressChoice.visibility = View.GONE
        (activity as? ConnectorPlayer)?.showBottomAd()
    }

    override fun goAppPlayer(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"))
    }

    override fun goWebPlayer(url: String) {
        // Without a type, the URL goes to whatever handles it, such as a browser.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun showRequestEdit() {
        // The report is sent only when the screen has a link. Cancel, and the later result dialog,
        // both use RequestEditDismissListener.
        AlertDialog.Builder(requireContext())
                .setMessage(R.string.request_edit_message)
                .setPositiveButton(R.string.confirm) { _, _ -> link?.let { presenter?.reportEditLink(it) } }
                .setNegativeButton(R.string.cancel, RequestEditDismissListener)
                .show()
    }

    override fun requestEditSuccess() = showRequestEditResult(R.string.request_edit_success)

    override fun requestEditFailed() = showRequestEditResult(R.string.request_edit_failed)

    private fun showRequestEditResult(@StringRes message: Int) {
        AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.confirm, RequestEditDismissListener)
                .show()
    }
}
