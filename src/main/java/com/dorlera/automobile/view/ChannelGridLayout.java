/*
 * A grid of channel images in which each tap records an operation log and then routes by channel
 * id. getItemView inflates one cell per model and loads that model's original-size image into it.
 * The click listener reads the channel id and logs it as extra information. It then opens merchant
 * verification, opens the channel's jump URL, or does nothing.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.ChannelModel;
import com.dorlera.automobile.entity.ImgSize;

import java.util.HashMap;
import java.util.Map;

import unnamed.ImageLoader;
import unnamed.CommonUtils;

public class ChannelGridLayout extends BaseGridLayout<ChannelModel> {
    public ChannelGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChannelGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelGridLayout(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(final BaseActivity activity, final int position,
            ItemChangedListener listener) {
        ChannelModel model = dataList.get(position);
        // With a null parent, the layout params from the cell's root XML element are not applied.
        View view = mLayoutInflater.inflate(R.layout.main_list_header_channel_grid, null);
        ImageView iv = (ImageView) view.findViewById(R.id.main_header_channel_item_image);
        ImageLoader.with(activity)
                .load(BaseBean.filterImagePath(model.modelImg, ImgSize.Original))
                .into(iv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id, and later the jump URL, are read from dataList when the click happens.
                // They therefore come from whatever list is current at this position, not from the
                // model the cell was built with.
                int channelId = dataList.get(position).id;

                Map<String, Object> additionalInfo = new HashMap<>();
                additionalInfo.put("channelId", channelId);
                activity.addToOperationLog(2, 1, 7, additionalInfo);

                switch (channelId) {
                    // These ids are logged but lead nowhere. Only -3 and ids not listed here
                    // navigate.
                    case -6:
                    case -5:
                    case -4:
                    case -2:
                    case -1:
                        break;
                    case -3:
                        MyApplicationLike.pushToMerchantVerify(activity);
                        break;
                    default:
                        CommonUtils.openUrl(activity, dataList.get(position).jumpUrl);
                }
            }
        });
        return view;
    }
}
