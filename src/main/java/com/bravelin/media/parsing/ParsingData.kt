/*
 * Builds the list of viewing options for one video link and hands it to an IResultParsing view.
 * Construction first fetches a ShowVO. For the five player types it then resolves app links;
 * otherwise only the web and request links are published. DM and RV links come from network
 * replies. HDVid, Streamango/Streamcherry and OpenLoad pages load in the shared webView with
 * handler, built on this object, and the IParsing methods then fill or drop a placeholder entry.
 * Most paths end in initDefaultWebLink, which appends the fixed links and publishes types.
 */
package com.bravelin.media.parsing

import android.content.Context
import android.os.Message
import android.util.Log
import android.webkit.WebView
import com.bravelin.media.R
import com.bravelin.media.dto.SelectLinkType
import com.bravelin.media.dto.SiteType
import com.bravelin.media.dto.StreamState
import com.bravelin.media.service.show.IShowServiceImpl
import com.bravelin.media.view.DM
import com.bravelin.media.view.GD
import com.bravelin.media.view.HDVid
import com.bravelin.media.view.Hivid
import com.bravelin.media.view.ILoadVideo
import com.bravelin.media.view.KVid
import com.bravelin.media.view.OL
import com.bravelin.media.view.RV
import com.bravelin.media.view.SMC
import com.bravelin.media.vo.LinkVO
import com.bravelin.media.vo.ShowVO
import java.net.URLEncoder
import kotlin.properties.Delegates

class ParsingData(ctx : Context, result : IResultParsing, link : LinkVO) : IParsing {

    /**
     * With at most one entry, the placeholder at index 0 gets the url from msg and the fixed links
     * are published; otherwise the list is left as is.
     */
    override fun addAppButton(msg: Message) {
        if(types.size <= 1) {
            types[0].type = "앱으로 보기"
            types[0].url = msg.data.getString("url")
            initDefaultWebLink()
        }
        stopLoadingWebView()
        view.removeWebView()
    }

    override fun errorHDVid() {
        stopLoadingWebView()
        view.failedHDVid(context.getString(R.string.failed_load_hdvid))
    }

    private fun stopLoadingWebView(){
        webView.stopLoading()
        // Loading about:blank after stopLoading also replaces the page still displayed.
        webView.loadUrl("about:blank");
    }

    override fun successGetUrl(msg: Message, state: StreamState) {
        stopLoadingWebView()
        view.progressFinishText(context.getString(R.string.progress_finish_loading))
        getDownloadUrl(state, msg.data.getString("url").toString())
    }

    /**
     * Property initializers run in declaration order before init, so handler and the notNull
     * delegates exist when init assigns and uses them.
     */
    private val handler = ParsingHandler(this)
    private var context by Delegates.notNull<Context>()
    private var view by Delegates.notNull<IResultParsing>()
    private var video by Delegates.notNull<LinkVO>()
    private val TAG = "ParsingData"
    /**
     * Public, but completeRVQualityUrl replaces it with a new list, so an old reference stops
     * seeing changes.
     */
    var types : MutableList<LinkVO> = ArrayList()
    /**
     * Delegates.notNull throws IllegalStateException if read before assignment; only the HD, SMC
     * and OL paths assign it.
     */
    private var webView by Delegates.notNull<WebView>()
    private var showVO = ShowVO()

    init{
        context = ctx
        view = result
        video = link

        // The ShowVO must arrive before links are built, because initDefaultWebLink reads its
        // address and web-button flag.
        IShowServiceImpl().isShow().subscribe({
            showVO = it
            if(isPossiblePlayer(video.type)) {
                getUrlForPlayer(context, video.url, video.type)
            } else {
                initDefaultWebLink()
            }
        }, {
            Log.e(TAG, "isShow().subscribe error \n$it")
            initLinkVO("영상 오류 수정 요청하기", SelectLinkType.LINK_REQUEST)
            view.resultTypes(types)
        })
    }

    /**
     * Exact, case-sensitive match, so a type of "dailymotion" skips player resolution.
     */
    private fun isPossiblePlayer(type: String): Boolean {
        return type == "DailyMotion" || type == "Rapidvideo"
                || type == "HDVid" || type == "Streamango"
                || type == "OpenLoad"
    }

