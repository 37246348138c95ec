package com.media.movzy.data.newnet;

import com.media.movzy.mvc.api.RequestHelper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared Retrofit for NewNetApi: Gson bodies, RxJava 2 Flowable results, base from RequestHelper
 * (NewNetApi.API_SERVER_URL; each request goes to RequestHelper's server once one is set).
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(RequestHelper.baseFor(NewNetApi.API_SERVER_URL))
                    .client(OkHttpClientUtils.newInstance().getOkHttpBuilder().addInterceptor(chain -> chain.proceed(
                            chain.request().newBuilder().url(RequestHelper.route(chain.request().url())).build())).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
