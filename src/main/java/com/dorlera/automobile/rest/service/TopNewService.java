package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.entity.NewTypeVO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * News tabs.
 */
public interface TopNewService {

    @GET("/news/types")
    Call<Result<List<NewTypeVO>>> getNewsTypes();
}
