package app.prefs;
import android.content.SharedPreferences;
import android.util.Log;

import app.billing.Transaction;
import app.common.AppConfig;
import app.crash.CrashReporter;
import java.util.List;
import org.json.JSONObject;

public class SessionStore {

    public SharedPreferences mainPrefs, devicePrefs2, dataCardPrefs, aadhaarPrefs, totalSalesPrefs, ekoLimitPrefs, allowDealerPrefs,
            allowMDealerPrefs, allowSDealerPrefs, ipayKeyPrefs, aepsSettlementPrefs, regPrefs, aadhaarPanPrefs, profilePrefs, rechargePrefs,
            settingsPrefs, aadhaarFilePrefs, addPrefs, creditPrefs, walletPrefs, customerPrefs, bankPrefs, beneficiaryPrefs, limitPrefs, ipayPrefs;
    /**
     * Shared by every setter and reassigned on each call, so concurrent setters on one instance
     * can interleave their edits.
     */
    public SharedPreferences.Editor editor;
    /**
     * Used both as the log tag and as the crash-report label in isEkoConfigured.
     */
    public static String TAG = "a";
    public static String customerId;
    public static String aadhaarNumber;
    public static String aadhaarFilePath;
    public static String aadhaarAndPanValidation;
    public static String deviceId;
    public static String add;
    public static String domain;
    public static String ekoLimit2;
    public static String allowDealer;
    public static String allowSDealer;
    public static String allowMDealer;
    public List<Transaction> beneficiaries;
    public static String customer;
    /**
     * These enable flags are strings and start as "true" until something assigns them.
     */
    public static String ipayBeneficiaryRemoveEnabled = "true";
    public static String ipayBeneficiaryRemoveValidateEnabled = "true";
    public static String ipayGetHistoryEnabled = "true";
    public static String ipayBankDetailsEnabled = "true";
    public static String ipayKycRemitterEnabled = "true";
    public static String ipayKycRemitterValidateEnabled = "true";
    public static String ipayBeneficiaryRemoveParams;
    public static String ipayBeneficiaryRemoveValue;
    public static String ipayBeneficiaryRemoveValidateParams;
    public static String ipayBeneficiaryRemoveValidateValue;
    public static String ipayGetHistoryParams;
    public static String ipayGetHistoryValue;
    public static String ipayBankDetailsParams;
    public static String ipayBankDetailsValue;
    public static String ipayKycRemitterParams;
    public static String ipayKycRemitterValue;
    public static String ipayKycRemitterValidateParams;
    public static String ipayKycRemitterValidateValue;
    /**
     * Key names only. There is no IPAY_BENEFICIARY_REMOVE key in this list.
     */
    public static String ipayBeneficiaryRemoveValidateKey = "IPAY_BENEFICIARY_REMOVE_VALIDATE";
    public static String ipayGetHistoryKey = "IPAY_GET_HISTORY";
    public static String ipayBankDetailsKey = "IPAY_BANK_DETAILS";
    public static String ipayKycRemitterKey = "IPAY_KYC_REMITTER";
    public static String ipayKycRemitterValidateKey = "IPAY_KYC_REMITTER_VALIDATE";
    public static String ipayGetDmrHistoryKey = "IPAY_GET_DMR_HISTORY";

    public String getDateOne() {
        return mainPrefs.getString("PARAM_DATE_ONE", ""); }

    public String getDateTwo() {
        return mainPrefs.getString("PARAM_DATE_TWO", ""); }

    public String getEkoWs() {
        return mainPrefs.getString("EKO_WS", "");
    }

    public String getRblBenReg() {
        return mainPrefs.getString("RBL_BEN_REG", "");
    }

    public String getRblDeactivateBen() {
        return mainPrefs.getString("RBL_DEACTIVATE_BEN", "");
    }

    public String getEkoVerification() {
        return mainPrefs.getString("EKO_VERIFICATION", "");
    }

    public String getEkoRefundOtp() {
        return mainPrefs.getString("EKO_RESEND_REFUND_OTP", "");
    }

    public String getQr() {
        return mainPrefs.getString("QR", "");
    }

    public String getNative() {
        // The default "0" is returned when NATIVE was never stored. Callers comparing against "0"
        // therefore treat an unset value the same as a stored "0".
        return mainPrefs.getString("NATIVE", "0");
    }

    public String getEnablePg() {
        // Returns the text "false", not a boolean, when enablepg is unset. Callers must compare
        // strings.
        return mainPrefs.getString("enablepg", "false");
    }

    public String getShowQrCode() {
        // "SUPER" is the value returned when showqrcode has never been stored.
        return mainPrefs.getString("showqrcode", "SUPER");
    }

