/*
 * Runs a camera preview in two modes: barcode/QR mode, where a decoded code is sent to a scan
 * service and the reply opens a product, order or web page; and VIN mode, where preview frames go
 * to a bound recognition service and a 17-character result is looked up as car types. The camera
 * opens on a background thread once the surface exists. A successful open posts a message to
 * uiHandler, which then builds the CaptureActivityHandler on the main thread. VIN recognition runs
 * on a single-thread executor that shares previewData, cropRect and recogBinder with the activity.
 * onPause tears down the handler and camera, and onResume opens them again when the surface is
 * ready.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.Result;
import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.common.util.Logger;
import com.dorlera.automobile.entity.CarType;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.rest.model.ScanCodeResult;
import com.dorlera.automobile.rest.service.CarTypeService;
import com.dorlera.automobile.rest.service.ScanService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.scan.AmbientLightManager;
import com.dorlera.automobile.scan.BeepManager;
import com.dorlera.automobile.scan.CameraManager;
import com.dorlera.automobile.scan.CaptureActivityHandler;
import com.dorlera.automobile.scan.ShutterButton;
import com.dorlera.automobile.scan.ViewfinderView;
import com.dorlera.automobile.util.ActivityUtil;
import com.kernal.smartvision.ocr.Devcode;
import com.kernal.smartvisionocr.RecogService;
import com.kernal.smartvisionocr.utils.KernalLSCXMLInformation;
import com.kernal.smartvisionocr.utils.Utills;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Opens the camera and scans barcodes / QR codes or VIN codes.
 */
@Deprecated
public final class CaptureActivity extends Activity implements Camera.PictureCallback, SurfaceHolder.Callback, ShutterButton.OnShutterButtonListener {

    /**
     * Created only in uiHandler after the camera opens, and set back to null in onResume and
     * onPause, so every user here checks it for null first.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * Result waiting for sendDecodeResult to deliver; it is cleared once it has been sent.
     */
    private Result lastResult;
    /**
     * True from surfaceCreated until surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for the surface callback.
     */
    private boolean surfaceReady;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;
    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;
    private SurfaceHolder surfaceHolder;

    private ShutterButton shutterButton;
    private TextView barcodeButton;
    private TextView vinButton;
    private View cameraButtonView;
    private ProgressBar progressBar;
    /**
     * False means barcode/QR scanning and true means VIN recognition; the two buttons switch it,
     * and it gates recognizeFrame and the back-key handling.
     */
    private boolean vinMode = false;
    /**
     * Written on the recognition thread and read on the main thread by showResultTask.
     */
    private String vinCode;
    private ProgressDialog progressDialog;

    private Bitmap capturedBitmap;

    private byte[] previewData;// 当前预览帧
    private Camera.Size previewSize;

    /**
     * 识别核心初始化结果，成功时为0
     */
    private int initResult = -1;// 初始化成功失败

    /**
     * Used both as an index into recogInfo.templates and into the config list found under that
     * template's type.
     */
    private int typeIndex = 0;// 当前识别模板的索引
    /**
     * Starts true and is only ever set to false, so the ROI and template are set up on the first
     * recognition run only.
     */
    private boolean needsCropRect = true;// 是否需要重新设置裁剪区域
    /**
     * Holds top, left, bottom and right of the framing rect, scaled to preview pixels by
     * updateCropRect.
     */
    private int[] cropRect = new int[4];// 裁剪区域
    /**
     * 识别核心输出，0表示成功
     */
    private int recogResult = -1;// 识别结果
    /**
     * Filled by recogBinder.getResults.
     */
    private int[] recogOutput = new int[2];// 识别输出信息，[0] 大于 0 表示有结果
    private boolean backPressed = false; // 是否按了返回键
    /**
     * 单线程识别，多余的帧被丢弃
     */
    private ThreadPoolExecutor recogExecutor = new ThreadPoolExecutor(1, 1, 3, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(1));
    private ScanService scanService;
    /**
     * Fixed at 100; handleMessage does not check the message's what value, so any message reaching
     * uiHandler builds a new capture handler.
     */
    private final int cameraOpenedMessage;
    private Handler uiHandler;

