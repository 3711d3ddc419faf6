/*
 * Shows a seller's photos, handed over as a list extra, in a two-column grid with each photo's
 * description under it. Tapping a photo opens the preview screen with every photo URL in list
 * order and the tapped position, so the preview's index matches the grid's. The nested adapter
 * turns each photo entry into a grid cell and also builds that URL list.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.SellerPhotoDTO;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.view.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     店铺档案图片墙
 * </p>
 */
public class ShopPhotoActivity extends BaseActivity {

    @BindView(R.id.grid_view)
    ListRecyclerView mGridView;

    private ShopPhotoAdatper photoAdapter;

    @Override protected int getLayoutId() {

        return R.layout.activity_shop_photo;
    }

    @Override protected void initView(Bundle savedInstanceState, Intent intent) {

        setActionBarTitle("店铺档案查看");

        setCarVisible(false);
        setActionBarOption(false);

        // The grid has two columns, its footer is hidden, and no further items are loaded by this
        // screen.
        mGridView.setLayoutManager(new GridLayoutManager(this, 2));
        mGridView.hideFooterView();
        photoAdapter=new ShopPhotoAdatper();
        mGridView.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The URL list is rebuilt from the adapter's items on every tap, so it follows
                // whatever list is set at that moment.
                ActivityUtil.startPhotoPreviewActivity(mContext,photoAdapter.getHeaderCount(),position,null);
            }
        });
        // Unchecked cast of the serializable extra; if "supplier_photos" is absent, this is null
        // and is passed to setItems as is.
        List<SellerPhotoDTO> photos= (List<SellerPhotoDTO>) intent.getSerializableExtra("supplier_photos");
        photoAdapter.setItems(photos);
    }


     public class ShopPhotoAdatper extends BaseRecyclerListAdapter<SellerPhotoDTO,ShopPhotoAdatper.ViewHolder>{

         class ViewHolder extends RecyclerView.ViewHolder {

             @BindView(R.id.image_grid_item_image)
             ImageView mImageView;

             @BindView(R.id.text_grid_item)
             TextView mTextView;

             public ViewHolder(View itemView) {
                 super(itemView);
                 // The fields are filled through the generated holder binding, which throws if
                 // either view id is missing.
                 ButterKnife.bind(this,itemView);
             }
         }

         /**
          * Collects photoUrl from every item in order, so index i of the result is the photo at
          * grid position i; no items give an empty list.
          */
         public ArrayList<String> getHeaderCount(){
             ArrayList<String> urls= new ArrayList<>();

            for(SellerPhotoDTO dto:items){
                urls.add(dto.photoUrl);

            }
             return urls;
         }


         @Override
         protected ViewHolder createViewHolder(ViewGroup parent) {
             View photoView= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gridview_item_image,parent,false);
             ViewHolder holder= new ViewHolder(photoView);
             return holder;
         }

         @Override
         protected void onBindItem(ViewHolder holder, int position) {

             SellerPhotoDTO dto= items.get(position);
             // The same square drawable shows while loading and when loading fails; fitCenter
             // keeps the whole photo visible inside the cell.
             Glide.with(mContext).load(dto.photoUrl).placeholder(R.drawable.default_error_square_pic).error(R.drawable.default_error_square_pic).fitCenter().into(holder.mImageView);
             holder.mTextView.setText(dto.photoDescription);

         }
     }
}
