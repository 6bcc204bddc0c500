/*
 * Runs the home screen: a swipeable pager of the user's cards, the tag list for the selected card,
 * and a circular profile photo the user can replace. All data comes from the activity-scoped
 * HomeViewModel, and initInstances binds its LiveData to the views and sets up every click
 * handler. The photo flow runs from a choice dialog, through a permission check and an EasyImage
 * camera or gallery pick, into a square UCrop crop. It ends in onPhotosReturned, which saves the
 * file and records its name in UserManager. The bank button opens another app by package name or
 * its store page.
 */
package th.co.zenmelio.MPass.ui.home

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.core.view.isInvisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.home_fragment.*
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewStubFragment
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.data.home.MPassCardModel
import th.co.zenmelio.MPass.extension.PermissionRationale
import th.co.zenmelio.MPass.extension.getImageFileFromStorage
import th.co.zenmelio.MPass.extension.isInternetAvailable
import th.co.zenmelio.MPass.extension.lastUpdateDate
import th.co.zenmelio.MPass.extension.loadImageCircle
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.extension.saveImageFileToStorage
import th.co.zenmelio.MPass.extension.setOnClickWithCheckInternetListener
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.extension.showSelectImageDialog
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.home.card.CardViewPagerAdapter
import th.co.zenmelio.MPass.ui.home.card.CardViewUseCase
import th.co.zenmelio.MPass.ui.main.MainActivity
import java.io.File

/**
 * The layout is inflated from a view stub by the base class, so views are reached through
 * synthetic properties, several with null-safe calls.
 */
class HomeFragment : BaseViewStubFragment() {

    // The first page inflates as it is made, as on a fresh start also when it is restored on
    // another tab, because initInstances uses its views at once.
    override fun init() { userVisibleHint = true }

    /**
     * The view model is scoped to the activity, so it and its state are shared with other
     * fragments of the same activity.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * This lazily returns the same instance as homeViewModel, so calls and observers through
     * either name act on one object.
     */
    private val mViewModel: HomeViewModel by lazy {
        homeViewModel
    }

    /**
     * This holds a copy of the last card list emitted. It is cleared and refilled on each emission
     * and read by the page listener and the next-button check.
     */
    private val cards: MutableList<MPassCardModel> = mutableListOf()

    override val viewLayoutResource: Int = R.layout.home_fragment

    /**
     * Hands the view model to the base class.
     */
    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel {
        return mViewModel
    }

    override fun onViewCreateAfterViewStubInflated() {
        tvDate?.text = getString(R.string.last_update_date, lastUpdateDate)
    }

