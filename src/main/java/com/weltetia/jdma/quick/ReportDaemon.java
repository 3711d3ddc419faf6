/*
 * Runs one upload cycle per reportAndWait call. reportFromDb takes a record count for the current
 * network from ConfigCenter, loads that many stored records through DatabaseHelper, wraps them in
 * the common info JSON, and sends them through HttpClient to the report domain, optionally
 * compressed and encoded. The HTTP callback sets lastResult, deletes the sent records when the
 * reply's "c" field is "0", and may switch this daemon to http. reportAndWait passes the outcome
 * to the ReportCallback and then blocks on the daemon's monitor; subclasses supply run.
 */
package com.weltetia.jdma.quick;

import android.content.Context;

import com.weltetia.jdma.db.DatabaseHelper;
import com.weltetia.jdma.http.CompletionHttpCallback;
import com.weltetia.jdma.http.HttpClient;
import com.weltetia.jdma.b.error.CertError;
import com.weltetia.jdma.b.error.JdmaException;
import com.weltetia.jdma.b.error.SimpleException;
import com.weltetia.jdma.b.error.WrappedException;
import com.weltetia.jdma.b.model.Config;
import com.weltetia.jdma.b.model.Record;
import com.weltetia.jdma.common.crypto.PayloadCodec;
import com.weltetia.jdma.common.utils.LogUtil;
import com.weltetia.jdma.common.utils.NetworkUtil;
import com.weltetia.jdma.config.ConfigCenter;
import com.weltetia.jdma.config.IntervalPolicy;
import com.weltetia.jdma.data.CommonInfoManager;
import com.weltetia.jdma.data.ReportRecord;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报的守护线程，从数据库读取日志并发送。
 */
public abstract  class ReportDaemon implements Runnable {
    // 上下文
    protected Context context;

    /**
     * Volatile because stop runs on another thread while run's loop reads it. stop only sets the
     * flag, so a loop blocked in reportAndWait exits after its wait ends.
     */
    protected volatile  boolean stopFlag = false;

    /**
     * Static and never reset: after one enableEncryption call, every daemon in the process
     * compresses and encodes its payload.
     */
    private static boolean encryptionEnabled;

    public static void enableEncryption()
    {
        encryptionEnabled = true;
    }

    // 1:快速日志，其他:统计日志
    private int reportType = 0;

    //回调接口
    private ReportCallback listener ;

    //停止
    public void stop()
    {
        stopFlag = true;
    }

    /**
     * Counts only rows removed by the time-range delete in the last successful upload; rows
     * cleared by deleteSentRecords are not included.
     */
    private int deletedCount = 0;

    //上报并等待
    public void reportAndWait()
    {
        // ret is lastResult as it stands when client.send returns, so it reflects the callback's
        // outcome only if the client calls back before returning.
        int ret = reportFromDb();
        if(ret == 0)
        {
            if ( listener != null )
            {
                listener.onUploaded(deletedCount);
            }
        }
        else
        {
            if ( listener != null )
            {
                listener.onError(ret);
            }
        }

        try
        {
            // Blocks until another thread calls notify on this daemon or the thread is
            // interrupted; the interrupt is swallowed, so the caller's loop starts the next cycle.
            synchronized(this)
            {
                this.wait();
            }
        }
        catch (InterruptedException e)
        {
        }
    }


    // 上报结果：0 成功，-1 网络请求失败，-2 无需上报或服务端返回错误
    private int lastResult = 0;

