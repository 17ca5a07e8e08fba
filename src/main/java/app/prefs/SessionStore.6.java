package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.common.AppConfig;
import app.util.crash.report.CrashReporter;
import org.json.JSONObject;

// Shared preference keys and default values, plus getters and setters for stored session,
// user, and service settings.
public class SessionStore {

    public static String ipayStatus;
    public static String ipayMobileParam = "PARAM_IPAY_MOBILE";
    public static String ipayNameParam = "PARAM_IPAY_NAME";
    public static String balance;
    public static String remitLimitAvailable;
    public static String ipayBeneficiaryNameParam = "PARAM_IPAY_BENIFICIARY_NAME";
    public static String ipayBeneficiaryMobileParam = "PARAM_IPAY_BENIFICIARY_MOBILE";
    public static String ipayBeneficiaryIfscParam = "PARAM_IPAY_BENIFICIARY_IFSC";
    /**
     * Tag used for the debug log in saveBalance.
     */
    public static String logTag = "a";
    public static String ipayOtpParam = "PARAM_IPAY_OTP";
    public static String ipayMobileNumberParam = "PARAM_IPAY_MOBILE_NUMBER";
    public static String KEY_PARAM_IPAY_FILENAME = "PARAM_IPAY_FILENAME";
    public static String userLogin;
    public static String userName;
    public static String userPass;
    public static String provider;
    public static String mobileNumber;
    public static String ipayFlag = "false";
    public static String clareTransfererKey = "PARAM_CLARE_TRANSFERER";
    public static String statusMessage;
    public static String sessionToken;
    public static String authToken;
    /**
     * The clare amount limits are kept as strings, not numbers; callers must parse them before
     * comparing.
     */
    public static String clareMinAmount = "100";
    public static String clareBidKey = "PARAM_CLARE_BID";
    public static String firstName;
    public static String lastName;
    public static String senderLimit;
    public static String clareMaxAmount = "2000";
    public static String clareBeneMobileKey = "PARAM_CLARE_BENEMOBILE";
    public static String senderName;
    public static String senderMobile;
    public static String beneficiaryCode;
    public static String clareDefaultAmount = "0";
    public static String clareAccountNameKey = "PARAM_CLARE_ACNAME";
    public static String outlet;
    public static String kycStatus;
    public static String transactionId;
    public static String serviceFlag;
    public static String clareAccountNoKey = "PARAM_CLARE_ACNO";
    public static String pincode;
    public static String referenceNumber;
    public static String orderId;
    public static String serviceMode;
    public static String clareTypeKey = "PARAM_CLARE_TYPE";
    public static String emailAddress;
    public static String district;
    public static String city;
    public static String servicePlan;
    public static String clareIfscKey = "PARAM_CLARE_IFSC";
    public static String stateName;
    public static String shopName;
    public static String panNumber;
    public static String v5Value;
    public static String clareProviderName = "CLARE";
    public static String role;
    public static String gstNumber;
    public static String prepaidFlag = "true";
    public static String postpaidFlag = "true";
    public static String contact;
    public static String address;
    public static String insuranceFlag = "true";
    public static String checkGst;
    public static String forceGst;
    public static String allowGstSkip;
    public static String selectUsername;
    public static String appVersion;

