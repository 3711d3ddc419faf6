/*
 * Looks up one scanned code string through GET /scan/code. The reply holds a ScanCodeResult inside
 * the commonbusiness Result.
 */
package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.rest.model.ScanCodeResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Barcode and QR code lookup.
 */
public interface ScanService {

    @GET("/scan/code")
    Call<Result<ScanCodeResult>> scanCode(@Query("code") String code);
}
