/*
 * Shows a fixed list of news items passed in by the launching intent under "list_news", in a
 * vertical RecyclerView fed by NewsAdapter. onCreate sets the layout first, because init and
 * initInstance both look views up in it. NewsViewModel is attached as a lifecycle observer but
 * holds no news data.
 */
package th.co.zenmelio.MPass.ui.news

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseActivity
import th.co.zenmelio.MPass.data.news.NewsModel
import th.co.zenmelio.MPass.view.CustomToolbar
import th.co.zenmelio.MPass.view.RecyclerPaddingDecoration

class NewsActivity : BaseActivity(){

    /**
     * The factory always builds a NewsViewModel with no arguments. ViewModelProvider hands back
     * the stored instance on later requests for this activity.
     */
    private val mViewModel: NewsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory{
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return NewsViewModel() as T
            }

        }).get(NewsViewModel::class.java)
    }

    private val listNews: ArrayList<NewsModel>? by lazy {
        // This is null when the extra is absent, and initInstance then shows an empty list.
        intent?.getParcelableArrayListExtra<NewsModel>("list_news")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_activity)

        init()
        initInstance()
    }

    private fun init(){

        findViewById<CustomToolbar>(R.id.toolbar).setupToolbar(this)
        initViewUtils(mViewModel)
        lifecycle.addObserver(mViewModel)
    }

    private fun initInstance(){

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val dividerItemDecoration = RecyclerPaddingDecoration(this, ContextCompat.getColor(this, android.R.color.transparent), 8.0f)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The adapter's list is set once and never changed, so the item count stays fixed.
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.adapter = NewsAdapter(listNews ?: emptyList())
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.my_pop_enter, R.anim.my_pop_exit)
    }

}
