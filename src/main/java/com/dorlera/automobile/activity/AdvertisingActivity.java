/*
 * Shows one advertisement taken from the starting intent, either as an image or as a web page,
 * optionally with background audio and an auto-close countdown. initData reads the AdvertisingData
 * and picks the view by its type. It also starts MediaService with a receiver that closes the
 * screen on a "mediaPlayReceiver" broadcast, schedules closing after showDuration seconds, and
 * queues a task that stores a decremented show count. Taps go through Click, web loading progress
 * through onStateChanged, and onDestroy stops the audio service and unregisters the receiver.
 */
package com.dorlera.automobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.dao.AppDBService;
import com.dorlera.automobile.entity.AdvertisingData;
import com.dorlera.automobile.interfaces.WebViewActionListener;
import com.dorlera.automobile.service.MediaService;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.util.AppUtil;
import com.dorlera.automobile.util.WebViewUtil;

public class AdvertisingActivity extends BaseActivity implements WebViewActionListener{

    /**
     * Read from the "advertisingData" intent extra in initData, which finishes the activity when
     * the extra is absent; Click and updateShowTimeTask read it without a null check.
     */
    private AdvertisingData advertisingData;

    @BindView(R.id.pop_tips_layout_cancle)
    ImageView mCancleImg;
    @BindView(R.id.advertising_img)
    ImageView mAdvertisingImg;
    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.webview_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.tvTimeCount)
    TextView tvTimeCount;

    /**
     * Created and registered only when audio is started, so onDestroy checks it for null before
     * unregistering.
     */
    private BroadcastReceiver mediaReceiver;
    /**
     * Set when audio starts; stopMediaService builds an equivalent intent if it is still null, so
     * the stop call always has a target.
     */
    private Intent serviceIntent;

    //剩余展示次数减一并保存
    Runnable updateShowTimeTask = new Runnable() {
        @Override
        public void run() {
            // Uses the count carried in the intent rather than rereading the stored one, e.g.
            // showTime 3 stores 2 for this ad id.
            int showtime = advertisingData.showTime - 1;
            AppDBService.updateAdvertisingShowTime(advertisingData.id, showtime);
        }
    };

    /**
     * Called from onDestroy whether or not initData started the service.
     */
    private void stopMediaService() {
        if (serviceIntent == null) {
            serviceIntent = new Intent();
            serviceIntent.setClass(this, MediaService.class);
        }
        stopService(serviceIntent);
    }

    private void closeActivity() {
        finish();
    }

    /**
     * The close icon and the countdown text both finish at once; tapping the image opens clickUrl
     * only when it is non-empty.
     */
    @OnClick({R.id.pop_tips_layout_cancle, R.id.advertising_img, R.id.tvTimeCount})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.pop_tips_layout_cancle:
            case R.id.tvTimeCount:
                finish();
                break;
            case R.id.advertising_img:
                if (!TextUtils.isEmpty(advertisingData.clickUrl)) {
                    ActivityUtil.startWebPage(mActivity, advertisingData.clickUrl, null);
                }
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advertising;
    }

    @Override
    public void onStateChanged(int state) {
        // state is treated as a load percentage: values below 100 show and advance the bar, and
        // 100 hides it.
        if (state == 100) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(state);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        advertisingData = (AdvertisingData) intent.getSerializableExtra("advertisingData");
        if (null == advertisingData) {
            finish();
            return;
        }
        // The close icon keeps its layout visibility unless name equals 2.
        if (advertisingData.name == 2) {
            mCancleImg.setVisibility(View.VISIBLE);
        }
        // Type 1 shows the resource as an original-size image via Glide; type 3 loads it into the
        // WebView with progress reported to onStateChanged; other types change neither view.
        if (advertisingData.type == 1) {
            mWebview.setVisibility(View.GONE);
            mAdvertisingImg.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(CommonBusinessUtil.buildImageUrl(advertisingData.resourceUrl, ImgSize.Original)).into(mAdvertisingImg);
        }else if(advertisingData.type == 3){
            mWebview.setVisibility(View.VISIBLE);
            mAdvertisingImg.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            WebViewUtil mWebViewUtil = new WebViewUtil(this,this);
            // Ties the web helper to this activity's lifecycle.
            mWebViewUtil.observeLifecycle(getLifecycle());
            mWebViewUtil.loadPageWithoutTitle(mWebview, advertisingData.resourceUrl);
        }
        // Audio starts only when mediaUrl is set and AppUtil.getNetworkType does not return 2.
        if (!TextUtils.isEmpty(advertisingData.mediaUrl) && AppUtil.getNetworkType(AdvertisingActivity.this) != 2) {
            // Any broadcast with action "mediaPlayReceiver" closes the ad.
            mediaReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    AdvertisingActivity.this.finish();
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("mediaPlayReceiver");
            registerReceiver(mediaReceiver, filter);
            serviceIntent = new Intent();
            serviceIntent.setClass(this, MediaService.class);
            serviceIntent.putExtra("url", advertisingData.mediaUrl);
            startService(serviceIntent);
        }
        // A showDuration of 0 means no countdown and no automatic close.
        if (advertisingData.showDuration != 0) {
            // Seconds become milliseconds: showDuration 5 gives 5000, so the label starts at "跳过
            // 5".
            int delay = (int) (advertisingData.showDuration * 1000);
            tvTimeCount.setText("跳过  " + delay / 1000);
            Handler handler = new Handler();
            // Finishes after delay milliseconds, alongside the timer's onFinish below.
            handler.postDelayed(this::closeActivity, delay);
            new CountDownTimer(delay, 1000) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    //切換到主綫程
                    MyApplicationLike.mHandler.post(() -> updateTimeText(millisUntilFinished));
                }

                //更新TextView
                private void updateTimeText(long millisUntilFinished) {
                    // Integer division floors the value: 4999 ms left shows 4.
                    tvTimeCount.setText("跳过  " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    AdvertisingActivity.this.finish();
                }
            }.start();
        }
        // Show counts of 0 or less are left unchanged.
        if (advertisingData.showTime > 0) {
            postTask(updateShowTimeTask);
        }
    }

    @Override
    public void onClose() {

    }

    @Override
    protected void onDestroy() {
        // The service is stopped and the receiver released after the base class's own teardown.
        super.onDestroy();
        stopMediaService();
        if (null != mediaReceiver) {
            unregisterReceiver(mediaReceiver);
        }
    }
}
