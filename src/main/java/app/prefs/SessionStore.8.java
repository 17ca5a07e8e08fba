package app.prefs;

import android.content.SharedPreferences;
import android.util.Log;
import app.billing.Option;
import app.common.AppConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;

/**
 * Wraps a set of SharedPreferences files and keeps the last value read or written in static
 * fields. Those fields are shared by every instance and every thread.
 */
public class SessionStore {

    /**
     * Tag used for the debug-only Log.d calls, which run only when AppConfig.DEBUG is true.
     */
    public static String logTag = "a";
    public SharedPreferences mainPrefs, versionPrefs, auxPrefsOne, auxPrefsTwo, auxPrefsThree, auxPrefsFour,
            balancePrefs2, auxPrefsFive, auxPrefsSix, auxPrefsSeven, auxPrefsEight, auxPrefsNine, auxPrefsTen,
            auxPrefsEleven, modePrefs, customerPrefs, balancePrefs, remitLimitPrefs, customerBalancePrefs,
            addressPrefs, amountsPrefs, stateDescPrefs, customerIdTypePrefs, customerPrefs2, currencyPrefs,
            mobilePrefs2, auxPrefsTwelve, auxPrefsThirteen, auxPrefsFourteen, auxPrefsFifteen, auxPrefsSixteen,
            auxPrefsSeventeen, ipayPrefs;
    /**
     * This single editor field is replaced on every write. Two writes running at the same time on
     * one instance can overwrite each other's editor reference.
     */
    public SharedPreferences.Editor editor;
    public static String appVersion;


    public static String balance;
    public static String auth;
    public static String bill;
    /**
     * These flags are stored as the strings "true" or "false" rather than booleans, and they start
     * as "true".
     */
    public static String flagOne = "true";
    public static String flagTwo = "true";
    public static String flagThree = "true";
    public static String flagFour = "true";
    public static String flagFive = "true";
    public static String flagSix = "true";
    public static String flagSeven = "true";
    public static String flagEight = "true";
    public static String flagNine = "true";
    public static String customer;
    public static String authTokenKey;
    /**
     * These constants are preference key names, so changing one orphans any values already stored
     * under the old name.
     */
    public static String panCardKey = "KYC_PANCARD";
    public static String kycGstinKey = "KYC_GSTIN";
    public static String kycEnableKey = "KYC_ENABLEKYC";
    public static String kycRemarkKey = "KYC_KYCREMARK";
    public static String profilePicturePathKey = "YC_PROFILEPICTUREPATH";
    public static String shopPicturePathKey = "KYC_SHOPPICTUREPATH";
    public static String kycStatusKey = "KYC_KYCSTATUS";
    public static String currency;
    public static String customerId2;
    public static String customerMobile;
    public static String balanceValue;
    public static String stateDescription;
    public static String clareTransfererKey = "PARAM_CLARE_TRANSFERER";
    public static String clareBidKey = "PARAM_CLARE_BID";
    public static String clareAccountNameKey = "PARAM_CLARE_ACNAME";
    public static String clareAccountNoKey = "PARAM_CLARE_ACNO";
    public static String clareBeneMobileKey = "PARAM_CLARE_BENEMOBILE";
    public static String clareTypeKey = "PARAM_CLARE_TYPE";
    public static String clareIfscKey = "PARAM_CLARE_IFSC";
    public static String customerName;
    public static String customerState;
    public static String customerIdType;
    public static String dthConnection;
    public static String clareProviderName = "CLARE";
    public static String clareWsKey = "CLARE_WS";
    public static String clareBalanceUrlKey = "CLARE_BALANCE_URL";
    public static String clareAddBenUrlKey = "CLARE_ADDBEN_URL";
    public static String clareGetBenUrlKey = "CLARE_GETBEN_URL";
    public static String clareGetTransactionUrlKey = "CLARE_GET_TRANSACTION_URL";
    public static String clareDeleteBenUrlKey = "CLARE_DELETE_BEN_URL";
    public static String clareInitiateImpsUrlKey = "CLARE_INITIATEIMPS_URL";
    public static String cachedValueOne;
    public static String cachedValueTwo;
    public static String cachedValueThree;
    public static String cachedValueFour;
    public static String cachedValueFive;
    public static String cachedValueSix;
    public static String cachedValueSeven;
    public static String cachedValueEight;
    public static String cachedValueNine;
    public static String savedValueOne;
    public static String savedValueTwo;
    public static String savedValueThree;
    public static String savedValueFour;
    public static String savedValueFive;
    public static String savedValueSix;
    public static String savedValueSeven;
    public static String savedValueEight;
    public static String savedValueNine;
    public static String ipayGetBankKey = "IPAY_GET_BANK";
    public static String ipayRemitterResendOtpKey = "IPAY_REMITTER_RESENDOTP";
    public static String ipayRemitterValidateKey = "IPAY_REMITTER_VALIDATE";
    public static String ipayBeneficiaryRegisterKey = "IPAY_BENEFICIARY_REGISTER";
    public static String ipayBeneficiaryRegisterValidateKey = "IPAY_BENEFICIARY_REGISTER_VALIDATE";
    public static String ipayBeneficiaryResendOtpKey = "IPAY_BENEFICIARY_RESEND_OTP";
    public static String ipayRechargeKey = "IPAY_RECHARGE";
    public static String ipayRechargeIpayKey = "IPAY_RECHARGE_IPAY";
    public static String ipayBeneficiaryRemoveKey = "IPAY_BENEFICIARY_REMOVE";