    /**
     * One editor field is shared by every write method, so two threads saving at the same time can
     * swap the editor between edit and apply.
     */
    public SharedPreferences.Editor editor;
    public Context context;
    public SharedPreferences mainPrefs;
    public SharedPreferences versionPrefs;
    public SharedPreferences profilePrefs;
    public SharedPreferences devicePrefs;
    public SharedPreferences walletPrefs;
    public SharedPreferences statusPrefs;
    public SharedPreferences loginPrefs;
    public SharedPreferences userNamePrefs;
    public SharedPreferences passwordPrefs;
    public SharedPreferences rolePrefs;
    public SharedPreferences prepaidPrefs;
    public SharedPreferences postpaidPrefs;
    public SharedPreferences insurancePrefs;
    public SharedPreferences kycPrefs;
    public SharedPreferences providerPrefs;
    public SharedPreferences mobileNumberPrefs;
    public SharedPreferences settingsPrefs;
    public SharedPreferences balancePrefs;
    public SharedPreferences remitLimitPrefs;
    public SharedPreferences aepsPrefs;
    public SharedPreferences dmrPrefs;
    public SharedPreferences rechargePrefs;
    public SharedPreferences billPrefs;
    public SharedPreferences limitPrefs;
    public SharedPreferences newsPrefs;
    public SharedPreferences notificationPrefs;
    public SharedPreferences selectUserPrefs;
    public SharedPreferences ipayPrefs;

    /**
     * Returns "logout" when nothing was stored, so a fresh install reads as logged out.
     */
    public String getUserLogin() {
        // Each getter that assigns a static field also refreshes that field, so reading through
        // the getter keeps the static copy in step with storage.
        userLogin = loginPrefs.getString("USER_LOGIN","logout");
        return userLogin;
    }

    public String getSelectUsername()
    {
        selectUsername = selectUserPrefs.getString("SELECTUSERNAME","0");

        return selectUsername;
    }

    /**
     * The default for ROLE is a date-shaped string, not a role value; code comparing roles sees
     * that text when no role was saved.
     */
    public String getRole() {
        role = rolePrefs.getString("ROLE","01-01-2000");
        return role;
    }

    /**
     * The key is spelled INSURENCE; a setter must use that exact spelling or this getter keeps
     * returning the default "true".
     */
    public String getInsurenceFlag() {
        insuranceFlag = insurancePrefs.getString("INSURENCE","true");
        return insuranceFlag;
    }

    public String getAllowGstSkip() {
        allowGstSkip = settingsPrefs.getString("ALLOWGSTSKIP","");
        return allowGstSkip;
    }

    public String getCheckGst() {
        checkGst = settingsPrefs.getString("CHECKGST","");
        return checkGst;
    }

    public String getForceGst() {
        forceGst = settingsPrefs.getString("FORCEGST","");
        return forceGst;
    }

    public String getAddress() {
        address = settingsPrefs.getString("ADDRESS","");
        return address;
    }

    public String getContact() {
        contact = settingsPrefs.getString("CONTACT","");
        return contact;
    }

    /**
     * Defaults to true, so the first run after install, or after mainPrefs is cleared, reports
     * first time until a false is stored under "firsttime".
     */
    public boolean isFirstTime() {
        return mainPrefs.getBoolean("firsttime",true);
    }

    /**
     * Falls back to the literal "password" when nothing was stored; callers cannot tell that from
     * a real saved value by the return alone.
     */
    public String  getUserPass()
    {
        userPass = passwordPrefs.getString("USER_PASS","password");
        return userPass;
    }

    /**
     * Falls back to the literal "username" when nothing was stored.
     */
    public String  getUserName()
    {
        userName = userNamePrefs.getString("USER_NAME","username");
        return userName;
    }

    public String getUserChanges() {return mainPrefs.getString("USER_CHANGES","");}
    public String getUserClearN() {return mainPrefs.getString("USER_CLEAR_N","");}
    public String getUserCollect() {return mainPrefs.getString("USER_COLLECT","");}
    public String getUserComm() {return mainPrefs.getString("USER_COMM","");}
    public String getUserCallMe() {return mainPrefs.getString("USER_CALLME","");}
    public String getUserAdd() {return mainPrefs.getString("USER_ADD","");}

    public String getSpaisaValidate() {
        return mainPrefs.getString("SPAISA_VALIDATE","");
    }

    public String getSpaisaValidateBene() {
        return mainPrefs.getString("SPAISA_VALIDATE_BENE","");
    }

