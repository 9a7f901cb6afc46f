/*
 * Declares the two Retrofit endpoints. Each takes a full URL per call and yields the raw body as a
 * String, matching the scalars converter and RxJava2 adapter set up in RetrofitUtil.
 */
package com.velvidex.base.library.net.base

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface NetService {
    /**
     * 主要目的是为了加请求头
     * 且适用于非json数据
     */
    @GET
    fun get(
        @Url url: String,
        @QueryMap query: Map<String, String?>?,
        @HeaderMap head: Map<String, String?> = mapOf()
    ): Observable<String>

    // String 是返回的数据类型
    // RequestBody 放入body中
    @POST
    fun post(
        @Url url: String,
        @Body body: RequestBody,
        @HeaderMap head: Map<String, String?> = mapOf()
    ): Observable<String>
}
