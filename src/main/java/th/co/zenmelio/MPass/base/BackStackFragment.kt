/*
 * Routes a back press down through nested fragments: the deepest visible BackStackFragment able to
 * pop its child back stack consumes it, and each level reports true once handled.
 */
package th.co.zenmelio.MPass.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

abstract class BackStackFragment : Fragment() {
    companion object{
        fun handleBackPressed(fm: FragmentManager): Boolean {
            if (fm.fragments != null) {
                // Stops at the first visible BackStackFragment that handles the press; later
                // fragments in the list are not asked.
                for (fragment in fm.fragments) {
                    if (fragment != null && fragment.isVisible &&
                        fragment is BackStackFragment && fragment.onBackPressed()) {
                        return true
                    }
                }
            }

            return false
        }
    }

    protected open fun onBackPressed(): Boolean {
        val fm = childFragmentManager

        // Children are asked before this fragment pops its own child stack.
        if (BackStackFragment.handleBackPressed(fm)) {
            return true
        }
        else if (userVisibleHint && fm.backStackEntryCount > 0) {
            fm.popBackStack()
            return true
        }

        return false
    }

    fun handleBackPressedAll(fm: FragmentManager) {
        if (fm.backStackEntryCount > 0) {
            // A null name with INCLUSIVE pops every entry at once, synchronously.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
}
