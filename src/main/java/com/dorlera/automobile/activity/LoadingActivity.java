/*
 * Splash screen that decides where the app goes next. initData hides the image, starts loadTask on
 * a background thread and empties the OkHttp cache directory. loadTask looks up an advertisement
 * in the local database. If one is found, the ad screen opens for result and onActivityResult
 * continues with navigateNext. Otherwise the image is shown for one second before navigateTask
 * calls navigateNext, which opens the guide or the main page depending on
 * MyApplicationLike.isLoadGuide() and finishes this activity.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.dao.AppDBService;
import com.dorlera.automobile.entity.AdvertisingData;
import com.dorlera.automobile.util.ActivityUtil;

import java.io.File;

public class LoadingActivity extends BaseActivity {
    @BindView(R.id.loading_img)
    ImageView mLoadingImg;

    private final int loadMode = 1;

    Runnable loadTask = new Runnable() {

        private void showLoadingImage() {
            mLoadingImg.setVisibility(View.VISIBLE);
        }

        private void showAdvertising(AdvertisingData data) {
            // Request code 1 must match the case in onActivityResult, which is where navigation
            // resumes after the ad screen closes.
            ActivityUtil.startAdvertisingForResult(mActivity, data, 1, null);
        }

        @Override
        public void run() {
            // Runs off the main thread; the third argument is the current time in whole seconds,
            // e.g. 1700000000123 ms becomes 1700000000.
            AdvertisingData data = AppDBService.queryAdvertisingData(loadMode, -1, System.currentTimeMillis() / 1000);
            if (data != null) {
                postToMainThread(() -> showAdvertising(data));
            } else {
                postToMainThread(() -> showLoadingImage());
                try {
                    // The sleep blocks only the background thread; an interrupt is just printed
                    // and navigation still follows.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                postToMainThread(navigateTask);
            }
        }
    };

    /**
     * loadTask reads this field only when run() executes, after construction has assigned it.
     */
    Runnable navigateTask = () -> onDelayFinished();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        mLoadingImg.setVisibility(View.GONE);
        runInBackground(loadTask);

        clearOkHttpCache();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                navigateNext();
                break;
            default:
                break;
        }
    }

    private void onDelayFinished() {
        navigateNext();
    }

    private void clearOkHttpCache() {
        // Only direct children are deleted; File.delete returns false for a non-empty
        // subdirectory, which stays in place.
        File file = new File(MyApplicationLike.mContext.getCacheDir(), "OkHttp");
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File fileItem : files) {
                fileItem.delete();
            }
        }
    }

    private void navigateNext() {
        if (MyApplicationLike.isLoadGuide()) {
            ActivityUtil.startGuide(this, null);
        } else {
            ActivityUtil.startMain(this, false, MainActivity.MainPageType.Main, null);
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
