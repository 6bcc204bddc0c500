/*
 * Hosts a chain of screens in one container: registration first, then a province list, a district
 * list and a branch list. Each step filters shared lists held in UserManager using the model the
 * user picked on the previous screen. init sets up remote config, so it must run before
 * fetchListNoMPass, because remoteConfig is lateinit. fetchListNoMPass parses two JSON lists from
 * remote config into UserManager, one for Thai and one for English.
 */
package th.co.zenmelio.MPass.ui.mpass

import android.os.Bundle
import android.widget.ImageView

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.reflect.TypeToken

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.mpass.MPassModel
import th.co.zenmelio.MPass.extension.GsonHelper
import th.co.zenmelio.MPass.extension.replaceFragmentWithAnimation
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.mpass.detail.BranchFragment
import th.co.zenmelio.MPass.ui.mpass.distinct.DistinctFragment
import th.co.zenmelio.MPass.ui.mpass.province.ProvinceFragment
import th.co.zenmelio.MPass.ui.mpass.register.RegisterFragment
import th.co.zenmelio.MPass.view.CustomToolbar

class MPassActivity : LocalizationActivity() {

    private lateinit var remoteConfig: FirebaseRemoteConfig

    private var listNoMPass: List<MPassModel> = listOf()
    private var listNoMPassEng: List<MPassModel> = listOf()

    companion object {
        private const val LIST_CONFIG_KEY = "list_no_mpass"
        private const val LIST_CONFIG_ENG_KEY = "list_no_mpass_eng"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mpass_activity)
        // The registration screen is added only on first creation. On recreation the fragment
        // manager restores the current fragment, so replacing it again would throw away the user's
        // place in the chain.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, RegisterFragment.newInstance(), "m_pass_register")
                .commitNow()
        }
        init()
        initInstance()
    }

    private fun init() {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false)
            .setMinimumFetchIntervalInSeconds(42000)
            .build()
        remoteConfig.setConfigSettings(configSettings)
        // The XML defaults give getString a value for both list keys even before any fetch has
        // succeeded.
        remoteConfig.setDefaults(R.xml.remote_config_defaults)
    }

    private fun fetchListNoMPass() {
        remoteConfig.info.configSettings.isDeveloperModeEnabled

        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    showToast("Fetch Succeeded")
                    remoteConfig.activate()
                } else {
                    showToast("Fetch Failed")
                }
                // Runs on both success and failure. After a failed fetch the lists are parsed from
                // whatever values are currently active, or from the defaults.
                updateListNoMPass()
            }
    }

    private fun updateListNoMPass() {
        val type = object : TypeToken<List<MPassModel>>() {}.type
        UserManager.listNoMPass = GsonHelper.gson.fromJson(remoteConfig.getString(LIST_CONFIG_KEY), type)
        UserManager.listNoMPassEng = GsonHelper.gson.fromJson(remoteConfig.getString(LIST_CONFIG_ENG_KEY), type)
    }

    private fun initInstance() {
        findViewById<CustomToolbar>(R.id.toolbar).setupToolbar(this)
        findViewById<ImageView>(R.id.btnBack).setOnSingleClickListener {
            onBackPressed()
        }
    }

    fun openListProvinceMPassPage() {
        // The cast works only if the stored list is an ArrayList. Gson creates an ArrayList when
        // it parses into a List type.
        val province = UserManager.listNoMPass as ArrayList
        val provinceEn = UserManager.listNoMPassEng as ArrayList
        replaceFragmentWithAnimation(ProvinceFragment.newInstance(province, provinceEn), R.id.container, "m_pass_province_list")
    }

    fun openListDistinctMPassPage(model: MPassModel) {
        var listDistinct = ArrayList<MPassModel>()
        // The Thai list is used only when deviceLanguage is exactly "th". Any other language, such
        // as "en", uses the English list.
        for (item in if(UserManager.deviceLanguage == "th") UserManager.listNoMPass else UserManager.listNoMPassEng) {
            if (item.province == model.province) listDistinct.add(item)
        }
        replaceFragmentWithAnimation(DistinctFragment.newInstance(listDistinct), R.id.container, "m_pass_distinct_list")
    }

    fun openDetailMPassPage(model: MPassModel) {
        var listDetail = ArrayList<MPassModel>()
        for (item in if(UserManager.deviceLanguage == "th") UserManager.listNoMPass else UserManager.listNoMPassEng) {
            // An item must match both the province and the distinct of the chosen model, which
            // narrows the list to the branches in one district.
            if (item.province == model.province && item.distinct == model.distinct) listDetail.add(item)
        }
        replaceFragmentWithAnimation(BranchFragment.newInstance(listDetail), R.id.container, "m_pass_detail")
    }

    /**
     * The pop animations run after super.finish() so that they replace the default exit
     * transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.my_pop_enter,
            R.anim.my_pop_exit
        )
    }

}
