/*
 * Shows car brands as rows with a logo and a name, and passes the tapped CarType to the listener.
 * onCreateViewHolder inflates the row and gives the listener to a ViewHolder. onBindViewHolder
 * passes each item to bindCarType, which either shows a fixed icon or loads a logo with Glide.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.holderContext
import com.dorlera.automobile.entity.CarType
import com.dorlera.automobile.entity.ImgSize
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil
import me.drakeet.multitype.ItemViewBinder

class CarBrandChildViewBinder(
    private val itemSelectedListener: (CarType) -> Unit
) : ItemViewBinder<CarType, CarBrandChildViewBinder.ViewHolder>() {

  override fun onBindViewHolder(holder: CarBrandChildViewBinder.ViewHolder, item: CarType) {
    with(holder) {
      bindCarType(item)
    }
  }

  override fun onCreateViewHolder(
      inflater: LayoutInflater,
      parent: ViewGroup
  ): CarBrandChildViewBinder.ViewHolder =
      inflater.inflate(R.layout.item_car_brand_child, parent, false).let {
        ViewHolder(
            itemView = it,
            itemSelectedListener = itemSelectedListener
        )
      }

  class ViewHolder(
      itemView: View,
      private val itemSelectedListener: (CarType) -> Unit
  ) : RecyclerView.ViewHolder(itemView) {
    fun bindCarType(item: CarType) {
      with(itemView) {
        findViewById<TextView>(R.id.titleView).text = item.brandName

        // The one brand name tested here gets a bundled icon instead of a logo. Glide.clear first
        // cancels any load still pending for this reused ImageView, so a logo that arrives late
        // cannot replace the icon.
        if (item.brandName == "全部品牌") {
          Glide.clear(findViewById<ImageView>(R.id.imageView))
          findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.ic_image_view_11a)
        } else {
          // The logo URL is built from carLogo at ImgSize.Small, and the placeholder shows until
          // the load finishes.
          Glide.with(holderContext())
              .load(CommonBusinessUtil.buildImageUrl(item.carLogo, ImgSize.Small))
              .placeholder(R.drawable.ic_car_brand_child_view_binder_70)
              .into(findViewById<ImageView>(R.id.imageView))
        }

        // The listener is set on each bind, so a reused row reports the brand it shows now.
        setOnClickListener {
          itemSelectedListener.invoke(item)
        }
      }
    }
  }
}