    /**
     * The value is kept in the static deviceId as well, so every instance sees the newest id even
     * before the apply reaches disk. It is written to devicePrefs2, not mainPrefs.
     */
    public void setDeviceId(String deviceid) {
        this.deviceId = deviceid;
        editor = devicePrefs2.edit();
        editor.putString("DEVICEID", this.deviceId);
        editor.apply();
        // Only debug builds log, and the id itself is never logged.
        if (AppConfig.DEBUG) {
            Log.d(TAG, "User Device Id modified!");
        }
    }

    public String getAdd() {
        // The static add is refreshed on every call. It holds "true" when ADD was never stored.
        add = addPrefs.getString("ADD", "true");
        return add;
    }

    public String getAllowDealer() {
        // Each dealer flag lives in its own preference file, defaults to the text "false", and is
        // copied into a static on every read.
        allowDealer = allowDealerPrefs.getString("ALLOWDEALER", "false");
        return allowDealer;
    }

    public String getAllowSDealer() {
        allowSDealer = allowSDealerPrefs.getString("ALLOWSDEALER", "false");
        return allowSDealer;
    }

    public String getAllowMDealer() {
        allowMDealer = allowMDealerPrefs.getString("ALLOWMDEALER", "false");
        return allowMDealer;
    }

    public String getParamCode() {
        return mainPrefs.getString("PARAM_CODE", "");
    }

    public String getNumber() {
        return mainPrefs.getString("PARAM_NUMBER", "");
    }

    public String getBenName() {
        return mainPrefs.getString("PARAM_BENNAME", "");
    }

    public String getBenNick() {
        return mainPrefs.getString("PARAM_BENNICK", "");
    }

    public String getCustId() {
        return mainPrefs.getString("PARAM_CUST_ID", "");
    }

    public String getOtc() {
        return mainPrefs.getString("PARAM_OTC", "");
    }

    public String getOtcRefCode() {
        return mainPrefs.getString("PARAM_OTCREFCODE", "");
    }

    public String getOtp() {
        return mainPrefs.getString("PARAM_OTP", "");
    }

    public String getUserId2() {
        return mainPrefs.getString("PARAM_USER_ID", "");
    }

    public String getOldPassword() {
        return mainPrefs.getString("PARAM_OLDPASSWORD", "");
    }

    public String getOffset() {
        return mainPrefs.getString("PARAM_OFFSET", "");
    }

    public String getPayReq() {
        return mainPrefs.getString("USER_PAYREQ", "");
    }

    public String getUpdatePro() {
        return mainPrefs.getString("USER_UPDATE_PRO", "");
    }

    public String getCustomerId() {
        // This reads REG from regPrefs, while setCustomerId writes CUSTOMER_ID to customerPrefs,
        // so a value set there does not come back from this getter.
        customerId = regPrefs.getString("REG", "");
        return customerId;
    }

    public String getPayMode() {
        return mainPrefs.getString("USER_PAYMODE", "");
    }

    public String getUpdateKyc() {
        return mainPrefs.getString("USER_UPDATEKYC", "");
    }

    public String getFeedback() {
        return mainPrefs.getString("USER_FEEDBACK", "");
    }

    public String getWinner() {
        return mainPrefs.getString("USER_WINNER", "");
    }

    public String getPayReqs() {
        return mainPrefs.getString("USER_PAYREQS", "");
    }

    public String getWalletMainHistory() {
        return mainPrefs.getString("USER_WALLET_MAIN_HISTORY", "");
    }

    public String getRechargeHistory() {
        return mainPrefs.getString("USER_RECHARGE_HISTORY", "");
    }

    public String getIpayPincode() {
        // Defaults to the text "0" when unset, unlike most getters here which default to "".
        return ipayPrefs.getString("IPAY_PINCODE", "0");
    }

    public String getIpayRemainingLimit() {
        // Returns the text "0" when no limit is stored. Callers parsing it as a number get zero
        // rather than an exception.
        return ipayPrefs.getString("IPAY_REMAININGLIMIT", "0");
    }

    public String getAadhaarNumber() {
        aadhaarNumber = aadhaarPrefs.getString("AADHAAR_NUMBER", "");
        return aadhaarNumber;
    }

    public String getAadhaarAndPanValidation() {
        aadhaarAndPanValidation = aadhaarPanPrefs.getString("AADHAARANDPANVALIDATION", "");
        return aadhaarAndPanValidation;
    }

    /**
     * Updates the static ekoLimit2 and the EKOLIMIT key together, so in-process readers of the
     * static see the value before the apply is written to disk.
     */
    public void setEkoLimit(String value) {
        String key = "EKOLIMIT";
        ekoLimit2 = value;

        editor = ekoLimitPrefs.edit();
        editor.putString(key, ekoLimit2);
        editor.apply();
    }

