/*
 * Retrofit interface for order invoices: listing and statistics, detail by invoice serial number,
 * and applying or reapplying with a posted body. It also reads or saves the user's invoice title
 * and delivery info. Every call answers in the encrypted commonbusiness Result.
 */
package com.dorlera.automobile.rest.service;

import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.entity.Invoice;
import com.dorlera.automobile.entity.InvoiceApplyParam;
import com.dorlera.automobile.entity.InvoiceDeliveryInfo;
import com.dorlera.automobile.entity.InvoiceReApplyParam;
import com.dorlera.automobile.entity.OrderInvoice;
import com.dorlera.automobile.entity.OrderInvoiceDetail;
import com.dorlera.automobile.entity.OrderInvoiceStatistic;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Invoices of orders, the user's invoice title and where invoices are delivered.
 */
public interface InvoiceService {

    /**
     * Orders with their invoice state; status 0 gives all of them.
     */
    @GET("/invoice/list")
    Call<Result<List<OrderInvoice>>> getAllInvoices(@Query("status") int status, @Query("page") int page);

    @GET("/invoice/statistic")
    Call<Result<OrderInvoiceStatistic>> getInvoiceStatistic();

    @GET("/invoice/detail")
    Call<Result<OrderInvoiceDetail>> getInvoiceDetail(@Query("invoiceSn") String invoiceSn);

    /**
     * Apply and reapply send their parameters as a request body, not as query values, and answer a
     * plain String.
     */
    @POST("/invoice/apply")
    Call<Result<String>> applyInvoices(@Body InvoiceApplyParam param);

    @POST("/invoice/reapply")
    Call<Result<String>> reapplyInvoices(@Body InvoiceReApplyParam param);

    /**
     * The user's saved invoice title.
     */
    @GET("/invoice/info")
    Call<Result<Invoice>> invoice();

    /**
     * Answers an Invoice rather than a String, the same type invoice() reads.
     */
    @POST("/invoice/save")
    Call<Result<Invoice>> saveInvoice(@Body Invoice invoice);

    @GET("/invoice/delivery")
    Call<Result<InvoiceDeliveryInfo>> getInvoiceDeliveryInfo();

    /**
     * Posts an InvoiceDeliveryInfo and answers that same type, as getInvoiceDeliveryInfo does.
     */
    @POST("/invoice/delivery/update")
    Call<Result<InvoiceDeliveryInfo>> updateDeliveryInfo(@Body InvoiceDeliveryInfo deliveryInfo);
}
