/*
 * Hosts the usage flow as a stack of child fragments in rootContainer, with the input page first
 * and then a result page for each request. The view model's updateFragmentEvent carries a date and
 * an email joined by a comma. The fragment splits that string and pushes a ResultFragment onto the
 * back stack. The input fragment is created lazily, only once, and its field is cleared when a
 * result page opens or when the page becomes hidden.
 */
package th.co.zenmelio.MPass.ui.usage

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewStubStackFragment
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.ui.usage.input.InputFragment
import th.co.zenmelio.MPass.ui.usage.result.ResultFragment

class UsageFragment : BaseViewStubStackFragment() {
    override val viewLayoutResource: Int = R.layout.root_fragment

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel {
        // Kept so the later view-stub callback can tell a fresh start from a restore.
        this.savedInstanceState = savedInstanceState
        return mViewModel
    }

    override fun init() {

    }

    override fun onViewCreateAfterViewStubInflated() {
        logHelper(this::class.java.simpleName)

        // event value is "date,email"
        mViewModel.updateFragmentEvent.observe(this,
            Observer {
                // Takes the first and last comma-separated pieces, so "d,e" yields date d and
                // email e.
                val date = it!!.split(",").first()
                val email = it.split(",").last()
                openUsageResultPage(date, email)
            })

        // Only on a fresh start; after a restore the child fragment manager already holds the
        // previous page.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.rootContainer, inputFragment)
                .commit()
        }

    }

    override fun initInstances() {

    }

    private var savedInstanceState: Bundle? = null


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isAdded guards against clearing a fragment whose views may not exist yet.
        if (!isVisibleToUser && inputFragment.isAdded) {
            inputFragment.clearInputField()
        }
    }


    private val mViewModel: UsageViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return UsageViewModel() as T
            }
        })[UsageViewModel::class.java]
    }

    private val inputFragment: InputFragment by lazy {
        InputFragment.newInstance()
    }

    private fun openUsageResultPage(date: String, email: String) {
        if (inputFragment.isAdded) {
            inputFragment.clearInputField()
        }
        // display fragment
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.my_pop_enter, R.anim.my_pop_exit)
            .replace(R.id.rootContainer, ResultFragment.newInstance(date, email))
            .addToBackStack(null)
            .commit()

    }

    companion object {
        fun newInstance(): UsageFragment {
            return UsageFragment()
        }
    }
}