    protected int reportFromDb()
    {
        // Reset first, so an early return or a reply that never reaches a callback reads as -2 and
        // a stale deletedCount is not reported.
        lastResult = -2;
        deletedCount = 0;
        /**配置中日志上报模式*/
        int reportmode  = ConfigCenter.getInstance().getReportConfig().getReportMode();
        //上报模式不为1时不进行上报
        if(reportmode != 1)
        {
            return -2;
        }

        int count = 0;
        String networkName = NetworkUtil.getNetworkType2(context);
        // For quick logs, the quick policy's per-network minimum is used as the record count; a
        // missing policy leaves count at 0 and the cycle returns -2.
        if(reportType == 1)
        {
            IntervalPolicy policy = ConfigCenter.getInstance().getQuickPolicy();
            if(policy != null)
            {
                count = policy.getConfig().getMinIntervalForNetwork(networkName);
            }
        }
        else
        {
            count = ConfigCenter.getInstance().getReportCount(networkName);
        }

        LogUtil.d("ReportDemon","reportFromDB,count="+ count);
        //如果满足条件
        if(count == 0)
        {
            return -2;
        }

        // Records from this first load are counted in filterRecordCount; after a successful
        // upload, their removal goes through deleteSentRecords rather than the time range.
        ArrayList<ReportRecord> records = DatabaseHelper.getInstance(context).loadRecords(10);
        final int filterRecordCount = records.size();

        String logName = "statistic";
        if(reportType == 1)
        {
            logName = "quick_log";
        }

        //再按上报条数补足其余日志。
        int loadedCount = filterRecordCount;
        // Tops up to count records from the table for this report type, and loadedCount then holds
        // only this second load's size. For example, count 10 with 3 records from the first load
        // asks for 7 more.
        if(count - records.size()  > 0)
        {
            ArrayList<ReportRecord> moreRecors = DatabaseHelper.getInstance(context).loadRecords(logName, count - records.size());
            records.addAll(moreRecors);
            loadedCount = moreRecors.size();
        }

        //最后开始发送。
        if(records.isEmpty())
        {
            return -2;
        }

        //上报成功后要删除的记录的时间范围。
        long startTime = -1L;
        long endTime = -1L;

        String data = null;

        try
        {
            JSONObject json = CommonInfoManager.getInstance(context).getCommonInfo();
            JSONArray jsonArray = new JSONArray();

            int len = records.size();
            for(int i = 0;i < len;i++)
            {
                ReportRecord record = records.get(i);
                jsonArray.put(new JSONObject(record.getData()));

                // Time bounds are taken only when the second load added records, and they span
                // exactly those records. With filterRecordCount 2 and len 5, i 0 sets startTime, i
                // 2 overwrites it with the first added record's time, and i 4 sets endTime. With
                // no added records, both bounds stay -1 and no range delete happens.
                if (len != filterRecordCount)
                {
                    if (filterRecordCount > 0 && i == filterRecordCount || i == 0)
                    {
                        startTime = Long.valueOf(record.getTime());

                    }

                    if (i == len - 1)
                    {
                        endTime = Long.valueOf(record.getTime());

                    }
                }
            }

            json.put("data",jsonArray);
            data = json.toString();
        }
        catch (org.json.JSONException e)
        {
            e.printStackTrace();
            return -2;
        }
        catch(OutOfMemoryError e)
        {
            // A payload too large to build ends the cycle with -2 and leaves every record stored.
            return -2;
        }

        String host = ConfigCenter.getInstance().getReportDomain();

        HttpClient client = new HttpClient();
        final int count2 = count;
        final int loadedCount2 = loadedCount;

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("JD-STD",CommonInfoManager.getInstance(context).getInitInfo().site_id);

        // The scheme comes from this instance's flag, so a switch to http lasts for this daemon's
        // lifetime without affecting other daemons or HttpReportTask.
        Config.Builder builder = new Config.Builder().setAppKey((useHttps ? "https://" : "http://" ) + host).setAppVersion("POST").setHeaders(headers);
        LogUtil.d("JDMASDK","reportFromDB:" + data);
		
        if (encryptionEnabled)
        {
            try
            {
                data = PayloadCodec.encode(PayloadCodec.compress(data.getBytes()));
                builder.setChannel(data);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            builder.setChannel(data);
        }

        Config config = builder.build();
        final long startTime2 = startTime;
        final long endTime2 = endTime;

        client.send(config, new CompletionHttpCallback() {
            @Override
            public void onFailure(JdmaException e)
            {
                // -1 marks a failed request. Only TLS-setup errors (SimpleException, CertError, or
                // a wrapped NoSuchAlgorithmException or KeyManagementException) also move this
                // daemon to http.
                lastResult = -1;

                if ( useHttps )
                {
                    if(e != null)
                    {
                        if (e instanceof SimpleException || e instanceof CertError) {
                            useHttps = false;
                        }
                        if (e instanceof WrappedException) {
                            WrappedException wrap = (WrappedException) e;
                            if (wrap.getCause() instanceof NoSuchAlgorithmException) {
                                useHttps = false;
                            }

                            if (wrap.getCause() instanceof KeyManagementException) {
                                useHttps = false;
                            }
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Record result)
            {
                try
                {
                    JSONObject resultObj = new JSONObject(result.getTag());
                    // Only a JSON reply whose "c" field is the string "0" counts as success. A
                    // missing field reads as "" and, like any other value or an unparsable reply,
                    // gives -2 and keeps the records.
                    String value = resultObj.optString("c","");
                    //报文上报成功
                    if(value.equals("0"))
                    {
                        LogUtil.d("JDMASDK","http report success");
                        // 从数据库中删除上报过的记录。
                        // 假如起点和终点不存在，不进行删除。
                        if(startTime2 != -1 && endTime2 != -1)
                        {
                            String logName = "statistic";
                            if(reportType == 1)
                            {
                                logName = "quick_log";
                            }
                            deletedCount = DatabaseHelper.getInstance(context).deleteRecords(logName,startTime2,endTime2);

                        }
                        if(filterRecordCount > 0)
                        {
                            DatabaseHelper.getInstance(context).deleteSentRecords();
                        }
                        lastResult = 0;
                        return ;
                    }
                    else
                    {
                        lastResult = -2;
                        return ;
                    }
                }
                catch (JSONException e1) {
                    e1.printStackTrace();
                }
                catch (Throwable e1) {
                    e1.printStackTrace();
                }

                lastResult = -2;
            }

            @Override
            public void onFinished() 
            {
                // Fires when loadedCount is below count: with count 10, a second load of 4 gives
                // 4. If no second load ran, loadedCount is the first load's size.
                if (listener != null && loadedCount2 < count2)
                {
                    listener.onTick();
                }
            }
        });

        return lastResult;
    }

    private boolean useHttps = true;

    public ReportDaemon(Context context, int reportType, ReportCallback listener)
    {
        this.context = context;
        this.reportType = reportType;
        this.listener = listener;
    }
}
