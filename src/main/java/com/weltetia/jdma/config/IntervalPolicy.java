/*
 * Pairs a network type name with a NetworkIntervals set and caches the smallest of that set's five
 * maximum intervals, never above 30.
 */
package com.weltetia.jdma.config;

public class IntervalPolicy {
    private String networkType;
    private NetworkIntervals config = new NetworkIntervals();

    public String getNetworkType() {
        return networkType;
    }

    public NetworkIntervals getConfig() {
        return config;
    }

    /**
     * Starts at 30 and can only be lowered, so with the default maximums (60, and 30 for wifi) it
     * stays 30, while a 3g maximum of 15 makes it 15.
     */
    private int minInterval = 30;


    public int getMinInterval()
    {
        return minInterval;
    }
    public IntervalPolicy()
    {
        computeMinInterval();
    }
    /**
     * The minimum is computed only here, so later setter calls on the passed config do not update
     * it; a null config throws NullPointerException.
     */
    public IntervalPolicy(String networkType,NetworkIntervals config)
    {
        this.networkType = networkType;
        this.config = config;
        computeMinInterval();
    }

    private void computeMinInterval()
    {
        if ( config.getMax2g() < minInterval )
        {
            minInterval = config.getMax2g();
        }

        if ( config.getMax3g() < minInterval )
        {
            minInterval = config.getMax3g();
        }

        if ( config.getMax4g() < minInterval)
        {
            minInterval = config.getMax4g();
        }

        if ( config.getMaxWifi() < minInterval)
        {
            minInterval = config.getMaxWifi();
        }

        if ( config.getMaxDefault() < minInterval)
        {
            minInterval = config.getMaxDefault();
        }
    }
}
