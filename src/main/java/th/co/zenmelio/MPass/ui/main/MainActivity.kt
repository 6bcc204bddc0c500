/*
 * Hosts the app's main screen: five tab fragments in a non-swiping pager driven by a bottom
 * navigation bar, with a toolbar that shows news items. onCreate wires the navigation listener,
 * registers the main view model as a lifecycle observer, builds the pager and subscribes to popup
 * and news data. Only if the internet check passes does it ask the view model to load the popup
 * (when UserManager allows it) and the news. A back press goes first to the top-up fragment when
 * it is shown, then to the fragment back stack, and exits only on a second press within two
 * seconds.
 */
package th.co.zenmelio.MPass.ui.main

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.custom_view_dialog_image.*
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BackStackFragment
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.loadImageCenter
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.extension.isInternetAvailable
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.farecheck.FareCheckFragment
import th.co.zenmelio.MPass.ui.home.HomeFragment
import th.co.zenmelio.MPass.ui.home.HomeViewModel
import th.co.zenmelio.MPass.ui.other.OtherFragment
import th.co.zenmelio.MPass.ui.topup.TopupFragment
import th.co.zenmelio.MPass.ui.usage.UsageFragment

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at zero,
     * so the first press never exits.
     */
    private var mBackPressed: Long = 0
    /**
     * Each fragment is created lazily, and all are forced when initInstance builds the pager list,
     * so onBackPressed talks to the same instance the pager shows.
     */
    private val homeFragment: HomeFragment by lazy { HomeFragment.newInstance() }
    private val topupFragment: TopupFragment by lazy { TopupFragment.newInstance() }
    private val usageFragment: UsageFragment by lazy { UsageFragment.newInstance() }
    private val fareCheckFragment: FareCheckFragment by lazy { FareCheckFragment.newInstance() }
    private val otherFragment: OtherFragment by lazy { OtherFragment.newInstance() }
    /**
     * The factory ignores modelClass and always builds a MainViewModel behind an unchecked cast,
     * so this provider only suits MainViewModel.
     */
    val mViewModel: MainViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return MainViewModel() as T
                }
            },
        ).get(MainViewModel::class.java)
    }

    /**
     * Its refresh event is emitted whenever the home or top-up tab is selected.
     */
    private val homeViewModel: HomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        lifecycle.addObserver(mViewModel)
        initInstance()
        observeData()
        // Without connectivity an alert is shown and onCreate returns early, so neither popup nor
        // news is requested, although the pager and observers are already set up.
        if (!this.isInternetAvailable()) {
            val dialog = MaterialDialog(this)
            dialog.showAlertMessage(AlertModel(R.string.internet_problem))
            return
        }

        // UserManager.showPopup is set to false when the popup dialog is dismissed, so after that
        // the popup is not requested while the flag stays false.
        if (UserManager.showPopup)
            mViewModel.loadPopup()
        mViewModel.loadNewsData()
    }

    private fun initInstance() {
        toolbar.setupToolbar(this)

        val listFragment = listOf(
            homeFragment,
            topupFragment,
            usageFragment,
            fareCheckFragment,
            otherFragment,
        )

        val pagerAdapter = MainPagerAdapter(
            listFragment,
            supportFragmentManager
        )

        nonSwipeViewPager.currentItem = 0
        // A limit equal to the list size (5) keeps every tab's fragment alive when switching
        // pages.
        nonSwipeViewPager.offscreenPageLimit = listFragment.size
        nonSwipeViewPager.adapter = pagerAdapter
    }

    private fun observeData() {
        // The !! means a null value posted by the view model would throw here.
        mViewModel.popupUrl.observe(this, Observer {
            showPopup(it!!)
        })

        mViewModel.listNews.observe(this, Observer {
            toolbar.setListNews(it!!)
        })
    }

    // Page indexes follow the order of the fragment list in initInstance()
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener {
        // Returning true marks the item as selected in the bar; an unknown id returns false and
        // leaves the selection unchanged.
        when (it.itemId) {
            R.id.navigation_home -> {
                nonSwipeViewPager.currentItem = 0
                homeViewModel.refresh.value = Unit
            }

            R.id.navigation_topup -> {
                nonSwipeViewPager.currentItem = 1
                homeViewModel.refresh.value = Unit
            }

            R.id.navigation_usage -> {
                nonSwipeViewPager.currentItem = 2
            }

            R.id.navigation_farecheck -> {
                nonSwipeViewPager.currentItem = 3
            }

            R.id.navigation_other -> {
                nonSwipeViewPager.currentItem = 4
            }

            else -> return@OnNavigationItemSelectedListener false
        }
        true
    }

    /**
     * Setting selectedItemId runs the same listener, so the page change and refresh happen as if
     * the tab had been tapped.
     */
    fun showQrPage() {
        navigation.selectedItemId = R.id.navigation_topup
    }

    fun showUsagePage() {
        navigation.selectedItemId = R.id.navigation_usage
    }

    private fun showPopup(url: String) {
        val dialog = MaterialDialog(this)
            .customView(R.layout.custom_view_dialog_image)
        dialog.view.setBackgroundResource(android.R.color.transparent)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The close button is made visible only from the callback given to loadImageCenter, and
        // outside touches do not cancel, so the dialog can only be closed once that callback has
        // run.
        dialog.ivPopup.loadImageCenter(url) {
            dialog.btnClose.visibility = View.VISIBLE
        }
        dialog.btnClose.setOnSingleClickListener { dialog.dismiss() }
        dialog.setOnDismissListener {
            UserManager.showPopup = false
        }
        dialog.cancelOnTouchOutside(false)
        dialog.show()
    }

    override fun onBackPressed() {
        // Page 1 is the top-up tab; its fragment returns true when it consumed the press. A null
        // pager falls to the else branch.
        when (nonSwipeViewPager?.currentItem) {
            1 -> {
                if (!topupFragment.onTopupBackPress()) {
                    handleBackPressed()
                }
            }
            else -> {
                handleBackPressed()
            }
        }
    }


    private fun handleBackPressed() {
        if (!BackStackFragment.handleBackPressed(supportFragmentManager)) {
            // Example: a press at t=10000 shows the toast and stores 10000; a press at 11500
            // passes 12000 > 11500 and exits, while one at 12500 shows the toast again.
            if (mBackPressed + 2000 > System.currentTimeMillis()) {
                super.onBackPressed()
            } else {
                showToast(getString(R.string.exit))
                mBackPressed = System.currentTimeMillis()
            }
        }
    }
}
