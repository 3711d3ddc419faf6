/*
 * Holds a minimum and a maximum interval for each network kind (2g, 3g, 4g, wifi and a default)
 * and looks them up by network name. Every pair starts at 10 and 60, except wifi, which starts at
 * a minimum of 20 and a maximum of 30. Setters accept only positive maximums and non-negative
 * minimums, and silently keep the old value otherwise.
 */
package com.weltetia.jdma.config;

import android.text.TextUtils;

public class NetworkIntervals
{
	private final int baseMin = 10;
	private final int baseMax = 60;

    /**
     * The default pair has no setter, so it stays at 60 and 10.
     */
    private int maxDefault = baseMax;
    private int minDefault = baseMin;
    
    private int max2g = baseMax;
    private int min2g = baseMin;

    private int max3g = baseMax;
    private int min3g = baseMin;
    
    private int max4g = baseMax;
    private int min4g = baseMin;
    
    private int maxWifi = baseMax / 2;
    private int minWifi = baseMin * 2;

    public int getMax2g() {
        return max2g;
    }

    /**
     * Matching is exact and case-sensitive: null, empty, "unknown" and any other name such as "5g"
     * or "WIFI" fall back to the default pair. getMaxIntervalForNetwork uses the same mapping.
     */
    public int getMinIntervalForNetwork(String network)
    {
    	if ( TextUtils.isEmpty(network) || network.equals("unknown") )
    	{
    		return minDefault;
    	}
    	
    	if ( network.equals("2g") )
    	{
    		return min2g;
    	}
    
    	if ( network.equals("3g") )
    	{
    		return min3g;
    	}
    	
    	if ( network.equals("4g") )
    	{
    		return min4g;
    	}
    	
    	if ( network.equals("wifi") )
    	{
    		return minWifi;
    	}
    	
    	return minDefault;
    }

    public void setMax2g(int max2g) {
        // Zero is rejected for maximums but allowed for minimums, so a minimum can become 0 while
        // every maximum stays at least 1.
        if ( max2g > 0 )
        {
            this.max2g = max2g;
        }
    }

    public int getMax3g() {
        return max3g;
    }

    public int getMaxIntervalForNetwork(String network)
    {
    	if ( TextUtils.isEmpty(network) || network.equals("unknown") )
    	{
    		return maxDefault;
    	}
    	
    	if ( network.equals("2g") )
    	{
    		return max2g;
    	}
    
    	if ( network.equals("3g") )
    	{
    		return max3g;
    	}
    	
    	if ( network.equals("4g") )
    	{
    		return max4g;
    	}
    	
    	if ( network.equals("wifi") )
    	{
    		return maxWifi;
    	}
    	
    	return maxDefault;
    }

    public void setMin2g(int min2g) {
        if(min2g >= 0)
        {
            this.min2g = min2g;
        }
    }

    public int getMax4g() {
        return max4g;
    }

    public void setMax3g(int max3g) {
        if ( max3g > 0 )
        {
            this.max3g = max3g;
        }
    }

    public int getMaxWifi() {
        return maxWifi;
    }

    public void setMin3g(int min3g) {
        if(min3g >= 0)
        {
            this.min3g = min3g;
        }

    }

    public int getMaxDefault() {
        return maxDefault;
    }

    public void setMax4g(int max4g) {
        if(max4g > 0)
        {
            this.max4g = max4g;
        }

    }
    
    public void setMin4g(int min4g) {
        if(min4g >= 0)
        {
            this.min4g = min4g;
        }
    }

    public void setMaxWifi(int maxWifi) {

        if(maxWifi > 0)
        {
            this.maxWifi = maxWifi;
        }
    }

    public void setMinWifi(int minWifi) {

        if(minWifi >= 0)
        {
            this.minWifi = minWifi;
        }
    }

}
