/*
 * Supplies the goods filter screens as LiveData, refetched from the repository through switchMap
 * whenever the inherited counter changes.
 */
package com.dorlera.automobile.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.dorlera.automobile.common.base.BaseViewModel
import com.dorlera.automobile.commonbusiness.http.entity.Response
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.entity.SearchScreen
import com.dorlera.automobile.repository.SearchScreenRepository

class SearchScreenViewModel : BaseViewModel<SearchScreenRepository>(SearchScreenRepository()) {

    /**
     * Each call returns a separate LiveData; the fetch runs only while it has an active observer.
     */
    fun getSearchScreens(): LiveData<Response<Result<List<SearchScreen>>>> =
            Transformations.switchMap(counter) { repository.loadGoodsFilter() }
}
