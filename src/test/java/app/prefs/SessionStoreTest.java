/*
 * Checks SessionStore against the app's default SharedPreferences under Robolectric. Each test
 * feeds JSON text or reflected arguments into a store's save methods, then reads the result back
 * through the store's checks and getters and through the preferences directly. The key arrays list
 * every key a save method must write for its check to pass. group() turns such an array into JSON,
 * and assertGroupGatesCheck drives one save/check pair through a full save, ignored empty inputs
 * and a partial save. Provider loading is checked through the static lists in FieldRegistry, which
 * keep their content from one load to the next.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.billing.Transaction;
import app.core.data.FieldRegistry;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules in SessionStore that the login gate and the screens rest on: the config groups saved
 * from the server's JSON and the completeness checks that read them, the session saved at login,
 * and the operator list.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {
    /**
     * Keys saveDevHitSettings writes and isUserSessionComplete requires; order matters only
     * because the helper drops the last entry for its partial case.
     */
    private static final String[] DEVHIT_KEYS = {
            "USER_LOGINS", "USER_OTP", "USER_FORGOT_PASS", "USER_REGISTER", "USER_OPERATORS",
            "USER_GET_OP", "USER_RECHARGE_HISTORY", "USER_DMR_HISTORY", "USER_CALL",
            "USER_TRAN_SEARCH", "USER_COMPLAINTS", "USER_CHANGES", "USER_COMM", "USER_BANKSITES",
            "USER_CHANGE_SETTING", "USER_FEEDBACK", "USER_LASTTEN", "USER_CREATE", "USER_PACKAGE",
            "USER_PAYMODE", "USER_ADD", "USER_SUB", "USER_PERSON", "USER_SEARCH", "USER_PAYREQ",
            "USER_MYPAYREQ", "USER_PAYREQDEL", "USER_PAYREQS", "USER_UPDATEREQ_STATUS",
            "USER_STATEMENT", "USER_STATEMENT_NEW", "USER_UPDATE_PRO", "USER_DOWNLINE",
            "USER_DOWNLINE_TRAN", "USER_STATEMENT_NEW_DMR", "USER_NOTI", "USER_CLEAR_N",
            "USER_TODAY", "USER_TODAY_DMR", "USER_CALLME", "USER_OUTSTAND",
            "USER_OUTSTAND_DETAILS", "USER_OFFERS", "USER_WINNER", "USER_COLLECT",
            "USER_OUTSTAND_DOWN", "USER_OUTSTAND_DETAILS_DOWN", "USER_OUTSTAND_FOS",
            "USER_OUTSTAND_FOS_DETAILS", "USER_PLANS", "USER_SETTOPBOX", "USER_DTH_PACKAGE",
            "USER_GETSLIDER", "USER_UPDATEKYC", "USER_GETNAME_BY", "USER_ADDBAL_QRCODE",
            "USER_FUND_RECEIVED_HISTORY", "USER_WALLET_MAIN_HISTORY", "USER_WALLET_DMR_HISTORY"};

    /**
     * Keys for saveDevParams and isSpaisaConfigured: endpoint names followed by parameter names.
     */
    private static final String[] SPAISA_KEYS = {
            "SPAISA_WS", "SPAISA_GETBALANCE", "SPAISA_VALIDATE", "SPAISA_REGISTER",
            "SPAISA_ADDBENEFICIARY", "SPAISA_ADDBENEFICIARYOTC", "SPAISA_ADDBENEFICIARYOTCRESEND",
            "SPAISA_GETBENEFICIARIES", "SPAISA_REMIT", "SPAISA_DELETEBENEFICIARY",
            "SPAISA_REINITIALIZE", "SPAISA_GETBANK_IFSC", "SPAISA_GET_TRANS",
            "SPAISA_VALIDATE_BENE", "PARAM_SESSION", "PARAM_NUMBER", "PARAM_PIN",
            "PARAM_FIRSTNAME", "PARAM_LASTNAME", "PARAM_MOTHERSMAIDENNAME", "PARAM_STATECODE",
            "PARAM_BIRTHDAY", "PARAM_GENDER", "PARAM_ADDRESS", "PARAM_BENACCOUNTNUMBER",
            "PARAM_BENNICK", "PARAM_BENIFSC", "PARAM_BENNAME", "PARAM_BENMOBILE", "PARAM_OTC",
            "PARAM_OTCREFCODE", "PARAM_BENECODE", "PARAM_BENEIFSC", "PARAM_AMOUNTS",
            "PARAM_TRANSREFID", "PARAM_IMPSTYPE", "PARAM_CUST_ID", "PARAM_RECIPIENT_ID"};

    /**
     * Keys for saveRblSettings; stored alone they do not satisfy isEkoConfigured, which also needs
     * EKO_KEYS.
     */
    private static final String[] RBL_KEYS = {
            "RBL_WS", "RBL_LOGIN", "RBL_KEEP", "RBL_QUERY_REG", "RBL_SENDER_REG_URL",
            "RBL_QUERY_BEN_LIST", "RBL_BEN_REG", "RBL_RESEND_BEN_REG_OTP", "RBL_VALIDATE_BEN_REG",
            "RBL_DEACTIVATE_BEN", "RBL_VALIDATE_DEACTIVATE_BEN", "RBL_GETHISTORY",
            "RBL_VALIDATE_REFUND_TRANS", "RBL_REFUND_TRANS", "RBL_VALIDATEREFUND_TRANS",
            "RBL_VALIDATE", "RBL_TRANSFER", "PARAM_RBL_SESSION_ID", "PARAM_RBL_REMIT_CODE",
            "PARAM_RBL_TRANS_REFNO", "PARAM_RBL_BENE_CODE", "PARAM_RBL_OTP",
            "PARAM_RBL_ORIGINAL_TRANS_REFNO", "PARAM_RBL_ORIGINALACKNO", "PARAM_RBL_REMITTERFLAG",
            "PARAM_RBL_AMOUNTS", "PARAM_RBL_REMITTANCETYPE", "PARAM_RBL_NAME", "PARAM_RBL_MOBILE",
            "PARAM_RBL_BANK_IFSC", "PARAM_RBL_BANK_ACCOUNT_NO", "PARAM_RBL_FIRST_NAME",
            "PARAM_RBL_LAST_NAME", "PARAM_RBL_GENDER", "PARAM_RBL_DATE_OF_BIRTH",
            "PARAM_RBL_PIN_CODE"};

    /**
     * Keys for saveIpayResponse and isIpayConfigured.
     */
    private static final String[] IPAY_KEYS = {
            "IPAY_WS", "IPAY_REMITTER_DETAILS", "IPAY_REMITTER", "IPAY_REMITTER_RESENDOTP",
            "IPAY_REMITTER_VALIDATE", "IPAY_GET_BANK", "IPAY_BENEFICIARY_REGISTER",
            "IPAY_BENEFICIARY_RESEND_OTP", "IPAY_BENEFICIARY_REGISTER_VALIDATE", "IPAY_RECHARGE",
            "IPAY_RECHARGE_IPAY", "IPAY_BENEFICIARY_REMOVE", "IPAY_BENEFICIARY_REMOVE_VALIDATE",
            "IPAY_GET_HISTORY", "IPAY_BANK_DETAILS", "IPAY_KYC_REMITTER",
            "IPAY_KYC_REMITTER_VALIDATE", "IPAY_GET_DMR_HISTORY", "PARAM_IPAY_MOBILE",
            "PARAM_IPAY_NAME", "PARAM_IPAY_SURNAME", "PARAM_IPAY_PINCODE",
            "PARAM_IPAY_BENEFICIARY_ID", "PARAM_IPAY_REMITTER_ID", "PARAM_IPAY_BENIFICIARY_NAME",
            "PARAM_IPAY_BENIFICIARY_MOBILE", "PARAM_IPAY_BENIFICIARY_IFSC",
            "PARAM_IPAY_BENIFICIARY_ACCOUNT_NO", "PARAM_IPAY_OTP", "PARAM_IPAY_MOBILE_NUMBER",
            "PARAM_IPAY_AADHAAR_NUMBER", "PARAM_IPAY_AADHAAR_CARD", "PARAM_IPAY_ACCOUNT",
            "PARAM_IPAY_FILENAME"};

    /**
     * Keys for saveClareSettings and isClareConfigured.
     */
    private static final String[] CLARE_KEYS = {
            "CLARE_WS", "CLARE_BALANCE_URL", "CLARE_ADDBEN_URL", "CLARE_GETBEN_URL",
            "CLARE_GET_TRANSACTION_URL", "CLARE_DELETE_BEN_URL", "CLARE_INITIATEIMPS_URL",
            "PARAM_CLARE_TRANSFERER", "PARAM_CLARE_BID", "PARAM_CLARE_BENEMOBILE",
            "PARAM_CLARE_ACNAME", "PARAM_CLARE_ACNO", "PARAM_CLARE_TYPE", "PARAM_CLARE_IFSC"};

    /**
     * Keys passed to saveUrls, which keeps them as one JSON text under MPLAN_URL rather than key
     * by key.
     */
    private static final String[] URL_KEYS = {
            "URL_ROFFER", "URL_SIMPLE", "URL_DTHINFO", "URL_DTH", "URL_DTHCHANNEL", "URL_DTHHEAVY",
            "URL_DTHROFFER", "URL_JIONAMECHECK", "URL_JIOOTP", "URL_JIOCHECK", "URL_BSNL",
            "URL_BSNLPOST", "URL_BSNLPP", "URL_VALIDITYCHECK"};

    /**
     * Keys for setDevParams; isParamConfigComplete also needs the separate AUTH and KEY entries.
     */
    private static final String[] PARAM_KEYS = {
            "PARAM_API", "PARAM_USERID", "PARAM_PASSWORD", "PARAM_IP_ADDRESS", "PARAM_LOCATION",
            "PARAM_REG", "PARAM_OTP", "PARAM_MOBILE", "PARAM_EMAILID", "PARAM_NAME", "PARAM_FNAME",
            "PARAM_LNAME", "PARAM_OUTLETNAME", "PARAM_DOB", "PARAM_AADHAAR_NUMBER",
            "PARAM_AADHAAR_FRONT", "PARAM_AADHAAR_BACK", "PARAM_PROFILE", "PARAM_SHOP",
            "PARAM_PANCARD_NO", "PARAM_PANCOPY", "PARAM_GSTIN", "PARAM_AADHAARCOPY", "PARAM_TITLE",
            "PARAM_MESSAGE", "PARAM_OLDPASSWORD", "PARAM_NEWPASSWORD", "PARAM_OFFSET", "PARAM_ROW",
            "PARAM_DATE_ONE", "PARAM_DATE_TWO", "PARAM_MOBILE_NUMBER", "PARAM_CODE",
            "PARAM_AMOUNT", "PARAM_FIELD1", "PARAM_FIELD2", "PARAM_REQID", "PARAM_PAYMENTMODEID",
            "PARAM_PAYMENTINFO", "PARAM_BANKID", "PARAM_INPUT", "PARAM_TYPE", "PARAM_AMTRCVD",
            "PARAM_DENOM", "PARAM_PRID", "PARAM_STATUS", "PARAM_ID", "PARAM_USER_ID",
            "PARAM_TRANID", "PARAM_ROLE", "PARAM_PACKAGEID", "PARAM_USERNAME", "PARAM_ADDRESSADD",
            "PARAM_FORMAT", "PARAM_JSONFILE", "PARAM_REASON"};

    /**
     * Keys for setEko, checked alone by isEkoConfigComplete and together with RBL_KEYS by
     * isEkoConfigured.
     */
    private static final String[] EKO_KEYS = {
            "EKO_WS", "EKO_GET_CUSTOMER", "EKO_CREATE_CUSTOMER", "EKO_VERIFICATION",
            "EKO_ADDRECEIPENT", "EKO_GETRECEIPENT", "EKO_GETALLRECEIPENTS", "EKO_DELETERECEIPENT",
            "EKO_GETHISTORY", "EKO_SENDMONEY", "EKO_RESEND_REFUND_OTP", "EKO_REFUND",
            "EKO_RECHARGE", "PARAM_T_ID", "PARAM_AMT", "PARAM_STATE", "PARAM_RECIPIENT_NAME",
            "PARAM_RECIPIENT_MOBILE", "PARAM_BANK_ID"};

    private Context context;
    private SessionStore store;
    /**
     * The same default preferences the store writes to, read here to see exactly what it stored.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so the preferences start empty in every
        // test.
        context = RuntimeEnvironment.getApplication();
        store = new SessionStore(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** A config group whose every key holds "value of KEY", less the keys named in skip. */
    private static String group(String[] keys, String... skip) throws Exception {
        JSONObject json = new JSONObject();
        // Example: group(PARAM_KEYS, "PARAM_API") maps every other key, such as PARAM_USERID, to
        // "value of PARAM_USERID", and leaves PARAM_API out.
        for (String key : keys)
            if (!Arrays.asList(skip).contains(key)) json.put(key, "value of " + key);
        return json.toString();
    }

    /** Saving the whole group passes its check; a fresh store given the group less its last key fails it. */
    private void assertGroupGatesCheck(String[] keys, Consumer<String> save, BooleanSupplier check) throws Exception {
        save.accept(group(keys));
        // The check passes right after a full save.
        assertTrue(check.getAsBoolean());
        // Every key must land under its own name in the default preferences, with no prefix or
        // separate file.
        for (String key : keys) assertEquals("value of " + key, prefs.getString(key, ""));
        // The texts "null", "" and "{}" count as no data and leave the stored group alone.
        save.accept("{}");
        save.accept("null");
        // The check still passes because the ignored inputs left the first save's values in place.
        assertTrue(check.getAsBoolean());

        // commit() writes synchronously, so the partial save below starts from empty preferences;
        // otherwise the leftover full group would keep the check passing.
        prefs.edit().clear().commit();
        // For DEVHIT_KEYS this leaves out only USER_WALLET_DMR_HISTORY, one key short of complete.
        save.accept(group(keys, keys[keys.length - 1]));
        // One missing key is enough to fail the check.
        assertFalse(check.getAsBoolean());
        // The keys that were present are still stored: the store saves the partial group, and only
        // the check rejects it.
        assertEquals("value of " + keys[0], prefs.getString(keys[0], ""));
    }

    @Test
    public void eachConfigGroupSavedFromJsonPassesTheCheckTheLoginGateReads() throws Exception {
        // Each line pairs a group's save method with the check that reads it; the RBL, PARAM and
        // URL groups are left to the next test because their checks need entries from outside
        // their own group.
        assertGroupGatesCheck(DEVHIT_KEYS, store::saveDevHitSettings, store::isUserSessionComplete);
        assertGroupGatesCheck(SPAISA_KEYS, store::saveDevParams, store::isSpaisaConfigured);
        assertGroupGatesCheck(IPAY_KEYS, store::saveIpayResponse, store::isIpayConfigured);
        assertGroupGatesCheck(CLARE_KEYS, store::saveClareSettings, store::isClareConfigured);
        assertGroupGatesCheck(EKO_KEYS, store::setEko, store::isEkoConfigComplete);
    }

    @Test
    public void groupsThatShareACheckPassOnlyTogether() throws Exception {
        // The RBL endpoints and parameters count only once the EKO block is stored too.
        store.saveRblSettings(group(RBL_KEYS));
        // With only RBL_KEYS stored, the combined check fails.
        assertFalse(store.isEkoConfigured());
        store.setEko(group(EKO_KEYS));
        // Both blocks together satisfy it.
        assertTrue(store.isEkoConfigured());

        // The parameter names need the AUTH and KEY values that come with them.
        store.setDevParams(group(PARAM_KEYS));
        // All PARAM_KEYS are present, yet the check fails while AUTH and KEY are absent.
        assertFalse(store.isParamConfigComplete());
        // Written straight into the preferences, since no save method used here stores them.
        prefs.edit().putString("AUTH", "auth").putString("KEY", "key").commit();
        assertTrue(store.isParamConfigComplete());

        // The plan URLs count once the mplan operator and circle lists are stored beside them.
        store.saveUrls(group(URL_KEYS));
        // The whole JSON text is kept verbatim under the single MPLAN_URL entry.
        assertEquals(group(URL_KEYS), prefs.getString("MPLAN_URL", ""));
        assertFalse(store.isUrlConfigComplete());
        // Empty JSON arrays are enough: the check passes once these three entries exist beside
        // MPLAN_URL.
        prefs.edit().putString("MPLAN_OP", "[]").putString("MPLAN_DTH_OP", "[]").putString("MPLAN_CIRCLE", "[]").commit();
        // The stored plan URLs now satisfy the check.
        assertTrue(store.isUrlConfigComplete());
    }

    @Test
    public void sessionSavedAtLoginIsReadBackByItsGetters() throws Exception {
        Method saveSession = null;
        // saveSession is found by name because its long parameter list is filled by position; if
        // several public methods share the name, the last one returned is used.
        for (Method method : SessionStore.class.getMethods())
            if (method.getName().equals("saveSession")) saveSession = method;
        // The first parameter is the Context and the rest take strings; there must be at least 40
        // slots, since index 39 is written below.
        Object[] args = new Object[saveSession.getParameterCount()];
        args[0] = context;
        // Each slot defaults to "arg" plus its index, so slot 12 holds "arg12", which
        // getFirstName2 reads back below.
        for (int i = 1; i < args.length; i++) args[i] = "arg" + i;
        args[4] = "1500.50";   // userBalance
        args[10] = "token-42"; // apiToken
        // The text "null" for the last name is read back as the empty string.
        args[13] = "null";     // lastName
        args[14] = "true";     // prepaid
        args[25] = "Retailer"; // role
        args[39] = "250.00";   // dmrUserBalance
        saveSession.invoke(store, args);

        // A second SessionStore over the same context does the reading, so the getters must take
        // their values from the stored preferences rather than from the writing instance.
        SessionStore reader = new SessionStore(context);
        assertEquals("1500.50", reader.getBalance());
        assertEquals("token-42", reader.getUserApiToken());
        // Slot 12 was never overridden, so its default "arg12" shows which position getFirstName2
        // returns.
        assertEquals("arg12", reader.getFirstName2());
        // The "null" passed at slot 13 comes back as "".
        assertEquals("", reader.getLastName());
        assertEquals("true", reader.getPrepaidFlag());
        assertEquals("Retailer", reader.getRole());
        assertEquals("250.00", reader.getDmrUserBalance());
    }

    /**
     * Builds one operator entry carrying every key loadProviders reads. String settings hold their
     * own key name as their value. Fields 1 to 10 each get label, type and datatype texts, but
     * only field 1 is shown, mandatory and given field1Content; the others have empty content.
     */
    private static JSONObject provider(String code, String name, String field1Content) throws Exception {
        JSONObject json = new JSONObject();
        for (String key : new String[]{"providersmscode", "isenabled", "providertype", "mnlabel", "mndatatype",
                "amtlabel", "amttype", "amtcontent", "isfixedprice", "price", "note"})
            json.put(key, key);
        for (int n = 1; n <= 10; n++) {
            for (String part : new String[]{"label", "type", "datatype"}) json.put("field" + n + part, "f" + n + part);
            json.put("showfield" + n, n == 1 ? "true" : "false");
            json.put("field" + n + "content", n == 1 ? field1Content : "");
            json.put("field" + n + "ismandatory", n == 1);
        }
        // Numeric limits are a 10-digit number and amounts from 10 to 5000, with bill fetch turned
        // off.
        return json.put("providercode", code).put("providername", name).put("mnlengthmin", 10)
                .put("mnlengthmax", 10).put("minamt", 10).put("maxamt", 5000).put("enablefetchbill", false);
    }

    @Test
    public void loadProvidersPublishesOperatorsAndTheirFieldOptions() throws Exception {
        // A JSON array text holding two name/value option objects, used as the first operator's
        // field 1 content.
        String options = new JSONArray().put(new JSONObject().put("name", "North").put("value", "N"))
                .put(new JSONObject().put("name", "South").put("value", "S")).toString();
        // The second operator's field 1 content is empty, so it adds no options.
        store.loadProviders(new JSONArray().put(provider("AT", "Airtel", options)).put(provider("JO", "Jio", "")).toString());

        // One entry per operator, in array order.
        assertEquals(2, FieldRegistry.entries.size());
        Transaction airtel = FieldRegistry.entries.get(0);
        // providercode is exposed through getUserId on Transaction.
        assertEquals("AT", airtel.getUserId());
        assertEquals("Airtel", airtel.getName());
        // getType holds an image path ending in the provider name plus ".png".
        assertTrue(airtel.getType().endsWith("Airtel.png"));
        // Only the first operator's field 1 content yields options: the two built above.
        assertEquals(2, FieldRegistry.field1Options.size());
        // Every field 2 content is empty, so that list stays empty.
        assertEquals(0, FieldRegistry.field2Options.size());

        // One operator missing a required key abandons the whole load: the published lists stay.
        JSONObject broken = provider("VI", "Vi", "");
        // maxamt is a required key; without it the second entry cannot be read.
        broken.remove("maxamt");
        // The first entry of this load is valid, yet none of the load is published.
        store.loadProviders(new JSONArray().put(provider("BS", "BSNL", "")).put(broken).toString());
        // The lists still hold the previous load: two entries, with the first operator of that
        // load in front.
        assertEquals(2, FieldRegistry.entries.size());
        assertEquals("Airtel", FieldRegistry.entries.get(0).getName());
    }
}
