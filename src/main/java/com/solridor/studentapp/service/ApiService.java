/*
 * All three calls POST to the same "api" path under the base URL, and the body's "action" field
 * picks what the server does. Gson writes the map bodies and reads the answers into the declared
 * types.
 */
package com.solridor.studentapp.service;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.solridor.studentapp.config.AppConfig;
import com.solridor.studentapp.service.response.CouponCodeResponse;
import com.solridor.studentapp.service.response.PaymentMethodsEntity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The school's server: each request is a JSON body whose "action" names what is asked.
 */
public interface ApiService {
    @POST("api")
    Call<CouponCodeResponse> checkCouponCode(@Body Map<String, Object> body);

    @POST("api")
    Call<List<PaymentMethodsEntity>> getPaymentMethods(@Body Map<String, Object> body);

    /**
     * The answer is read as a plain map; CartActivity.paymentForEvent reads its "message" and
     * "result" keys.
     */
    @POST("api")
    Call<Map<String, Object>> sendCreditCardAndShopItems(@Body Map<String, Object> body);

    /**
     * A client for the server that AppConfig names, whose answers come on the main thread.
     */
    static ApiService create(Context context) {
        // The server address is read once, here; Retrofit rejects a base URL that does not end in
        // "/". Callbacks run on the main thread, so CartActivity.send can touch views directly.
        return new Retrofit.Builder()
                .baseUrl(AppConfig.getInstance().getServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build()
                .create(ApiService.class);
    }
}
