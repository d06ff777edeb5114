/*
 * Runs the app's main screen: a toolbar with a navigation drawer, one content container whose page
 * fragment is swapped, an ad area, and a search toolbar that opens and closes with a circular
 * animation. At start it stores remote settings in AppPreference, registers the push token, builds
 * the drawer menu, shows the main page and forwards any push extras to ActContent. A picked menu
 * item goes through movePage, which maps its label to a TypeView for changeFragment. Each page
 * method builds a fragment, gives it its arguments and the shared toolbar, puts it in the
 * container and attaches a new presenter. Search opens by revealing searchToolbar and locking the
 * drawer, and searchCancel undoes both.
 */
package com.bravelin.media

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bravelin.media.base.FragPresenterBase
import com.bravelin.media.card.FragCards
import com.bravelin.media.card.PresenterCards
import com.bravelin.media.enum_.TypeMenu
import com.bravelin.media.enum_.TypePush
import com.bravelin.media.enum_.TypeView
import com.bravelin.media.main.FragMain
import com.bravelin.media.main.PresenterMain
import com.bravelin.media.notice.FragNotice
import com.bravelin.media.notice.PresenterNotice
import com.bravelin.media.row.FragRows
import com.bravelin.media.row.PresenterRows
import com.bravelin.media.search.FragSearch
import com.bravelin.media.search.PresenterSearch
import com.bravelin.media.service.AdService
import com.bravelin.media.service.push.PushManager
import com.bravelin.media.service.setting.ISettingServiceImpl
import com.bravelin.media.util.AppPreference
import com.bravelin.media.util.KeyName
import com.bravelin.media.util.addContentFragment
import com.bravelin.media.util.replaceContentFragment
import com.bravelin.media.vo.MenuVO
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import kotlinx.android.synthetic.main.act_main.*