    /**
     * The activity is constructed on the main thread, so uiHandler is bound to the main looper,
     * and the camera thread can hand work back to the UI through it.
     */
    public CaptureActivity() {
        scanService = RestClient.getInstance().create(ScanService.class);
        this.cameraOpenedMessage = 100;
        this.uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Builds the handler here rather than on the camera thread, so it belongs to the
                // main thread; it replaces any handler that already exists.
                CaptureActivity.this.captureHandler = new CaptureActivityHandler(com.dorlera.automobile.activity.CaptureActivity.this, null, null, null,
                        CaptureActivity.this.cameraManager);

                if (!CaptureActivity.this.vinMode) {
                    // Passing nulls only flushes a result parked earlier in lastResult; with
                    // nothing parked, nothing is sent.
                    CaptureActivity.this.sendDecodeResult(null, null);
                }
            }
        };
    }

    /**
     * Without a handler, the result is parked in lastResult, overwriting what was there, even with
     * null. With a handler, a non-null result replaces the parked one, the current value is sent
     * as decode_succeeded, and lastResult is cleared so it goes out only once. For example, (null,
     * r1) with no handler parks r1; a later (null, null) call with a handler sends r1.
     */
    private void sendDecodeResult(Bitmap bitmap, Result result) {
        if (captureHandler == null) { // captureHandler为null时，解析好的结果给lastResult
            this.lastResult = result;
        } else {
            if (result != null) {
                this.lastResult = result;
            }
            if (this.lastResult != null) {
                Message message = Message
                        .obtain(captureHandler, R.id.decode_succeeded,
                                this.lastResult);
                captureHandler.sendMessage(message);
            }
            this.lastResult = null;
        }
    }

    /**
     * Opens the camera on a background thread and creates the decode handler once it is open.
     *
     * @param holder
     * The surface object which the camera will draw preview frames into.
     */
    private void openCamera(final SurfaceHolder holder) {
        // Fails on the calling thread, before any background work starts.
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A one-element array lets the anonymous thread store a message that the inner Runnable
        // can still read through a final reference.
        final String[] errorMsg = new String[]{null};
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // openDriver runs off the main thread so the UI does not block while the
                    // camera opens; only success posts the message that creates the capture
                    // handler.
                    CaptureActivity.this.cameraManager.openDriver(holder);
                    CaptureActivity.this.uiHandler.sendEmptyMessage(CaptureActivity.this.cameraOpenedMessage);
                } catch (IOException ioe) {
                    // An IOException gets the no-rear-camera message, while any other
                    // RuntimeException gets the generic restart message.
                    errorMsg[0] = "抱歉,没有找到后置摄像头,若有后置摄像头则请重启手机后重试";
                } catch (RuntimeException e) {
                    errorMsg[0] = "系统错误，请重启手机后重试";
                }
                // 出错时在主线程提示
                if (!TextUtils.isEmpty(errorMsg[0])) {
                    // Toasts must be shown from the UI thread, so the message is handed back with
                    // runOnUiThread.
                    CaptureActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showLongToast(CaptureActivity.this, errorMsg[0]);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 产生旋转效果
     */
    private void rotateView(View target, float fromDegrees, float toDegrees) {
        // Pivots at 0.5 of the view's own width and height, so the view turns about its centre.
        // fillAfter keeps the end angle after the 300 ms run. The mode buttons use 0→90 and 90→0.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        target.startAnimation(rotateAnimation);
    }

    private void queryCarTypes(String vinCode) {
        // For example, a 16-character read fails this check; the user gets a toast, and
        // vin_decode_failed lets decoding go on.
        if (TextUtils.isEmpty(vinCode) || vinCode.length() != 17) {
            CommonUtil.showToast(this, "请找17位的vin码进行查询!");
            notifyDecodeFailed();
            return;
        }

        // Every path out of the request calls hideProgress, which dismisses this dialog.
        progressDialog = CommonUtil.showProgressDialog(this);
        RestClient.getInstance().create(CarTypeService.class)
                .getCarTypesByVin(vinCode)
                .enqueue(new TQNetworkCallback<List<CarType>>(CarType.class, true) {
                    @Override
                    public void onFailure(ErrorType errorType) {
                        hideProgress();
                        notifyDecodeFailed();
                    }

                    @Override
                    public void onSuccess(com.dorlera.automobile.commonbusiness.http.entity.Result<List<CarType>> result, List<CarType> list) {
                        hideProgress();
                        // A null or empty list counts as a failed decode, so the camera stays open
                        // instead of showing an empty result screen.
                        if (list == null || list.isEmpty()) {
                            notifyDecodeFailed();
                        } else {
                            ActivityUtil.startCarInfoByVin(CaptureActivity.this, (ArrayList<CarType>) list, null);
                        }
                    }
                });
    }

    /**
     * Called from onResume so each resume starts with the viewfinder and mode buttons visible and
     * the shutter hidden.
     */
    private void showScanUi() {
        viewfinderView.setVisibility(View.VISIBLE);
        cameraButtonView.setVisibility(View.VISIBLE);
        hideShutterButton();
    }

    private void hideShutterButton() {
        shutterButton.setVisibility(View.GONE);
    }

    /**
     * Restarts after 1500 ms without blocking the calling thread. Skipped if no handler exists at
     * that point.
     */
    private void restartPreviewDelayed() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (captureHandler != null) {
                    captureHandler.restartPreviewAndDecode();
                }
            }
        }, 1500);
    }

    /**
     * Shared by the network callbacks and the autofocus callback. progressDialog can be null when
     * no request has shown one. It also re-enables the shutter button.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressBar.setVisibility(View.GONE);
        shutterButton.setEnabled(true);
    }

    /**
     * Dropped silently when there is no handler, for example after onPause.
     */
    private void notifyDecodeFailed() {
        if (captureHandler != null) {
            Message.obtain(captureHandler, R.id.vin_decode_failed).sendToTarget();
        }
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Acts only when a bitmap comes with the result; with a null bitmap it does nothing. On
     * success the reply is checked in order: a non-zero productId opens the product, otherwise a
     * non-zero orderId opens the order, otherwise targetURL opens a web view, and then the
     * activity finishes. For example, productId 0 and orderId 42 opens order 42. A failed request
     * restarts decoding after a delay.
     */
    public void onBarcodeResult(Result rawResult, Bitmap barcode, float scaleFactor) {

        boolean fromLiveScan = barcode != null;
        if (fromLiveScan) {
            beepManager.playBeepSoundAndVibrate();
            progressDialog = CommonUtil.showProgressDialog(this);
            scanService.scanCode(rawResult.getText())
                    .enqueue(new TQNetworkCallback<ScanCodeResult>(ScanCodeResult.class) {
                        @Override
                        public void onFailure(ErrorType errorType) {
                            hideProgress();
                            restartPreviewDelayed();
                        }

                        @Override
                        public void onSuccess(com.dorlera.automobile.commonbusiness.http.entity.Result<ScanCodeResult> result, ScanCodeResult scanCodeResult) {
                            hideProgress();
                            if (scanCodeResult != null) {
                                if (scanCodeResult.productId != 0) {
                                    ActivityUtil.startProductDetail(CaptureActivity.this, scanCodeResult.productId, null, null);
                                } else if (scanCodeResult.orderId != 0) {
                                    ActivityUtil.startOrderDetail(CaptureActivity.this, scanCodeResult.orderId, null);
                                } else {
                                    ActivityUtil.startWebView(CaptureActivity.this, scanCodeResult.targetURL, null);
                                }
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    public void onShutterButtonFocus(ShutterButton b, boolean pressed) {
    }

    /**
     * Set only when a shutter click starts a focus, so the callback requests a decode only for
     * focuses started that way.
     */
    private boolean autoFocusPending = false;
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Hides the spinner shown on the click whether or not focus succeeded; success is not
            // checked before decoding.
            hideProgress();
            if (autoFocusPending) {
                autoFocusPending = false;
                if (captureHandler != null) {
                    captureHandler.requestDecode();
                }
            }
        }
    };

    @Override
    public void onShutterButtonClick(ShutterButton b) {
        Camera camera = cameraManager.getCamera();
        if (camera != null) {
            if (camera.getParameters() != null
                    && Camera.Parameters.FOCUS_MODE_AUTO.equals(camera
                    .getParameters().getFocusMode())) {
                autoFocusPending = true;
                progressBar.setVisibility(View.VISIBLE);
                camera.autoFocus(autoFocusCallback);
            } else if (captureHandler != null) {
                captureHandler.requestDecode();
            }
        }
    }

    /**
     * Runs on the executor thread. It loads the current frame, recognises it with the chosen
     * template, then either hands a valid result to the UI thread or reports a failed decode.
     */
    Runnable recognizeTask = new Runnable() {
        // Holds the start time; after a successful recognize it is overwritten with the elapsed
        // milliseconds.
        public long startTime = 0;

        @Override
        public void run() {
            startTime = System.currentTimeMillis();
            // Needs an open camera, since it reads the preview size from its parameters;
            // previewSize must be set before updateCropRect uses it.
            if (needsCropRect) {
                //获取预览尺寸
                previewSize = cameraManager.getCamera().getParameters().getPreviewSize();
                //更新裁剪区域，定位扫描框位置
                updateCropRect();
                // 根据模板字符串知道模板key，再根据key找到相应的模板
                recogBinder.setTemplate(recogInfo.configParams
                        .get(recogInfo.templates
                                .get(typeIndex).type)
                        .get(typeIndex)
                        .ocrId);
                // 直接设置裁剪区域
                recogBinder.setROI(cropRect, previewSize.width, previewSize.height);
                needsCropRect = false;
            }

            // Reads previewData as it is when the task runs, so a queued run works on the newest
            // frame and not on the one current when it was submitted.
            recogBinder.loadStreamNV21(previewData,
                    previewSize.width, previewSize.height, 0);
            Log.e("startRecog", "startRecog");
            // A finish has already been requested by an earlier run, so this run stops before
            // calling recognize.
            if (finishRequested) return;
            // 识别当前帧
            recogResult = recogBinder.recognize(Devcode.devCode,
                    recogInfo.configParams
                            .get(recogInfo.templates
                                    .get(typeIndex).type).get(typeIndex)
                            .ocrId);

            // 点返回键后结束activity
            if (backPressed) {
                // In VIN mode, while a frame is being recognized, the back key only sets
                // backPressed. The activity finishes here, after the frame in progress, and
                // finishRequested stops runs that are still queued.
                Log.e("isFinishActivity", "isFinishActivity");
                finishRequested = true;
                finish();
                return;
            }
            Log.e("endRecog", "endRecog");

            // Success needs recogResult 0, a non-empty string, recogOutput[0] > 0 and
            // RecogService.devcodeCheckResult equal to 0. Anything else sends vin_decode_failed so decoding
            // continues.
            if (recogResult == 0 && recogBinder != null) {

                // getResults also fills recogOutput, whose first element is checked below.
                String result = recogBinder.getResults(recogOutput);
                startTime = System.currentTimeMillis() - startTime;
                if (result != null
                        && !result.equals("")
                        && recogOutput[0] > 0 && RecogService.devcodeCheckResult == 0) {

                    // vinCode is set before the UI post, because queryCarTypes reads it and
                    // touches views, which must happen on the main thread.
                    vinCode = result;
                    CaptureActivity.this.runOnUiThread(showResultTask);
                    return;
                }
            }
            notifyDecodeFailed();
        }
    };

    /**
     * The frame is stored on every call, even when no recognition is submitted. A task is
     * submitted only when the core initialised (initResult 0) and VIN mode is on. The first
     * submission can't be rejected because the pool is empty, and after that DiscardPolicy drops
     * extra work. For example, with frame A running and B queued, C is discarded without an
     * exception.
     */
    public void recognizeFrame(byte[] frame) {
        previewData = frame;
        if (initResult == 0 && vinMode) {
            recogExecutor.execute(recognizeTask);
            ThreadPoolExecutor.DiscardPolicy policy = new ThreadPoolExecutor.DiscardPolicy();
            recogExecutor.setRejectedExecutionHandler(policy);
        }
    }

    /**
     * Posted from recognizeTask so that the car-type lookup and its dialog run on the main thread.
     */
    public Runnable showResultTask = new Runnable() {
        @Override
        public void run() {
            queryCarTypes(vinCode);
        }
    };

    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public boolean isVinMode() {
        return vinMode;
    }

    public void refreshViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Scales the framing rect by previewSize.height / screen width in integer arithmetic,
     * truncating. For example, with a screen 1440 wide and a preview height of 1080, a top of 400
     * becomes 400 × 1080 / 1440 = 300. It must be called after previewSize is set.
     */
    public void updateCropRect() {
        int mviewfinderW = getResources().getDisplayMetrics().widthPixels;
        cropRect[0] = cameraManager.getFramingRect().top * previewSize.height / mviewfinderW;
        cropRect[1] = cameraManager.getFramingRect().left * previewSize.height / mviewfinderW;
        cropRect[2] = cameraManager.getFramingRect().bottom * previewSize.height / mviewfinderW;
        cropRect[3] = cameraManager.getFramingRect().right * previewSize.height / mviewfinderW;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // 保持屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 标题栏显示进度条
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // requestWindowFeature has to come before setContentView, which is why this order is used.
        setContentView(R.layout.activity_capture);

        progressBar = (ProgressBar) findViewById(R.id.progress_wheel);
        progressBar.setVisibility(View.GONE);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        cameraButtonView = findViewById(R.id.camera_button_view);

        barcodeButton = (TextView) findViewById(R.id.capture_barcode_btn);
        vinButton = (TextView) findViewById(R.id.capture_vin_btn);
        // Assets are copied and recogInfo is loaded before binding, because onServiceConnected,
        // which is delivered after onCreate returns, reads recogInfo.
        Utills.copyAssetsIfNeeded(CaptureActivity.this);
        //识别图片模板信息从文件“appTemplatePortraitConfig.xml”读取
        recogInfo = Utills.loadConfig(
                MyApplicationLike.mContext, // 上下文环境
                "appTemplatePortraitConfig.xml",
                true);
        // 连接识别服务
        if (recogBinder == null) {
            // BIND_AUTO_CREATE starts the service if needed; recogBinder stays null until
            // recogServiceConnection is called back.
            bindService(new Intent(CaptureActivity.this, RecogService.class),
                    recogServiceConnection, Context.BIND_AUTO_CREATE);
        }

        // Acts only when leaving VIN mode. It restores the upright barcode-mode look, then calls
        // openCamera, which builds a new capture handler once the camera is open.
        barcodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (vinMode) {
                    vinMode = false;
                    hideShutterButton();
                    viewfinderView.setVinMode(vinMode);
                    barcodeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_barcode_sel, 0, 0);
                    vinButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_vin_normal, 0, 0);
                    barcodeButton.setTextColor(getResources().getColor(R.color.yellow));
                    vinButton.setTextColor(getResources().getColor(android.R.color.white));
                    // The label is on one line when the button is upright and split over two lines
                    // while it is rotated 90 degrees.
                    barcodeButton.setText("条形码/二维码");
                    rotateView(barcodeButton, 90, 0);
                    rotateView(vinButton, 90, 0);

                    openCamera(surfaceHolder);
                }
            }
        });

        vinButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!vinMode) {
                    vinMode = true;
                    hideShutterButton();
                    viewfinderView.setVinMode(vinMode);
                    barcodeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_barcode_normal, 0, 0);
                    vinButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_vin_sel, 0, 0);
                    barcodeButton.setTextColor(getResources().getColor(android.R.color.white));
                    vinButton.setTextColor(getResources().getColor(R.color.yellow));
                    barcodeButton.setText("条形码\n二维码");
                    rotateView(barcodeButton, 0, 90);
                    rotateView(vinButton, 0, 90);

                    openCamera(surfaceHolder);
                }
            }
        });

        // Taken here so that onResume, onPause and surfaceDestroyed all work on the same holder.
        surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view))
                .getHolder();

        shutterButton = (ShutterButton) findViewById(R.id.shutter_button);
        shutterButton.setOnShutterButtonListener(this);

        surfaceReady = false;
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);
        // The same CameraManager is shared with the viewfinder and with every capture handler
        // built later.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
    }

    /**
     * Null until the service connects, and set back to null in onDestroy.
     */
    private RecogService.MyBinder recogBinder;
    private KernalLSCXMLInformation recogInfo;
    /**
     * 识别核心初始化连接
     */
    public ServiceConnection recogServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the connection so onDestroy skips unbindService.
            recogServiceConnection = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only an init result of 0 loads templates; recognizeFrame checks initResult, so a
            // failed init means no VIN recognition ever runs.
            recogBinder = (RecogService.MyBinder) service;
            // 识别核心初始化结果，0 表示成功
            initResult = recogBinder.init();
            if (initResult == 0) {
                recogBinder.addTemplateFile();
                // 根据模板字符串知道模板key，再根据key找到相应的模板
                recogBinder.setTemplate(recogInfo.configParams
                        .get(recogInfo.templates
                                .get(typeIndex).type)
                        .get(typeIndex)
                        .ocrId);
            } else {
                CommonUtil.showToast(CaptureActivity.this, "核心初始化失败，错误码：" + initResult);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Shuts down the executor first, so no new frames are accepted before the service is
        // unbound.
        super.onDestroy();
        // Unbinds whenever the connection is still held, then clears the binder.
        recogExecutor.shutdown();
        if (recogServiceConnection != null) {
            unbindService(recogServiceConnection);
            recogBinder = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The volume keys switch the torch instead of changing the volume. In VIN mode the
            // back key leaves finishing to a recognition task that is running.
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // Handle these events so they don't launch the Camera app
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.setTorch(true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager.setTorch(false);
                return true;
            case KeyEvent.KEYCODE_BACK:
                // For example, in barcode mode the test passes on !vinMode and the activity
                // finishes at once; in VIN mode with a frame being recognised, all three tests
                // fail and only backPressed is left set for the task.
                backPressed = true;
                if(!vinMode || initResult != 0 || recogExecutor.getActiveCount() == 0){
                    finish(); // 按返回键就结束当前activity
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        ambientLightManager.stop();
        cameraManager.closeDriver();
        if (!surfaceReady) {
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        capturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Logger.debug("width=" + capturedBitmap.getWidth() + ",height=" + capturedBitmap.getHeight());
        viewfinderView.drawResultBitmap(capturedBitmap);
    }

    @Override
    protected void onResume() {
        super.onResume();

        captureHandler = null;
        showScanUi();
        ambientLightManager.start(cameraManager);

        if (surfaceReady) {
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        beepManager.updatePrefs();
    }

    /**
     * Set by recognizeTask when it finishes the activity; runs that were already queued check it
     * and return early.
     */
    private boolean finishRequested;
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!surfaceReady) {
            surfaceReady = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        surfaceHolder.removeCallback(this);
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }
}
