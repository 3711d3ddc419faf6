/*
 * Shows a seller's archive: an entry with the photo count that opens the photo screen, and licence
 * rows made visible for each photo whose key matches. setPhotos writes to the bound views, so it
 * must run after binding. The same stored list is later passed on when the entry is clicked.
 */
package com.dorlera.automobile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.SellerPhotoDTO;
import com.dorlera.automobile.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopArchivesFragment extends BaseFragment {
    @BindView(R.id.photo_enter)
    TextView mPhoneEnter;
    @BindView(R.id.shop_address_layout)
    RelativeLayout mShopAddressLayout;
    @BindView(R.id.organization_line)
    ImageView mOrganizationLine;
    @BindView(R.id.organization_layout)
    RelativeLayout mOrganizationLayout;
    @BindView(R.id.tax_line)
    ImageView mTaxLine;
    @BindView(R.id.tax_layout)
    RelativeLayout mTaxLayout;
    @BindView(R.id.business_line)
    ImageView mBusinessLine;
    @BindView(R.id.business_layout)
    RelativeLayout mBusinessLayout;
    /**
     * Set only by setPhotos and read when the photo entry is clicked.
     */
    private List<SellerPhotoDTO> photos;

    @Override
    protected int getLayoutId() {
        return R.layout.shop_archives_fragment;
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.photo_enter)
    void OnClick() {
        // The stored list is passed on as an ArrayList, so setPhotos should have been given one.
        ActivityUtil.startShopPhotos(getActivity(), (ArrayList<SellerPhotoDTO
                >) photos);
    }

    public void setPhotos(List<SellerPhotoDTO> photos) {
        this.photos = photos;
        // The label starts with the list size: three photos give "3" followed by the fixed suffix.
        mPhoneEnter.setText(photos.size() + " 张照片 >");
        // Each photo can reveal at most one row. A duplicate key sets the same row visible again,
        // and nothing here hides a row once shown.
        for (SellerPhotoDTO sellerPhotoDTO : photos) {
            showLicenseLayout(sellerPhotoDTO.photoKey);
        }

    }

    /**
     * Maps a photo key to its row. A key matching no case falls through the switch and changes
     * nothing.
     */
    private void showLicenseLayout(String photoKey) {
        switch (photoKey) {
            case "YYZZ":
                mBusinessLayout.setVisibility(View.VISIBLE);
                mBusinessLine.setVisibility(View.VISIBLE);
                break;
            case "SWDJZ":
                mTaxLayout.setVisibility(View.VISIBLE);
                mTaxLine.setVisibility(View.VISIBLE);
                break;
            case "ZZJGDMZ":
                mOrganizationLayout.setVisibility(View.VISIBLE);
                mOrganizationLine.setVisibility(View.VISIBLE);
                break;
            case "MTZ":
                // Only this case has no separator line to reveal.
                mShopAddressLayout.setVisibility(View.VISIBLE);

                break;
        }
    }
}
