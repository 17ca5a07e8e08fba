package app.prefs;
import android.content.SharedPreferences;
import android.util.Log;
import app.common.AppConfig;
import app.core.registry.FieldRegistry;
import app.services.crash.reporting.CrashReporter;
import org.json.JSONObject;

/**
 * Session data mapped to SharedPreference
 */
public class SessionStore {

    /**
     * The one-letter tag is used for every debug log line in this class, and those lines are
     * written only when AppConfig.DEBUG is set.
     */
    public static String TAG = "a";

    public static String PARAM_IPAY_BENEFICIARY_ID = "PARAM_IPAY_BENEFICIARY_ID";
    public static String PARAM_IPAY_BENIFICIARY_ACCOUNT_NO = "PARAM_IPAY_BENIFICIARY_ACCOUNT_NO";
    public static String PARAM_IPAY_AADHAAR_NUMBER = "PARAM_IPAY_AADHAAR_NUMBER";
    public static String PARAM_IPAY_AADHAAR_CARD = "PARAM_IPAY_AADHAAR_CARD";
    public static String PARAM_IPAY_ACCOUNT = "PARAM_IPAY_ACCOUNT";
    /**
     * None of these preference handles are assigned in this class. Each one must be set before the
     * first getter or setter that uses it runs, or that call fails with a NullPointerException.
     * Every key is read back from the same file it was written to, so moving a key to another
     * handle means changing both sides.
     */
    public SharedPreferences mainPrefs, loginPrefs, userPrefs, regPrefs, devicePrefs, walletPrefs,
            balancePrefs, emailPrefs, apiTokenPrefs, firstNamePrefs, lastNamePrefs, dobPrefs, noticePrefs,
            dthPrefs, dataCardPrefs, electricityPrefs, gasPrefs, impsTwoPrefs, amountPrefs, settingsPrefs,
            kycPrefs, commissionPrefs, gstinPrefs, fosPrefs, statementPrefs, accountPrefs, responsePrefs,
            appUpdatePrefs, aadhaarFilePrefs, panCardPrefs, customerPrefs, selectUserPrefs, ipayPrefs;

    /**
     * This single editor field is shared by every setter and is replaced on each write. Two
     * setters running on different threads can therefore interleave on it.
     */
    public SharedPreferences.Editor editor;

    /**
     * These static defaults only hold until the matching getter runs. Each getter overwrites its
     * field with the stored value, or with the same default when the key is absent.
     */
    public static String aepsFlag = "false";
    public static String dthConnection = "true";
    public static String dataCard = "true";
    public static String electricity = "true";
    public static String defaultFalseFlag = "false";
    public static String gas = "true";
    public static String appNotice;
    public static String busBooking = "true";
    public static String dth = "true";
    public static String defaultZero = "0";
    public static String initialTotal = "0";
    public static String initialCount = "0";
    public static String featureEnabled = "true";
    public static String impsTwo = "true";

    public static String userLogin, userPass, userName, userEmail, userMobile,
            userBalance, retailerPackage, distributorPackage, userType, firstName, lastName, userApiToken;
    public static String odType, impsType, onceUse, icon, path, secondName, gstinAadhaar,
            userBalanceString, beneficiaryIdValue, amount;
    public static String beneficiaryAccountValue, changeSetting, appUpDate, rblLastName, rblMobile,
            rblName, aadhaarCard, aadhaarNumber, panCardFilePath;
    public static String website, contact, email, address2, hours, back, backPath, checkGst, forceGst,
            gstReadOnly, allowGstSkip, isUserName, spName, ekoName, clareName, rblDmr, telnoBexName, whatsappNumber;
    public static String dbo, senderLimit, senderName, rblCustomer, rblSession, gender, selectUserName;
    /**
     * These are constant key names kept as plain strings. They are not written by any method of
     * this class.
     */
    public static String ipayProviderName = "IPAY", clareWsKey = "CLARE_WS", clareGetBenUrlKey =
            "CLARE_GETBEN_URL", clareAddBenUrlKey = "CLARE_ADDBEN_URL",
            clareDeleteBenUrlKey = "CLARE_DELETE_BEN_URL";
    public static String clareBalanceUrlKey = "CLARE_BALANCE_URL", clareGetTransactionUrlKey =
            "CLARE_GET_TRANSACTION_URL", clareInitiateImpsUrlKey = "CLARE_INITIATEIMPS_URL";
    public static String ipayId, ipayName, ipayMobile, ipayAddress, ipayPincode, ipayCity, ipayState,
            ipayKycStatus, ipayKycDocs, ipayConsumedLimit, ipayRemainingLimit, ipayIsVerified;
    public static String dataCardFlag = "false", rblInputFlag = "false", initialStatus = "0";
    public static String customerId;

