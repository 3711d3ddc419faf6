/*
 * A clickable bar that holds the current share data (title, text, image URL and link) and, when
 * tapped, shows a dialog of platform buttons built from SharePlatform values, three per row.
 * Tapping a button sends its platform name through loadImageAndShare, which fetches the share
 * image with Glide when no bitmap is cached. shareTo then scales the image as the target needs,
 * tells the OnShareLayoutListener which platform was picked, hands off to WXUtil, WBUtil,
 * TencentUtil or an SMS intent, and dismisses the dialog. The bitmaps are cached on the view and
 * reused until setShareData receives a different image URL. shareWithImage skips the dialog and
 * shares to one named platform directly, while sendShareResult is the common exit that the QQ and
 * Weibo callbacks use to broadcast the outcome.
 */
package com.dorlera.automobile.libraries.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class ShareLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Null until showShareDialogForPlatforms builds it; showDialog and dismissDialog do nothing
     * while it is null.
     */
    private Dialog dialog;

    private SsoHandler ssoHandler;

    private String shareUrl;
    private String shareText;
    private String shareTitle;
    private String imageUrl;

    /**
     * sourceBitmap is the downloaded image. thumbBitmap (150x150 bound, shared by WECHAT and
     * TIMELINE) and weiboBitmap (440x660 bound) are each scaled from it once and then reused.
     */
    private Bitmap sourceBitmap;
    private Bitmap thumbBitmap;
    private Bitmap weiboBitmap;

    private Activity activity;

    private OnShareLayoutListener shareListener;

    /**
     * 分享数据
     */
    private void setShareData(Activity activity, String title, String text, String image, String url) {
        this.activity = activity;
        this.shareTitle = title;
        this.shareText = text;
        // The cached bitmaps are cleared only when the URL changes; the same URL keeps them, so
        // repeated shares of one image skip the download and the rescaling.
        if (!TextUtils.equals(this.imageUrl, image)) {
            sourceBitmap = null;
            thumbBitmap = null;
            weiboBitmap = null;
        }
        this.imageUrl = image;
        this.shareUrl = url;
    }

    /** The share data the list and detail screens set; the first tap on the bar builds the dialog. */
    public void setShareInfo(Activity activity, String title, String text, String image, String url) {
        setShareData(activity, title, text, image, url);
    }

    public ShareLayout(Context context) {
        super(context);
        setupClickListener();
    }

    /** Inflated from information_list_item and information_detail. */
    public ShareLayout(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    private void addPlatformViews(ViewGroup parent, int start, int end, SharePlatform... platforms) {
        // A range past the array end is skipped whole rather than clipped, so a row gets either
        // all of its requested buttons or none.
        if (end > platforms.length) {
            return;
        }
        for (int i = start; i < end; i++) {
            TextView textView = new TextView(activity);
            textView.setText(platforms[i].getDisplayName());
            textView.setCompoundDrawablesWithIntrinsicBounds(0, platforms[i].getIconRes(), 0, 0);
            // The tag carries the platform name that onClick reads back to pick the share path.
            textView.setTag(platforms[i].getPlatformName());
            textView.setOnClickListener(this);
            textView.setTextColor(getResources().getColor(R.color.title_text_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setCompoundDrawablePadding(Share.dpToPx(3));
            textView.setPadding(Share.dpToPx(20), Share.dpToPx(10), Share.dpToPx(20), Share.dpToPx(10));

            // Zero width with weight 1 splits the row equally among its buttons, so a row of two
            // fills the width in halves.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            parent.addView(textView, params);
        }
    }

    /**
     * 分享默认处理
     */
    private void notifyPlatformShare(SharePlatform platform) {
        // Called before the platform hand-off, so the listener learns the choice even if the share
        // itself is later cancelled.
        if (null != shareListener) {
            shareListener.onPlatformShare(platform, shareUrl);
        }
    }

    private void loadImageAndShare(final String platformName) {
        if (sourceBitmap == null) {
            // Asynchronous: shareTo runs from the Glide callback. If the load fails,
            // shareTo runs without a bitmap.
            Glide.with(activity)
                    .load(imageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            sourceBitmap = resource;
                            shareTo(platformName);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            shareTo(platformName);
                        }
                    });
        } else {
            // With a cached bitmap the share runs at once on the calling thread.
            shareTo(platformName);
        }
    }

    /**
     * Broadcasts the outcome with the action "webview_share_receiver_action" and the extras
     * "platform" and "result". It reads Share.context, so setContext must have been called first.
     */
    public static void sendShareResult(String platform, boolean result) {
        Intent intent = new Intent();
        intent.putExtra("platform", platform);
        intent.putExtra("result", result);
        intent.setAction("webview_share_receiver_action");
        Share.context.sendBroadcast(intent);
    }

    private void setupClickListener() {
        this.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Built once, with all platforms, for data setShareInfo gave; its buttons read the current data.
                if (dialog == null && activity != null) {
                    showShareDialog(activity, shareTitle, shareText, imageUrl, shareUrl);
                }
                // If activity was still null, the dialog stays null and this call does nothing.
                showDialog();
            }
        });
    }

    /**
     * shareTo微信，朋友圈，QQ
     */
    private void shareTo(String platformName) {
        if (SharePlatform.WECHAT.getPlatformName().equals(platformName)) {
            notifyPlatformShare(SharePlatform.WECHAT);

            // The thumbnail is made once and then reused by both WECHAT and TIMELINE; without a
            // source bitmap, a null thumbnail is passed on.
            if (sourceBitmap != null && thumbBitmap == null) {
                thumbBitmap = Share.scaleBitmap(sourceBitmap, 150, 150, false);
            }

            WXUtil.shareToWeChat(thumbBitmap, shareTitle, shareText, shareUrl, false);
        } else if (SharePlatform.TIMELINE.getPlatformName().equals(platformName)) {
            notifyPlatformShare(SharePlatform.TIMELINE);

            if (sourceBitmap != null && thumbBitmap == null) {
                thumbBitmap = Share.scaleBitmap(sourceBitmap, 150, 150, false);
            }

            WXUtil.shareToWeChat(thumbBitmap, shareTitle, shareText, shareUrl, true);
        } else if (SharePlatform.WEIBO.getPlatformName().equals(platformName)) {
            notifyPlatformShare(SharePlatform.WEIBO);

            if (sourceBitmap != null && weiboBitmap == null) {
                weiboBitmap = Share.scaleBitmap(sourceBitmap, 440, 660, false);
            }

            // Weibo gets the title and the link joined by one space, e.g. title "A" and link "B"
            // give "A B".
            WBUtil.shareToWeibo(activity, weiboBitmap, shareTitle + " " + shareUrl);
        } else if (SharePlatform.SMS.getPlatformName().equals(platformName)) { //短信
            notifyPlatformShare(SharePlatform.SMS);
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            StringBuilder sb = new StringBuilder();
            // Text wins over title, and the link is appended with no separator: text "A" and link
            // "B" give the body "AB"; with empty text and title "T", the body is "TB".
            if (TextUtils.isEmpty(shareText)) {
                if (!TextUtils.isEmpty(shareTitle)) {
                    sb.append(shareTitle);
                }
            } else {
                sb.append(shareText);
            }
            sb.append(shareUrl);
            intent.putExtra("sms_body", sb.toString());
            activity.startActivity(intent);
        } else if (SharePlatform.QQ.getPlatformName().equals(platformName)) {  // QQ
            notifyPlatformShare(SharePlatform.QQ);
            // QQ and QZONE receive the image URL rather than a bitmap; TencentUtil reports their
            // outcome through sendShareResult.
            TencentUtil.shareToQQ(shareTitle, shareText, shareUrl, imageUrl, activity);
        } else if (SharePlatform.QZONE.getPlatformName().equals(platformName)) { // QQ空间
            notifyPlatformShare(SharePlatform.QZONE);
            TencentUtil.shareToQZone(shareTitle, shareText, shareUrl, imageUrl, activity);
        } else {
            // An unknown name, including "null" from an untagged view in onClick, only shows this
            // toast.
            Share.showToastText(activity, "无法分享到该平台！");
        }
        // Runs for every branch, so the dialog closes once any share starts or the name fails to
        // match.
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        // Checking isShowing keeps repeated taps from calling show on a dialog that is already on
        // screen.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 展示分享栏(默认全部分享)
     */
    public void showShareDialog(Activity activity, String title, String text, String imageUrl, String shareUrl) {
        showShareDialogForPlatforms(activity, title, text, imageUrl, shareUrl, SharePlatform.WECHAT, SharePlatform.TIMELINE, SharePlatform.QQ, SharePlatform.QZONE, SharePlatform.WEIBO);
    }

    /**
     * 按指定平台展示分享栏
     *
     * @param shareXY wxsession;wxtimeline;qq;qzone;weibo;SMS  用 “;”分开
     */
    public void showShareDialogWithPlatforms(Activity activity, String title, String text, String imageUrl, String shareUrl, String shareXY) {
        // Names must match getPlatformName exactly, case included, e.g. "wxsession;qq;SMS"; the
        // array keeps one slot per name, in input order.
        String[] styles = shareXY.split(";");

        SharePlatform[] platforms = new SharePlatform[styles.length];

        for (int index = 0; index < styles.length; index++) {
            String style = styles[index];

            if (SharePlatform.WECHAT.getPlatformName().equals(style)) {
                platforms[index] = SharePlatform.WECHAT;
            } else if (SharePlatform.TIMELINE.getPlatformName().equals(style)) {
                platforms[index] = SharePlatform.TIMELINE;
            } else if (SharePlatform.WEIBO.getPlatformName().equals(style)) {
                platforms[index] = SharePlatform.WEIBO;
            } else if (SharePlatform.SMS.getPlatformName().equals(style)) {
                platforms[index] = SharePlatform.SMS;
            } else if (SharePlatform.QQ.getPlatformName().equals(style)) {
                platforms[index] = SharePlatform.QQ;
            } else if (SharePlatform.QZONE.getPlatformName().equals(style)) {
                platforms[index] = SharePlatform.QZONE;
            }
        }

        showShareDialogForPlatforms(activity, title, text, imageUrl, shareUrl, platforms);
    }

    /**
     * 按给定平台展示分享栏，每行3个
     */
    public void showShareDialogForPlatforms(Activity activity, String title, String text, String imageUrl, String shareUrl, SharePlatform... platforms) {
        // A finishing activity cannot host a new dialog, so the request is dropped and any earlier
        // dialog is kept.
        if (activity.isFinishing()) return;

        // The data is stored first, so the buttons, which read the fields at tap time, use this
        // call's values.
        setShareData(activity, title, text, imageUrl, shareUrl);

        LayoutInflater infalter = LayoutInflater.from(activity);
        ViewGroup layout = (ViewGroup) infalter.inflate(
                R.layout.share_dialog, null);
        //最后一行的平台数(0表示排满)
        int shareXYStyle = platforms.length % 3;

        //布局层数
        int floor = platforms.length % 3 == 0 ? (platforms.length / 3) : (platforms.length / 3 + 1);

        //添加分享层级
        for (int i = 0; i < floor; i++) {
            //添加layout
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Full rows take three buttons and the last partial row takes the remainder. With 5
            // platforms, floor is 2 and shareXYStyle is 2, so row 0 gets indices 0 to 2 and row 1
            // gets 3 and 4. With 2 platforms there is one row holding indices 0 and 1, and exactly
            // 3 platforms use the full-row branch.
            if ((floor > 1 && (shareXYStyle == 0 || i == 0)) || (platforms.length == 3)) {
                addPlatformViews(linearLayout, 3 * i, 3 * (i + 1), platforms);
            } else
                addPlatformViews(linearLayout, 3 * i, 3 * i + shareXYStyle, platforms);
            layout.addView(linearLayout);
        }

        // render the dialog
        dialog = new Dialog(activity, R.style.myDialogTheme);
        // Being cancelable lets the back key close the dialog without sharing.
        dialog.setCancelable(true);
        dialog.setContentView(layout);
    }

    /**
     * 带图片的分享(图片地址，和分享的平台，其他数据可以传null)
     */
    public void shareWithImage(Activity activity, String title, String text, String imageUrl, String shareUrl, String shareXY) {
        setShareData(activity, title, text, imageUrl, shareUrl);
        // Here shareXY is passed as a single platform name, not a ';' list, and no dialog is built
        // or shown.
        loadImageAndShare(shareXY);
    }

    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    @Override
    public void onClick(View view) {
        String tag = String.valueOf(view.getTag());
        loadImageAndShare(tag);
    }

    public void setShareLayoutListener(OnShareLayoutListener listener) {
        this.shareListener = listener;
    }

    public void setSsoHandler(SsoHandler ssoHandler) {
        this.ssoHandler = ssoHandler;
    }

    /** Listeners implement one of the two names; onPlatformShare is the one called. */
    public interface OnShareLayoutListener {
        /**
         * An implementation that overrides neither method gets an empty callback; one that
         * overrides onPlatformShare bypasses onShareLayoutListener entirely.
         */
        default void onPlatformShare(SharePlatform platform, String url) {
            onShareLayoutListener(platform, url);
        }

        default void onShareLayoutListener(SharePlatform platform, String url) {
        }
    }
}
