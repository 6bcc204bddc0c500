/*
 * Turns a flat, pre-ordered NewsModel list into two kinds of rows: header rows with a formatted
 * date, and body rows with detail text and a formatted time. getItemViewType passes each item's
 * type through, and onCreateViewHolder picks the header layout only for Constant.DATE.
 * onBindViewHolder then casts the holder back using the same test. Items are never reordered or
 * grouped, so headers appear exactly where the list places them.
 */
package th.co.zenmelio.MPass.ui.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.news.NewsModel
import th.co.zenmelio.MPass.extension.changeFormatDateNews
import th.co.zenmelio.MPass.extension.changeFormatTimeNews
import th.co.zenmelio.MPass.manager.Constant

/**
 * One list mixes date headers (type Constant.DATE) with news body rows (any other type).
 */
class NewsAdapter(private val news: List<NewsModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // Each item's own type is the view type. The DATE-versus-other split here must match
        // onCreateViewHolder, or the casts in onBindViewHolder fail.
        return news[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // These casts depend on onCreateViewHolder having made a DateViewHolder only for Constant.DATE.
        if (holder.itemViewType != Constant.DATE) {
           (holder as DetailViewHolder).bind(news[position])
        }
        else {
           (holder as DateViewHolder).bind(news[position].getNewsDate())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType != Constant.DATE) {
           val view = LayoutInflater.from(parent.context).inflate(R.layout.news_body_item_view, parent, false)
           return DetailViewHolder(view)
        }
        else {
           val view = LayoutInflater.from(parent.context).inflate(R.layout.news_header_item_view, parent, false)
           return DateViewHolder(view)
        }

    }

    override fun getItemCount(): Int {
        // The list is fixed at construction, so this count never changes for an adapter instance.
        return news.size
    }

    inner class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val detail = itemView.findViewById<TextView>(R.id.newsDetail)

        private val time = itemView.findViewById<TextView>(R.id.newsTime)

        fun bind(newsModel: NewsModel) {
            detail.text = newsModel.detail
            // changeFormatTimeNews reformats the time, and the result fills the single argument of
            // the news_time_unit string resource.
            time.text = itemView.context.getString(R.string.news_time_unit, changeFormatTimeNews(newsModel.getNewsTime()))
        }
    }

    inner class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvDate = itemView.findViewById<TextView>(R.id.titleDate)

        fun bind(date: String) {
            // Header rows receive the raw getNewsDate string, which changeFormatDateNews reformats
            // for display.
            tvDate.text = changeFormatDateNews(date)
        }
    }
}