    /**
     * The static field is updated before the write, so readers of SessionStore.gender see the new
     * value even if the apply has not reached disk yet.
     */
    public void setGender(String gender) {
        SessionStore.gender = gender;
        editor = customerPrefs.edit();
        editor.putString("GENDER", SessionStore.gender);
        editor.apply();
        if (AppConfig.DEBUG)
            Log.d(TAG, "Customer  modified!");
    }

    /**
     * This and the similar getters below return an empty string when the key is absent. Unlike
     * getGender or getBalance, they leave the static fields untouched.
     */
    public String getStatementMyPayReq() {
        String json = mainPrefs.getString("USER_MYPAYREQ", "");
        return json;
    }

    public String getGstin2() {
        String json = mainPrefs.getString("PARAM_GSTIN", "");
        return json;
    }

    public String getRblLastName() {
        String json = mainPrefs.getString("PARAM_RBL_LAST_NAME", "");
        return json;
    }

    public String getUserSub() {
        String userSub = mainPrefs.getString("USER_SUB", "");
        return userSub;
    }

    /**
     * This defaults to "true" when the key was never written, while the static aepsFlag starts as
     * "false". The two are not kept in step here.
     */
    public String getAeps() {
        String userSub = mainPrefs.getString("AEPS", "true");
        return userSub;
    }

    public String getPanCardFilePath() {
        panCardFilePath = panCardPrefs.getString("PANCARDFILEPATH", "");
        return panCardFilePath;
    }

    /**
     * The default here is "00" rather than an empty string, so a missing token shows up as that
     * literal value.
     */
    public String getUserApiToken() {
        userApiToken = apiTokenPrefs.getString("USER_API_TOKEN", "00");
        return userApiToken;
    }

    /**
     * The name and limit are committed by two separate apply calls. A reader can briefly see the
     * new name alongside the old limit.
     */
    public void setSenderNameAndLimit(String name, String limit) {
        senderName = name;
        senderLimit = limit;
        editor = customerPrefs.edit();
        editor.putString("SENDERNAME", senderName);
        editor.apply();
        editor = customerPrefs.edit();
        editor.putString("SENDERLIMIT", senderLimit);
        editor.apply();
        if (AppConfig.DEBUG)
            Log.d(TAG, "Customer name modified!");
    }

    public String getStatementNewDmr() {
        String statement = mainPrefs.getString("USER_STATEMENT_NEW_DMR", "");
        return statement;
    }

    public String getId() {
        String json = mainPrefs.getString("PARAM_ID", "");
        return json;
    }

    public String getRblMobile() {
        String json = mainPrefs.getString("PARAM_RBL_MOBILE", "");
        return json;
    }

    public String getUserSearch() {
        String userSub = mainPrefs.getString("USER_SEARCH", "");
        return userSub;
    }

    public String getBusBooking() {
        busBooking = mainPrefs.getString("BUSBOOKING", "true");
        return busBooking;
    }

