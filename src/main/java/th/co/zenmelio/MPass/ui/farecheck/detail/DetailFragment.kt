/*
 * Lets the user pick a start spot and an end spot from the normal route's spot names, then lists
 * the spots between them and shows their summed fare. Each dialog choice is turned into an index
 * and stored in pointStart or pointEnd. Only when that index changes and both are set does the
 * fragment rebuild the adapter's route and recompute the total. The total is read from the adapter
 * after the next layout pass. setupRecyclerView must run before any choice, because the total step
 * uses spotAdapter with a non-null assertion.
 */
package th.co.zenmelio.MPass.ui.farecheck.detail

import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.extension.createListDialog
import th.co.zenmelio.MPass.extension.findRouteFareCheck
import th.co.zenmelio.MPass.extension.getFormatAmount
import th.co.zenmelio.MPass.extension.getIndexNormalRoute
import th.co.zenmelio.MPass.extension.getNormalRouteName
import th.co.zenmelio.MPass.extension.setOnSingleClickListener

class DetailFragment : BaseFragment() {

    override val viewLayoutResource: Int
        get() = R.layout.fare_check_detail_fragment

    /**
     * The factory ignores modelClass and always returns a new DetailViewModel, which the provider
     * then keeps for this fragment.
     */
    private val mViewModel: DetailViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <U : ViewModel?> create(modelClass: Class<U>): U {
                return DetailViewModel() as U
            }
        }).get(DetailViewModel::class.java)
    }

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel {
        return mViewModel
    }

    var spotAdapter: DetailAdapter? = null
    /**
     * Both indices point into the normal route list, and -1 means no spot has been chosen yet.
     */
    var pointStart = -1
    var pointEnd = -1

    override fun init() {

    }

    override fun initInstances() {
        // The names are read once here, so both dialogs offer the same list.
        val spotNames = requireContext().getNormalRouteName().map { it.spotName }
        setupRecyclerView()
        requireView().findViewById<CardView>(R.id.btnStartPoint)
            .setOnSingleClickListener {
                requireContext().createListDialog(spotNames) { _, spotName ->
                    requireView().findViewById<TextView>(R.id.tvStartPoint).text = spotName
                    val currentPointStart = requireContext().getIndexNormalRoute(spotName)
                    // Picking the same spot again skips the rebuild, though the label above has
                    // already been rewritten.
                    if (pointStart == currentPointStart) return@createListDialog
                    pointStart = currentPointStart
                    if (pointStart == -1 || pointEnd == -1) return@createListDialog
                    updateRouteSpotDetail()
                    updateSpotPriceSum()
                }
            }
        requireView().findViewById<CardView>(R.id.btnEndPoint)
            .setOnSingleClickListener {
                requireContext().createListDialog(spotNames) { _, spotName ->
                    requireView().findViewById<TextView>(R.id.tvEndPoint).text = spotName
                    val currentPointEnd = requireContext().getIndexNormalRoute(spotName)
                    if (pointEnd == currentPointEnd) return@createListDialog
                    pointEnd = currentPointEnd
                    if (pointStart == -1 || pointEnd == -1) return@createListDialog
                    updateRouteSpotDetail()
                    updateSpotPriceSum()
                }
            }
    }

    fun updateSpotPriceSum(){
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val viewTreeObserver = recyclerView.viewTreeObserver
        // Sum the fares once the updated list has been laid out
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // Removing the listener first makes each call sum only once; otherwise every later
                // layout would sum again, and each call would add another listener.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                val tvTotalView = requireView().findViewById<TextView>(R.id.totalAmount)
                // Spot prices of 15, 20 and 25, for example, give 60 before formatting.
                tvTotalView.text = getString(R.string.fare_check_total_amount,spotAdapter!!.getListSpot().map { it.spotPrice }.sum().getFormatAmount())
            }
        })

    }

    private fun setupRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        spotAdapter = DetailAdapter(arrayListOf())
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = spotAdapter
        }
    }

    fun updateRouteSpotDetail() {
        // Start 5 and end 2 take the else branch, calling findRouteFareCheck(2, 5, true) and
        // passing true to updateRoute. Equal indices also take the else branch, but updateRoute
        // then gets false.
        val routeSpotDetail = if (pointStart < pointEnd) {
            requireContext().findRouteFareCheck(pointStart, pointEnd)
        } else {
            requireContext().findRouteFareCheck(pointEnd, pointStart, true)
        }
        spotAdapter?.updateRoute(routeSpotDetail, pointStart > pointEnd)
        // The list scrolls back to the top only when the new route has entries.
        if (routeSpotDetail.isNotEmpty()) requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
    }

    companion object {
        fun newInstance() = DetailFragment()
    }

}
