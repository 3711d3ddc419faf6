package com.dorlera.automobile.rest;

import com.dorlera.automobile.commonbusiness.http.util.RestClient;

/**
 * The older name of the API client; it hands out the services of RestClient's current client.
 */
public class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public static String getBaseUrl() {
        return RestClient.getBaseUrl();
    }

    public <T> T create(Class<T> service) {
        return RestClient.getInstance().create(service);
    }
}
