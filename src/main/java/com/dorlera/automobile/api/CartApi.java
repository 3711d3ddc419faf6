package com.dorlera.automobile.api;

import com.dorlera.automobile.entity.UploadTocart;
import com.dorlera.automobile.rest.ApiClient;
import com.dorlera.automobile.rest.model.CartAddResult;
import com.dorlera.automobile.rest.model.PostParams;
import com.dorlera.automobile.rest.model.Result;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Tag;

/**
 * Adds the chosen mix-product groups to the cart. wingsPay asks the server to keep the added rows
 * for paying at once.
 */
public final class CartApi {

    private CartApi() {
    }

    interface Service {
        @POST("/cart/mix/add")
        Call<Result<CartAddResult>> addToCart(@Body AddToCartParams params, @Tag String tag);
    }

    static class AddToCartParams extends PostParams {
        int uid;
        String token;
        int wingsPay;
        List<UploadTocart> goodsList;
    }

    /**
     * tag names the calling screen; it goes with the request so the screen's calls can be told
     * apart.
     */
    public static Call<Result<CartAddResult>> addToCart(String tag, int userId, String token, boolean wingsPay,
                                                        List<UploadTocart> goodsList,
                                                        Callback<Result<CartAddResult>> callback) {
        AddToCartParams params = new AddToCartParams();
        params.uid = userId;
        params.token = token;
        params.wingsPay = wingsPay ? 1 : 0;
        params.goodsList = goodsList;
        Call<Result<CartAddResult>> call = ApiClient.getInstance().create(Service.class).addToCart(params, tag);
        call.enqueue(callback);
        return call;
    }
}
