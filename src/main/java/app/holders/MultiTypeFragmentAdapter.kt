/*
 * Pages fragments for a ViewPager2, with a type code set by whichever constructor ran. Item ids
 * come from each fragment's hashCode, and containsItem checks ids against the list so the state
 * adapter can tell whether a saved page still exists. Type 2 instead pages three fixed loyalty
 * fragments under ids 1 to 3. Every type indexes the list by position.
 */
package app.holders

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter as FragmentPagerAdapterBase
import com.fenmetix.crypto.loyalty.quests.LoyaltyQuestsFragment
import com.fenmetix.crypto.loyalty.referrals.LoyaltyReferralsFragment
import com.fenmetix.crypto.loyalty.rewards.LoyaltyRewardsFragment

class MultiTypeFragmentAdapter : FragmentPagerAdapterBase {
    private val fragments: List<Fragment>
    /**
     * Ranges from 0 to 4 and is set once by each constructor. Every override reads it, but the
     * branches differ only for type 2.
     */
    private val fragmentType:Int

    constructor(context: FragmentActivity, fragments: ArrayList<Fragment>) : super(
        context
    ) {
        this.fragments = fragments
        fragmentType = 0
    }

    /**
     * Overload resolution picks this constructor over the FragmentActivity one for an
     * AppCompatActivity argument, giving type 1.
     */
    constructor(fa: AppCompatActivity, fragments: ArrayList<Fragment>) : super(
        fa
    ) {
        this.fragments = fragments
        fragmentType = 1
    }

    constructor(fa: FragmentActivity) : super(fa) {
        fragments = listOf(
            LoyaltyQuestsFragment(),
            LoyaltyReferralsFragment(),
            LoyaltyRewardsFragment()
        )
        fragmentType = 2
    }

    /**
     * An ArrayList argument picks this overload (type 4). Any other List picks the next one (type
     * 3).
     */
    constructor(fa: Fragment, fragments: ArrayList<Fragment>) : super(fa) {
        this.fragments = fragments
        fragmentType = 4
    }

    constructor(fa: Fragment, fragments: List<Fragment>) : super(fa) {
        this.fragments = fragments
        fragmentType = 3
    }

    override fun createFragment(position: Int): Fragment {
        return when(fragmentType){
            0 -> fragments[position]
            1 -> fragments[position]
            2 -> {
                // An identity mapping, so position 1 gives the referrals fragment.
                val positions = intArrayOf(0, 1, 2)
                fragments[positions[position]]
            }

            3 -> fragments[position]

            else -> fragments[position]
        }
    }

    override fun getItemId(position: Int): Long {
        return when(fragmentType){
            0 -> fragments[position].hashCode().toLong()
            1 -> fragments[position].hashCode().toLong()
            2 -> {
                // Stable ids 1, 2 and 3 for positions 0, 1 and 2. Any larger position also maps to
                // 3.
                when (position) {
                    0 -> 1
                    1 -> 2
                    else -> 3
                }.toLong()
            }

            3 -> fragments[position].hashCode().toLong()
            else -> fragments[position].hashCode().toLong()
        }
    }

    override fun containsItem(itemId: Long): Boolean {
        return when(fragmentType){
            0 -> fragments.any { it.hashCode().toLong() == itemId }
            1 -> fragments.find { it.hashCode().toLong() == itemId } != null
            2 -> itemId == 1L || itemId == 2L || itemId == 3L
            3 -> fragments.find { it.hashCode().toLong() == itemId } != null
            else -> fragments.find { it.hashCode().toLong() == itemId } != null
        }
    }

    override fun getItemCount(): Int {
        return when(fragmentType) {
            0 -> fragments.size
            1 -> fragments.size
            2 -> fragments.size
            3 -> fragments.size
            else -> fragments.size
        }
    }

}
