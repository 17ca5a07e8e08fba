package aeps.api;

import com.clareinfotech.aepssdk.data.InitiateAepsResponse;
import com.clareinfotech.aepssdk.data.ProcessAepsRequest;
import com.clareinfotech.aepssdk.data.ProcessAepsResponse;

import java.util.Map;

import kotlin.coroutines.Continuation;

import q.a0.a;
import q.a0.e_2;
import q.a0.m_2;

import retrofit2.http.Headers;

/**
 * Both calls are suspend-style, with the result delivered through the Continuation argument.
 */
public interface AepsApiService {

    @Headers({"Accept: application/json"})
    @m_2("processaeps?format=json")
    Object processAeps(@a ProcessAepsRequest request, Continuation<? super ProcessAepsResponse> continuation);

    /**
     * Sends a form-encoded map of fields, unlike processAeps, which sends a request object as the
     * body.
     */
    @e_2
    @Headers({"Accept: application/json"})
    @m_2("initiateipayaeps")
    Object initiateIpayAeps(@q.a0.d_2 Map<String, String> body, Continuation<? super InitiateAepsResponse> continuation);


}