    public static String remitLimitAvailable;

    public String getUserDownline() {
        return mainPrefs.getString("USER_DOWNLINE", "");
    }

    public String getAmountReceived() {
        return mainPrefs.getString("PARAM_AMTRCVD", "");
    }

    public String getJsonFile() {
        return mainPrefs.getString("PARAM_JSONFILE", "");
    }

    public String getState() {
        return mainPrefs.getString("PARAM_STATE", "");
    }

    public String getUserPerson() {
        return mainPrefs.getString("USER_PERSON", "");
    }

    public String getKycEnable() {
        return mainPrefs.getString(kycEnableKey, "");
    }

    /**
     * Defaults to "2.2" when "VER" has not been stored. It also refreshes the static appVersion as
     * a side effect.
     */
    public String getAppVersion() {
        appVersion = this.versionPrefs.getString("VER", "2.2");
        return appVersion;
    }

    /**
     * The static auth value is updated at once, while apply() persists it asynchronously without
     * reporting failure.
     */
    public void setAuth(String str) {
        auth = str;
        this.editor = this.mainPrefs.edit();
        this.editor.putString("AUTH", auth);
        this.editor.apply();
    }

    public String getEkoAddRecipient() {
        return mainPrefs.getString("EKO_ADDRECEIPENT", "");
    }

    public String getApi() {
        return mainPrefs.getString("PARAM_API", "");
    }

    public String getLastName2() {
        return mainPrefs.getString("PARAM_LASTNAME", "");
    }

    public String getStatus() {
        return mainPrefs.getString("PARAM_STATUS", "");
    }

    public String getAddBalQrCode() {
        return mainPrefs.getString("USER_ADDBAL_QRCODE", "");
    }

    public String getGstin3() {
        return mainPrefs.getString(kycGstinKey, "");
    }

    /**
     * Reads from balancePrefs, which is a different file from balancePrefs2 used by
     * setUserBalance. The default is "0.0" when "BALANCE" is absent.
     */
    public String getBalance2() {
        balance = this.balancePrefs.getString("BALANCE", "0.0");
        return balance;
    }

    /**
     * Updates the cached and stored user balance. A null argument or the literal string "null" is
     * ignored, so the previous balance stays in both the static field and balancePrefs2.
     */
    public void setUserBalance(String str) {
        if (str != null) {
            if (!str.equals("null")) {
                // The static field is set before the write is applied. Readers of userBalance see
                // the new value at once, even though apply() writes to disk asynchronously.
                userBalance = str;
                this.editor = this.balancePrefs2.edit();
                this.editor.putString("USER_BALANCE", userBalance);
                this.editor.apply();
                if (AppConfig.DEBUG) {
                    Log.d(logTag, "User Balance update modified!");
                }
            }
        }
    }

    public static String userBalance;

    public String getEkoCreateCustomer() {
        return mainPrefs.getString("EKO_CREATE_CUSTOMER", "");
    }

