/*
 * Shows a zoomable map image with a hidden fare check button that the first tap on the map
 * reveals. Pressing the button shows a toast and calls updateFragment on the FareCheckViewModel
 * taken from the parent fragment's scope, so the parent and this fragment share one instance. The
 * fragment's own MapViewModel holds nothing and is only handed to the base class. The click
 * handler depends on onActivityCreated having set fareCheckViewModel.
 */
package th.co.zenmelio.MPass.ui.farecheck.map

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.github.chrisbanes.photoview.PhotoView

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.ui.farecheck.FareCheckViewModel

class MapFragment : BaseFragment() {

    /**
     * Set only in onActivityCreated; reading this lateinit property before then throws.
     */
    private lateinit var fareCheckViewModel: FareCheckViewModel

    /**
     * Built on first access through an anonymous factory that constructs MapViewModel directly,
     * whatever class is requested.
     */
    private val mViewModel: MapViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <U : ViewModel?> create(modelClass: Class<U>): U {
                return MapViewModel() as U
            }
        }).get(MapViewModel::class.java)
    }

    override val viewLayoutResource: Int = R.layout.fare_check_map_fragment

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel {
        return mViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Needs a parent fragment, otherwise the !! throws.
        fareCheckViewModel = ViewModelProviders.of(parentFragment!!).get(FareCheckViewModel::class.java)
    }

    override fun initInstances() {
        // Tapping the map reveals the fare check button
        requireView().findViewById<PhotoView>(R.id.ivMap).setOnSingleClickListener {
            // Nothing here hides the layout again, so it stays visible after the first tap.
            requireView().findViewById<FrameLayout>(R.id.fareCheckButtonLayout).visibility = View.VISIBLE
        }
        requireView().findViewById<Button>(R.id.btnFareCheck).setOnSingleClickListener {
            requireContext().showToast("open fare check")
            fareCheckViewModel.updateFragment()
        }
    }

    override fun init() {
    }

    companion object {

        fun newInstance() = MapFragment()
    }
}
