package com.dorlera.automobile.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dorlera.automobile.commonbusiness.CommonBusinessStaticValue;
import com.dorlera.automobile.entity.AdvertisingData;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The splash reads the start-up ad stored by the home page until its shows are used up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDBServiceTest {

    @Before
    public void setUp() {
        CommonBusinessStaticValue.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storedAdIsShownUntilItsShowsAreUsedUp() {
        AdvertisingData ad = new AdvertisingData();
        ad.id = 7;
        ad.name = 1;
        ad.type = 1;
        ad.showTime = 1;
        ad.resourceUrl = "ad/start.jpg";
        AppDBService.saveAdvertisingData(ad);

        long now = System.currentTimeMillis() / 1000;
        AdvertisingData read = AppDBService.queryAdvertisingData(1, -1, now);
        assertEquals(7, read.id);
        assertEquals("ad/start.jpg", read.resourceUrl);
        assertEquals(1, read.showTime);
        assertNull("the pop-up key holds no ad", AppDBService.queryAdvertisingData(2, -1, now));
        // a pop-up ad, as the home page's answer carries it, whose window has ended is not shown
        AppDBService.saveAdvertisingData(new Gson().fromJson("{\"id\": 8, \"name\": 2, \"showTime\": 1, \"endTime\": " + (now - 60) + "}", AdvertisingData.class));
        assertNull(AppDBService.queryAdvertisingData(2, -1, now));

        AppDBService.updateAdvertisingShowTime(7, read.showTime - 1);
        assertNull(AppDBService.queryAdvertisingData(1, -1, now));
        // The home page still finds the used-up ad, so the same ad from the server does not reset it.
        assertEquals(0, AppDBService.getAdvertisingData(1).showTime);
    }
}