    public String getBankId() {
        return mainPrefs.getString("PARAM_BANKID", "");
    }

    public String getLName() {
        return mainPrefs.getString("PARAM_LNAME", "");
    }

    public String getTitle2() {
        return mainPrefs.getString("PARAM_TITLE", "");
    }

    public String getUserGetNameBy() {
        return mainPrefs.getString("USER_GETNAME_BY", "");
    }

    public String getPanCard2() {
        return mainPrefs.getString(panCardKey, "");
    }

    /**
     * Defaults to "0" and caches the result in the static remitLimitAvailable.
     */
    public String getRemitLimitAvailable() {
        remitLimitAvailable = this.remitLimitPrefs.getString("REMITLIMITAVAILABLE", "0");
        return remitLimitAvailable;
    }

    /**
     * Persists under "BILL" in mainPrefs and mirrors the value in the static bill field.
     */
    public void setBill(String str) {
        bill = str;
        this.editor = this.mainPrefs.edit();
        this.editor.putString("BILL", bill);
        this.editor.apply();
    }

    public String getEkoDeleteRecipient() {
        return mainPrefs.getString("EKO_DELETERECEIPENT", "");
    }

    public String getBankIdAlt() {
        return mainPrefs.getString("PARAM_BANK_ID", "");
    }

    public String getLocation() {
        return mainPrefs.getString("PARAM_LOCATION", "");
    }

    public String getTranId() {
        return mainPrefs.getString("PARAM_TRANID", "");
    }

    public String getUserGetSlider() {
        return mainPrefs.getString("USER_GETSLIDER", "");
    }

    public String getProfilePicturePath() {
        return mainPrefs.getString(profilePicturePathKey, "");
    }

    /**
     * The ipayPrefs getters default to "0" rather than the "" used for mainPrefs keys. Callers
     * that test for emptiness will not see a missing IPAY value as empty.
     */
    public String getIpayConsumedLimit() {
        return ipayPrefs.getString("IPAY_CONSUMEDLIMIT", "0");
    }

    /**
     * Stores the settings of the CLARE provider from a JSON object string into mainPrefs, one key
     * per edit. Input equal to "null", "" or "{}" is ignored and nothing is written. A null
     * argument throws on the first equals call and ends up in the catch block below, so nothing is
     * stored either.
     */
    public void saveClareSettings(String str) {
        try {
            if ((!str.equals("null")) && (!str.equals("")) && (!str.equals("{}"))) {
                // Each json.getString call throws JSONException when its key is absent. The keys
                // are applied one by one, so on a failure the keys before the missing one stay
                // written and the rest keep their old values.
                JSONObject json = new JSONObject(str);
                this.editor = this.mainPrefs.edit();
                this.editor.putString(clareWsKey, json.getString(clareWsKey));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString(clareBalanceUrlKey, json.getString(clareBalanceUrlKey));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString(clareAddBenUrlKey, json.getString(clareAddBenUrlKey));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString(clareGetBenUrlKey, json.getString(clareGetBenUrlKey));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString(clareGetTransactionUrlKey, json.getString(clareGetTransactionUrlKey));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString(clareDeleteBenUrlKey, json.getString(clareDeleteBenUrlKey));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString(clareInitiateImpsUrlKey, json.getString(clareInitiateImpsUrlKey));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString(clareTransfererKey, json.getString(clareTransfererKey));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString(clareBidKey, json.getString(clareBidKey));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString(clareBeneMobileKey, json.getString(clareBeneMobileKey));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString(clareAccountNameKey, json.getString(clareAccountNameKey));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString(clareAccountNoKey, json.getString(clareAccountNoKey));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString(clareTypeKey, json.getString(clareTypeKey));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString(clareIfscKey, json.getString(clareIfscKey));
                this.editor.apply();
                // The whole raw string is stored under the "CLARE" key only after every field
                // above was read. A stored "CLARE" value therefore means all fourteen keys were
                // present in that payload.
                this.editor = this.mainPrefs.edit();
                this.editor.putString(clareProviderName, str);
                this.editor.apply();
            }
        } catch (Exception Ex) {
            Ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log("SETCLARE");
            FirebaseCrashlytics.getInstance().recordException(Ex);
        }
    }

