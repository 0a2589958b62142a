package com.belvovia.soundtouch.api;

import com.belvovia.soundtouch.api.request.VoiceJsonRequest;
import com.belvovia.soundtouch.api.request.VoiceTypeRequest;
import com.belvovia.soundtouch.api.response.VoiceList;
import com.belvovia.soundtouch.api.response.VoiceType;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Client of the voice server. The requests go as JSON bodies; the address is the system property
 * "voicebag.server" when set, else the maker's host.
 */
public class ApiRetrofit {

    public static final String SERVER_PROPERTY = "voicebag.server";
    public static final String DEFAULT_SERVER = "http://app.example:3000/voicebag/";

    private static String baseUrl;
    private static RemoteApi remoteApi;

    public interface RemoteApi {
        /** 标签和内容 */
        @POST("voicetype")
        Observable<VoiceType> getVoiceType(@Body VoiceTypeRequest request);

        /** 某个标签 (lid) 的内容 */
        @POST("voicetype/lid")
        Observable<VoiceType> getVoiceTypeById(@Body VoiceTypeRequest request);

        /** 分类 (docid) 和它的一页语音 (pageindex) */
        @POST("voicedetails")
        Observable<VoiceList> getVoiceDetails(@Body VoiceJsonRequest request);
    }

    /**
     * Built again when the address setting has changed since the last call.
     */
    public static synchronized RemoteApi getRemoteApi() {
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        if (remoteApi == null || !url.equals(baseUrl)) {
            remoteApi = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(RemoteApi.class);
            baseUrl = url;
        }
        return remoteApi;
    }
}