    public String getSpaisaRegister() {
        return mainPrefs.getString("SPAISA_REGISTER","");
    }

    public String getSpaisaRemit() {
        String SPAISA_REMIT=mainPrefs.getString("SPAISA_REMIT","");
        return SPAISA_REMIT;
    }

    public String getSpaisaWs() {
        String SPAISA_WS=mainPrefs.getString("SPAISA_WS","");
        return SPAISA_WS;
    }

    public String getSpaisaGetTrans() {
        String SPAISA_GET_TRANS=mainPrefs.getString("SPAISA_GET_TRANS","");
        return SPAISA_GET_TRANS;
    }

    public String getSpaisaReinitialize() {
        String SPAISA_REINITIALIZE=mainPrefs.getString("SPAISA_REINITIALIZE","");
        return SPAISA_REINITIALIZE;
    }

    public String getParamAddress() {
        String PARAM_ADDRESS=mainPrefs.getString("PARAM_ADDRESS","");
        return PARAM_ADDRESS;
    }

    /**
     * The flag is kept as the text "true" or "false", not a boolean, and defaults to "false" when
     * absent.
     */
    public String getIpayStatus() {ipayStatus = ipayPrefs.getString("IPAY","false");return ipayStatus;}

    /**
     * The keys for this and the following ipay getters come from the public static key fields, so
     * changing one of those fields at runtime changes which entry is read.
     */
    public String getIpayOtp()
    {
        String PARAM=mainPrefs.getString(ipayOtpParam,"");
        return PARAM;
    }

    public String getIpayMobile()
    {
        String PARAM=mainPrefs.getString(ipayMobileParam,"");
        return PARAM;
    }

    public String getIpayName()
    {
        String PARAM=mainPrefs.getString(ipayNameParam,"");
        return PARAM;
    }

    public String getIpayMobileNumber()
    {
        String PARAM=mainPrefs.getString(ipayMobileNumberParam,"");
        return PARAM;
    }

    public String getIpayBeneficiaryName()
    {
        String PARAM=mainPrefs.getString(ipayBeneficiaryNameParam,"");
        return PARAM;
    }

    public String getIpayBeneficiaryMobile()
    {
        String PARAM=mainPrefs.getString(ipayBeneficiaryMobileParam,"");
        return PARAM;
    }

    public String getIpayIfsc()
    {
        String PARAM=mainPrefs.getString(ipayBeneficiaryIfscParam,"");
        return PARAM;
    }

    public String getIpayFileName()
    {
        String PARAM=mainPrefs.getString(KEY_PARAM_IPAY_FILENAME,"");
        return PARAM;
    }

    public String getReg()
    {
        String PARAM=mainPrefs.getString("PARAM_REG","");
        return PARAM;
    }

    public String getRecipientId()
    {
        String PARAM=mainPrefs.getString("PARAM_RECIPIENT_ID","");
        return PARAM;
    }

    public String getReqId()
    {
        String PARAM=mainPrefs.getString("PARAM_REQID","");
        return PARAM;
    }

    public String getAadhaarNumber()
    {
        String PARAM=mainPrefs.getString("PARAM_AADHAAR_NUMBER","");
        return PARAM;
    }

    public String getAadhaarFront()
    {
        String PARAM=mainPrefs.getString("PARAM_AADHAAR_FRONT","");
        return PARAM;
    }

    public String getAadhaarCopy()
    {
        String PARAM=mainPrefs.getString("PARAM_AADHAARCOPY","");
        return PARAM;
    }

    public String getRecipientName()
    {
        String PARAM=mainPrefs.getString("PARAM_RECIPIENT_NAME","");
        return PARAM;
    }

    public String getRecipientMobile()
    {
        String PARAM=mainPrefs.getString("PARAM_RECIPIENT_MOBILE","");
        return PARAM;
    }

    /**
     * Both this and getClareName default to "IMPS" when settingsPrefs holds no value.
     */
    public String getTelnoBexName()
    {
        String PARAM=settingsPrefs.getString("IPAYDMRNAME","IMPS");
        return PARAM;
    }