    public String getEkoGetAllRecipients() {
        return mainPrefs.getString("EKO_GETALLRECEIPENTS", "");
    }

    public String getBenAccountNumber() {
        return mainPrefs.getString("PARAM_BENACCOUNTNUMBER", "");
    }

    public String getMessage() {
        return mainPrefs.getString("PARAM_MESSAGE", "");
    }

    public String getTransRefId() {
        return mainPrefs.getString("PARAM_TRANSREFID", "");
    }

    public String getUserOtp() {
        return mainPrefs.getString("USER_OTP", "");
    }

    public String getKycRemark() {
        return mainPrefs.getString(kycRemarkKey, "");
    }

    public String getIpayId() {
        return ipayPrefs.getString("IPAY_ID", "0");
    }

    /**
     * Stored under "change_language" in mainPrefs. No getter for it appears in this class.
     */
    public void setLanguage(String str) {
        this.editor = this.mainPrefs.edit();
        this.editor.putString("change_language", str);
        this.editor.apply();
    }

    public String getEkoGetHistory() {
        return mainPrefs.getString("EKO_GETHISTORY", "");
    }

    public String getBeneCode() {
        return mainPrefs.getString("PARAM_BENECODE", "");
    }

    public String getMobile() {
        return mainPrefs.getString("PARAM_MOBILE", "");
    }

    public String getType() {
        return mainPrefs.getString("PARAM_TYPE", "");
    }

    public String getUserLogins() {
        return mainPrefs.getString("USER_LOGINS", "");
    }

    public String getShopPicturePath() {
        return mainPrefs.getString(shopPicturePathKey, "");
    }

    public String getIpayIsVerified() {
        return ipayPrefs.getString("IPAY_IS_VERIFIED", "0");
    }

    /**
     * Writes to customerPrefs, not mainPrefs, under "CUSTOMER", and also sets the static customer
     * field.
     */
    public void setCustomer(String str) {
        customer = str;
        this.editor = this.customerPrefs.edit();
        this.editor.putString("CUSTOMER", customer);
        this.editor.apply();
    }

    public String getEkoGetCustomer() {
        return mainPrefs.getString("EKO_GET_CUSTOMER", "");
    }

    public String getBeneIfsc() {
        return mainPrefs.getString("PARAM_BENEIFSC", "");
    }

    public String getMobileNumber2() {
        return mainPrefs.getString("PARAM_MOBILE_NUMBER", "");
    }

    public String getTId() {
        return mainPrefs.getString("PARAM_T_ID", "");
    }

    public String getUserForgotPass() {
        return mainPrefs.getString("USER_FORGOT_PASS", "");
    }

    public String getKycStatus() {
        return mainPrefs.getString(kycStatusKey, "");
    }

    public String getIpayKycDocs() {
        return ipayPrefs.getString("IPAY_KYCDOCS", "0");
    }

    /**
     * The arguments are, in order: balance, name, state, id type, customer id, state description,
     * currency and mobile. Callers must keep this order, because every argument is a String and
     * the compiler cannot catch a swap.
     */
    public void saveCustomerSession(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        balanceValue = str;
        customerName = str2;
        customerState = str3;
        customerIdType = str4;
        customerId2 = str5;
        stateDescription = str6;
        currency = str7;
        customerMobile = str8;
        // Each value goes to a different SharedPreferences file, and each key must be read from
        // the file it was written to. NAME is in addressPrefs and STATE is in amountsPrefs.
        this.editor = this.customerBalancePrefs.edit();
        this.editor.putString("BALANCE", balanceValue);
        this.editor.apply();
        this.editor = this.addressPrefs.edit();
        this.editor.putString("NAME", customerName);
        this.editor.apply();
        this.editor = this.customerIdTypePrefs.edit();
        this.editor.putString("CUSTOMER_ID_TYPE", customerIdType);
        this.editor.apply();
        this.editor = this.customerPrefs2.edit();
        this.editor.putString("CUSTOMER_ID", customerId2);
        this.editor.apply();
        this.editor = this.amountsPrefs.edit();
        this.editor.putString("STATE", customerState);
        this.editor.apply();
        this.editor = this.stateDescPrefs.edit();
        this.editor.putString("STATE_DESC", stateDescription);
        this.editor.apply();
        this.editor = this.currencyPrefs.edit();
        this.editor.putString("CURRENCY", currency);
        this.editor.apply();

        this.editor = this.currencyPrefs.edit();
        this.editor.putString("CURRENCY", currency);
        this.editor.apply();

        this.editor = this.mobilePrefs2.edit();
        this.editor.putString("MOBILE", customerMobile);
        this.editor.apply();
        if (AppConfig.DEBUG) {
            Log.d(logTag, "Customer update settings session modified!");
        }
    }

