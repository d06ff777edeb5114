/*
 * Fragment that lists content related to one item. When its view is created it reads a view type
 * and a content object from its arguments and asks the presenter to load related data. The
 * presenter then reports back through the View callbacks: notifyData attaches an adapter that
 * reads from the presenter, and notifyDataSetChanged refreshes that adapter. notifyUpdate and
 * notifyError instead swap the list for an error panel. Each of these paths hides the progress
 * bar, and item taps are passed on to the hosting activity.
 */
package com.bravelin.media.relate

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bravelin.media.AppMedia
import com.bravelin.media.ConnectorContent
import com.bravelin.media.R
import com.bravelin.media.base.FragPresenterBase
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.util.AppPreference
import com.bravelin.media.util.KeyName
import com.bravelin.media.vo.ContentVO
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.frag_relate.*

class FragRelate : FragPresenterBase<InterfaceRelate.View, InterfaceRelate.Presenter>(), InterfaceRelate.View {

    companion object {
        const val TAG_NAME = "FragRelate"
    }

    private lateinit var app: AppMedia
    private lateinit var adapter: AdapterRelate
    private lateinit var connector: ConnectorContent
    private var content: ContentVO? = null

    override fun onCreatePresenter(): InterfaceRelate.Presenter {
        return PresenterRelate()
    }

    override fun getLayout(): Int {
        return R.layout.frag_relate
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The connector is assigned only when the host activity implements ConnectorContent, and
        // goDetailContent depends on that assignment having happened.
        activity?.run {
            if (this is ConnectorContent) {
                connector = this
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        app = activity?.application as AppMedia

        arguments?.run {
            // A missing or wrongly typed argument becomes null rather than throwing, and the
            // presenter receives that null.
            val type = getSerializable(KeyName.TYPE_VIEW) as? TypeView
            content = getSerializable(KeyName.CONTENT) as? ContentVO
            presenter?.getRelateDatas(type, content)
        }
    }

    override fun notifyData(disposable: Disposable?) {
        // notifyDataSetChanged uses this lateinit adapter, so notifyData must run before any
        // dataset-change call.
        adapter = AdapterRelate(presenter as PresenterRelate)
        rvRelate.adapter = adapter
        showProgressbar(false)
    }

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
        showProgressbar(false)
    }

    override fun notifyUpdate(disposable: Disposable?) {
        // Keeps the subscription handle in the inherited disposable field.
        this.disposable = disposable
        // Falls back to the generic error guide when there are no settings or the settings have no
        // update message.
        failedGetContents(AppPreference.getSettings()?.updateMessage ?: getString(R.string.app_error_guide))
    }

    override fun notifyError(disposable: Disposable?, errorCode: Int?) {
        this.disposable = disposable
        // The elvis operator binds tighter than the comparison, so this reads (errorCode ?: 0) <
        // 500. A null code or 404 gives the error guide, and 503 gives the connection-failure
        // guide.
        failedGetContents(if (errorCode ?: 0 < 500) getString(R.string.app_error_guide) else getString(R.string.app_connected_fail_guide))
    }

    private fun failedGetContents(message: String) {
        // The list stays hidden once an error shows, and nothing here makes it visible again.
        rvRelate.visibility = View.GONE
        incUpdate.visibility = View.VISIBLE
        incUpdate.findViewById<TextView>(R.id.tvConnectError).text = message
        showProgressbar(false)
    }

    override fun showProgressbar(isShow: Boolean) {
        progressRelate.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun goDetailContent(content: ContentVO?) {
        connector.goDetail(content)
    }
}
