/*
 * Toolbar view that shows either a back button or the setting and notification buttons, chosen by
 * the typeSetting XML attribute. Construction inflates the layout, reads the attribute and then
 * sets visibility and click handlers, so the attribute must be read before initInstance runs. The
 * owning activity arrives later through setupToolbar and is needed to go back or open
 * SettingActivity or NewsActivity. setListNews keeps the news list for NewsActivity and lights the
 * notification icon when the count differs from the one stored in UserManager.
 */
package th.co.zenmelio.MPass.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.custom_view_toolbar.view.*

import org.jetbrains.anko.intentFor

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.news.NewsModel
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.news.NewsActivity
import th.co.zenmelio.MPass.ui.setting.SettingActivity

class CustomToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setupToolbar is called; every handler uses a safe call, so clicks before then do
     * nothing.
     */
    private var activity: AppCompatActivity? = null
    private var typeSetting = false
    private val news: MutableList<NewsModel> = mutableListOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_view_toolbar, this, true)

        init(context, attrs)
        initInstance()

    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val styleable = context.obtainStyledAttributes(attrs, R.styleable.CustomToolbar)
            typeSetting = styleable.getBoolean(R.styleable.CustomToolbar_typeSetting, false)
            styleable.recycle()
        }
    }

    fun setupToolbar(activity: AppCompatActivity) {
        this.activity = activity
    }

    fun setListNews(news: List<NewsModel>) {
        this.news.clear()
        this.news.addAll(news)
        // Example: with a stored count of 3, a list of 5 shows the active icon and stores 5; a
        // later call with 5 items shows the inactive icon. Only the size is compared, so a new
        // list of the same size counts as unchanged.
        if (news.size != UserManager.newsCount) {
            UserManager.newsCount = news.size
            setupNotificationActive()
        } else {
            setupNotificationInActive()
        }
    }

    private fun setupNotificationActive() {
        btnNotification.setImageResource(R.drawable.noti_active)
    }

    private fun setupNotificationInActive() {
        btnNotification.setImageResource(R.drawable.noti_inactive)
    }

    private fun initInstance() {
        btnBack.setOnSingleClickListener { activity?.onBackPressed() }
        // When typeSetting is true, the back button hides and setting and notification show; when
        // it is false, the reverse.
        btnBack.visibility = if (!typeSetting) View.VISIBLE else View.GONE
        btnSetting.visibility = if (typeSetting) View.VISIBLE else View.GONE
        btnNotification.visibility = if (!typeSetting) View.GONE else View.VISIBLE

        btnSetting.setOnSingleClickListener {
            activity?.let {

                val intent = it.intentFor<SettingActivity>()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
                it.overridePendingTransition(R.anim.enter, R.anim.exit)

            }
        }

        btnNotification.setOnSingleClickListener {
            // Opening the news clears the active icon, but the stored count stays as setListNews
            // last set it.
            setupNotificationInActive()
            activity?.let {
                val intent = it.intentFor<NewsActivity>("list_news" to news)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
                it.overridePendingTransition(R.anim.enter, R.anim.exit)
            }
        }
    }
}
