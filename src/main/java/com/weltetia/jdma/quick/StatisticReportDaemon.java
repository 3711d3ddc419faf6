/*
 * Repeats ReportDaemon's report-and-wait cycle on its thread until stop is called, swallowing any
 * Throwable so one failed cycle does not end the loop.
 */
package com.weltetia.jdma.quick;

import android.content.Context;

import com.weltetia.jdma.common.utils.LogUtil;

public class StatisticReportDaemon extends ReportDaemon {

    public StatisticReportDaemon(Context context, int reportType, ReportCallback listener)
    {
        super(context,reportType,listener);
    }

    @Override
    public void run() {
        LogUtil.d("StatisticReportDemon","run,[stopThreadFlag" + stopFlag+"]");
        while(!stopFlag)
        {
            //进行上报操作。
            try
            {
                reportAndWait();
            }
            catch(Throwable t)
            {
            }
        }
    }
}