    public String getClareName()
    {
        String PARAM=settingsPrefs.getString("CLARENAME","IMPS");
        return PARAM;
    }

    public String getParamReason() {
        String PARAM=mainPrefs.getString("PARAM_REASON","");
        return PARAM;
    }

    /**
     * Returns "ABCD" when no outlet was stored.
     */
    public String getOutlet()
    {
        outlet = mainPrefs.getString("OUTLET","ABCD");
        return outlet;
    }

    public String getUserOutstand()
    {
        String OUTSTAND=mainPrefs.getString("USER_OUTSTAND","");
        return OUTSTAND;
    }

    public String getUserOutstandDown()
    {
        String OUTSTAND=mainPrefs.getString("USER_OUTSTAND_DOWN","");
        return OUTSTAND;
    }

    public String getUserOutstandFos()
    {
        String OUTSTAND=mainPrefs.getString("USER_OUTSTAND_FOS","");
        return OUTSTAND;
    }

    public String getRblTransRefNo()
    {
        String RBLTRANSREF=mainPrefs.getString("PARAM_RBL_TRANS_REFNO","");
        return RBLTRANSREF;
    }

    public String getRblSessionId()
    {
        String RBLSESSION=mainPrefs.getString("PARAM_RBL_SESSION_ID","");
        return RBLSESSION;
    }

    /**
     * Flags in this class are strings; landline and water bill default to "true", so these
     * services count as enabled until "false" is saved.
     */
    public String getLandlineFlag()
    {
        String landflag=mainPrefs.getString("LANDLINE","true");
        return landflag;
    }

    public String getWaterbillFlag()
    {
        String waterbillflag=mainPrefs.getString("WATERBILL","true");
        return waterbillflag;
    }

    /**
     * Defaults to "true"; the static prepaidFlag starts as "true" too, so it matches storage
     * before the first read.
     */
    public String getPrepaidFlag()
    {   prepaidFlag =prepaidPrefs.getString("PREPAID","true");
        return prepaidFlag;
    }

    public String getPostpaidFlag()
    {
        postpaidFlag =postpaidPrefs.getString("POSTPAID","true");
        return postpaidFlag;
    }

    public String getUserBankSites() {
        String BANKSITE=mainPrefs.getString("USER_BANKSITES","");
        return BANKSITE;
    }

    public String getUserPackage() {
        String RECHARGEPACKAGE=mainPrefs.getString("USER_PACKAGE","");
        return RECHARGEPACKAGE;
    }

    public String getProvider()
    {
        provider = providerPrefs.getString("PROVIDER","Provider");
        return provider;
    }

    /**
     * The default is a masked placeholder, not a real number, and is returned whenever
     * MOBILENUMBER was never saved.
     */
    public String getMobileNumber()
    {
        mobileNumber = mobileNumberPrefs.getString("MOBILENUMBER","9999XXXXXX");
        return mobileNumber;
    }

    public void setVersion(String version) {
        appVersion = version;

        // The shared editor field is replaced on every write, so it always points at the editor of
        // the last preference file touched.
        editor= versionPrefs.edit();
        editor.putString("VER", appVersion);
        editor.apply();
    }

    /**
     * Stored as text and defaults to "false" when absent.
     */
    public String getAepsSettlementEnabled() {
        String AEPSSETTLEMENTENABLED=mainPrefs.getString("ENABLEAEPSSETTLEMENT","false");
        return AEPSSETTLEMENTENABLED;
    }