    fun initDefaultWebLink() {
        // Added when enabled or when nothing is listed yet; getVideoFail empties types first, so
        // there the web link is always added.
        if(showVO.isShowWebButton || types.size == 0) {
            // URLEncoder uses form encoding, so a space in video.url becomes '+'; the type is
            // appended unencoded.
            val url = "${showVO.address}?q=${URLEncoder.encode(video.url, "UTF-8")}&t=${video.type}"
            initLinkVO("웹으로 보기", SelectLinkType.LINK_WEB, url)
        }
        initLinkVO("영상 오류 수정 요청하기", SelectLinkType.LINK_REQUEST)
        view.resultTypes(types)
    }

    private fun initLinkVO(type: String, linkType: SelectLinkType, url: String = "") {
        val vo = LinkVO()
        vo.type = type
        vo.url = url
        vo.linkType = linkType
        types.add(vo)
    }

    /**
     * Placeholder with no url, held at index 0 until addAppButton fills it or getVideoFail removes
     * it.
     */
    private fun addTempTypeVO() {
        val vo = LinkVO()
        vo.type = "앱으로 보기"
        types.add(vo)
    }

    private fun getUrlForPlayer(context: Context, url: String, type: String) {
        try {
            when (checkType(url, type)) {
                //바로플레이 가능
                SiteType.SITE_DM -> getDMUrl(url)
                SiteType.SITE_RV -> getRVUrl(url)
                //예비용 바로플레이
                SiteType.SITE_HD -> {
                    addTempTypeVO()
                    getHDUrl(context,url)
                }
                SiteType.SITE_SC, SiteType.SITE_SM-> {
                    addTempTypeVO()
                    getSMCUrl(context,url)
                }
                SiteType.SITE_OL -> {
                    addTempTypeVO()
                    getOLUrl(context, url)
                }
                // SITE_ES and SITE_ETC have no app link, so only the web and request links are
                // offered.
                else -> initDefaultWebLink()
            }
        } catch (e: NullPointerException) {
            // Only logged, so no list is published for this video.
            Log.e(TAG, String.format("checkType NullPointerException : %s", e.toString()))
        }
    }

    private fun getOLUrl(context: Context, url: String) {
        webView = OL(context)
        loadUrl(webView as OL, url)
    }

    private fun getSMCUrl(context: Context, url: String) {
        webView = SMC(context)
        loadUrl(webView as SMC, url)
    }

    private fun getHDUrl(context: Context, url: String) {
        val hdVid = HDVid(context)
        // HDVid builds the WebView it returns and drives loading itself, unlike loadUrl.
        webView = hdVid.initWebview(url)
        view.addWebView(webView)
        hdVid.loadingUrl(handler, url)
        view.progressLoadText(context.getString(R.string.progress_content_loading))
    }

    private fun getKDUrl(context: Context, url: String) {
        webView = KVid(context)
        loadUrl(webView as KVid, url)
    }

    /**
     * Sort key for sortedByDescending, so 1080 comes before 720.
     */
    fun selector(vo: LinkVO): Int { return vo.quality }

    private fun getRVUrl(url: String) {
        val rv = RV()
        // Takes the id after "/e/"; a path ending "/e/ABC" gives "ABC".
        val id = url.split("/e/")[1]
        rv.getRVData(id,"p")
            .subscribe({
                val arrayList : List<LinkVO> = rv.extractData(it)
                if(arrayList.isNotEmpty()) {
                    val sortedArrayList = arrayList.sortedByDescending { selector(it) }
                    for (vo in sortedArrayList) {
                        val linkVO = LinkVO()
                        // A link of type mp4 at quality 720 is labelled "(mp4.720p)".
                        linkVO.type = "앱으로 보기(${vo.type}.${vo.quality}p)"
                        linkVO.url = vo.url
                        types.add(linkVO)
                    }
                    initDefaultWebLink()
                } else {
                    rvLinksEmpty(rv, it, id)
                }
            },
            {
                initDefaultWebLink()
                Log.e(TAG, "getRVData().subscribe error \n$it")
            })
    }

