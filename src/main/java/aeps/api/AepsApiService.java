/*
 * Retrofit service for two AEPS endpoints, and both ask for JSON responses. Each method takes a
 * Kotlin Continuation last, so Retrofit runs it as a suspend call and delivers the parsed response
 * through that continuation.
 */
package aeps.api;

import com.clareinfotech.aepssdk.data.InitiateAepsResponse;
import com.clareinfotech.aepssdk.data.ProcessAepsRequest;
import com.clareinfotech.aepssdk.data.ProcessAepsResponse;

import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import retrofit2.http.Headers;
import retrofit2.http.FieldMap;

public interface AepsApiService {

    @Headers({"Accept: application/json"})
    @POST("processaeps?format=json")
    Object processAeps(@Body ProcessAepsRequest request, Continuation<? super ProcessAepsResponse> continuation);

    /**
     * Fields are sent form-encoded, one name-value pair per map entry.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("initiateipayaeps")
    Object initiateIpayAeps(@FieldMap Map<String, String> body, Continuation<? super InitiateAepsResponse> continuation);


}