    /**
     * The limits are stored and returned as strings, defaulting to "2000" for the maximum and
     * "100" for the minimum. Any numeric comparison is left to the caller.
     */
    public String getPgMaxAmount() {
        String userSub = mainPrefs.getString("pgmaxamt", "2000");
        return userSub;
    }

    /**
     * The notice is built fresh from FieldRegistry.notices on every call, one coloured segment per
     * notice. For example, levels "0" and "2" with messages "A" and "B" give a blue A followed by
     * a red B. A level other than "0" to "3" drops its message entirely. An empty list stores and
     * returns an empty string.
     */
    public String buildAppNotice() {
        String sbAppNotice = "";
        // Each notice's level is compared with equals on the level itself, so a notice with a null
        // level throws a NullPointerException here.
        for (int i = 0; i < FieldRegistry.notices.size(); i++) {
            if (FieldRegistry.notices.get(i).getLevel().equals("0"))
                sbAppNotice += "&nbsp&nbsp&nbsp<font color='#0500C3'>" +
                        FieldRegistry.notices.get(i).getMessage() + "</font>";
            else if (FieldRegistry.notices.get(i).getLevel().equals("1"))
                sbAppNotice += "&nbsp&nbsp&nbsp<font color='#00C305'>" +
                        FieldRegistry.notices.get(i).getMessage() + "</font>";
            else if (FieldRegistry.notices.get(i).getLevel().equals("2"))
                sbAppNotice += "&nbsp&nbsp&nbsp<font color='#F44336'>" +
                        FieldRegistry.notices.get(i).getMessage() + "</font>";
            else if (FieldRegistry.notices.get(i).getLevel().equals("3"))
                sbAppNotice += "&nbsp&nbsp&nbsp<font color='#FFEB3B'>" +
                        FieldRegistry.notices.get(i).getMessage() + "</font>";
        }
        // apply updates the in-memory preferences synchronously, so the read below always returns
        // the string just built. The default admin text is not returned here, even when that
        // string is empty.
        editor = noticePrefs.edit();
        editor.putString("USER_APP_NOTICE", sbAppNotice);
        editor.apply();
        // The result is also cached in the static appNotice for other readers.
        appNotice = noticePrefs.getString("USER_APP_NOTICE", "Admin Notice to App User : Hello, Friends.....");
        return appNotice;
    }

    /**
     * The session is written to customerPrefs, while the RBL fields from saveRblSettings go to
     * mainPrefs.
     */
    public void setRblSession(String session) {
        rblSession = session;
        editor = customerPrefs.edit();
        editor.putString("RBLSESSION", rblSession);
        editor.apply();
        if (AppConfig.DEBUG)
            Log.d(TAG, "User rbl session update!");
    }

    public String getStatementNew() {
        String statement = mainPrefs.getString("USER_STATEMENT_NEW", "");
        return statement;
    }

    public String getImpsType() {
        String json = mainPrefs.getString("PARAM_IMPSTYPE", "");
        return json;
    }

    public String getRblName() {
        String json = mainPrefs.getString("PARAM_RBL_NAME", "");
        return json;
    }

    public String getChangeSetting() {
        String changeSetting = mainPrefs.getString("USER_CHANGE_SETTING", "");
        return changeSetting;
    }

    public String getImpsTwo() {
        impsTwo = impsTwoPrefs.getString("IMPS_TWO", "true");
        return impsTwo;
    }

    /**
     * The default minimum of "100" is returned as a string.
     */
    public String getPgMinAmount() {
        String userSub = mainPrefs.getString("pgminamt", "100");
        return userSub;
    }

    /**
     * This defaults to "0.0", not "0", so callers that parse it as a decimal get zero.
     */
    public String getAmount() {
        amount = amountPrefs.getString("AMOUNT", "0.0");
        return amount;
    }

