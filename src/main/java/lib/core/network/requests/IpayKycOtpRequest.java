/*
 * Adds only two things: its own lazily made shared instance, which keeps the first context, and
 * sendRequest, which forwards to KycOtpManager's request. Sending and parsing are entirely the
 * parent's.
 */
package lib.core.network.requests;

import android.content.Context;

import app.core.listener.ResponseListener;
import app.core.network.request.KycOtpManager;

import java.util.Map;

/**
 * The IPay KYC registration OTP asked again from the OTP screen: the same call and answer as
 * KycOtpManager ("SEND" once the OTP is sent).
 */
public class IpayKycOtpRequest extends KycOtpManager {

    public static IpayKycOtpRequest instance = null;

    public IpayKycOtpRequest(Context context) {
        super(context);
    }

    public static IpayKycOtpRequest getInstance(Context context) {
        if (instance == null) {
            instance = new IpayKycOtpRequest(context);
        }
        return instance;
    }

    /**
     * A plain alias: the listener, URL and params reach request unchanged.
     */
    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) { request(callback, url, params); }
}
