package th.co.zenmelio.MPass.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The main screen's five tabs, in the order the bottom navigation selects them. Each tab is told
 * when it becomes visible (setUserVisibleHint), which is when its view stub inflates.
 */
class MainPagerAdapter(private val fragments: List<Fragment>, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
