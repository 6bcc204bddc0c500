/*
 * Supplies a view pager with a fixed list of top-up fragments, serving each page straight from the
 * list by index and naming the first four positions from string resources.
 */
package th.co.zenmelio.MPass.ui.topup

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import th.co.zenmelio.MPass.R

class TopupPagerAdapter(
    private val context: Context,
    private val fragments: List<Fragment>,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {

  override fun getItem(position: Int): Fragment {
    return fragments[position]
  }

  override fun getCount(): Int {
    return fragments.size
  }

  /**
   * Titles depend on position, not on which fragment sits at that index; any position above 3 gets
   * an empty title.
   */
  override fun getPageTitle(position: Int): CharSequence? {
    return when (position) {
      0 -> context.getString(R.string.topup_tab_qr)
      1 -> context.getString(R.string.topup_tab_barcode)
      2 -> context.getString(R.string.topup_tab_bank)
      3 -> context.getString(R.string.topup_tab_other)
      else -> ""
    }
  }
}
