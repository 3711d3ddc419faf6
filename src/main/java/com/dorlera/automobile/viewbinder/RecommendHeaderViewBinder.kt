/*
 * Renders a RecommendHeader as a single text row. onCreateViewHolder inflates recommend_header
 * through createHolder, and onBindViewHolder forwards the cast item to bindHolder. That sets the
 * emptyTip TextView to the header's tip.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.entity.RecommendHeader

import me.drakeet.multitype.ItemViewBinder

/**
 * Binds RecommendHeader items into the recommend_header layout. The casts in `onBindViewHolder` throw
 * ClassCastException for a holder or item of another type.
 */
class RecommendHeaderViewBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, o: Any) {
        bindHolder(holder as ViewHolder, o as RecommendHeader)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder = createHolder(inflater, parent)

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself, while parent
        // still supplies the layout params.
        val view = inflater.inflate(R.layout.recommend_header, parent, false)
        return ViewHolder(view)
    }

    protected fun bindHolder(holder: ViewHolder, item: RecommendHeader) {
        holder.bindRecommendHeader(item)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindRecommendHeader(recommendHeader: RecommendHeader) {
            // The TextView is looked up on every bind rather than being cached in the holder.
            itemView.findViewById<TextView>(R.id.emptyTip).text = recommendHeader.tip
        }
    }
}