class ActMain : AppCompatActivity()
        , NavigationView.OnNavigationItemSelectedListener
        , ConnectorMain {

    // One search fragment is made per activity and reused each time search opens, while a new
    // presenter is attached to it on each open.
    private val searchFragment = FragSearch()
    // searchMenu and searchItem are set only in setSearchToolBar, so reading them before it runs,
    // or when searchToolbar was not found, throws.
    private lateinit var searchMenu: Menu
    private lateinit var searchItem: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_main)
        // mainToolbar becomes the action bar and is also the toolbar that the drawer toggle and
        // every page fragment get.
        setSupportActionBar(mainToolbar)

        // 검색 툴바 초기화
        setSearchToolBar()

        // 네비게이션뷰 헤더부 작업
        setNavigationViewHeader()

        // 애드몹 초기화
        MobileAds.initialize(this, getString(R.string.ad_init))
        AdService(this).initAdView(mainAdView)

        // 로더를 만들기만 하고 광고를 요청하지는 않음
        val adLoader = AdLoader.Builder(this, "ca-app-pub-3940256099942544/2247696110")
                .forAppInstallAd { ad: NativeAppInstallAd ->
                }
                .forContentAd { ad: NativeContentAd ->
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                    }
                })
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .build()

        // 설정값 가져오기
        ISettingServiceImpl().getSettings()
                .subscribe({
                    // The stored settings are read later by sharedApp, and a failure is only
                    // logged, so the app goes on with whatever AppPreference already holds.
                    AppPreference.setSettings(it)
                }, { Log.e(TAG_NAME, it.toString()) })

        // 푸시 토큰 설정
        PushManager.getCurrentPushToken()
                .addOnSuccessListener { result ->
                    PushManager.checkUserInfo(result.token)
                }

        // The toggle ties the toolbar's navigation icon to the drawer, and syncState matches the
        // icon to the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
                this, drawer_layout, mainToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()

        // navigation items
        initMenuItems()
        // The drawer's visible entries come from menuRecycler rather than nav_view's own menu, so
        // page changes arrive through movePage.
        nav_view.setNavigationItemSelectedListener(this)

        // 검색화면 초기화
        ivSearch.setOnClickListener {
            // Reveals the search toolbar and locks the drawer closed, then shows searchFragment
            // with a fresh presenter. Expanding the action view last opens the search field, and
            // collapsing it later runs onBackPressed.
            circleReveal(R.id.searchToolbar, 1, true, true)
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            replaceContentFragment(findViewById<FrameLayout>(R.id.mainContainer).id, searchFragment)
            PresenterSearch().attachView(searchFragment)
            searchItem.expandActionView()
        }

        // 메인화면으로 이동
        val main = FragMain()
        main.setFragmentArg(R.string.this_is, TypeView.MAIN)
        // On start, the main fragment is added; a recreated activity keeps the page it restores.
        // Later page changes replace the container's content.
        if (savedInstanceState == null) {
            // add is used only on a fresh start, and every later page change goes through
            // replaceContentFragment instead.
            addContentFragment(mainAppBar.findViewById<FrameLayout>(R.id.mainContainer).id, main)
            PresenterMain().attachView(main)
        }

        // 푸시 이동처리
        intent.let {
            // The safe cast gives null when the extra is missing or is not a TypePush, and then no
            // detail screen is opened.
            if (it.getSerializableExtra(KeyName.PUSH_TYPE) as? TypePush != null) {
                goPushDetail(it)
            }
        }
    }

    // Requests one unified native ad. On success it is bound into a freshly inflated view that
    // replaces everything in ad_frame, and on failure a toast shows the error code.
    private fun refreshAd() {
        val builder = AdLoader.Builder(this, getString(R.string.ad_native))

        builder.forUnifiedNativeAd { unifiedNativeAd ->
            val adView = layoutInflater.inflate(R.layout.ad_native_main, null) as UnifiedNativeAdView
            populateUnifiedNativeAdView(unifiedNativeAd, adView)
            ad_frame.removeAllViews()
            ad_frame.addView(adView)
        }

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode : Int) {
                // 광고 호출 실패
                Toast.makeText(this@ActMain, "Failed to load native ad: $errorCode", Toast.LENGTH_SHORT).show()
            }
        }).build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    // Holds the ad now on screen so that it can be destroyed when a newer ad replaces it or when
    // the activity is destroyed.
    var currentNativeAd: UnifiedNativeAd? = null

    // Binds the headline and icon assets to their views, then hands the ad to the view. Destroying
    // the previous ad first keeps at most one held ad at a time.
    private fun populateUnifiedNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // 이전 광고 리소스 해제
        currentNativeAd?.destroy()
        currentNativeAd = nativeAd

        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        (adView.headlineView as TextView).text = nativeAd.headline

        // An ad without an icon hides the icon view entirely, so no empty image space is left in
        // the layout.
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        // The ad is given to the view only after the headline and icon views have been assigned
        // and filled.
        adView.setNativeAd(nativeAd)

        // 동영상 컨트롤러.
        val vc = nativeAd.videoController

        // 비디오가 있는 광고일 때만 라이프 사이클 콜백을 등록한다.
        if (vc.hasVideoContent()) {
            // Registered only for ads that have video, and its one override just calls the default
            // handler.
            vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {
                    // 비디오 재생이 끝났습니다.
                    super.onVideoEnd()
                }
            }

        }
    }

    // Destroys the held ad before the activity goes away, and a null value skips this step.
    override fun onDestroy() {
        // 광고와 연결된 리소스 해제
        currentNativeAd?.destroy()
        super.onDestroy()
    }

    // Copies the push type and the push content, renamed to the CONTENT key, into a new ActContent
    // intent. Any exception is logged and the user stays on the main screen.
    private fun goPushDetail(it : Intent) {
        try {
            // 푸시정보 보기
            val intent = Intent(this, ActContent::class.java)
            intent.putExtra(KeyName.PUSH_TYPE, it.getSerializableExtra(KeyName.PUSH_TYPE))
            intent.putExtra(KeyName.CONTENT, it.getSerializableExtra(KeyName.PUSH_CONTENT))
            startActivity(intent)
        } catch (ex: Exception) {
            Log.e(TAG_NAME, ex.toString())
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setNavigationViewHeader() {
        val tvVersion = nav_view.getHeaderView(0).findViewById<TextView>(R.id.tvVersion)
        // Shows the installed versionName after a prefix, so versionName 1.0 reads "version 1.0".
        tvVersion.text = "version " + packageManager.getPackageInfo(packageName, 0).versionName
    }

    // A back press with the drawer open only closes the drawer. Otherwise searchCancel runs every
    // time, even when search is not open, before the default back handling.
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            searchCancel()
            super.onBackPressed()
        }
    }

    // Returning true without inflating anything leaves the action bar with no option items of its
    // own.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return true
    }

    // Builds a two-level menu in which headers may hold children. Each label must match a branch
    // in convertNameToType exactly, because pages are later chosen by comparing this text.
    private fun initMenuItems() {
        menuRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The drama header holds four child items, and its own label has no page mapped to it.
        val dramaMenu = MenuVO(TypeMenu.HEADER, getString(R.string.drama)).apply {
            childrens = ArrayList()
            childrens?.add(MenuVO(TypeMenu.CHILD, getString(R.string.drama_ing)))
            childrens?.add(MenuVO(TypeMenu.CHILD, getString(R.string.drama_end)))
            childrens?.add(MenuVO(TypeMenu.CHILD, getString(R.string.one_times)))
            childrens?.add(MenuVO(TypeMenu.CHILD, getString(R.string.mid)))
        }
        val enterMenu = MenuVO(TypeMenu.HEADER, getString(R.string.entertainment)).apply {
            childrens = ArrayList()
            childrens?.add(MenuVO(TypeMenu.CHILD, getString(R.string.enter_ing)))
            childrens?.add(MenuVO(TypeMenu.CHILD, getString(R.string.enter_end)))
        }


        val menus = ArrayList<MenuVO>().apply {
            add(MenuVO(TypeMenu.HEADER, getString(R.string.no_category_recent_content)))
            add(MenuVO(TypeMenu.HEADER, getString(R.string.main)))
            add(dramaMenu)
            add(MenuVO(TypeMenu.HEADER, getString(R.string.movie)))
            add(enterMenu)
            add(MenuVO(TypeMenu.HEADER, getString(R.string.news)))
            add(MenuVO(TypeMenu.HEADER, getString(R.string.notice)))
            add(MenuVO(TypeMenu.HEADER, getString(R.string.shared)))
        }

        menuRecycler.adapter = AdapterMenu(this, menus)
    }

    // Closes the drawer, then navigates by label. A header such as the drama or entertainment one
    // maps to null, so changeFragment does nothing for it.
    fun movePage(menu: MenuVO) {
        // 메뉴 닫기
        drawer_layout.closeDrawer(GravityCompat.START)
        changeFragment(convertNameToType(menu.text))
    }

    // Compares against the strings of the current locale, and branches are tried in order, so if
    // two resources had the same text the first one would win.
    private fun convertNameToType(text: String?): TypeView? {
        return when(text) {
            getString(R.string.no_category_recent_content) -> TypeView.ETC
            getString(R.string.main) -> TypeView.MAIN
            getString(R.string.drama_ing) -> TypeView.DRAMA_NEW
            getString(R.string.drama_end) -> TypeView.DRAMA_END
            getString(R.string.one_times) -> TypeView.DRAMA_OLD
            getString(R.string.mid) -> TypeView.MID
            getString(R.string.movie) -> TypeView.MOVIE
            getString(R.string.enter_ing) -> TypeView.ENTER_NEW
            getString(R.string.enter_end) -> TypeView.ENTER_END
            getString(R.string.news) -> TypeView.NEWS_NEW
            getString(R.string.notice) -> TypeView.NOTI
            getString(R.string.shared) -> TypeView.SHARED
            else -> null
        }
    }

    // Same setup as the first main page in onCreate, except that it replaces the container content
    // instead of adding to it.
    private fun goMain() {
        val main = FragMain()
        main.setFragmentArg(R.string.this_is, TypeView.MAIN)
        replaceContentFragment(mainAppBar.findViewById<FrameLayout>(R.id.mainContainer).id, main)
        PresenterMain().attachView(main)
    }

    // payload is a string resource id, such as R.string.drama_ing, that is passed to the fragment
    // as its subject id.
    private fun goCards(payload: Int, type: TypeView) {
        val cards = FragCards()
        cards.setFragmentArg(payload, type)
        replaceContentFragment(mainAppBar.findViewById<FrameLayout>(R.id.mainContainer).id, cards)
        PresenterCards().attachView(cards)
    }

    private fun goRows(payload: Int, type: TypeView) {
        val rows = FragRows()
        rows.setFragmentArg(payload, type)
        replaceContentFragment(mainAppBar.findViewById<FrameLayout>(R.id.mainContainer).id, rows)
        PresenterRows().attachView(rows)
    }

    private fun goNotice(payload: Int, type : TypeView) {
        val notice = FragNotice()
        notice.setFragmentArg(payload, type)
        replaceContentFragment(mainAppBar.findViewById<FrameLayout>(R.id.mainContainer).id, notice)
        PresenterNotice().attachView(notice)
    }

    // Opens a share chooser with plain text. Without stored settings or an updateUrl, the text
    // ends in a bare newline.
    private fun sharedApp() {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            // When no settings or no updateUrl are stored, the text goes without a link.
            putExtra(Intent.EXTRA_TEXT, getString(R.string.shared_this_app_text) + '\n' + AppPreference.getSettings()?.updateUrl.orEmpty())
        }
        startActivity(Intent.createChooser(sendIntent, getString(R.string.shared_this_app)))
    }

    // Puts the subject id and TypeView into a new arguments Bundle and gives the fragment
    // mainToolbar. Every caller runs this before the fragment is added or replaced, which is when
    // arguments may still be set.
    private fun FragPresenterBase<*,*>.setFragmentArg(payload: Int, type: TypeView) {
        val arg = Bundle()
        arg.putInt(KeyName.SUBJECT_ID, payload)
        arg.putSerializable(KeyName.TYPE_VIEW, type)
        this.arguments = arg
        this.toolbar = this@ActMain.mainToolbar
    }

    // Routes each TypeView to its page kind. For example, DRAMA_OLD opens a rows page titled by
    // R.string.one_times, SHARED opens the share chooser instead of a page, and null is ignored.
    override fun changeFragment(type: TypeView?) {
        when (type) {
            TypeView.ETC -> goRows(R.string.no_category_recent_content, TypeView.ETC)
            TypeView.MAIN -> goMain()
            TypeView.DRAMA_NEW -> goCards(R.string.drama_ing, TypeView.DRAMA_NEW)
            TypeView.DRAMA_END -> goCards(R.string.drama_end, TypeView.DRAMA_END)
            TypeView.DRAMA_OLD -> goRows(R.string.one_times, TypeView.DRAMA_OLD)
            TypeView.MID -> goCards(R.string.mid, TypeView.MID)
            TypeView.MOVIE -> goCards(R.string.movie, TypeView.MOVIE)
            TypeView.ENTER_NEW -> goCards(R.string.enter_ing, TypeView.ENTER_NEW)
            TypeView.ENTER_END -> goCards(R.string.enter_end, TypeView.ENTER_END)
            TypeView.NEWS_NEW -> goRows(R.string.news, TypeView.NEWS_NEW)
            TypeView.NOTI -> goNotice(R.string.notice, TypeView.NOTI)
            TypeView.SHARED -> sharedApp()
            else -> {}
        }
    }

    // When searchToolbar is missing, this only logs, and searchMenu, searchItem and editSearch
    // stay uninitialized.
    private fun setSearchToolBar() {
        if (searchToolbar != null) {
            searchToolbar.inflateMenu(R.menu.menu_search)
            searchMenu = searchToolbar.menu

            // 닫기 기능
            searchToolbar.setNavigationOnClickListener {
                // The navigation icon only hides the search toolbar, leaving the drawer lock and
                // the shown page as they are.
                circleReveal(R.id.searchToolbar, 1, true, false)
            }

            // search
            searchItem = searchMenu.findItem(R.id.action_filter_search)
            searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                    return true
                }

                // Collapsing search is routed through onBackPressed, so searchCancel and the
                // default back handling both run.
                override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                    onBackPressed()
                    return true
                }
            })

            // 서치뷰 초기화
            initSearchView()
        } else {
            Log.d(TAG_NAME, "setSearchtollbar: NULL")
        }
    }


    private fun initSearchView() {
        val searchAction = searchMenu.findItem(R.id.action_filter_search)
        val searchView = searchAction.actionView as SearchView
        // 제출 버튼을 숨깁니다.
        searchView.setSubmitButtonEnabled(false)

        // 검색어 입력창 초기화
        editSearch = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text)
        editSearch.hint = getString(R.string.hint_search_contents)
        editSearch.setHintTextColor(Color.DKGRAY)
        editSearch.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        // A search, done or Enter action saves the current text to the search history. Returning
        // the result tells the input method whether the event was consumed.
        editSearch.setOnEditorActionListener { _, actionId, event ->
            val handled = isEditorAction(actionId, event)
            if (handled) {
                searchFragment.saveSearchHistory(editSearch.text.toString())
            }
            handled
        }

        // 서치뷰에서 검색 닫기 버튼을 설정합니다.
        initClearButton(searchView)
    }

    /** 검색, 완료 또는 엔터 키 입력인지 확인 */
    private fun isEditorAction(actionId: Int, event: KeyEvent?): Boolean {
        // && binds tighter than ||, so the Enter-key check applies only when an event is present,
        // and a null event with another action id gives false.
        return actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                event != null &&
                event.action == KeyEvent.ACTION_DOWN &&
                event.keyCode == KeyEvent.KEYCODE_ENTER
    }

    // Set in initSearchView and used by the reveal animation, the clear button and history
    // selection, so it must be initialized before any of them runs.
    private lateinit var editSearch: EditText

    private fun initClearButton(searchView: SearchView) {
        val closeButton = searchView.findViewById<ImageView>(R.id.search_close_btn)
        // The MULTIPLY filter tints the close icon with the primary color, matching the text color
        // of the search field.
        closeButton.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)

        closeButton.setOnClickListener {
            // Clears the query and submits the empty text, then shows the keyboard again so typing
            // can go on at once.
            searchView.setQuery("", true)
            showKeyboard(editSearch)
        }
    }

    private fun showKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    // Rebuilds the options menu, hides the search toolbar with the reverse animation and lets the
    // drawer open again.
    override fun searchCancel() {
        invalidateOptionsMenu()
        circleReveal(R.id.searchToolbar, 1, true, false)
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    // Only fills the field, and history is saved only when an editor action fires later.
    override fun selectHistorySearch(text: String?) {
        editSearch.setText(text)
    }

    // Animates a circle centered near the right end of the view. With posFromRight 1 it subtracts
    // half a button width: for a width of 1080, a button width of 96 and an overflow width of 72,
    // the center is 1080 - (96 - 48) - 72 = 960, and the radius runs between 0 and 960.
    private fun circleReveal(viewID: Int, posFromRight: Int, containsOverflow: Boolean, isShow: Boolean) {
        val myView = findViewById<View>(viewID)
        var width = myView.width

        if (posFromRight > 0)
            width -= posFromRight * resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) - resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2
        if (containsOverflow)
            width -= resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material)

        val cx = width
        val cy = myView.height / 2

        val anim: Animator
        if (isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0f, width.toFloat())
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, width.toFloat(), 0f)

        // Each reveal or hide lasts half a second.
        anim.duration = 500L

        // make the view invisible when the animation is done
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // On hide, the view becomes invisible only once the shrinking circle ends. On
                // show, the end of the animation focuses the search field and opens the keyboard.
                if (!isShow) {
                    super.onAnimationEnd(animation)
                    myView.visibility = View.INVISIBLE

                } else {
                    editSearch.setFocusableInTouchMode(true)
                    editSearch.requestFocus()
                    showKeyboard(editSearch)
                }
            }
        })

        // make the view visible and start the animation
        if (isShow)
            // The view must already be visible when the reveal starts, or the growing circle would
            // not be seen.
            myView.visibility = View.VISIBLE

        // start the animation
        anim.start()
    }

    companion object {
        /**
         * Log tag used for the errors and debug messages written from this activity.
         */
        const val TAG_NAME = "ActMain"
    }
}
