/*
 * Binds Information items to information_list_item rows. Each row shows an icon, title, formatted
 * time, service phone line, main image, description, like and comment counts, and like, comment
 * and share controls. Views are looked up once per row into a holder that is cached in the view's
 * tag. A like change asks the owning fragment to reload its whole list. The SsoHandler given at
 * construction is passed to every row's share layout, and each share is recorded through the
 * activity's operation log.
 */
package com.dorlera.automobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.Information;
import com.dorlera.automobile.fragment.InformationFragment;
import com.dorlera.automobile.libraries.share.ShareLayout;
import com.dorlera.automobile.libraries.share.SharePlatform;
import com.dorlera.automobile.view.CommentLayout;
import com.dorlera.automobile.view.LikeLayout;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.HashMap;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.ImageLoader;
import com.dorlera.automobile.common.util.TimeTools;

public class InformationListAdapter extends MyBaseAdapter<Information> {

    private InformationFragment mFragment;
    private BaseActivity mActivity;
    private SsoHandler mSsoHandler;

    /**
     * The activity is read from the fragment once, here, and reused for phone calls, likes,
     * comments, sharing and logging.
     */
    public InformationListAdapter(InformationFragment fragment, SsoHandler ssoHandler) {
        this.mFragment = fragment;
        this.mActivity = (BaseActivity) fragment.getActivity();
        this.mSsoHandler = ssoHandler;
    }

    @Override
    protected int getViewResourceId() {
        return R.layout.information_list_item;
    }

    @Override
    protected void bindView(View view, int position) {
        final InformationViewHolder holder = getHolder(view);
        // A null entry binds nothing, so a recycled view keeps whatever it last showed.
        final Information information = dataList.get(position);

        if (information != null) {
            // The small icon uses the Small image size, while the main image further down uses
            // Original.
            ImageLoader.with(view.getContext())
                    .load(BaseBean.filterImagePath(information.icon,
                            ImgSize.Small))
                    .into(holder.icon);
            holder.title.setText(information.title);
            holder.time.setText(TimeTools.INSTANCE.formatTime(information.time, "yyyy-MM-dd HH:mm"));
            // The newline puts the number on a second line under the label.
            holder.phone.setText("服务专线\n" + information.phoneNumber);
            // The click handler is replaced on every bind so it always uses the number of the item
            // currently in this row.
            holder.phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(mActivity, information.phoneNumber);
                }
            });

            ImageLoader.with(view.getContext())
                    .load(BaseBean.filterImagePath(information.imgUrl, ImgSize.Original))
                    .into(holder.img);
            holder.desc.setText(information.desc);

            holder.likeText.setText(String.valueOf(information.likeCount));
            // Only the left drawable is set, and it is chosen by isFavourabled.
            holder.likeText.setCompoundDrawablesWithIntrinsicBounds(information.isFavourabled ?
                            R.drawable.info_like_icon : R.drawable.info_unlike_icon,
                    0, 0, 0);
            holder.commentText.setText(String.valueOf(information.commentCount));

            // The callback reloads the whole list rather than updating this row, so the counts and
            // icons come back from fresh data.
            holder.likeLayout.setLikeInformationId(mActivity, information, new LikeLayout.LikeActionCallback() {
                @Override
                public void likeStateChanged() {
                    mFragment.reloadList();
                }
            });
            holder.commentLayout.setCommentInformationId(mActivity, information.infoId);
            // The second share argument is passed as null. The image and link come from imgUrl and
            // webUrl.
            holder.shareLayout.setShareInfo(mActivity, information.title, null, information.imgUrl, information.webUrl);
            holder.shareLayout.setSsoHandler(mSsoHandler);
        }
    }

    /**
     * On the first bind of a new view there is no tag yet, so the holder is built and stored.
     * Later binds of the same view reuse it.
     */
    private InformationViewHolder getHolder(View view) {
        InformationViewHolder holder = (InformationViewHolder) view.getTag();
        if (holder == null) {
            holder = new InformationViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class InformationViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView time;
        public final TextView phone;

        public final TextView phoneIcon;

        public final ImageView img;
        public final TextView desc;

        public final LikeLayout likeLayout;
        public final CommentLayout commentLayout;
        public final ShareLayout shareLayout;

        public final TextView likeText;
        public final TextView commentText;
        public final TextView shareText;

        public InformationViewHolder(View view) {
            this.icon = (ImageView) view.findViewById(R.id.information_list_item_icon);
            this.title = (TextView) view.findViewById(R.id.information_list_item_title);
            this.time = (TextView) view.findViewById(R.id.information_list_item_time);
            this.phone = (TextView) view.findViewById(R.id.information_list_item_phone);

            this.phoneIcon = (TextView)view.findViewById(R.id.information_list_item_phoneicon);

            this.img = (ImageView) view.findViewById(R.id.information_list_item_img);
            this.desc = (TextView) view.findViewById(R.id.information_list_item_desc);

            this.likeLayout = (LikeLayout) view.findViewById(R.id.info_like_layout);
            this.commentLayout = (CommentLayout) view.findViewById(R.id.info_comment_layout);

            this.shareLayout = (ShareLayout) view.findViewById(R.id.info_share_layout);
            // The share listener is registered once per holder rather than per bind, since it does
            // not depend on the item. It logs the platform code and a map whose only key is "url".
            shareLayout.setShareLayoutListener(new ShareLayout.OnShareLayoutListener() {
                @Override
                public void onShareLayoutListener(SharePlatform sharePlatform, String url) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("url", url);
                    mActivity.addToOperationLog(0, 1,
                            CommonUtils.getSharePlatformCode(sharePlatform), map);
                }
            });

            this.likeText = (TextView) view.findViewById(R.id.info_like_text);
            this.commentText = (TextView) view.findViewById(R.id.info_comment_text);
            this.shareText = (TextView) view.findViewById(R.id.info_share_text);
        }
    }
}
