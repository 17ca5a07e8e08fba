/*
 * Sends a login request and turns the server's JSON reply into a stored session. login records the
 * callback, mobile, password and a login state on the shared instance, adds the API key to the
 * parameters and queues an ApiRequest whose success and error listener is this object. onResponse
 * branches on the reply's statuscode. SUCCESS and LOGINOTP read the profile, feature flags, KYC
 * data, notices and last recharge and pass them all to SessionStore.saveSession; FAILED and any
 * other code only report back. Results reach the caller through ResponseListener.onResult, and
 * notices are also published to FieldRegistry.notices and saved through SessionStore. getInstance
 * must run before login, because it alone creates the static store.
 */
package app.api.request;

import android.content.Context;
import android.util.Log;

import app.billing.Token;
import app.common.AppConfig;
import app.core.data.FieldRegistry;
import app.core.listener.ResponseListener;
import app.api.network.ApiRequest;
import app.api.network.RequestQueueProvider;
import app.prefs.SessionStore;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginManager implements Response.Listener<String>, Response.ErrorListener {

    public RequestQueue requestQueue;
    public ResponseListener callback;
    /**
     * Static and created only in getInstance; every request and every saved session goes through
     * this one store.
     */
    public static SessionStore database;
    /**
     * Kept from the first getInstance call and handed to saveSession on every later reply,
     * whichever screen started that login.
     */
    public Context context;
    /**
     * Copied from the latest login call and written into the saved session when the reply arrives,
     * not taken from the reply itself.
     */
    public String mobile, password;

    public static LoginManager instance = null;
    public LoginManager(Context context) {
        this.context = context;
        requestQueue = RequestQueueProvider.getInstance(context).getRequestQueue();
    }
    /**
     * Creates the instance and the store on the first call only; later calls return the same
     * object and ignore their context.
     */
    public static LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
            database = new SessionStore(context);
        }
        return instance;
    }

    public static final String TAG = "y";

    /**
     * Rebuilt as an empty list at the start of every reply and then filled from the reply's
     * notices array, so a FAILED or error reply leaves it empty.
     */
    public List<Token> notices;
    /**
     * Set by login from its loggedIn flag: true gives "login" and false gives "logout". Only the
     * SUCCESS branch stores it; LOGINOTP always stores "logout".
     */
    public String loginState = "logout";
    public boolean loggedIn = false;

    /**
     * Prefixed to every crash report. login sets it to the URL followed only by the parameter
     * names, so parameter values such as the password never reach the report.
     */
    public String debugInfo = "blank";

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse ntwkResponse = error.networkResponse;
            // Without a NetworkResponse or a body, as on a timeout or a lost connection, the
            // listener gets the generic message.
            if (ntwkResponse != null && ntwkResponse.data != null) {
                int statusCode = 0;
                if (ntwkResponse != null) {
                    statusCode = ntwkResponse.statusCode;
                }
                // Uses the same status-to-message mapping as the other request managers: 404, 500,
                // 503 and 504 have their own texts, and everything else is errorGeneric. The tag
                // is always "ERROR".
                if (statusCode == 404) {
                    callback.onResult("ERROR", AppConfig.errorNotFound);
                } else if (statusCode == 500) {
                    callback.onResult("ERROR", AppConfig.errorServer);
                } else if (statusCode == 503) {
                    callback.onResult("ERROR", AppConfig.errorUnavailable);
                } else if (statusCode == 504) {
                    callback.onResult("ERROR", AppConfig.errorGatewayTimeout);
                } else {
                    callback.onResult("ERROR", AppConfig.errorGeneric);
                }
                if (AppConfig.isDebug) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onResult("ERROR",AppConfig.errorGeneric);
            }
        }
        catch(Exception e){
            // A failure inside the branches above, including one thrown by the listener, ends here
            // and sends the generic message once more.
            e.printStackTrace();
            callback.onResult("ERROR",AppConfig.errorGeneric);
        }
        //crash reporting
        FirebaseCrashlytics.getInstance().recordException(new Exception(debugInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Cleared before parsing, so notices from an earlier login never mix with this
            // reply's.
            notices = new ArrayList<Token>();
            JSONObject responseObject;
            responseObject = new JSONObject(response);
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            }

            else {

                // statuscode selects the branch below; status is the server's own message, which
                // is passed through to the listener unchanged in every branch.
                String statuscode = responseObject.getString("statuscode");
                String status = responseObject.getString("status");

                // SUCCESS is a complete login. Every key read here with getString must be present,
                // or a JSONException sends the whole reply to the catch block before saveSession
                // is reached, so nothing is stored.
                if (statuscode.equals("SUCCESS")) {

                    // Values are kept exactly as the server's text. getString turns JSON numbers
                    // and booleans into strings, so an amount of 12.5 is stored as "12.5" and a
                    // flag of true as "true".
                    String balance = responseObject.getString("balance");
                    String dmrbalance = responseObject.getString("dmrbalance");
                    String lastLogin = responseObject.getString("lastlogin");
                    String lastActivity = responseObject.getString("lastactivity");
                    String email = responseObject.getString("email");
                    String showAd = responseObject.getString("showad");
                    String addUnitId = responseObject.getString("addunitid");
                    String enableMobile = responseObject.getString("enablemobile");
                    String enableDth = responseObject.getString("enabledth");
                    String enableDataCard = responseObject.getString("enabledatacard");
                    String enablePostpaid = responseObject.getString("enablepostpaid");
                    String enableElectricity = responseObject.getString("enableelectricity");
                    String enableGas = responseObject.getString("enablegas");
                    String enableInsurance = responseObject.getString("enableinsurance");
                    String enableMoneyTransferImps = responseObject.getString("enablemoneytransferimps");
                    String enableDthConnectionNew = responseObject.getString("enabledthconnection");
                    String enableBusBooking = responseObject.getString("enablebusbooking");
                    String enableUtilities = responseObject.getString("enableutilities");
                    String enableMicroAtm = responseObject.getString("enablemicroatm");
                    String enableAeps = responseObject.getString("enableaeps");
                    String enableHotel = responseObject.getString("enablehotel");
                    String enableFlight = responseObject.getString("enableflight");
                    String enableLandline = responseObject.getString("enablelandline");
                    String enableWaterBill = responseObject.getString("enablewaterbill");
                    String firstname = responseObject.getString("firstname");
                    String lastname = responseObject.getString("lastname");
                    String outletName = responseObject.getString("outletname");
                    String pinCode = responseObject.getString("pincode");
                    String address = responseObject.getString("address");
                    String dob = responseObject.getString("dob");
                    String role = responseObject.getString("role");
                    String allowAddBalance = responseObject.getString("allowaddbalance");
                    String allowReverseBalance = responseObject.getString("allowreversebalance");
                    String allowRequestPayment = responseObject.getString("allowrequestpayment");
                    String allowUpdatePayementRequests = responseObject.getString("allowupdatepaymentrequests");
                    String otpStatus = responseObject.getString("otpstatus");
                    // apiToken is read only in this branch, which makes SUCCESS the only reply
                    // that stores a server token.
                    String apiToken = responseObject.getString("apiToken");
                    String showBackground = responseObject.getString("showbackground");
                    String backgroundImagePath = responseObject.getString("backgroundimagepath");
                    String enableClareIMPS = responseObject.getString("enableclareimps");
                    String separateDmrBalance = responseObject.getString("separatedmrbalance");
                    String iconPath = responseObject.getString("iconpath");
                    String showCustomerMobileInElectricity = responseObject.getString("showcustomermobileinelectricity");
                    String enableMembers = responseObject.getString("enablemembers");
                    String aadhaarNumber = responseObject.getString("aadhaarnumber");
                    String panCard = responseObject.getString("pancard");
                    String gstin = responseObject.getString("gstin");
                    String isAadhaarVerified = responseObject.getString("isaadharverified");
                    String isPanCardVerified = responseObject.getString("ispancardverified");
                    String isGstinVerified = responseObject.getString("isgstinverified");
                    String aadhaarFilePath = responseObject.getString("aadhaarfilepath");
                    String panCardFilePath = responseObject.getString("pancardfilepath");
                    String enableAadharAndPanValidation = responseObject.getString("validateaadharandpan");
                    // Transaction totals and downline package fields are passed through unchanged;
                    // nothing here sums or checks them.
                    String totalSuccess = responseObject.getString("totalsuccess");
                    String totalFailed = responseObject.getString("totalfailed");
                    String totalPending = responseObject.getString("totalpending");
                    String totalRefund = responseObject.getString("totalrefund");
                    String downlinemasterdistpackage = responseObject.getString("downlinemasterdistpackage");
                    String downlinedistributorpackage = responseObject.getString("downlinedistributorpackage");
                    String downlineretailerpackage = responseObject.getString("downlineretailerpackage");
                    String enabletranservedmr = responseObject.getString("enabletranservedmr");
                    String enableekoimps = responseObject.getString("enableekoimps");
                    String allowCreateVendor = responseObject.getString("allowcreatevendor");
                    String allowCreateDealer = responseObject.getString("allowcreatedealer");
                    String allowCreateMdealer = responseObject.getString("allowcreatemdealer");
                    String allowCreateSdealer = responseObject.getString("allowcreatesdealer");
                    String saleTarget = responseObject.getString("saletarget");
                    String totalSales = responseObject.getString("totalsales");
                    String remainingTarget = responseObject.getString("remainingtarget");
                    String enableCredit = responseObject.getString("enablecredit");
                    String enableInstantPayDMR = responseObject.getString("enableinstantpaydmr");

                    // Payment gateway settings: on/off flags, minimum and maximum amounts and the
                    // two keys, all stored as plain strings.
                    String enablePG = responseObject.getString("enablepg");
                    String pgminamt = responseObject.getString("pgminamt");
                    String pgmaxamt = responseObject.getString("pgmaxamt");
                    String enablePGMain = responseObject.getString("enablepgmain");
                    String enablePGDMR = responseObject.getString("enablepgdmr");
                    String razorpaykey = responseObject.getString("razorpay_key");
                    String razorpaykeydmr = responseObject.getString("razorpay_key_dmr");

                    String enableAepsSettlement = responseObject.getString("enableaepssettlement");
                    String enableUpiNative = responseObject.getString("enableupinative");
                    String enableScanToPay = responseObject.getString("enablescantopay");
                    String upinativeapi = responseObject.getString("upinativeapi");
                    String showQrCode = responseObject.getString("showqrcode");
                    String pgUpiNativeMinAmt = responseObject.getString("pgupinativeminamt");
                    String pgUpiNativeMaxAmt = responseObject.getString("pgupinativemaxamt");

                    // enablekyc, kycstatus and kycremark are top-level and required, unlike the
                    // nested kyc object read below.
                    String enableKYC = responseObject.getString("enablekyc");
                    String kycStatus = responseObject.getString("kycstatus");
                    String kycRemark = responseObject.getString("kycremark");
                    // Defaults for a reply without a kyc object, so saveSession always receives
                    // eight non-null KYC strings.
                    String kycAadhaarNumber = "";
                    String kycPanCard = "";
                    String kycGstin = "";
                    String kycAadhaarFilePathFront = "";
                    String kycAadhaarFilePathBack = "";
                    String kycPanCardFilePath = "";
                    String kycProfilePicture = "";
                    String kycShopPictureFilePath = "";

                    // kyc is optional and is skipped when absent or JSON null, because getString
                    // on a JSON null returns the text "null". When it is present, all eight nested
                    // keys are required.
                    if(responseObject.has("kyc") && !responseObject.getString("kyc").equals("null")){
                        JSONObject kycObj = responseObject.getJSONObject("kyc");
                        kycAadhaarNumber = kycObj.getString("aadhaarnumber");
                        kycPanCard = kycObj.getString("pancard");
                        kycGstin = kycObj.getString("gstin");
                        kycAadhaarFilePathFront = kycObj.getString("aadhaarfilepathfront");
                        kycAadhaarFilePathBack = kycObj.getString("aadhaarfilepathback");
                        kycPanCardFilePath = kycObj.getString("pancardfilepath");
                        kycProfilePicture = kycObj.getString("profilepicturepath");
                        kycShopPictureFilePath = kycObj.getString("shoppicturepath");
                    }

                    // notices must exist but may be an empty array. Each entry needs message and
                    // type, and the Token objects are added in array order.
                    JSONArray noticeObject = responseObject.getJSONArray("notices");
                    for (int i = 0; i < noticeObject.length(); i++) {
                        JSONObject object1 = (JSONObject) noticeObject.getJSONObject(i);
                        Token c = new Token();
                        c.setToken(object1.getString("message"));
                        c.setTokenType(object1.getString("type"));
                        notices.add(c);
                    }

                    // Placeholders for a user with no last recharge: amount "0.0", the text "null"
                    // as timestamp, and empty strings for the rest.
                    String providername = "";
                    String mn = "";
                    String amt = "0.0";
                    String timestamp = "null";
                    String lrstatus = "";
                    // lastrecharge must be present, because getString throws when it is absent.
                    // The value "null" keeps the placeholders; any other value must be an object
                    // carrying all five keys.
                    if(!responseObject.getString("lastrecharge").equals("null")){
                        JSONObject lastRechargeObj = responseObject.getJSONObject("lastrecharge");
                        providername = lastRechargeObj.getString("providername");
                        mn = lastRechargeObj.getString("mn");
                        amt = lastRechargeObj.getString("amt");
                        timestamp = lastRechargeObj.getString("timestamp");
                        lrstatus = lastRechargeObj.getString("status");
                    }

                    // Saving and the listener call happen only when otpstatus is exactly the text
                    // "false"; with any other value nothing below runs.
                    if (otpStatus.equals("false")) {
                        // Stores the session with the state chosen in login, the mobile and
                        // password kept from login, and the reply's apiToken. Every argument is a
                        // String, so the order must match saveSession's parameters exactly,
                        // because a swapped pair still compiles.
                        database.saveSession(context, loginState, mobile, password, balance,lastLogin,lastActivity,email,showAd,  addUnitId , apiToken, "hi",
                                firstname,  lastname,  enableMobile,  enablePostpaid,  enableDth,  enableDataCard,
                                enableElectricity,  enableGas,  enableInsurance,  enableMoneyTransferImps,
                                enableDthConnectionNew,  enableBusBooking,  dob,  role,  providername, mn,
                                amt,  timestamp,  lrstatus, allowAddBalance,  allowReverseBalance,  allowRequestPayment,
                                allowUpdatePayementRequests,  showBackground,  backgroundImagePath,  enableClareIMPS,  separateDmrBalance,  dmrbalance,
                                iconPath, showCustomerMobileInElectricity, enableMembers, aadhaarNumber, panCard, gstin,
                                isAadhaarVerified, isPanCardVerified, isGstinVerified, aadhaarFilePath, panCardFilePath, enableAadharAndPanValidation,
                                "", totalSuccess, totalFailed, totalPending, totalRefund, downlinemasterdistpackage, downlinedistributorpackage, downlineretailerpackage,
                                enabletranservedmr, enableekoimps, allowCreateVendor, allowCreateDealer, allowCreateMdealer, allowCreateSdealer, saleTarget, totalSales, remainingTarget,
                                enableCredit, enableInstantPayDMR, enableUtilities, enableMicroAtm, enableAeps, enableHotel, enableFlight, enableLandline, enableWaterBill, outletName, pinCode, address,
                                kycAadhaarNumber, kycPanCard, kycGstin, kycAadhaarFilePathFront, kycAadhaarFilePathBack, kycPanCardFilePath, kycProfilePicture, kycShopPictureFilePath,
                                enableKYC, kycStatus, kycRemark, pgminamt, pgmaxamt, enablePG, enableAepsSettlement, enablePGMain, enablePGDMR, razorpaykey, razorpaykeydmr,
                                enableUpiNative, enableScanToPay, showQrCode, pgUpiNativeMinAmt, pgUpiNativeMaxAmt, upinativeapi);

                        // Notices are published in memory first and then persisted, and both
                        // happen before the listener hears about the login.
                        FieldRegistry.notices = notices;
                        //adding notices to database
                        database.saveUserNotices(notices);
                        // The listener receives "SUCCESS" with the server's message, after the
                        // session and notices are stored.
                        callback.onResult(statuscode, status);
                    }

                }
                else if(statuscode.equals("LOGINOTP")){

                    // LOGINOTP means a login that still waits for an OTP step. It reads the same
                    // fields as SUCCESS except apiToken, and again a single missing key aborts to
                    // the catch block with nothing stored.
                    String balance = responseObject.getString("balance");
                    String dmrbalance = responseObject.getString("dmrbalance");
                    String lastLogin = responseObject.getString("lastlogin");
                    String lastActivity = responseObject.getString("lastactivity");
                    String email = responseObject.getString("email");
                    String showAd = responseObject.getString("showad");
                    String addUnitId = responseObject.getString("addunitid");
                    String enableMobile = responseObject.getString("enablemobile");
                    String enableDth = responseObject.getString("enabledth");
                    String enableDataCard = responseObject.getString("enabledatacard");
                    String enablePostpaid = responseObject.getString("enablepostpaid");
                    String enableElectricity = responseObject.getString("enableelectricity");
                    String enableGas = responseObject.getString("enablegas");
                    String enableInsurance = responseObject.getString("enableinsurance");
                    String enableMoneyTransferImps = responseObject.getString("enablemoneytransferimps");
                    String enableDthConnectionNew = responseObject.getString("enabledthconnection");
                    String enableBusBooking = responseObject.getString("enablebusbooking");
                    String enableUtilities = responseObject.getString("enableutilities");
                    String enableMicroAtm = responseObject.getString("enablemicroatm");
                    String enableAeps = responseObject.getString("enableaeps");
                    String enableHotel = responseObject.getString("enablehotel");
                    String enableFlight = responseObject.getString("enableflight");
                    String enableLandline = responseObject.getString("enablelandline");
                    String enableWaterBill = responseObject.getString("enablewaterbill");
                    String firstname = responseObject.getString("firstname");
                    String lastname = responseObject.getString("lastname");
                    String outletName = responseObject.getString("outletname");
                    String pinCode = responseObject.getString("pincode");
                    String address = responseObject.getString("address");
                    String dob = responseObject.getString("dob");
                    String role = responseObject.getString("role");
                    String allowAddBalance = responseObject.getString("allowaddbalance");
                    String allowReverseBalance = responseObject.getString("allowreversebalance");
                    String allowRequestPayment = responseObject.getString("allowrequestpayment");
                    String allowUpdatePayementRequests = responseObject.getString("allowupdatepaymentrequests");
                    // Here otpstatus gates the save the other way round: only "true" lets this
                    // branch store anything.
                    String otpStatus = responseObject.getString("otpstatus");
                    String showBackground = responseObject.getString("showbackground");
                    String backgroundImagePath = responseObject.getString("backgroundimagepath");
                    String enableClareIMPS = responseObject.getString("enableclareimps");
                    String separateDmrBalance = responseObject.getString("separatedmrbalance");
                    String iconPath = responseObject.getString("iconpath");
                    String showCustomerMobileInElectricity = responseObject.getString("showcustomermobileinelectricity");
                    String enableMembers = responseObject.getString("enablemembers");
                    String aadhaarNumber = responseObject.getString("aadhaarnumber");
                    String panCard = responseObject.getString("pancard");
                    String gstin = responseObject.getString("gstin");
                    String isAadhaarVerified = responseObject.getString("isaadharverified");
                    String isPanCardVerified = responseObject.getString("ispancardverified");
                    String isGstinVerified = responseObject.getString("isgstinverified");
                    String aadhaarFilePath = responseObject.getString("aadhaarfilepath");
                    String panCardFilePath = responseObject.getString("pancardfilepath");
                    String enableAadharAndPanValidation = responseObject.getString("validateaadharandpan");
                    String totalSuccess = responseObject.getString("totalsuccess");
                    String totalFailed = responseObject.getString("totalfailed");
                    String totalPending = responseObject.getString("totalpending");
                    String totalRefund = responseObject.getString("totalrefund");
                    String downlinemasterdistpackage = responseObject.getString("downlinemasterdistpackage");
                    String downlinedistributorpackage = responseObject.getString("downlinedistributorpackage");
                    String downlineretailerpackage = responseObject.getString("downlineretailerpackage");
                    String enabletranservedmr = responseObject.getString("enabletranservedmr");
                    String enableekoimps = responseObject.getString("enableekoimps");
                    String allowCreateVendor = responseObject.getString("allowcreatevendor");
                    String allowCreateDealer = responseObject.getString("allowcreatedealer");
                    String allowCreateMdealer = responseObject.getString("allowcreatemdealer");
                    String allowCreateSdealer = responseObject.getString("allowcreatesdealer");
                    String saleTarget = responseObject.getString("saletarget");
                    String totalSales = responseObject.getString("totalsales");
                    String remainingTarget = responseObject.getString("remainingtarget");
                    String enableCredit = responseObject.getString("enablecredit");
                    String enableInstantPayDMR = responseObject.getString("enableinstantpaydmr");

                    String enablePG = responseObject.getString("enablepg");
                    String pgminamt = responseObject.getString("pgminamt");
                    String pgmaxamt = responseObject.getString("pgmaxamt");
                    String enablePGMain = responseObject.getString("enablepgmain");
                    String enablePGDMR = responseObject.getString("enablepgdmr");
                    String razorpaykey = responseObject.getString("razorpay_key");
                    String razorpaykeydmr = responseObject.getString("razorpay_key_dmr");

                    String enableAepsSettlement = responseObject.getString("enableaepssettlement");
                    String enableUpiNative = responseObject.getString("enableupinative");
                    String enableScanToPay = responseObject.getString("enablescantopay");
                    String upinativeapi = responseObject.getString("upinativeapi");
                    String showQrCode = responseObject.getString("showqrcode");
                    String pgUpiNativeMinAmt = responseObject.getString("pgupinativeminamt");
                    String pgUpiNativeMaxAmt = responseObject.getString("pgupinativemaxamt");

                    // The same KYC reads as in SUCCESS, with the same empty-string defaults when
                    // the kyc object is absent.
                    String enableKYC = responseObject.getString("enablekyc");
                    String kycStatus = responseObject.getString("kycstatus");
                    String kycRemark = responseObject.getString("kycremark");
                    String kycAadhaarNumber = "";
                    String kycPanCard = "";
                    String kycGstin = "";
                    String kycAadhaarFilePathFront = "";
                    String kycAadhaarFilePathBack = "";
                    String kycPanCardFilePath = "";
                    String kycProfilePicture = "";
                    String kycShopPictureFilePath = "";

                    // As above, the kyc object is skipped when absent or when getString yields
                    // "null".
                    if(responseObject.has("kyc") && !responseObject.getString("kyc").equals("null")){
                        JSONObject kycObj = responseObject.getJSONObject("kyc");
                        kycAadhaarNumber = kycObj.getString("aadhaarnumber");
                        kycPanCard = kycObj.getString("pancard");
                        kycGstin = kycObj.getString("gstin");
                        kycAadhaarFilePathFront = kycObj.getString("aadhaarfilepathfront");
                        kycAadhaarFilePathBack = kycObj.getString("aadhaarfilepathback");
                        kycPanCardFilePath = kycObj.getString("pancardfilepath");
                        kycProfilePicture = kycObj.getString("profilepicturepath");
                        kycShopPictureFilePath = kycObj.getString("shoppicturepath");
                    }


                    // Notices are parsed exactly as in SUCCESS, so a reply whose OTP check fails
                    // still fills the list.
                    JSONArray noticeObject = responseObject.getJSONArray("notices");
                    for (int i = 0; i < noticeObject.length(); i++) {
                        JSONObject object1 = (JSONObject) noticeObject.getJSONObject(i);
                        Token c = new Token();
                        c.setToken(object1.getString("message"));
                        c.setTokenType(object1.getString("type"));
                        notices.add(c);
                    }

                    String providername = "";
                    String mn = "";
                    String amt = "0.0";
                    String timestamp = "null";
                    String lrstatus = "";
                    // lastrecharge is required here too, and "null" keeps the placeholders.
                    if(!responseObject.getString("lastrecharge").equals("null")){
                        JSONObject lastRechargeObj = responseObject.getJSONObject("lastrecharge");
                        providername = lastRechargeObj.getString("providername");
                        mn = lastRechargeObj.getString("mn");
                        amt = lastRechargeObj.getString("amt");
                        timestamp = lastRechargeObj.getString("timestamp");
                        lrstatus = lastRechargeObj.getString("status");
                    }

                    // Only when otpstatus is the text "true" are the pending session and notices
                    // stored and the listener called.
                    if (otpStatus.equals("true")) {
                        // Always stored with state "logout" and token "0", whatever loggedIn was,
                        // so a token from the server is stored only by a SUCCESS reply. The
                        // argument order is the same as in the SUCCESS call.
                        database.saveSession(context, "logout", mobile, password, balance,lastLogin,lastActivity,email,showAd,  addUnitId , "0", "hi",
                                firstname,  lastname,  enableMobile,  enablePostpaid,  enableDth,  enableDataCard,
                                enableElectricity,  enableGas,  enableInsurance,  enableMoneyTransferImps,
                                enableDthConnectionNew,  enableBusBooking,  dob,  role, providername, mn,
                                amt,  timestamp,  lrstatus, allowAddBalance,  allowReverseBalance,  allowRequestPayment,
                                allowUpdatePayementRequests,  showBackground,  backgroundImagePath,  enableClareIMPS,  separateDmrBalance,  dmrbalance,
                                iconPath, showCustomerMobileInElectricity, enableMembers, aadhaarNumber, panCard, gstin,
                                isAadhaarVerified, isPanCardVerified, isGstinVerified, aadhaarFilePath, panCardFilePath, enableAadharAndPanValidation,
                                "", totalSuccess, totalFailed, totalPending, totalRefund, downlinemasterdistpackage, downlinedistributorpackage, downlineretailerpackage,
                                enabletranservedmr, enableekoimps, allowCreateVendor, allowCreateDealer, allowCreateMdealer, allowCreateSdealer, saleTarget, totalSales, remainingTarget,
                                enableCredit, enableInstantPayDMR, enableUtilities, enableMicroAtm, enableAeps, enableHotel, enableFlight, enableLandline, enableWaterBill, outletName, pinCode, address,
                                kycAadhaarNumber, kycPanCard, kycGstin, kycAadhaarFilePathFront, kycAadhaarFilePathBack, kycPanCardFilePath, kycProfilePicture, kycShopPictureFilePath,
                                enableKYC, kycStatus, kycRemark,  pgminamt, pgmaxamt, enablePG, enableAepsSettlement, enablePGMain, enablePGDMR, razorpaykey, razorpaykeydmr,
                                enableUpiNative, enableScanToPay, showQrCode, pgUpiNativeMinAmt, pgUpiNativeMaxAmt, upinativeapi);
                        // Publishes and saves notices before the callback, in the same order as in
                        // SUCCESS.
                        FieldRegistry.notices = notices;
                        //adding notices to database
                        database.saveUserNotices(notices);
                        // Passes "LOGINOTP" through as the tag, so the listener can tell this
                        // outcome apart from "SUCCESS".
                        callback.onResult(statuscode, status);
                    }
                }
                else if (statuscode.equals("FAILED")){
                    // FAILED is reported under its own tag with the server's message, and nothing
                    // is stored.
                    callback.onResult(statuscode, status);
                }
                else {
                    // Any other statuscode is reported under the tag "ERROR" but still carries the
                    // server's status text, not a local message.
                    callback.onResult("ERROR", status);
                }
            }
        }
        catch(Exception e)
        {
            // Reached on any parse failure. When a read fails, nothing has been saved yet, because
            // every read comes before saveSession. The crash report carries only debugInfo and the
            // exception class name, never the body.
            callback.onResult("ERROR","Something wrong happening!!!");
            //crash reporting
            FirebaseCrashlytics.getInstance().recordException(new Exception(debugInfo + " " + e.getClass().getName()));
            if (AppConfig.isDebug)
                Log.e(TAG, e.toString());
        }
        // Logs the body after every branch, including failures.
        if (AppConfig.isDebug) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    /**
     * Call this only on the instance from getInstance, so that database is set. It adds the API
     * key entry to the caller's params map. It also overwrites the shared callback, mobile,
     * password and state, so a second login before the first reply would store the first reply
     * with the second call's values.
     */
    public void login(final ResponseListener callback, final String mobile, final String password,
            boolean loggedIn, String url, Map<String, String> params) {
        //adding default params
        params.put(AppConfig.apiKeyHeader, AppConfig.apiKey);

        //logging info
        debugInfo = params.keySet().toString();

        this.callback = callback;
        this.mobile = mobile;
        this.password = password;

        //update login state
        this.loggedIn = loggedIn;
        // The flag chooses the state that a SUCCESS reply stores: true gives "login" and false
        // gives "logout".
        if (loggedIn) {
            loginState = "login";
        } else
            loginState = "logout";

        // Built with the static store and with this object as both the success and the error
        // listener.
        Request<String> request = new ApiRequest(database, url, params, this, this);
        // Debug builds log the full parameters, values included; only the crash-report string
        // leaves the values out.
        if (AppConfig.isDebug) {
            Log.e(TAG, url.toString() + params.toString());
        }
        //logging info
        debugInfo = url.toString() + params.keySet().toString();
        //init retry
        int socketTimeout = 300000;
        // Uses a 300000 ms first timeout, one retry and a multiplier of 1, so the retry waits
        // 300000 + 300000 × 1 = 600000 ms before failing.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1,
                1);
        request.setRetryPolicy(policy);
        // Queued asynchronously: login returns at once, and the outcome arrives later through
        // onResponse or onErrorResponse.
        requestQueue.add(request);
    }
}
