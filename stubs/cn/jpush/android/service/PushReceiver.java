// Stand-in for JPush's own receiver (cn.jpush.android.service.PushReceiver, which the JPush AAR
// declares in the app's manifest; JPush is not served): a push the push service delivers arrives
// as its NOTIFICATION_RECEIVED_PROXY broadcast. As JPush does for an app with no receiver of its
// own, it shows the notification (title, alert) unless push is stopped; tapping it opens the
// app's launcher screen.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION = "cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction()) || JPushInterface.isPushStopped(context)) {
            return;
        }
        String msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("JPush", "JPush", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("JPush");
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE))
                .setContentText(intent.getStringExtra(JPushInterface.EXTRA_ALERT))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(msgId == null ? 0 : msgId.hashCode(), builder.build());
    }
}