    public String getEkoRecharge() {
        return mainPrefs.getString("EKO_RECHARGE", "");
    }

    public String getBenIfsc() {
        return mainPrefs.getString("PARAM_BENIFSC", "");
    }

    public String getName() {
        return mainPrefs.getString("PARAM_NAME", "");
    }

    public String getUserId() {
        return mainPrefs.getString("PARAM_USERID", "");
    }

    public String getUserPlans() {
        return mainPrefs.getString("USER_PLANS", "");
    }

    /**
     * Returns the Option list stored as a JSON array under "MODE" in modePrefs. When the key has
     * never been written it returns null, not an empty list, so callers must check for null.
     */
    public ArrayList<Option> getModes() {
        ArrayList<Option> modesList = new ArrayList<>();
        if (this.modePrefs.contains("MODE")) {
            String string = this.modePrefs.getString("MODE", null);
            Gson jsonSerializer = new Gson();
            // Gson maps the JSON array onto Option[]. Arrays.asList gives a fixed-size view, and
            // copying it into a new ArrayList makes the result resizable.
            List asList = Arrays.asList((Option[]) jsonSerializer.fromJson(string, Option[].class));
            ArrayList arrayList2 = new ArrayList(asList);
            return arrayList2;
        }
        return null;
    }

    public String getIpayKycStatus() {
        return ipayPrefs.getString("IPAY_KYCSTATUS", "0");
    }

    /**
     * Persists the DTH connection under "DTHCONN" in mainPrefs and mirrors it in the static
     * dthConnection.
     */
    public void setDthConn(String str) {
        dthConnection = str;
        this.editor = this.mainPrefs.edit();
        this.editor.putString("DTHCONN", dthConnection);
        this.editor.apply();
    }

    public String getEkoRefund() {
        return mainPrefs.getString("EKO_REFUND", "");
    }

    public String getBenMobile() {
        return mainPrefs.getString("PARAM_BENMOBILE", "");
    }

    public String getNewPassword() {
        return mainPrefs.getString("PARAM_NEWPASSWORD", "");
    }

    public String getUsername() {
        return mainPrefs.getString("PARAM_USERNAME", "");
    }

    public String getUserRegister() {
        return mainPrefs.getString("USER_REGISTER", "");
    }


    /**
     * Looks up mainPrefs under whatever authTokenKey currently holds. That static has no
     * initializer in this class, so it must be set before this is called.
     */
    public String getStoredValue() {
        return mainPrefs.getString(authTokenKey, "");
    }


    public String getIpayName2() {
        return ipayPrefs.getString("IPAY_NAME", "0");
    }

