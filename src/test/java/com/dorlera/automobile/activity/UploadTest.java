/*
 * Exercises the app's background services directly. The PDF download, the operation-log upload and
 * the image upload are each started with Robolectric.buildService and startCommand. Their effects
 * are then read from files on the device, from broadcasts on the application, and from the backend
 * replacement's recorded requests and state. The overridden startDevice clears the log store's
 * singleton before Host sets up the device. The two log tests differ only in the batch size set in
 * shared preferences and in how far the activity's life cycle runs.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.entity.UploadImageInfo;
import com.dorlera.automobile.service.DownloadPDFService;
import com.dorlera.automobile.service.UploadImageService;
import com.dorlera.automobile.service.UploadLogService;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.Supplier;
import java.nio.file.Files;

import unnamed.OperationLogHelper;
import unnamed.OssUtils;

/**
 * An invoice's PDF is downloaded from the backend replacement into the device's Downloads and
 * opened; the operation logs the screens keep go up in one batch once there are enough of them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UploadTest extends Host {

    /** Each test is a new process: the log store opens this device's database. */
    @Before
    @Override
    public void startDevice() throws Exception {
        // Sets the private static instance to null by reflection, so the next use of
        // OperationLogHelper creates a new one. This is done before super.startDevice so the setup
        // that follows works with the fresh store.
        Field store = OperationLogHelper.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        super.startDevice();
    }

    @Test
    public void invoicePdfIsDownloadedAndOpened() throws Exception {
        Host.login();
        // the device's download service (Host.Downloads) is the package the service asks about
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        // The shadow package manager lists the package once both the PackageInfo and its
        // ApplicationInfo carry the name.
        provider.applicationInfo = new ApplicationInfo();
        provider.applicationInfo.packageName = provider.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(provider);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceDetailActivity.class).putExtra("invoiceSn", "FP20261201001");
        Activity invoice = Robolectric.buildActivity(InvoiceDetailActivity.class, intent).setup().get();
        // Waits for the second download link, then checks the invoice's details and the first link
        // on the same screen.
        String shown = Host.awaitText(invoice, "下载发票2");
        assertTrue(shown, shown.contains("北京顺达汽车修理部") && shown.contains("增值税普通发票") && shown.contains("下载发票1"));
        Host.tapText(invoice.getWindow().getDecorView(), "下载发票2");
        // The tap only asks for the service to start. The test takes that intent off the queue and
        // runs the service itself, with start id 1.
        Robolectric.buildService(DownloadPDFService.class, shadowOf(invoice).getNextStartedService()).create().startCommand(0, 1);
        // The service opens the finished file with a view intent.
        Intent viewer = Host.awaitStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The file name is an order number followed by the link's index 2, not the invoice number;
        // it is saved in the public Downloads directory.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DD20261128001_2.pdf");
        // ISO-8859-1 maps each byte to one char, so binary PDF bytes read back without decoding
        // errors while the ASCII markers stay searchable.
        String text = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        assertTrue(text, text.startsWith("%PDF") && text.contains("Invoice FP20261201001 2"));
    }

    @Test
    public void operationLogsGoUpInOneBatch() throws Exception {
        // the online config asks for batches of at least 2
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit()
                .putString("android_taltelio_upload_min_size", "2").commit();
        // Runs the whole life cycle through destroy; the screen leaves two log entries, page 12
        // with actions 2 and 3.
        Robolectric.buildActivity(AllBrandActivity.class).setup().pause().stop().destroy();
        uploadLogs();
        JsonArray sent = backend.state.list("operationLogs");
        // Waits until the uploaded entries have left the device's store.
        assertTrue(Host.await(300, () -> OperationLogHelper.getRecentLogs(50).isEmpty()));
        assertEquals(2, sent.size());
        assertEquals(12, sent.get(0).getAsJsonObject().get("pageId").getAsInt());
        assertEquals(2, sent.get(0).getAsJsonObject().get("actionId").getAsInt());
        assertEquals(3, sent.get(1).getAsJsonObject().get("actionId").getAsInt());
    }

    @Test
    public void fewerLogsThanTheBatchStayOnTheDevice() throws Exception {
        // Only pause runs here, and no batch size is set. The two logs it leaves are fewer than a
        // batch, so the upload sends none.
        Robolectric.buildActivity(AllBrandActivity.class).setup().pause();
        uploadLogs();
        // The condition is never true, so this waits the full 20 rounds as a fixed delay, giving
        // any late upload time to show.
        Host.await(20, () -> false);
        assertEquals(0, backend.state.list("operationLogs").size());
        assertEquals(2, OperationLogHelper.getRecentLogs(50).size());
    }

    @Test
    public void aPictureGoesUpAndItsAddressIsBroadcast() throws Exception {
        Host.login();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "part.jpg");
        // Three bytes are enough; the picture's content is never checked.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        UploadImageInfo info = new UploadImageInfo();
        info.localPath = picture.getPath();
        info.tag = "sale_1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadImageService.class).putExtra("uploadImageInfo", info);
        Robolectric.buildService(UploadImageService.class, intent).create().startCommand(0, 1);
        // Finds the first broadcast with the upload action among all the application has sent, or
        // null while there is none.
        Supplier<Intent> uploaded = () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(sent -> "webview_upload_receiver_action".equals(sent.getAction())).findFirst().orElse(null);
        Host.await(100, () -> uploaded.get() != null);
        Intent done = uploaded.get();
        assertEquals("sale_1", done.getStringExtra("tag"));
        // Strips the storage base URL to leave the object key, which must contain "/1001_".
        String key = done.getStringExtra("imageUrl").substring(OssUtils.getBaseUrl().length());
        assertTrue(key, key.contains("/1001_"));
        // The storage replacement keeps the object under the files directory, at
        // s3/taltelio-image/ plus the key.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "s3/taltelio-image/" + key).isFile());
    }

    /** Starts the log upload as the host would (nothing in the app starts it) and lets it run. */
    private static void uploadLogs() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadLogService.class);
        Robolectric.buildService(UploadLogService.class, intent).create().startCommand(0, 1);
        // Waits only until the backend has seen the upload POST; the callers check what was sent.
        Host.await(100, () -> backend.requests().contains("POST /user/analyze/upload"));
    }
}
