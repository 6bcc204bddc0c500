/*
 * Lets the user pick one of the fetched MPass tags and, on confirm, looks up customer info for it
 * before the host activity moves on to address editing. fetchMPassTags fills mpassTags, and the
 * first tag is preselected. Tapping the field opens a dialog to choose another tag, and confirm
 * sends the selected tag's id to fetchCustomerInfo. Both view models are activity-scoped, so the
 * tag selection is shared with anything else in the same activity.
 */
package th.co.zenmelio.MPass.ui.edit

import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import dagger.hilt.android.AndroidEntryPoint
import th.co.zenmelio.MPass.BuildConfig
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.createListDialog
import th.co.zenmelio.MPass.ui.topup.credit.topup.MPassTagSelectionViewModel

@AndroidEntryPoint
class EditMPassSelectionFragment : Hilt_EditMPassSelectionFragment() {

    companion object {
        fun newInstance() = EditMPassSelectionFragment()
    }

    internal val mPassViewModel: MPassTagSelectionViewModel by activityViewModels()

    private val viewModel: EditMPassSelectionViewModel by activityViewModels()

    override val viewLayoutResource: Int get() = R.layout.fragment_edit_mpass_selection

    override val mViewModel: ViewModel get() = viewModel

    override fun initInstances() {

        mPassViewModel.fetchMPassTags()
        mPassViewModel.mpassTags.observe(
            viewLifecycleOwner,
            Observer {
                // An empty list leaves the selection and the field untouched; otherwise the first
                // tag becomes the default choice.
                val first = it.firstOrNull()
                val smartCardId: String? = first?.tagId
                if (first != null) {
                    mPassViewModel.enterMPass(first)
                    requireView().findViewById<EditText>(R.id.btnSelectCard).setText(smartCardId)
                }
            }
        )

        requireView().findViewById<EditText>(R.id.btnSelectCard).setOnClickListener {
            // This is read at click time, so before the tags arrive the dialog gets an empty list
            // and the chosen index finds no tag.
            val tags = mPassViewModel.mpassTags.value
            activity?.let { ac ->
                ac.createListDialog(
                    tags?.map { it.tagId } ?: emptyList(),
                ) { index, result ->
                    tags?.get(index)?.let { mPassViewModel.enterMPass(it) }
                    requireView().findViewById<EditText>(R.id.btnSelectCard).setText(result)
                }
            }
        }

        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // With no tag selected yet, confirm does nothing.
            mPassViewModel.mpassSelected.value?.let {
                viewModel.fetchCustomerInfo(it.tagId, BuildConfig.VERSION_NAME)
            }
        }

        // Any emitted result triggers navigation, and its contents are not used here; the safe
        // cast skips hosts that are not EditMPassProfileActivity.
        viewModel.customerResult.observe(
            viewLifecycleOwner,
            Observer {
                (activity as? EditMPassProfileActivity)?.goToEditAddress()
            }
        )
    }
}
