/*
 * Retrofit interface with one GET that answers the full brand list wrapped in rest.model.Result.
 */
package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.entity.Brand;
import com.dorlera.automobile.rest.model.Result;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface BrandService {

    @GET("/brand/list")
    Call<Result<List<Brand>>> getAllBrandList();
}
