/*
 * A FormActivity screen in four steps: onCreate builds the Aadhaar field and a picker button,
 * onExtra opens the system image picker, onActivityResult reads the chosen file into imageData and
 * imageName, and onSubmit checks both before sending. The picked image is state shared between
 * those steps, so a submit made before a successful pick is refused. The server's answer goes back
 * through onAnswer to the shared form helper.
 */
package com.brirovo.telnobex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.widget.EditText;

import com.brirovo.R;
import com.brirovo.activity.FormActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * KYC documents of the current IPay remitter (opened from the remitter's tabs while IPAY_KYCDOCS
 * is REQUIRED): the Aadhaar number and a picture of the Aadhaar card, sent base64-encoded with its
 * file name to the remitter-KYC call. "TXN" is success.
 */
public class IPayKycActivity extends FormActivity {

    /**
     * Request code that lets onActivityResult match the picker's result.
     */
    public static final int PICK_IMAGE = 301;
    public EditText aadhaarInput;
    /**
     * Both stay empty until an image is read; onSubmit treats empty data as no picture chosen. A
     * failed read leaves the previous values in place.
     */
    public String imageData = "", imageName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpForm(getString(R.string.screen_title_remitter_kyc), getString(R.string.screen_upload));
        showInfo(getString(R.string.screen_sender, session.getIpayCustomerId()));
        aadhaarInput = field(R.id.screen_field1, R.string.screen_hint_aadhaar, InputType.TYPE_CLASS_NUMBER);
        extraButton(getString(R.string.screen_pick_aadhaar));
    }

    @Override
    public void onExtra() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results for other requests, a cancelled pick and a result without a content
        // address.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // try-with-resources closes the stream even when the read fails.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the file in 8 KB chunks until read returns no more bytes, so the whole file
            // is held in memory before encoding.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // NO_WRAP keeps the base64 text on one line, with no line breaks inserted.
            imageData = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            // The name sent is the address's last path segment.
            imageName = uri.getLastPathSegment();
            showInfo(getString(R.string.screen_picked, imageName));
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(getString(R.string.oops), getString(R.string.screen_err_image), false, null);
        }
    }

    @Override
    public void onSubmit() {
        // The Aadhaar must be exactly 12 characters; the field accepts only digits.
        if (!check(aadhaarInput, text(aadhaarInput).length() == 12, R.string.err_msg_kyc_valid_aadhaar)) {
            return;
        }
        if (imageData.length() == 0) {
            showMessage(getString(R.string.oops), getString(R.string.screen_err_pick_aadhaar), false, null);
            return;
        }
        Map<String, String> params = params();
        // Keys come from the session, and the values are the IPay remitter stored there.
        params.put(session.getIpayMobile(), session.getIpayCustomerId());
        params.put(session.getRemitterId(), session.getIpayId());
        params.put(session.getIpayAadhaarNumber(), text(aadhaarInput));
        params.put(session.getAadhaarCard(), imageData);
        params.put(session.getIpayFileName(), imageName);
        send(session.getDomain() + session.getIpayWs() + session.getRemitterKycStatus(), params);
    }

    @Override
    public void onAnswer(String code, String message) {
        showAnswerAndClose("TXN", code, message);
    }
}