    /**
     * The static domain changes immediately and the DOMAIN key is written in the background by
     * apply.
     */
    public void setDomain(String value) {
        domain = value;

        editor = mainPrefs.edit();
        editor.putString("DOMAIN", domain);
        editor.apply();
    }

    /**
     * Sets the static customer, which is distinct from the static customerId that getCustomerId
     * fills from regPrefs.
     */
    public void setCustomerId(String id) {
        this.customer = id;
        editor = customerPrefs.edit();
        editor.putString("CUSTOMER_ID", customer);
        editor.apply();
        if (AppConfig.DEBUG)
            Log.d(TAG, "Customer id modified!");
    }

    public String getAadhaarPath() {
        aadhaarFilePath = aadhaarFilePrefs.getString("AADHAARFILEPATH", "");
        return aadhaarFilePath;
    }

    // Stores every developer parameter of the given JSON, then the raw JSON itself.
    public void setDevParams(String data) {
        try {
            // Returns without writing when data is the literal text "null", empty, or "{}". A null
            // data throws, which the catch below logs and reports, so nothing is stored.
            if (!data.equals("null") && !data.equals("") && !data.equals("{}")) {
                JSONObject object = new JSONObject(data);
                editor = mainPrefs.edit();
                // Each key is applied in its own edit, so any getString that throws on a missing
                // key leaves the keys before it stored and the keys after it unchanged. This
                // includes the DEVPARAM blob at the end, which can then disagree with the single
                // keys.
                editor.putString("PARAM_API", object.getString("PARAM_API"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_USERID", object.getString("PARAM_USERID"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_PASSWORD", object.getString("PARAM_PASSWORD"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_IP_ADDRESS", object.getString("PARAM_IP_ADDRESS"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_LOCATION", object.getString("PARAM_LOCATION"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_REG", object.getString("PARAM_REG"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_OTP", object.getString("PARAM_OTP"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_MOBILE", object.getString("PARAM_MOBILE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_EMAILID", object.getString("PARAM_EMAILID"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_NAME", object.getString("PARAM_NAME"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_FNAME", object.getString("PARAM_FNAME"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_LNAME", object.getString("PARAM_LNAME"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_OUTLETNAME", object.getString("PARAM_OUTLETNAME"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_DOB", object.getString("PARAM_DOB"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_AADHAAR_NUMBER", object.getString("PARAM_AADHAAR_NUMBER"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_AADHAAR_FRONT", object.getString("PARAM_AADHAAR_FRONT"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_AADHAAR_BACK", object.getString("PARAM_AADHAAR_BACK"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_PROFILE", object.getString("PARAM_PROFILE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_SHOP", object.getString("PARAM_SHOP"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_PANCARD_NO", object.getString("PARAM_PANCARD_NO"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_PANCOPY", object.getString("PARAM_PANCOPY"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_GSTIN", object.getString("PARAM_GSTIN"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_AADHAARCOPY", object.getString("PARAM_AADHAARCOPY"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_TITLE", object.getString("PARAM_TITLE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_MESSAGE", object.getString("PARAM_MESSAGE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_OLDPASSWORD", object.getString("PARAM_OLDPASSWORD"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_NEWPASSWORD", object.getString("PARAM_NEWPASSWORD"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_OFFSET", object.getString("PARAM_OFFSET"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_ROW", object.getString("PARAM_ROW"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_DATE_ONE", object.getString("PARAM_DATE_ONE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_DATE_TWO", object.getString("PARAM_DATE_TWO"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_MOBILE_NUMBER", object.getString("PARAM_MOBILE_NUMBER"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_CODE", object.getString("PARAM_CODE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_AMOUNT", object.getString("PARAM_AMOUNT"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_FIELD1", object.getString("PARAM_FIELD1"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_FIELD2", object.getString("PARAM_FIELD2"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_REQID", object.getString("PARAM_REQID"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_PAYMENTMODEID", object.getString("PARAM_PAYMENTMODEID"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_PAYMENTINFO", object.getString("PARAM_PAYMENTINFO"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_BANKID", object.getString("PARAM_BANKID"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_INPUT", object.getString("PARAM_INPUT"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_TYPE", object.getString("PARAM_TYPE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_AMTRCVD", object.getString("PARAM_AMTRCVD"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_DENOM", object.getString("PARAM_DENOM"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_PRID", object.getString("PARAM_PRID"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_STATUS", object.getString("PARAM_STATUS"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_ID", object.getString("PARAM_ID"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_USER_ID", object.getString("PARAM_USER_ID"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_TRANID", object.getString("PARAM_TRANID"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_ROLE", object.getString("PARAM_ROLE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_PACKAGEID", object.getString("PARAM_PACKAGEID"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_USERNAME", object.getString("PARAM_USERNAME"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_ADDRESSADD", object.getString("PARAM_ADDRESSADD"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_FORMAT", object.getString("PARAM_FORMAT"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_JSONFILE", object.getString("PARAM_JSONFILE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_REASON", object.getString("PARAM_REASON"));
                editor.apply();
                editor = mainPrefs.edit();
                // The raw JSON is written last, so it is present only when every key above was
                // found. Readers that test for DEVPARAM can rely on that.
                editor.putString("DEVPARAM", data);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log("SETDEVPARAM");
            CrashReporter.getInstance().recordException(e);
        }
    }

    // Stores every EKO endpoint and parameter of the given JSON, then the raw JSON itself.
    public void setEko(String data) {
        try {
            // These are the same guards as setDevParams. The literal "null", the empty string and
            // "{}" all leave the stored EKO settings as they were.
            if (!data.equals("null") && !data.equals("") && !data.equals("{}")) {
                JSONObject object = new JSONObject(data);
                // Writes are applied one by one in the order shown, so a JSON that lacks a key
                // stops after a partial update. The keys earlier in the list hold the new values
                // and the keys later hold the old ones.
                editor = mainPrefs.edit();
                editor.putString("EKO_WS", object.getString("EKO_WS"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("EKO_GET_CUSTOMER", object.getString("EKO_GET_CUSTOMER"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("EKO_CREATE_CUSTOMER", object.getString("EKO_CREATE_CUSTOMER"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("EKO_VERIFICATION", object.getString("EKO_VERIFICATION"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("EKO_ADDRECEIPENT", object.getString("EKO_ADDRECEIPENT"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("EKO_GETRECEIPENT", object.getString("EKO_GETRECEIPENT"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("EKO_GETALLRECEIPENTS", object.getString("EKO_GETALLRECEIPENTS"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("EKO_DELETERECEIPENT", object.getString("EKO_DELETERECEIPENT"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("EKO_GETHISTORY", object.getString("EKO_GETHISTORY"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("EKO_SENDMONEY", object.getString("EKO_SENDMONEY"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("EKO_RESEND_REFUND_OTP", object.getString("EKO_RESEND_REFUND_OTP"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("EKO_REFUND", object.getString("EKO_REFUND"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("EKO_RECHARGE", object.getString("EKO_RECHARGE"));
                editor.apply();
                editor = mainPrefs.edit();
                // These PARAM_ keys share mainPrefs with the ones written by setDevParams. A key
                // of the same name written by either method replaces the other's value.
                editor.putString("PARAM_T_ID", object.getString("PARAM_T_ID"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_AMT", object.getString("PARAM_AMT"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_STATE", object.getString("PARAM_STATE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RECIPIENT_NAME", object.getString("PARAM_RECIPIENT_NAME"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RECIPIENT_MOBILE", object.getString("PARAM_RECIPIENT_MOBILE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_BANK_ID", object.getString("PARAM_BANK_ID"));
                editor.apply();
                editor = mainPrefs.edit();
                // The "EKO" blob is written only after all nineteen keys above succeeded.
                // isEkoConfigured checks this key as its last condition.
                editor.putString("EKO", data);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log("SETEKO");
            CrashReporter.getInstance().recordException(e);
        }
    }

    // True only when every RBL endpoint and parameter and the EKO settings are stored.
    public boolean isEkoConfigured() {
        try {
            if (mainPrefs.getString("RBL_WS", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_LOGIN", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_KEEP", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_QUERY_REG", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_SENDER_REG_URL", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_QUERY_BEN_LIST", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_BEN_REG", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_RESEND_BEN_REG_OTP", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_VALIDATE_BEN_REG", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_DEACTIVATE_BEN", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_VALIDATE_DEACTIVATE_BEN", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_GETHISTORY", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_VALIDATE_REFUND_TRANS", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_REFUND_TRANS", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_VALIDATEREFUND_TRANS", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_VALIDATE", "").equals(""))
                return false;
            else if (mainPrefs.getString("RBL_TRANSFER", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_SESSION_ID", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_REMIT_CODE", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_TRANS_REFNO", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_BENE_CODE", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_OTP", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_ORIGINAL_TRANS_REFNO", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_ORIGINALACKNO", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_REMITTERFLAG", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_AMOUNTS", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_REMITTANCETYPE", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_NAME", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_MOBILE", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_BANK_IFSC", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_BANK_ACCOUNT_NO", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_FIRST_NAME", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_LAST_NAME", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_GENDER", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_DATE_OF_BIRTH", "").equals(""))
                return false;
            else if (mainPrefs.getString("PARAM_RBL_PIN_CODE", "").equals(""))
                return false;
            else if (mainPrefs.getString("EKO", "").equals(""))
                return false;
            else
                return true;
        } catch (Exception e) {
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }
}