    /**
     * Updates the static fields first and then persists them into two separate preference files,
     * one per value. The two apply calls are independent, so the stored balance and remit limit
     * are not written as one atomic change.
     */
    public void saveBalance(String bal,String remitLimit) {

        balance = bal;
        remitLimitAvailable = remitLimit;
        editor= balancePrefs.edit();
        editor.putString("BALANCE", balance);
        editor.apply();

        editor= remitLimitPrefs.edit();
        editor.putString("REMITLIMITAVAILABLE", remitLimitAvailable);
        editor.apply();

        // Logging only happens when AppConfig.debug is set; the stored values do not depend on it.
        if (AppConfig.debug) Log.d(logTag, "User Validate session modified!");
    }

    public String getPincode() {
        pincode= mainPrefs.getString("PINCODE","");
        return pincode;
    }

    /**
     * Writes V5 into mainPrefs and mirrors it into the static v5Value.
     */
    public void setV5(String payFlagVal) {
        v5Value = payFlagVal;

        editor= mainPrefs.edit();
        editor.putString("V5", v5Value);
        editor.apply();
    }

    public void saveUrls(String urls) {
        try {
            // Guard against the literal text "null", the empty string and an empty object before
            // parsing. A null urls reference is not covered: calling equals on it throws a
            // NullPointerException, which the catch below swallows.
            if (!urls.equals("null") && !urls.equals("") && !urls.equals("{}")) {
                // Each getString call below throws JSONException when its key is absent. Because
                // every key is applied on its own, a missing key stops the run part-way: the keys
                // written before it stay stored, the ones after it and MPLAN_URL are left as they
                // were.
                JSONObject jsonObject = new JSONObject(urls);
                editor = mainPrefs.edit();
                editor.putString("URL_ROFFER", jsonObject.getString("URL_ROFFER"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("URL_SIMPLE", jsonObject.getString("URL_SIMPLE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("URL_DTHINFO", jsonObject.getString("URL_DTHINFO"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("URL_DTH", jsonObject.getString("URL_DTH"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("URL_DTHCHANNEL", jsonObject.getString("URL_DTHCHANNEL"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("URL_DTHHEAVY", jsonObject.getString("URL_DTHHEAVY"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("URL_DTHROFFER", jsonObject.getString("URL_DTHROFFER"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("URL_JIONAMECHECK", jsonObject.getString("URL_JIONAMECHECK"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("URL_JIOOTP", jsonObject.getString("URL_JIOOTP"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("URL_JIOCHECK", jsonObject.getString("URL_JIOCHECK"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("URL_BSNL", jsonObject.getString("URL_BSNL"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("URL_BSNLPOST", jsonObject.getString("URL_BSNLPOST"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("URL_BSNLPP", jsonObject.getString("URL_BSNLPP"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("URL_VALIDITYCHECK", jsonObject.getString("URL_VALIDITYCHECK"));
                editor.apply();
                editor = mainPrefs.edit();
                // The raw JSON is stored last, so MPLAN_URL only changes after every URL key above
                // was found and written.
                editor.putString("MPLAN_URL", urls);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveDevParams(String params) {
        try {
            // Same guard as saveUrls: the strings "null", "" and "{}" are skipped silently, and a
            // null params reference throws and lands in the catch below.
            if (!params.equals("null") && !params.equals("") && !params.equals("{}")) {
                // Every one of the keys read below must be present in params. The first missing
                // key raises JSONException, and the keys written before it stay stored while the
                // rest keep their old values.
                JSONObject jsonObject = new JSONObject(params);
                editor = mainPrefs.edit();
                editor.putString("SPAISA_WS", jsonObject.getString("SPAISA_WS"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("SPAISA_GETBALANCE", jsonObject.getString("SPAISA_GETBALANCE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("SPAISA_VALIDATE", jsonObject.getString("SPAISA_VALIDATE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("SPAISA_REGISTER", jsonObject.getString("SPAISA_REGISTER"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("SPAISA_ADDBENEFICIARY", jsonObject.getString("SPAISA_ADDBENEFICIARY"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("SPAISA_ADDBENEFICIARYOTC", jsonObject.getString("SPAISA_ADDBENEFICIARYOTC"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("SPAISA_ADDBENEFICIARYOTCRESEND", jsonObject.getString("SPAISA_ADDBENEFICIARYOTCRESEND"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("SPAISA_GETBENEFICIARIES", jsonObject.getString("SPAISA_GETBENEFICIARIES"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("SPAISA_REMIT", jsonObject.getString("SPAISA_REMIT"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("SPAISA_DELETEBENEFICIARY", jsonObject.getString("SPAISA_DELETEBENEFICIARY"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("SPAISA_REINITIALIZE", jsonObject.getString("SPAISA_REINITIALIZE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("SPAISA_GETBANK_IFSC", jsonObject.getString("SPAISA_GETBANK_IFSC"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("SPAISA_GET_TRANS", jsonObject.getString("SPAISA_GET_TRANS"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("SPAISA_VALIDATE_BENE", jsonObject.getString("SPAISA_VALIDATE_BENE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_SESSION", jsonObject.getString("PARAM_SESSION"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_NUMBER", jsonObject.getString("PARAM_NUMBER"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_PIN", jsonObject.getString("PARAM_PIN"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_FIRSTNAME", jsonObject.getString("PARAM_FIRSTNAME"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_LASTNAME", jsonObject.getString("PARAM_LASTNAME"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_MOTHERSMAIDENNAME", jsonObject.getString("PARAM_MOTHERSMAIDENNAME"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_STATECODE", jsonObject.getString("PARAM_STATECODE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_BIRTHDAY", jsonObject.getString("PARAM_BIRTHDAY"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_GENDER", jsonObject.getString("PARAM_GENDER"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_ADDRESS", jsonObject.getString("PARAM_ADDRESS"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_BENACCOUNTNUMBER", jsonObject.getString("PARAM_BENACCOUNTNUMBER"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_BENNICK", jsonObject.getString("PARAM_BENNICK"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_BENIFSC", jsonObject.getString("PARAM_BENIFSC"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_BENNAME", jsonObject.getString("PARAM_BENNAME"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_BENMOBILE", jsonObject.getString("PARAM_BENMOBILE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_OTC", jsonObject.getString("PARAM_OTC"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_OTCREFCODE", jsonObject.getString("PARAM_OTCREFCODE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_BENECODE", jsonObject.getString("PARAM_BENECODE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_BENEIFSC", jsonObject.getString("PARAM_BENEIFSC"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_AMOUNTS", jsonObject.getString("PARAM_AMOUNTS"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_TRANSREFID", jsonObject.getString("PARAM_TRANSREFID"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_IMPSTYPE", jsonObject.getString("PARAM_IMPSTYPE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_CUST_ID", jsonObject.getString("PARAM_CUST_ID"));
                editor.apply();
                editor = mainPrefs.edit();
                // PARAM_RECIPIENT_ID is also read back by getRecipientId, so a payload without
                // this key leaves an older recipient id in place.
                editor.putString("PARAM_RECIPIENT_ID", jsonObject.getString("PARAM_RECIPIENT_ID"));
                editor.apply();
                editor = mainPrefs.edit();
                // The full payload is written under SPAISA only after every field above succeeded,
                // so the SPAISA key changes only when the whole set was applied.
                editor.putString("SPAISA", params);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log("SETDEVPARAM");
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * The three MPLAN codes below are stored as given; passing null puts a null value under the
     * key.
     */
    public void saveMplanOp(String opCode) {
        editor= mainPrefs.edit();
        editor.putString("MPLAN_OP", opCode);
        editor.apply();
    }

    public void saveMplanCircle(String circleCode) {
        editor= mainPrefs.edit();
        editor.putString("MPLAN_CIRCLE", circleCode);
        editor.apply();
    }

    public void saveMplanDthOp(String dthOpCode) {
        editor= mainPrefs.edit();
        editor.putString("MPLAN_DTH_OP", dthOpCode);
        editor.apply();
    }
}