    /**
     * Every observer below is registered with the fragment as lifecycle owner, so updates stop
     * when the fragment stops.
     */
    override fun initInstances() {
        Log.e("log",this::class.java.simpleName)
        tvDate?.text = getString(R.string.last_update_date, lastUpdateDate)
        mViewModel.cardLoading.observe(this, Observer {
            progressBar.visibility = if (it == true) View.VISIBLE else View.GONE
        })
        mViewModel.userName.observe(this, Observer {
            userName.text = it
        })
        mViewModel.lastTimeUpdate.observe(this, Observer {
            tvTime?.text = getString(R.string.last_update_time, it)
        })
        // On each refresh signal, the card on the page currently shown is passed to fullRefresh.
        // With three cards on page 2, cards[2] is passed; getOrNull gives null when there is no
        // list or the index is out of range.
        homeViewModel.refresh.observe(this, Observer {
            val previousIndex: Int = viewPager.currentItem
            homeViewModel.fullRefresh(card = mViewModel.listCard.value?.getOrNull(previousIndex))
        })
        // The stored photo name is kept per user id. An empty name means no photo was saved, so
        // the layout's default image stays.
        val profileFileName = UserManager.getPhotoName(UserManager.userId)
        if (profileFileName.isNotEmpty()) {
            getImageFileFromStorage(ivProfile, profileFileName)
        }
        setupRecyclerView()
        // Each new list builds a fresh adapter, returns to the first page and reattaches the
        // indicator. Old page listeners are removed before one new listener is added, so listeners
        // do not pile up across emissions.
        mViewModel.listCard.observe(this, Observer {
            it?.let { list ->
                cards.clear()
                cards.addAll(list)
                val pagerAdapter = CardViewPagerAdapter(
                    cards = list,
                    fm = childFragmentManager,
                    useCase = CardViewUseCase.HOME
                )
                viewPager.adapter = pagerAdapter
                viewPager.setCurrentItem(0, true)
                viewPager.clearOnPageChangeListeners()
                indicator.setViewPager(viewPager)
                pagerAdapter.notifyDataSetChanged()
                viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // At position 0 the previous button hides; at the last index the next button
                    // hides. With three cards, position 2 hides next. The selected card's tags are
                    // then loaded only when online; otherwise an alert is shown and the tag list
                    // keeps its old contents.
                    override fun onPageSelected(position: Int) {
                        btnPreviousCard.visibility =
                            if (position == 0) View.INVISIBLE else View.VISIBLE
                        btnNextCard.visibility =
                            if (position == cards.lastIndex) View.INVISIBLE else View.VISIBLE
                        requireContext().apply {
                            if (isInternetAvailable()) {
                                // This uses the list captured for this adapter, so the position
                                // always indexes the same list the pager shows.
                                mViewModel.loadCardTagUsed(list[position])
                            } else {
                                MaterialDialog(this).showAlertMessage(
                                    AlertModel(R.string.internet_problem)
                                )
                            }
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
                // Sets the next button for the first page. With one card, index 0 is also the last
                // index, so the button is hidden.
                btnNextCard?.isInvisible = cards.size == 1
            }
        })
        // The reload runs only through the listener that checks for internet access.
        iconReload?.setOnClickWithCheckInternetListener {
            mViewModel.reloadUserData()
        }
        // Pages move by one. The buttons are hidden at either end, so the index stays within the
        // card list.
        btnPreviousCard?.setOnSingleClickListener {
            viewPager.setCurrentItem(viewPager.currentItem - 1)
        }
        btnNextCard?.setOnSingleClickListener {
            viewPager.setCurrentItem(viewPager.currentItem + 1)
        }
        btnProfile?.setOnSingleClickListener {
            // The first callback handles the camera choice and the second the gallery choice.
            MaterialDialog(requireContext()).showSelectImageDialog(
                {
                    val rationale = PermissionRationale.NoRequireRational
                    // With the permission granted, the picker opens at once. Otherwise permission
                    // is requested, and onRequestPermissionsResult opens the picker if it is
                    // granted.
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED
                    ) {
                        openCamera()
                    } else if (rationale == PermissionRationale.NoRequireRational) {
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION)
                    } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION)
                    }
                },
                {
                    val rationale = PermissionRationale.NoRequireRational
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                    ) {
                        openGallery()
                    } else if (rationale == PermissionRationale.NoRequireRational) {
                        requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), GALLERY_PERMISSION)
                    } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), GALLERY_PERMISSION)
                    }
                }
            )
        }
        btnHistorical?.setOnSingleClickListener {
            (activity as? MainActivity)?.showUsagePage()
        }
        btnQr?.setOnSingleClickListener {
            (activity as? MainActivity)?.showQrPage()
        }
        btnBank?.setOnSingleClickListener {
            // If the app with this package name is installed, its launch intent is started in a
            // new task. Otherwise the store app is tried; when nothing handles that intent, the
            // ActivityNotFoundException falls back to the web store page.
            val bankPackageName = "ktbcs.netbank"
            val pm = requireContext().packageManager
            val app = pm.getLaunchIntentForPackage(bankPackageName)
            if (app != null) {
                app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(app)
            } else {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + bankPackageName)
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + bankPackageName)
                        )
                    )
                }
            }
        }
    }

    /**
     * The adapter is created once with an empty list and refreshed on each tag emission. Each
     * update scrolls back to the top, and the empty-state label shows only when the list is empty.
     */
    private fun setupRecyclerView() {
        val listAdapter = HomeAdapter(mutableListOf())
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = listAdapter

        mViewModel.listTag.observe(this, Observer {
            it?.let { tags ->
                listAdapter.updateList(tags)
                recyclerView.smoothScrollToPosition(0)
                tvNoData.visibility = if (tags.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    companion object {

        /**
         * The two request codes match permission results to the picker that asked for them.
         */
        private const val CAMERA_PERMISSION = 112

        private const val GALLERY_PERMISSION = 113

        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    private fun openCamera() {
        EasyImage.openCameraForImage(this, 0)
    }

    private fun openGallery() {
        EasyImage.openGallery(this, 1)
    }

    /**
     * An empty result array counts as a denial, so a toast is shown and no picker opens.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            CAMERA_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera()
                } else {
                    context?.showToast("Please grant camera permission to select image")
                }
            }
            GALLERY_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery()
                } else {
                    context?.showToast("Please grant storage permission to select image")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled, so a canceled crop or pick is ignored here.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                UCrop.RESULT_ERROR -> {
                    val cropError = UCrop.getError(data ?: return)
                    logHelper(cropError?.message)
                }
                // The crop result carries the output Uri, which goes on to be displayed and saved.
                UCrop.REQUEST_CROP -> {
                    val resultUri = UCrop.getOutput(data ?: return )
                    resultUri?.let { onPhotosReturned(it) }
                }
                else -> {
                    // Results that are not crop results are passed to EasyImage, which delivers
                    // the picked files through this callback.
                    EasyImage.handleActivityResult(requestCode, resultCode, data, requireActivity(),
                        object : DefaultCallback() {

                            override fun onImagePickerError(e: Exception?, source: EasyImage.ImageSource?,
                                                            type: Int
                            ) {
                                e?.printStackTrace()
                            }

                            override fun onImagesPicked(imageFiles: List<File>,
                                                        source: EasyImage.ImageSource, type: Int
                            ) {
                                // Only the first picked file is cropped.
                                startCropActivity(imageFiles.first())
                            }

                            override fun onCanceled(source: EasyImage.ImageSource?, type: Int) {
                                // A canceled camera capture leaves an empty photo file behind, so
                                // it is deleted; canceled gallery picks create no file.
                                if (source == EasyImage.ImageSource.CAMERA_IMAGE) {
                                    EasyImage.lastlyTakenButCanceledPhoto(requireContext())?.delete()
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * The crop is square and saved as JPEG. Source and destination are the same Uri, so the crop
     * overwrites the picked file. The result returns to this fragment under UCrop.REQUEST_CROP.
     */
    private fun startCropActivity(imageFile: File) {
        val options = UCrop.Options().apply {
            this.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        }

        UCrop
            .of(Uri.fromFile(imageFile), Uri.fromFile(imageFile))
            .withOptions(options)
            .withAspectRatio(1f, 1f)
            .start(requireContext(), this)
    }

    private fun onPhotosReturned(uri: Uri) {
        // The name depends only on the user id, so each new photo replaces the previous one under
        // the same name.
        val fileName = "profile_${UserManager.userId}.jpg"
        ivProfile.loadImageCircle(uri)
        // toFile needs a file-scheme Uri, which holds here because the crop output was built with
        // Uri.fromFile. The name is then recorded so that initInstances can load the photo on the
        // next start.
        requireContext().saveImageFileToStorage(uri.toFile(), fileName)
        UserManager.setPhotoName(UserManager.userId, fileName)
    }
}