    fun rvLinksEmpty(rv: RV, page: String, videoId:String) {
        val qualities = rv.findQualities(page, videoId)
        // One request per quality starts; all share this qualities list, which
        // completeRVQualityUrl compares with types.
        if (qualities.size > 0){
            for (quality in qualities)
                getRVQualitiesData(rv, videoId, quality, qualities)
        }
        else {
            initDefaultWebLink()
            Log.e(TAG, "getRVData() subscribe qualities size is 0")
        }
    }

    private fun getRVQualitiesData(
        rv: RV,
        id: String,
        quality: String,
        qualities: ArrayList<String>
    ) {
        rv.getRVData(id, "${quality}p")
            .subscribe ({
                types.add(rv.extractRVQualityUrl(it, quality))
                completeRVQualityUrl(qualities)
            },{
                // A failed quality is no longer awaited, so the list is published once, when the
                // last reply arrives.
                qualities.remove(quality)
                completeRVQualityUrl(qualities)
                Log.e(TAG, "getRVData() subscribe quality error \n$it")
            })
    }

    private fun completeRVQualityUrl(qualities: ArrayList<String>) {
        // Compares sizes to know every reply is in, relying on this path adding no placeholder.
        // Example: qualities 360, 720, 1080; two successes give 2 versus 3 and wait; a failing
        // third shrinks qualities to 2 and publishes.
        if(qualities.size == types.size) {
            // Several entries are sorted highest quality first, and any with idx -1 are dropped; a
            // single entry is kept unchanged.
            if (qualities.size != 1){
                val sortedTypes = types.sortedByDescending { selector(it) }
                types = ArrayList()
                for (vo in sortedTypes) {
                    if (vo.idx != -1)
                        types.add(vo)
                }
            }
            initDefaultWebLink()
        }
    }

    private fun getDMUrl(url: String) {
        val dm = DM()
        val id = url.split("/video/")[1]
        dm.getDMData(id)
            .subscribe({
                val dmVO = dm.extractJson(it)

                // extractJson may return null; then only the fixed links are published.
                if (dmVO?.getArrayContents() != null){
                    for (vo in dmVO.getArrayContents()) {
                        types.add(vo)
                    }
                }
                initDefaultWebLink()
            },
            {
                initDefaultWebLink()
                Log.e(TAG, "getDMData().subscribe error \n$it")
            })
    }

    private fun loadUrl(video: ILoadVideo, url: String){
        // The view must hold webView before loading starts.
        view.addWebView(webView)
        video.loadingUrl(handler, url)
    }

    private fun checkType(url: String, type: String): SiteType {
        when {
            // URL checks precede the type check, so a URL containing "openload" is SITE_OL even
            // with type "HDVid"; a dailymotion URL containing "dmxleo" falls through.
            url.contains("dailymotion") && !url.contains("dmxleo") -> return SiteType.SITE_DM
            url.contains("estream") -> return SiteType.SITE_ES
            url.contains("streamango") -> return SiteType.SITE_SM
            url.contains("streamcherry") -> return SiteType.SITE_SC
            url.contains("openload") -> return SiteType.SITE_OL
            url.contains("rapidvideo") -> return SiteType.SITE_RV
            // contains is case-sensitive, hence both spellings.
            url.contains("Rapidvideo") -> return SiteType.SITE_RV
            type == "HDVid" -> return SiteType.SITE_HD
            else -> return SiteType.SITE_ETC
        }
    }

    private fun getDownloadUrl(state:StreamState, url: String) {
        // webView must be a GD or Hivid for these states, or the cast throws ClassCastException;
        // other states do nothing.
        when (state) {
            StreamState.HD_GET_URL -> {
                (webView as GD).loadingDownloadUrl(handler, url)
            }
            StreamState.HIVID_GET_URL -> {
                (webView as Hivid).extractFileId(url)
            }
            else -> {}
        }
    }

    override fun getVideoFail() {
        // Keeps already resolved app links; otherwise drops the placeholder and publishes the
        // fixed links.
        if(types.size > 1) return
        types.removeAt(0)
        initDefaultWebLink()
        stopLoadingWebView()
    }

}
