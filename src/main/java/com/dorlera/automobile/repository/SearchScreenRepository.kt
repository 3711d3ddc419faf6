/*
 * Fetches the filter groups from GET /goods/filter through a Retrofit interface nested in the
 * class. The service is created through RestClient on each call, and the response is returned as
 * LiveData.
 */
package com.dorlera.automobile.repository

import android.arch.lifecycle.LiveData
import com.dorlera.automobile.common.base.BaseRepository
import com.dorlera.automobile.commonbusiness.extensions.toLiveData
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.SearchScreen
import retrofit2.Call
import retrofit2.http.GET

/**
 * The goods filter groups (each with its choices) shown in the search filter drawer.
 */
class SearchScreenRepository : BaseRepository() {

    interface Service {
        @GET("/goods/filter")
        fun getGoodsFilter(): Call<Result<List<SearchScreen>>>
    }

    fun loadGoodsFilter(): LiveData<Response<Result<List<SearchScreen>>>> {
        // The element class SearchScreen plus true match the List result type, the same form the
        // list loads in QuotationDetailRepository use.
        return RestClient.getInstance().createService(Service::class.java)
                .getGoodsFilter()
                .toLiveData(SearchScreen::class.java, true)
    }
}
