/*
 * Shows one news item in a WebView with like, comment and share controls. The data comes either
 * from an Information object passed to build or, when only a URL is given, from the server using
 * the id in that URL. afterViews picks the path, and loadInfoDetail fetches the detail. On the
 * first known item its callback runs the full setup in initDataAndView; later calls only refresh
 * counts and like state. A like change reloads the detail through the same fetch, and progress
 * values reported to onStateChanged drive the progress bar.
 */
package com.dorlera.automobile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.activity.WebPageActivity;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.Information;
import com.dorlera.automobile.interfaces.WebViewActionListener;
import com.dorlera.automobile.libraries.share.ShareLayout;
import com.dorlera.automobile.libraries.share.SharePlatform;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.InformationService;
import com.dorlera.automobile.view.CommentLayout;
import com.dorlera.automobile.view.LikeLayout;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.HashMap;
import java.util.Map;

import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import unnamed.CommonUtils;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;
import com.dorlera.automobile.util.WebViewUtil;

public class InformationDetailFragment extends BaseFragment implements WebViewActionListener {

    @BindView(R.id.webview_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.info_like_text)
    TextView mInfoDetailLike;
    @BindView(R.id.info_comment_text)
    TextView mInfoDetailComment;
    @BindView(R.id.info_detial_webview)
    WebView mWebView;
    @BindView(R.id.info_like_layout)
    LikeLayout mLikeLayout;
    @BindView(R.id.info_comment_layout)
    CommentLayout mCommentLayout;
    @BindView(R.id.info_share_layout)
    ShareLayout mShareLayout;

    /**
     * Null until build supplies it or the first successful fetch fills it; loadInfoDetail uses
     * that null to choose between full setup and a refresh.
     */
    Information mInformation;
    /**
     * Read only when mInformation is null, both for the id and as the page address given to the
     * fetched item.
     */
    String mUrl;
    private WebViewUtil mWebViewUtil;
    private WebPageActivity mActivity;

    /**
     * If both arguments are given, afterViews uses data and ignores url.
     */
    public static InformationDetailFragment build(Information data, String url) {
        InformationDetailFragment fragment = new InformationDetailFragment();
        fragment.mInformation = data;
        fragment.mUrl = url;
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.information_detail;
    }

    @Override
    protected void afterViews() {
        // The cast requires the host to be a WebPageActivity; any other host throws
        // ClassCastException here.
        mActivity = (WebPageActivity) getActivity();
        // The bar stays visible until onStateChanged reports 100.
        mProgressBar.setVisibility(View.VISIBLE);
        // The fragment passes itself as the WebViewActionListener, so it receives onStateChanged
        // and onClose.
        mWebViewUtil = new WebViewUtil(mActivity,this);
        if (mInformation != null) {
            initDataAndView();
            // a list row's item may lack the counts and like state: the server's replace them
            loadInfoDetail(mInformation.infoId);
        } else if (!TextUtils.isEmpty(mUrl)) {
            // the information id is taken from the url's query parameters
            String idText = CommonBusinessUtil.parseParams(mUrl, "&").get("id");
            // A missing id yields null, and both null and non-numeric text throw
            // NumberFormatException, so no detail request is made.
            try {
                int id = Integer.valueOf(idText);
                loadInfoDetail(id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs mInformation to be non-null and mActivity to be set, which both callers ensure first.
     */
    private void initDataAndView() {
        mWebViewUtil.loadPage(mWebView,mInformation.webUrl,false);
        // Any like-state change refetches the detail, so the counts and icon come from the server
        // rather than being changed locally.
        mLikeLayout.setLikeInformationId(mActivity, mInformation, new LikeLayout.LikeActionCallback() {
            @Override
            public void likeStateChanged() {
                loadInfoDetail(mInformation.infoId);
            }
        });
        mCommentLayout.setCommentInformationId(mActivity, mInformation.infoId);
        // Each share outcome is logged with the share result stored under the key "url".
        mShareLayout.setShareLayoutListener(new ShareLayout.OnShareLayoutListener() {
            @Override
            public void onShareLayoutListener(SharePlatform platform, String result) {
                Map<String, Object> extra = new HashMap<>();
                extra.put("url",result);
                ((BaseActivity)getActivity()).addToOperationLog(
                        0,
                        1,
                        CommonUtils.getShareOperation(platform),
                        extra);
            }
        });
        mShareLayout.setShareInfo(mActivity, mInformation.title,
                null, mInformation.imgUrl, mInformation.webUrl);
        // Shows the counts already held in mInformation at once, before any fetch returns.
        refreshActionLayout(mInformation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 with RESULT_OK runs the page's loginCallBack JavaScript function; any
        // other request code goes to the share layout's Weibo SsoHandler, if it has one.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                mWebView.loadUrl("javascript:loginCallBack()");
            }
        } else {
            SsoHandler ssoHandler = mShareLayout.getSsoHandler();
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * A null result or a failure leaves every view as it was.
     */
    private void loadInfoDetail(int id) {
        ServiceFactory.getInstance().create(InformationService.class)
                .getInformationDetail(id).enqueue(new ResultCallback<Information>() {
            @Override
            public void onSuccess(Result<Information> result, Information data) {
                if (data != null) {
                    // Only the URL path gets here with no item: the fetched item takes mUrl as its
                    // webUrl, so the WebView loads the address the fragment was built with.
                    if (mInformation == null) {
                        mInformation = data;
                        mInformation.webUrl = mUrl;
                        initDataAndView();
                    } else {
                        // The held mInformation is kept; only the displayed counts, the icon and
                        // the like layout take the fresh data.
                        refreshActionLayout(data);
                        mLikeLayout.setInformation(data);
                    }
                }
            }

            @Override
            public void onFailure(ErrorType errorType) {

            }
        });
    }

    @Override
    public void onStateChanged(int newProgress) {
        // Exactly 100 hides the bar; any other value, such as 40, shows it at that progress.
        if(newProgress == 100){
            mProgressBar.setVisibility(View.GONE);
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onClose() {

    }

    public WebView getWebView() {
        return mWebView;
    }

    private void refreshActionLayout(Information data) {
        mInfoDetailLike.setText(String.valueOf(data.likeCount));
        mInfoDetailComment.setText(String.valueOf(data.commentCount));
        // Looks up info_like_text inside mLikeLayout, so the icon goes on that layout's own text
        // view.
        TextView likeText = (TextView) mLikeLayout.findViewById(R.id.info_like_text);
        // The drawable goes on the left, chosen by isFavourabled, and the zeros leave the top,
        // right and bottom sides empty.
        likeText.setCompoundDrawablesWithIntrinsicBounds(
                data.isFavourabled ? R.drawable.info_like_icon : R.drawable.info_unlike_icon,
                0, 0, 0);
    }
}