    /**
     * This stores each RBL endpoint and parameter from a JSON object into mainPrefs under its own
     * key, then stores the raw JSON under "RBL".
     */
    public void saveRblSettings(String rblSettings) {

        // Every failure stays inside this method: a null argument, malformed JSON, or a missing
        // key. The failure is logged with the "SETEKO" marker and recorded by CrashReporter, and
        // nothing is rethrown.
        try {

            // The literal text "null", an empty string and "{}" are treated as "no settings". In
            // those cases nothing is written and the previously stored values remain.
            if (!rblSettings.equals("null") &&
                    !rblSettings.equals("") && !rblSettings.equals("{}")) {

                // Each getString below throws if its key is missing. Because every key is applied
                // separately, the keys written before the missing one are kept, and the ones after
                // it are not.
                JSONObject jsonObject = new JSONObject(rblSettings);
                editor = mainPrefs.edit();
                editor.putString("RBL_WS", jsonObject.getString("RBL_WS"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_LOGIN",
                        jsonObject.getString("RBL_LOGIN"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_KEEP",
                        jsonObject.getString("RBL_KEEP"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_QUERY_REG",
                        jsonObject.getString("RBL_QUERY_REG"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_SENDER_REG_URL",
                        jsonObject.getString("RBL_SENDER_REG_URL"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_QUERY_BEN_LIST",
                        jsonObject.getString("RBL_QUERY_BEN_LIST"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_BEN_REG",
                        jsonObject.getString("RBL_BEN_REG"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_RESEND_BEN_REG_OTP",
                        jsonObject.getString("RBL_RESEND_BEN_REG_OTP"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_VALIDATE_BEN_REG",
                        jsonObject.getString("RBL_VALIDATE_BEN_REG"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_DEACTIVATE_BEN",
                        jsonObject.getString("RBL_DEACTIVATE_BEN"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_VALIDATE_DEACTIVATE_BEN",
                        jsonObject.getString("RBL_VALIDATE_DEACTIVATE_BEN"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_GETHISTORY",
                        jsonObject.getString("RBL_GETHISTORY"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_VALIDATE_REFUND_TRANS",
                        jsonObject.getString("RBL_VALIDATE_REFUND_TRANS"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_REFUND_TRANS",
                        jsonObject.getString("RBL_REFUND_TRANS"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_VALIDATEREFUND_TRANS",
                        jsonObject.getString("RBL_VALIDATEREFUND_TRANS"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_VALIDATE",
                        jsonObject.getString("RBL_VALIDATE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("RBL_TRANSFER",
                        jsonObject.getString("RBL_TRANSFER"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_SESSION_ID",
                        jsonObject.getString("PARAM_RBL_SESSION_ID"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_REMIT_CODE",
                        jsonObject.getString("PARAM_RBL_REMIT_CODE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_TRANS_REFNO",
                        jsonObject.getString("PARAM_RBL_TRANS_REFNO"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_BENE_CODE",
                        jsonObject.getString("PARAM_RBL_BENE_CODE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_OTP",
                        jsonObject.getString("PARAM_RBL_OTP"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_ORIGINAL_TRANS_REFNO",
                        jsonObject.getString("PARAM_RBL_ORIGINAL_TRANS_REFNO"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_ORIGINALACKNO",
                        jsonObject.getString("PARAM_RBL_ORIGINALACKNO"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_REMITTERFLAG",
                        jsonObject.getString("PARAM_RBL_REMITTERFLAG"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_AMOUNTS",
                        jsonObject.getString("PARAM_RBL_AMOUNTS"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_REMITTANCETYPE",
                        jsonObject.getString("PARAM_RBL_REMITTANCETYPE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_NAME",
                        jsonObject.getString("PARAM_RBL_NAME"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_MOBILE",
                        jsonObject.getString("PARAM_RBL_MOBILE"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_BANK_IFSC",
                        jsonObject.getString("PARAM_RBL_BANK_IFSC"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_BANK_ACCOUNT_NO",
                        jsonObject.getString("PARAM_RBL_BANK_ACCOUNT_NO"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_FIRST_NAME",
                        jsonObject.getString("PARAM_RBL_FIRST_NAME"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_LAST_NAME",
                        jsonObject.getString("PARAM_RBL_LAST_NAME"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_GENDER",
                        jsonObject.getString("PARAM_RBL_GENDER"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_DATE_OF_BIRTH",
                        jsonObject.getString("PARAM_RBL_DATE_OF_BIRTH"));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString("PARAM_RBL_PIN_CODE",
                        jsonObject.getString("PARAM_RBL_PIN_CODE"));
                editor.apply();
                // The raw JSON is written last, so "RBL" is only updated once every individual key
                // above was present.
                editor = mainPrefs.edit();
                editor.putString("RBL", rblSettings);
                editor.apply();

            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log("SETEKO");
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * The getters below read mainPrefs keys. Several of them, such as the RBL ones, are filled
     * only by saveRblSettings and are empty until that has run successfully.
     */
    public String getNotification() {
        String not = mainPrefs.getString("USER_NOTI", "");
        return not;
    }

    public String getInput() {
        String inputNum = mainPrefs.getString("PARAM_INPUT", "");
        return inputNum;
    }

    public String getRblOriginalAckNo() {
        String json = mainPrefs.getString("PARAM_RBL_ORIGINALACKNO", "");
        return json;
    }

    public String getSpaisaAddBeneficiary() {
        String statement = mainPrefs.getString("SPAISA_ADDBENEFICIARY", "");
        return statement;
    }

    public String getDataCard() {
        dataCard = dataCardPrefs.getString("DATACARD", "true");
        return dataCard;
    }

    /**
     * The RBL customer value and the sender limit default to "0", while the sender name defaults
     * to an empty string.
     */
    public String getRblCustomer() {
        rblCustomer = customerPrefs.getString("RBLCUSTOMER", "0");
        return rblCustomer;
    }

    /**
     * The balance defaults to "0.0" and is also cached in the static userBalance.
     */
    public String getBalance() {
        userBalance = balancePrefs.getString("USER_BALANCE", "0.0");
        return userBalance;
    }

    /**
     * The code is kept both in the static customerId and in regPrefs under "REG".
     */
    public void setReg(String code) {
        customerId = code;
        editor = regPrefs.edit();
        editor.putString("REG", customerId);
        editor.apply();
    }

    public String getOffers() {
        String statement = mainPrefs.getString("USER_OFFERS", "");
        return statement;
    }

    /**
     * This and the getters using PARAM_IPAY_* keys read from mainPrefs, not ipayPrefs.
     * setIpayDetails does not write them.
     */
    public String getAadhaarCard() {
        String statement = mainPrefs.getString(PARAM_IPAY_AADHAAR_CARD, "");
        return statement;
    }

    public String getRblOriginalTransRefNo() {
        String json = mainPrefs.getString("PARAM_RBL_ORIGINAL_TRANS_REFNO", "");
        return json;
    }

    public String getSpaisaAddBeneficiaryOtc() {
        String statement = mainPrefs.getString("SPAISA_ADDBENEFICIARYOTC", "");
        return statement;
    }

    public String getDth() {
        dth = dthPrefs.getString("DTH", "true");
        return dth;
    }

    /**
     * The defaults "MALE" and "01-01-2000" below are returned as if they were stored values, so
     * callers cannot tell they were never set.
     */
    public String getGender() {
        gender = customerPrefs.getString("GENDER", "MALE");
        return gender;
    }

    public String getDbo() {
        dbo = dobPrefs.getString("DBO", "01-01-2000");
        return dbo;
    }

    /**
     * All twelve statics are assigned before any write, so in-memory readers see the full set at
     * once. The preferences are then committed key by key, with no atomic grouping.
     */
    public void setIpayDetails(String id, String name, final String mobileNumber,
                               final String address, final String pinCode, final String city, final String state
            , final String kycStatus, final String kycDocs, final String limit,
                               final String remainingLimit, String isVerified) {
        ipayId = id;
        ipayName = name;
        ipayMobile = mobileNumber;
        ipayAddress = address;
        ipayPincode = pinCode;
        ipayCity = city;
        ipayState = state;
        ipayKycStatus = kycStatus;
        ipayKycDocs = kycDocs;
        ipayConsumedLimit = limit;
        ipayRemainingLimit = remainingLimit;
        ipayIsVerified = isVerified;

        editor = ipayPrefs.edit();
        editor.putString("IPAY_ID", ipayId);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_NAME", ipayName);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_MOBILE", mobileNumber);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_ADDRESS", address);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_PINCODE", pinCode);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_CITY", city);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_STATE", state);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_KYCSTATUS", kycStatus);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_KYCDOCS", kycDocs);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_CONSUMEDLIMIT", limit);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_REMAININGLIMIT", remainingLimit);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_IS_VERIFIED", isVerified);
        editor.apply();
    }

    public String getOperators() {
        String statement = mainPrefs.getString("USER_OPERATORS", "");
        return statement;
    }

    public String getAadhaarNumber() {
        String statement = mainPrefs.getString(PARAM_IPAY_AADHAAR_NUMBER, "");
        return statement;
    }

    public String getRblOtp() {
        String json = mainPrefs.getString("PARAM_RBL_OTP", "");
        return json;
    }

    public String getSpaisaAddBeneficiaryOtcResend() {
        String statement = mainPrefs.getString("SPAISA_ADDBENEFICIARYOTCRESEND", "");
        return statement;
    }

    /**
     * This reads "DTHCONNECTION" from mainPrefs, which is a separate key and file from getDth's
     * "DTH" in dthPrefs.
     */
    public String getDthConnection2() {
        dthConnection = mainPrefs.getString("DTHCONNECTION", "true");
        return dthConnection;
    }

    public String getSenderLimit() {
        senderLimit = customerPrefs.getString("SENDERLIMIT", "0");
        return senderLimit;
    }

    /**
     * A placeholder email is returned when none was stored.
     */
    public String getEmail() {
        userEmail = emailPrefs.getString("USER_EMAIL", "demo123@gmail.com");
        return userEmail;
    }

    public void setSelectUserName(String name) {
        selectUserName = name;
        editor = selectUserPrefs.edit();
        editor.putString("SELECTUSERNAME", selectUserName);
        editor.apply();
    }

    public String getOutstandDetailsDown() {
        String statement = mainPrefs.getString("USER_OUTSTAND_DETAILS_DOWN", "");
        return statement;
    }

    public String getAccount() {
        String statement = mainPrefs.getString(PARAM_IPAY_ACCOUNT, "");
        return statement;
    }

    public String getRblPinCode() {
        String json = mainPrefs.getString("PARAM_RBL_PIN_CODE", "");
        return json;
    }

    public String getSpaisaDeleteBeneficiary() {
        String statement = mainPrefs.getString("SPAISA_DELETEBENEFICIARY", "");
        return statement;
    }

    public String getElectricity() {
        electricity = electricityPrefs.getString("ELECTRICITY", "true");
        return electricity;
    }

    public String getSenderName() {
        senderName = customerPrefs.getString("SENDERNAME", "");
        return senderName;
    }

    /**
     * The defaults "ABCD" for the first and last name stand in for missing values and are cached
     * in the statics.
     */
    public String getFirstName2() {
        firstName = firstNamePrefs.getString("FIRST", "ABCD");
        return firstName;
    }

    /**
     * Each argument is copied into its static field and then persisted to settingsPrefs one key at
     * a time. The WhatsApp number is written first.
     */
    public void setUserSettings(String website, String contact, String emailId, String address
            , String hrs, String back, String backpath, String checkgst, String forcegst
            , String gstreadonly, String allowgstskip, String isusername, String spn
            , String ekoname, String clarename, String rbldmr, String ipaydmrname,
                                final String whatsAppNumber) {
        // The this. prefix resolves to the static field even though it is written through an
        // instance. It is needed here because the website, contact and back parameters shadow the
        // statics of the same name. Without it, the assignment would target the parameter itself.
        this.website = website;
        this.contact = contact;
        email = emailId;
        address2 = address;
        this.hours = hrs;
        this.back = back;
        this.backPath = backpath;
        this.checkGst = checkgst;
        this.forceGst = forcegst;
        this.gstReadOnly = gstreadonly;
        this.allowGstSkip = allowgstskip;
        isUserName = isusername;
        spName = spn;
        ekoName = ekoname;
        clareName = clarename;
        rblDmr = rbldmr;
        telnoBexName = ipaydmrname;

        whatsappNumber = whatsAppNumber;
        editor = settingsPrefs.edit();
        editor.putString("WHATSAPPNUMBER", whatsAppNumber);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("WEBSITE", this.website);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("CONTACT", this.contact);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("EMAIL", email);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("ADDRESS", address2);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("HRS", this.hours);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("BACK", this.back);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("BACKPATH", this.backPath);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("CHECKGST", this.checkGst);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("FORCEGST", this.forceGst);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("GSTREADONLY", this.gstReadOnly);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("ALLOWGSTSKIP", this.allowGstSkip);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("ISUSERNAME", isUserName);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("SPNAME", spName);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("EKONAME", ekoName);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("CLARENAME", clareName);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("RBLDMR", rblDmr);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("IPAYDMRNAME", telnoBexName);
        editor.apply();
        if (AppConfig.DEBUG)
            Log.d(TAG, "User settings session modified!");
    }

    public String getOutstandFosDetails() {
        String statement = mainPrefs.getString("USER_OUTSTAND_FOS_DETAILS", "");
        return statement;
    }

    public String getBeneficiaryId() {
        String statement = mainPrefs.getString(PARAM_IPAY_BENEFICIARY_ID, "");
        return statement;
    }

    public String getRblRemittanceType() {
        String json = mainPrefs.getString("PARAM_RBL_REMITTANCETYPE", "");
        return json;
    }

    public String getSpaisaGetBankIfsc() {
        String statement = mainPrefs.getString("SPAISA_GETBANK_IFSC", "");
        return statement;
    }

    public String getGas() {
        gas = gasPrefs.getString("GAS", "true");
        return gas;
    }

    public String getRblSession() {
        rblSession = customerPrefs.getString("RBLSESSION", "0");
        return rblSession;
    }

    public String getLastName() {
        lastName = lastNamePrefs.getString("LAST", "ABCD");
        return lastName;
    }

    /**
     * This writes both balance keys to mainPrefs through separate applies. Neither value is cached
     * in a static field.
     */
    public void setStBal(String stBal, String stBalStr) {
        editor = mainPrefs.edit();
        editor.putString("ST_BAL", stBal);
        editor.apply();
        editor = mainPrefs.edit();
        editor.putString("ST_BAL_STR", stBalStr);
        editor.apply();
    }

    public String getOutstandDetails() {
        String statement = mainPrefs.getString("USER_OUTSTAND_DETAILS", "");
        return statement;
    }

    public String getBeneficiaryAccountNo() {
        String statement = mainPrefs.getString(PARAM_IPAY_BENIFICIARY_ACCOUNT_NO, "");
        return statement;
    }

    public String getRblRemitCode() {
        String json = mainPrefs.getString("PARAM_RBL_REMIT_CODE", "");
        return json;
    }

    public String getSpaisaGetBeneficiaries() {
        String statement = mainPrefs.getString("SPAISA_GETBENEFICIARIES", "");
        return statement;
    }


}
