/*
 * Shows the top-up screen: a two-column grid of top-up options, a bank shortcut and a pager of the
 * user's cards. Every option except CREDIT opens TopUpActivity with the option's name. CREDIT
 * first asks the activity-scoped authorize view model for a stored card; its creditCard observer
 * then opens either CreditCardTopUpActivity for a result or the plain CREDIT top-up. Cards come
 * from the shared HomeViewModel and are copied into cards for the page listener. A successful
 * credit top-up fires refresh, which fully reloads the card on the current page.
 */
package th.co.zenmelio.MPass.ui.topup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.android.synthetic.main.topup_fragment.*

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.data.home.MPassCardModel
import th.co.zenmelio.MPass.extension.isInternetAvailable
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.ui.home.HomeViewModel
import th.co.zenmelio.MPass.ui.home.card.CardViewPagerAdapter
import th.co.zenmelio.MPass.ui.home.card.CardViewUseCase
import th.co.zenmelio.MPass.ui.topup.credit.QueryCreditCardState
import th.co.zenmelio.MPass.ui.topup.credit.TopUpCreditCardAuthorizeViewModel
import th.co.zenmelio.MPass.ui.topup.credit.topup.CreditCardTopUpActivity

@AndroidEntryPoint
class TopupFragment : Hilt_TopupFragment() {

    /**
     * Built through an inline factory that calls TopupViewModel's no-argument constructor; lazy,
     * so it is first created when onCreateViewInflated returns it.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T =
                TopupViewModel() as T
        }).get(TopupViewModel::class.java)
    }

    internal val homeViewModel by activityViewModels<HomeViewModel>()

    /**
     * Mirror of the latest card list, read by the page listener to find the last index.
     */
    val cards = mutableListOf<MPassCardModel>()
    /**
     * Non-cancelable, so the user cannot dismiss it while the authorize view model is loading.
     */
    private val loadingDialog by lazy {
        MaterialDialog(requireContext()).customView(R.layout.custom_view_progress).apply {
            cancelable(false)
        }
    }
    private val authorizeViewModel by activityViewModels<TopUpCreditCardAuthorizeViewModel>()


    override val viewLayoutResource: Int get() = R.layout.topup_fragment

    override fun onCreateViewInflated(savedInstanceState: Bundle?) = mViewModel

    override fun onViewCreateAfterViewStubInflated() {
        logHelper(this::class.java.simpleName)
        recyclerViewTopUpElement?.setHasFixedSize(true)
        recyclerViewTopUpElement?.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        // The adapter reports the tapped option back through goToTopUpActivity.
        recyclerViewTopUpElement?.adapter = TopUpElementAdapter(::goToTopUpActivity)
        setUpMPassCardViewPager()

        cardViewBankElement?.setOnClickListener {
            goToTopUpActivity(TopUpOption.KRUNG_THAI)
        }

        iconReload?.setOnSingleClickListener {
            homeViewModel.reloadUserData()
        }
        bindCreditCardTopUp()
        // Null emissions are ignored, so the dialog keeps its current state.
        authorizeViewModel.mLoading.observe(this, Observer { isLoading ->
            if (isLoading != null) {
                if (isLoading) {
                    loadingDialog.show()
                } else {
                    loadingDialog.dismiss()
                }
            }
        })
    }

    override fun init() {}

    override fun initInstances() {}

    private fun bindCreditCardTopUp() {
        // OnCardAvailable starts the activity for a result so onActivityResult can trigger a
        // refresh; OnCardUnavailable falls back to the ordinary top-up screen with CREDIT.
        authorizeViewModel.creditCard.observe(viewLifecycleOwner, Observer {
            when (it) {
                is QueryCreditCardState.OnCardAvailable -> {
                    val intent = Intent(activity, CreditCardTopUpActivity::class.java).apply {
                        putExtra(CreditCardTopUpActivity.EXTRA_CARD, it.creditCard)
                    }
                    startActivityForResult(intent, CreditCardTopUpActivity.REQUEST_CODE)
                }
                is QueryCreditCardState.OnCardUnavailable -> {
                    goToTopUp(TopUpOption.CREDIT)
                }
            }
        })
    }

    private fun goToTopUpActivity(option: TopUpOption) {
        when (option) {
            // CREDIT does not navigate here; navigation happens later in the creditCard observer
            // once the query posts its state.
            TopUpOption.CREDIT -> authorizeViewModel.queryCreditCard()
            else -> goToTopUp(option)
        }
    }

    private fun goToTopUp(option: TopUpOption) {
        val intent = Intent(activity, TopUpActivity::class.java)
        // The option travels as its enum name string.
        intent.putExtra(TopUpActivity.OPTION, option.name)
        startActivity(intent)
    }

    /** Setup MPassCard ViewPager **/
    private fun setUpMPassCardViewPager() {
        homeViewModel.refresh.observe(this, Observer {
            val currentItem = viewPager.currentItem
            // getOrNull yields null when the list is null or the current page is out of range (for
            // example an empty list), and that null is passed on to fullRefresh.
            val fullRefreshCard = homeViewModel.listCard.value?.getOrNull(currentItem)
            homeViewModel.fullRefresh(fullRefreshCard)
        })
        homeViewModel.listCard.observe(this, Observer { cards ->
            cards?.let {
                this.cards.clear()
                this.cards.addAll(cards)
                // A new adapter is set on every emission, so the pager always restarts from the
                // first card.
                viewPager.adapter = CardViewPagerAdapter(
                    cards, childFragmentManager, CardViewUseCase.TOP_UP
                )
                viewPager.setCurrentItem(0, true)
                // Removes the listener added by the previous emission so listeners do not pile up
                // across list updates.
                viewPager.clearOnPageChangeListeners()
                indicator.setViewPager(viewPager)
                viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}
                    override fun onPageScrolled(
                        position: Int, positionOffset: Float, positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // With 3 cards, position 0 hides the previous arrow and position 2
                        // (lastIndex) hides the next arrow; middle pages show both.
                        btnPreviousCard.visibility =
                            if (position == 0) View.INVISIBLE else View.VISIBLE
                        btnNextCard.visibility =
                            if (position == this@TopupFragment.cards.lastIndex) View.INVISIBLE else View.VISIBLE
                        requireContext().apply {
                            if (isInternetAvailable()) {
                                // Indexes the list from this emission, which holds the same
                                // contents as cards after the copy above.
                                homeViewModel.loadCardTagUsed(cards[position])
                            } else {
                                // Offline, the user gets an alert instead of a tag load.
                                MaterialDialog(this).showAlertMessage(AlertModel(R.string.internet_problem))
                            }
                        }
                    }
                })
                // Sets the next arrow for the first page: hidden for exactly one card, shown for
                // any other count, including zero; the previous arrow is not changed here.
                btnNextCard.visibility =
                    if(this.cards.size == 1) View.INVISIBLE else View.VISIBLE
            }
        })
    }

    /**
     * Always returns false.
     */
    fun onTopupBackPress(): Boolean = false

    override fun onStop() {
        super.onStop()
        // Dismissing here keeps the loading dialog from staying open after the fragment stops.
        loadingDialog.dismiss()
    }

    companion object {
        fun newInstance(): TopupFragment {
            return TopupFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the credit card top-up fires refresh, which runs the refresh
        // observer registered in setUpMPassCardViewPager.
        if (requestCode == CreditCardTopUpActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            homeViewModel.refresh.call()
        }
    }
}
