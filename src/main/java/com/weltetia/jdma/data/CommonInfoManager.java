/*
 * Keeps the app's init info in a process-wide instance. Each getCommonInfo call builds a fresh
 * JSON object of the fields every report shares: app identity and channel from the init info, OS,
 * model and screen from ClientInfo, and the current network. Nothing is built until init has
 * stored the info.
 */
package com.weltetia.jdma.data;

import android.content.Context;

import com.weltetia.jdma.common.utils.ClientInfo;
import com.weltetia.jdma.common.utils.NetworkUtil;
import com.weltetia.jdma.minterface.MaInitCommonInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Holds the app's init info and builds the common part of every report. */
public class CommonInfoManager {
    private static CommonInfoManager instance;
    private final Context context;
    private MaInitCommonInfo initInfo;

    private CommonInfoManager(Context context) {
        this.context = context;
    }

    public static synchronized CommonInfoManager getInstance(Context context) {
        if (instance == null) {
            // Holds the application context when there is one, so the instance does not keep an
            // activity alive. Later calls ignore their context.
            Context app = context.getApplicationContext();
            instance = new CommonInfoManager(app != null ? app : context);
        }
        return instance;
    }

    public void init(MaInitCommonInfo info) {
        this.initInfo = info;
    }

    public MaInitCommonInfo getInitInfo() {
        return initInfo;
    }

    /** A new object each call (callers add their "data"); null before init. */
    public JSONObject getCommonInfo() throws JSONException {
        if (initInfo == null) {
            return null;
        }
        // ClientInfo is computed once per process, while the network type is read again on every
        // call.
        ClientInfo client = ClientInfo.getInstance(context);
        JSONObject obj = new JSONObject();
        obj.put("site_id", initInfo.site_id);
        obj.put("app_device", initInfo.app_device);
        obj.put("appv", initInfo.appv);
        obj.put("build", initInfo.build);
        obj.put("channel", initInfo.channel);
        obj.put("guid", initInfo.guid);
        obj.put("osv", client.osVersion);
        obj.put("model", client.model);
        obj.put("screen", client.screen);
        obj.put("net", NetworkUtil.getNetworkType2(context));
        return obj;
    }
}
