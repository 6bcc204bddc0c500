/*
 * Pages through a list of cards, building one CardFragment per position with a shared use case.
 */
package th.co.zenmelio.MPass.ui.home.card

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import th.co.zenmelio.MPass.data.home.MPassCardModel

class CardViewPagerAdapter(
        private val cards: List<MPassCardModel>,
        fm: FragmentManager,
        private val useCase: CardViewUseCase
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Return the Fragment associated with a specified position.
     */
    override fun getItem(position: Int): Fragment {
        return CardFragment.newInstance(cards[position], useCase)
    }

    override fun getCount(): Int {
        return cards.size
    }
}
