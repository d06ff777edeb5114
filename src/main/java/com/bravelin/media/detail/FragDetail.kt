/*
 * Shows the detail screen for one ContentVO passed in the fragment arguments. Once the view exists
 * it asks the presenter for that content's link types. The presenter answers through notifyData,
 * which attaches the grid and AdapterDetail, or through notifyUpdate and notifyError, which
 * replace the list with a message panel. Picking a link row ends in goChoicePlayers, which opens
 * the player activity with that link and the same content.
 */
package com.bravelin.media.detail

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.TextView
import com.bravelin.media.ActPlayer
import com.bravelin.media.AppMedia
import com.bravelin.media.R
import com.bravelin.media.base.FragPresenterBase
import com.bravelin.media.util.AppPreference
import com.bravelin.media.util.KeyName
import com.bravelin.media.vo.ContentVO
import com.bravelin.media.vo.LinkVO
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.frag_detail.view.*

class FragDetail : FragPresenterBase<InterfaceDetail.View, InterfaceDetail.Presenter>(), InterfaceDetail.View {

    companion object {
        const val TAG_NAME = "FragDetail"
    }
    private lateinit var app : AppMedia
    private lateinit var adapter: AdapterDetail
    // Kept for goChoicePlayers; stays null when arguments are missing or hold another type.
    private var content : ContentVO? = null

    override fun getLayout(): Int = R.layout.frag_detail

    override fun onCreatePresenter(): InterfaceDetail.Presenter = PresenterDetail()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        app =  activity?.application as AppMedia
        val bundle = arguments
        // Without arguments nothing is requested and the list stays empty.
        if (bundle != null) {
            content = bundle.getSerializable(KeyName.CONTENT) as? ContentVO
            presenter?.getLinkTypes(content)
        }
    }

    override fun notifyData(disposable: Disposable?) {
        // Three columns; position 0 takes all three spans, so the header fills the width and link
        // rows sit three to a line.
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) {
                    3
                } else {
                    1
                }
            }
        }
        // A new adapter each time data arrives; the cast expects the presenter made by
        // onCreatePresenter.
        adapter = AdapterDetail(presenter as PresenterDetail)
        view!!.rvDetail.adapter = adapter
        view!!.rvDetail.layoutManager = layoutManager
        showProgressbar(false)
    }



    override fun notifyUpdate(disposable: Disposable?) {
        this.disposable = disposable
        // The saved update message wins; the generic guide is used when settings or the message
        // are null.
        val message = AppPreference.getSettings()?.updateMessage ?: getString(R.string.app_error_guide)
        failedGetContents(message)
    }

    override fun notifyError(disposable: Disposable?, errorCode: Int?) {
        this.disposable = disposable
        // Codes from 500 up count as connection failures, e.g. 503; 404 or a null code shows the
        // generic guide.
        val message = if (errorCode != null && errorCode >= 500)
            getString(R.string.app_connected_fail_guide)
            else getString(R.string.app_error_guide)
        failedGetContents(message)
    }

    // Hides the list and shows the included panel with the message; like every view!! call here,
    // it needs the fragment's view to still exist.
    private fun failedGetContents(message: String?) {
        view!!.rvDetail.visibility = View.GONE
        view!!.incUpdate.visibility = View.VISIBLE
        view!!.incUpdate.findViewById<TextView>(R.id.tvConnectError).text = message
        showProgressbar(false)
    }

    override fun showProgressbar(isShow: Boolean) {
        view!!.progressDetail.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun goChoicePlayers(linkType: LinkVO) {
        val intent = Intent(context, ActPlayer::class.java)
        intent.putExtra(KeyName.LINK_OBJECT, linkType)
        intent.putExtra(KeyName.CONTENT, content)
        // Nothing starts when the fragment has no context.
        context?.startActivity(intent)
    }
}