    /**
     * Stores the endpoint entries of a JSON object string into mainPrefs under the same names as
     * the JSON keys. The guards and the failure behaviour are the same as in saveClareSettings.
     * Getters such as getUserLogins and getUserPlans read these keys back, with "" until a save
     * succeeds.
     */
    public void saveDevHitSettings(String str) {
        try {
            if ((!str.equals("null")) && (!str.equals("")) && (!str.equals("{}"))) {
                // All listed keys must be present. One missing key stops the loop of writes at
                // that point, and the keys applied before it are kept.
                JSONObject json = new JSONObject(str);
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_LOGINS", json.getString("USER_LOGINS"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_OTP", json.getString("USER_OTP"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_FORGOT_PASS", json.getString("USER_FORGOT_PASS"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_REGISTER", json.getString("USER_REGISTER"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_OPERATORS", json.getString("USER_OPERATORS"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_GET_OP", json.getString("USER_GET_OP"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_RECHARGE_HISTORY", json.getString("USER_RECHARGE_HISTORY"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_DMR_HISTORY", json.getString("USER_DMR_HISTORY"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_CALL", json.getString("USER_CALL"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_TRAN_SEARCH", json.getString("USER_TRAN_SEARCH"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_COMPLAINTS", json.getString("USER_COMPLAINTS"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_CHANGES", json.getString("USER_CHANGES"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_COMM", json.getString("USER_COMM"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_BANKSITES", json.getString("USER_BANKSITES"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_CHANGE_SETTING", json.getString("USER_CHANGE_SETTING"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_FEEDBACK", json.getString("USER_FEEDBACK"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_LASTTEN", json.getString("USER_LASTTEN"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_CREATE", json.getString("USER_CREATE"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_PACKAGE", json.getString("USER_PACKAGE"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_PAYMODE", json.getString("USER_PAYMODE"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_ADD", json.getString("USER_ADD"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_SUB", json.getString("USER_SUB"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_PERSON", json.getString("USER_PERSON"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_SEARCH", json.getString("USER_SEARCH"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_PAYREQ", json.getString("USER_PAYREQ"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_MYPAYREQ", json.getString("USER_MYPAYREQ"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_PAYREQDEL", json.getString("USER_PAYREQDEL"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_PAYREQS", json.getString("USER_PAYREQS"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_UPDATEREQ_STATUS", json.getString("USER_UPDATEREQ_STATUS"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_STATEMENT", json.getString("USER_STATEMENT"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_STATEMENT_NEW", json.getString("USER_STATEMENT_NEW"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_UPDATE_PRO", json.getString("USER_UPDATE_PRO"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_DOWNLINE", json.getString("USER_DOWNLINE"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_DOWNLINE_TRAN", json.getString("USER_DOWNLINE_TRAN"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_STATEMENT_NEW_DMR", json.getString("USER_STATEMENT_NEW_DMR"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_NOTI", json.getString("USER_NOTI"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_CLEAR_N", json.getString("USER_CLEAR_N"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_TODAY", json.getString("USER_TODAY"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_TODAY_DMR", json.getString("USER_TODAY_DMR"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_CALLME", json.getString("USER_CALLME"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_OUTSTAND", json.getString("USER_OUTSTAND"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_OUTSTAND_DETAILS", json.getString("USER_OUTSTAND_DETAILS"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_OFFERS", json.getString("USER_OFFERS"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_WINNER", json.getString("USER_WINNER"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_COLLECT", json.getString("USER_COLLECT"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_OUTSTAND_DOWN", json.getString("USER_OUTSTAND_DOWN"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_OUTSTAND_DETAILS_DOWN", json.getString("USER_OUTSTAND_DETAILS_DOWN"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_OUTSTAND_FOS", json.getString("USER_OUTSTAND_FOS"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_OUTSTAND_FOS_DETAILS", json.getString("USER_OUTSTAND_FOS_DETAILS"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_PLANS", json.getString("USER_PLANS"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_SETTOPBOX", json.getString("USER_SETTOPBOX"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_DTH_PACKAGE", json.getString("USER_DTH_PACKAGE"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_GETSLIDER", json.getString("USER_GETSLIDER"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_UPDATEKYC", json.getString("USER_UPDATEKYC"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_GETNAME_BY", json.getString("USER_GETNAME_BY"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_ADDBAL_QRCODE", json.getString("USER_ADDBAL_QRCODE"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_FUND_RECEIVED_HISTORY", json.getString("USER_FUND_RECEIVED_HISTORY"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_WALLET_MAIN_HISTORY", json.getString("USER_WALLET_MAIN_HISTORY"));
                this.editor.apply();
                this.editor = this.mainPrefs.edit();
                this.editor.putString("USER_WALLET_DMR_HISTORY", json.getString("USER_WALLET_DMR_HISTORY"));
                this.editor.apply();
                // The raw payload is written under "DEVHIT" last. It is present only when every
                // field above was found, unless an earlier complete payload already left it there.
                this.editor = this.mainPrefs.edit();
                this.editor.putString("DEVHIT", str);
                this.editor.apply();
            }
        } catch (Exception Ex) {
            Ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log("SETDEVHIT");
            FirebaseCrashlytics.getInstance().recordException(Ex);
        }
    }
}
