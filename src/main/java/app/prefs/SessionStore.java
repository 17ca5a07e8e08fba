/*
 * Keeps the app's login session, user profile, feature flags and server-supplied endpoint settings
 * in the default SharedPreferences file, and mirrors many of them in public static fields that any
 * code can read without a store instance. The many preference handles resolve to one file, so a
 * key written through one handle is read back through any other. The save and set methods that
 * take server JSON (saveIpayResponse, saveRblSettings, setEko, setDevParams, saveDevParams,
 * saveDevHitSettings, saveUrls, saveClareSettings) write each member under its own key and the
 * whole text last, and the matching is...Configured or is...Complete method returns true only when
 * each key it checks holds non-empty text. loadProviders turns a provider list into typed option
 * lists published on FieldRegistry, and buildAppNotice turns FieldRegistry.notices into stored
 * HTML. Getters return the stored text or a fixed default, and many also overwrite the matching
 * static field with what they read.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;

import app.billing.AccountTriple;
import app.billing.ChannelTriple;
import app.billing.CodeTriple;
import app.billing.CredentialTriple;
import app.billing.DeviceTriple;
import app.billing.NamedTriple;
import app.billing.Option;
import app.billing.OrderTriple;
import app.billing.ReferenceTriple;
import app.billing.RegionTriple;
import app.billing.Token;
import app.billing.Transaction;
import app.billing.ValueTriple;
import app.common.AppConfig;
import app.consent.ApiResponse;
import app.consent.ConsentManager;
import app.core.data.FieldRegistry;
import app.crash.CrashReporter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores user session in SharedPreferences
 */
/**
 * SessionStore, all methods related to session.
 *
 */
/**
 * Session data mapped to SharedPreference
 */
// Shared preference keys and default values, plus getters and setters for stored session,
// user, and service settings.
// Preference-backed session getters, the provider loader and the login saver.
public class SessionStore {

    public static String enabledFlag19 = "true";
    public static String cachedValue1;
    public static String cachedValue2;
    /**
     * Each ipay...Param constant serves twice: as the JSON member name saveIpayResponse reads and
     * as the preference key it writes that member under. isIpayConfigured requires every one of
     * them to be non-empty, and getters such as getIpayMobile read them back, so changing one
     * string changes the writer, the checker and the reader together.
     */
    public static String ipayMobileParam = "PARAM_IPAY_MOBILE";
    /**
     * Key written by saveSession with its kycEnable argument and read by getKycEnable.
     * kycStatusKey, kycRemarkKey and kycAadhaarNumberKey below are used the same way, each string
     * shared by saveSession and one getter, so the two sides stay in step only while both go
     * through the constant.
     */
    public static String kycEnableKey = "KYC_ENABLEKYC";
    public static String cachedValue3;
    public static String cachedValue4;
    public static String ipayNameParam = "PARAM_IPAY_NAME";
    public static String kycStatusKey = "KYC_KYCSTATUS";
    public static String cachedValue5;
    public static String cachedValue6;
    public static String ipaySurnameParam = "PARAM_IPAY_SURNAME";
    public static String kycRemarkKey = "KYC_KYCREMARK";
    public static String cachedValue7;
    public static String cachedValue8;
    public static String ipayPincodeParam = "PARAM_IPAY_PINCODE";
    public static String kycAadhaarNumberKey = "KYC_AADHAARNUMBER";
    public static String cachedValue9;
    public static String cachedValue10;
    public static String ipayBeneficiaryIdParam = "PARAM_IPAY_BENEFICIARY_ID";
    public static String kycPanCardKey = "KYC_PANCARD";
    public static String cachedValue11;
    public static String cachedValue12;
    public static String ipayRemitterIdParam = "PARAM_IPAY_REMITTER_ID";
    public static String kycGstinKey = "KYC_GSTIN";
    public static String cachedValue13;
    public static String cachedValue14;
    public static String ipayBeneficiaryNameParam = "PARAM_IPAY_BENIFICIARY_NAME";
    /**
     * saveSession writes the front image path under this key; getAadhaarFilePath reads it through
     * kycAadhaarFilePathFront, a second constant holding the same text, so both name one stored
     * entry.
     */
    public static String KEY_KYC_AADHAARFILEPATHFRONT = "KYC_AADHAARFILEPATHFRONT";
    public static String cachedValue15;
    public static String cachedValue16;
    public static String ipayBeneficiaryMobileParam = "PARAM_IPAY_BENIFICIARY_MOBILE";
    /**
     * Key under which saveSession stores the back image path argument.
     */
    public static String aadhaarBackPathKey = "KYC_AADHAARFILEPATHBACK";
    public static String cachedValue17;
    public static String cachedValue18;
    public static String ipayBeneficiaryIfscParam = "PARAM_IPAY_BENIFICIARY_IFSC";
    public static String kycPanCardPathKey = "KYC_PANCARDFILEPATH";
    public static String cachedValue19;
    public static String cachedValue20;
    public static String ipayBeneficiaryAccountParam = "PARAM_IPAY_BENIFICIARY_ACCOUNT_NO";
    /**
     * Tag passed to Log calls and to the crash-report log line in several methods; TAG further
     * down holds the same text and is used by the remaining methods.
     */
    public static String logTag = "a";
    /**
     * saveSession writes the profile picture path under this constant and getProfilePicturePath
     * reads through it, so the pair match whatever the text of the key is.
     */
    public static String profilePicturePathKey = "YC_PROFILEPICTUREPATH";
    public static String cachedValue21;
    public static String cachedValue22;
    public static String ipayOtpParam = "PARAM_IPAY_OTP";
    public static String cachedValue23;
    /**
     * Written by saveSession with the shop picture path and read by getShopPicturePath through the
     * same constant.
     */
    public static String shopPicturePathKey = "KYC_SHOPPICTUREPATH";
    public static String cachedValue24;
    public static String cachedValue25;
    public static String ipayMobileNumberParam = "PARAM_IPAY_MOBILE_NUMBER";
    public static String cachedValue26;
    public static String cachedValue27;
    public static String cachedValue28;
    public static String cachedValue29;
    public static String ipayAadhaarNumberParam = "PARAM_IPAY_AADHAAR_NUMBER";
    public static String cachedValue30;
    public static String cachedValue31;
    public static String cachedValue32;
    public static String cachedValue33;
    public static String ipayAadhaarCardParam = "PARAM_IPAY_AADHAAR_CARD";
    public static String cachedValue34;
    public static String cachedValue35;
    public static String cachedValue36;
    public static String defaultLimitHundred = "100";
    public static String ipayAccountParam = "PARAM_IPAY_ACCOUNT";
    public static String cachedValue37;
    public static String cachedValue38;
    public static String showFlag;
    public static String defaultLimitTwoThousand = "2000";
    public static String KEY_PARAM_IPAY_FILENAME = "PARAM_IPAY_FILENAME";
    public static String cachedValue39;
    public static String cachedValue40;
    public static String cachedValue41;
    /**
     * Starts as "false", is replaced by saveSession's dataCard argument and again by each
     * getDataCard call, whose stored default is "true", so it holds whichever of those ran last.
     */
    public static String dataCard = "false";
    /**
     * Key for the whole settings JSON that saveIpayResponse stores after all its members;
     * isIpayConfigured checks it last, so it is present only when every member before it was
     * stored.
     */
    public static String ipayProviderName = "IPAY";
    public static String cachedValue42;
    public static String cachedValue43;
    public static String cachedValue44;
    /**
     * Mirror of the stored BILL entry, kept by setBill and refreshed by getBill, which falls back
     * to an empty string rather than this initial "false".
     */
    public static String bill = "false";
    /**
     * Keys named by these clare...Key constants hold the members saveClareSettings copies from its
     * JSON, one key per member of the same name; isClareConfigured tests each for non-empty text.
     */
    public static String clareWsKey = "CLARE_WS";
    public static String cachedValue45;
    public static String cachedValue46;
    public static String cachedValue47;
    /**
     * Mirror of the BALANCE entry; saveBalance sets it before writing and getBalance2 replaces it
     * with the stored value or "0.0".
     */
    public static String balance = "false";
    public static String clareBalanceUrlKey = "CLARE_BALANCE_URL";
    public static String cachedValue48;
    public static String cachedValue49;
    public static String cachedValue50;
    /**
     * setUserSettings assigns this through this.contact and stores it as CONTACT; getContact
     * overwrites it with the stored value, which defaults to an empty string.
     */
    public static String contact = "false";
    public static String clareAddBenUrlKey = "CLARE_ADDBEN_URL";
    public static String cachedValue51;
    public static String cachedValue52;
    public static String cachedValue53;
    public static String zeroValue1 = "0";
    public static String clareGetBenUrlKey = "CLARE_GETBEN_URL";
    public static String cachedValue54;
    public static String cachedValue55;
    public static String cachedValue56;
    public static String zeroValue2 = "0";
    public static String clareGetTransactionUrlKey = "CLARE_GET_TRANSACTION_URL";
    public static String cachedValue57;
    public static String cachedValue58;
    public static String cachedValue59;
    public static String zeroValue3 = "0";
    public static String clareDeleteBenUrlKey = "CLARE_DELETE_BEN_URL";
    public static String cachedValue60;
    public static String cachedValue61;
    public static String cachedValue62;
    public static String zeroValue4 = "0";
    public static String clareInitiateImpsUrlKey = "CLARE_INITIATEIMPS_URL";
    public static String cachedValue63;
    public static String cachedValue64;
    public static String cachedValue65;
    public static String aepsFlag = "false";
    public static String clareTransfererKey = "PARAM_CLARE_TRANSFERER";
    public static String cachedValue66;
    public static String cachedValue67;
    public static String cachedValue68;
    public static String secondLimitHundred = "100";
    public static String clareBidKey = "PARAM_CLARE_BID";
    public static String cachedValue69;
    public static String cachedValue70;
    public static String cachedValue71;
    public static String secondLimitTwoThousand = "2000";
    public static String clareBeneMobileKey = "PARAM_CLARE_BENEMOBILE";
    public static String cachedValue72;
    public static String cachedValue73;
    public static String cachedValue74;
    public static String zeroValue5 = "0";
    public static String clareAccountNameKey = "PARAM_CLARE_ACNAME";
    public static String cachedValue75;
    public static String cachedValue76;
    public static String cachedValue77;
    public static String cachedValue78;
    public static String clareAccountNoKey = "PARAM_CLARE_ACNO";
    public static String cachedValue79;
    public static String cachedValue80;
    public static String cachedValue81;
    public static String cachedValue82;
    public static String clareTypeKey = "PARAM_CLARE_TYPE";
    public static String cachedValue83;
    public static String cachedValue84;
    public static String cachedValue85;
    public static String cachedValue86;
    public static String clareIfscKey = "PARAM_CLARE_IFSC";
    public static String cachedValue87;
    /**
     * reverseFlag, payFlag and requestFlag mirror the Reverse, PAY and REQUEST entries:
     * saveSession sets them from its arguments, and getReverseFlag, getPayFlag and getRequestFlag
     * overwrite them with what they read.
     */
    public static String reverseFlag;
    public static String cachedValue88;
    public static String cachedValue89;
    /**
     * Key for the raw JSON saveClareSettings stores after its members; isClareConfigured requires
     * it last.
     */
    public static String clareProviderName = "CLARE";
    public static String cachedValue90;
    public static String payFlag;
    public static String cachedValue91;
    public static String cachedValue92;
    public static String cachedValue93;
    public static String requestFlag;
    public static String cachedValue94;
    public static String cachedValue95;
    public static String enabledFlag1 = "true";
    public static String cachedValue96;
    public static String cachedValue97;
    /**
     * The ipay...Key constants name the endpoint entries saveIpayResponse copies out of its JSON;
     * getters such as getIpayWs and getBeneficiaryRegisterUrl read them back, each with an
     * empty-string default.
     */
    public static String ipayWsKey = "IPAY_WS";
    public static String enabledFlag2 = "true";
    /**
     * Mirror of the customer value: setCustomer and getCustomerId keep it equal to the CUSTOMER
     * entry, while setCustomerId also assigns it but stores under CUSTOMER_ID instead.
     */
    public static String customer;
    public static String cachedValue98;
    public static String ipayRemitterDetailsKey = "IPAY_REMITTER_DETAILS";
    public static String enabledFlag3 = "true";
    public static String cachedValue99;
    public static String cachedValue100;
    public static String ipayRemitterKey = "IPAY_REMITTER";
    public static String enabledFlag4 = "true";
    public static String cachedValue101;
    public static String cachedValue102;
    public static String ipayRemitterResendOtpKey = "IPAY_REMITTER_RESENDOTP";
    public static String enabledFlag5 = "true";
    public static String cachedValue103;
    public static String cachedValue104;
    public static String ipayRemitterValidateKey = "IPAY_REMITTER_VALIDATE";
    public static String enabledFlag6 = "true";
    public static String cachedValue105;
    /**
     * Mirror of ALLOWVENDOR, set by saveSession and overwritten by getAllowVendor, which defaults
     * to "false".
     */
    public static String allowVendor;
    public static String ipayGetBankKey = "IPAY_GET_BANK";
    public static String enabledFlag7 = "true";
    public static String cachedValue106;
    public static String cachedValue107;
    public static String ipayBeneficiaryRegisterKey = "IPAY_BENEFICIARY_REGISTER";
    public static String enabledFlag8 = "true";
    public static String cachedValue108;
    public static String cachedValue109;
    public static String ipayBeneficiaryResendOtpKey = "IPAY_BENEFICIARY_RESEND_OTP";
    public static String enabledFlag9 = "true";
    public static String cachedValue110;
    public static String cachedValue111;
    public static String ipayBeneficiaryRegisterValidateKey = "IPAY_BENEFICIARY_REGISTER_VALIDATE";
    public static String enabledFlag10 = "true";
    public static String cachedValue112;
    public static String cachedValue113;
    public static String ipayRechargeKey = "IPAY_RECHARGE";
    public static String enabledFlag11 = "true";
    public static String cachedValue114;
    public static String cachedValue115;
    public static String ipayRechargeIpayKey = "IPAY_RECHARGE_IPAY";
    public static String enabledFlag12 = "true";
    public static String cachedValue116;
    /**
     * Mirror of the CONTENT entry saveOfferDetails writes; getContent refreshes it.
     */
    public static String content;
    public static String ipayBeneficiaryRemoveKey = "IPAY_BENEFICIARY_REMOVE";
    public static String enabledFlag13 = "true";
    public static String cachedValue117;
    public static String cachedValue118;
    public static String ipayBeneficiaryRemoveValidateKey = "IPAY_BENEFICIARY_REMOVE_VALIDATE";
    public static String enabledFlag14 = "true";
    public static String cachedValue119;
    public static String cachedValue120;
    public static String ipayGetHistoryKey = "IPAY_GET_HISTORY";
    public static String enabledFlag15 = "true";
    public static String cachedValue121;
    public static String cachedValue122;
    public static String ipayBankDetailsKey = "IPAY_BANK_DETAILS";
    public static String enabledFlag16 = "true";
    public static String cachedValue123;
    public static String cachedValue124;
    public static String ipayKycRemitterKey = "IPAY_KYC_REMITTER";
    public static String enabledFlag17 = "true";
    public static String cachedValue125;
    public static String cachedValue126;
    public static String ipayKycRemitterValidateKey = "IPAY_KYC_REMITTER_VALIDATE";
    public static String enabledFlag18 = "true";
    public static String cachedValue127;
    public static String cachedValue128;
    public static String ipayGetDmrHistoryKey = "IPAY_GET_DMR_HISTORY";
    public List<NamedTriple> namedTriples;
    public List<ValueTriple> valueTriples;
    public List<Transaction> transactions;
    public List<CredentialTriple> credentialTriples;
    public List<CodeTriple> codeTriples;
    public List<RegionTriple> regionTriples;
    public List<OrderTriple> orderTriples;
    public List<ChannelTriple> channelTriples;
    public List<DeviceTriple> deviceTriples;
    public List<ReferenceTriple> referenceTriples;
    /**
     * Editor slot used only by setFirstTime and setId; each of them takes a fresh edit() before
     * writing, so nothing depends on what this held before.
     */
    public SharedPreferences.Editor edit;
    public List<AccountTriple> accountTriples;
    /**
     * Set by the constructor and replaced by saveSession's context argument; the constructor is
     * the only place that builds handles or applies the language from it.
     */
    public Context context;
    /**
     * Primary handle: most getters and all the JSON save methods and completeness checks go
     * through it.
     */
    public SharedPreferences mainPrefs;
    public SharedPreferences sharedPrefs1;
    public SharedPreferences sharedPrefs2;
    public SharedPreferences sharedPrefs3;
    public SharedPreferences sharedPrefs4;
    public SharedPreferences sharedPrefs5;
    public SharedPreferences devicePrefs;
    public SharedPreferences devicePrefs2;
    public SharedPreferences loginPrefs2;
    public SharedPreferences downlinePrefs;
    public SharedPreferences sharedPrefs6;
    public SharedPreferences balancePrefs2;
    public SharedPreferences sharedPrefs7;
    public SharedPreferences sharedPrefs8;
    public SharedPreferences sharedPrefs9;
    public SharedPreferences sharedPrefs10;
    public SharedPreferences sharedPrefs11;
    public SharedPreferences sharedPrefs12;
    public SharedPreferences noticePrefs;
    public SharedPreferences sharedPrefs13;
    public SharedPreferences sharedPrefs14;
    public SharedPreferences sharedPrefs15;
    public SharedPreferences dataCardPrefs;
    public SharedPreferences sharedPrefs16;
    public SharedPreferences sharedPrefs17;
    public SharedPreferences sharedPrefs18;
    public SharedPreferences amountPrefs;
    public SharedPreferences amtPrefs;
    public SharedPreferences showPrefs;
    public SharedPreferences sharedPrefs19;
    public SharedPreferences sharedPrefs20;
    public SharedPreferences amountPrefs2;
    public SharedPreferences sharedPrefs21;
    public SharedPreferences dthPrefs;
    public SharedPreferences dmrBalancePrefs;
    public SharedPreferences modePrefs;
    public SharedPreferences addPrefs;
    public SharedPreferences keyPrefs;
    public SharedPreferences loginPrefs;
    public SharedPreferences mobilePrefs;
    public SharedPreferences customerPrefs;
    public SharedPreferences settingsPrefs;
    public SharedPreferences balancePrefs;
    public SharedPreferences remitPrefs;
    public SharedPreferences aadhaarPrefs;
    public SharedPreferences notiPrefs;
    public SharedPreferences gstinPrefs;
    public SharedPreferences aadhaarPrefs2;
    public SharedPreferences accountPrefs;
    public SharedPreferences fosPrefs;
    public SharedPreferences aadhaarFilePrefs;
    public SharedPreferences panPrefs;
    public SharedPreferences sharedPrefs22;
    public SharedPreferences sharedPrefs23;
    public SharedPreferences sharedPrefs24;
    public SharedPreferences sharedPrefs25;
    public SharedPreferences sharedPrefs26;
    public SharedPreferences sharedPrefs27;
    public SharedPreferences addressPrefs;
    public SharedPreferences amountsPrefs;
    public SharedPreferences sharedPrefs28;
    public SharedPreferences customerIdTypePrefs;
    public SharedPreferences customerPrefs2;
    public SharedPreferences sharedPrefs29;
    public SharedPreferences currencyPrefs;
    public SharedPreferences sharedPrefs30;
    public SharedPreferences allowVendorPrefs;
    public SharedPreferences sharedPrefs31;
    public SharedPreferences sharedPrefs32;
    public SharedPreferences sharedPrefs33;
    public SharedPreferences contentPrefs;
    public SharedPreferences sharedPrefs34;
    public SharedPreferences sharedPrefs35;
    public SharedPreferences sharedPrefs36;
    public SharedPreferences ipayPrefs;

    /**
     * Builds a store over the default preferences file of the given context. The order matters:
     * the consent manager is made ready first, then all handles are bound, and only then is the
     * saved language applied, because applyLanguage reads change_language through mainPrefs, which
     * must already be assigned.
     */
    public SessionStore(Context context) {
        this.context = context;

        // The consent manager is a shared instance; it is initialised with a default ApiResponse
        // only when not yet initialised, so building further stores leaves its existing state
        // alone.
        ConsentManager consentManager = ConsentManager.getInstance();
        if (!consentManager.isInitialized())
            consentManager.init(ApiResponse.createDefault(this.context));

        // Every handle points at the same default preferences file
        mainPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs3 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs4 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs5 = PreferenceManager.getDefaultSharedPreferences(this.context);
        devicePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        devicePrefs2 = PreferenceManager.getDefaultSharedPreferences(this.context);
        loginPrefs2 = PreferenceManager.getDefaultSharedPreferences(this.context);
        downlinePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs6 = PreferenceManager.getDefaultSharedPreferences(this.context);
        balancePrefs2 = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The result of these bare calls is not kept, so they bind no field.
        PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs7 = PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs8 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs9 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs10 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs11 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs12 = PreferenceManager.getDefaultSharedPreferences(this.context);
        noticePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs13 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs14 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs15 = PreferenceManager.getDefaultSharedPreferences(this.context);
        dataCardPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs16 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs17 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs18 = PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        amountPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        amtPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        showPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs19 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs20 = PreferenceManager.getDefaultSharedPreferences(this.context);
        amountPrefs2 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs21 = PreferenceManager.getDefaultSharedPreferences(this.context);
        dthPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        dmrBalancePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        modePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        addPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        keyPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        loginPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        mobilePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        customerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        balancePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        remitPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        aadhaarPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        notiPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        gstinPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        aadhaarPrefs2 = PreferenceManager.getDefaultSharedPreferences(this.context);
        accountPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        fosPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        aadhaarFilePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        panPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs22 = PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs23 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs24 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs25 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs26 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs27 = PreferenceManager.getDefaultSharedPreferences(this.context);
        addressPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        amountsPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs28 = PreferenceManager.getDefaultSharedPreferences(this.context);
        customerIdTypePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        customerPrefs2 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs29 = PreferenceManager.getDefaultSharedPreferences(this.context);
        currencyPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs30 = PreferenceManager.getDefaultSharedPreferences(this.context);
        allowVendorPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs31 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs32 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs33 = PreferenceManager.getDefaultSharedPreferences(this.context);
        contentPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs34 = PreferenceManager.getDefaultSharedPreferences(this.context);
        PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs35 = PreferenceManager.getDefaultSharedPreferences(this.context);
        sharedPrefs36 = PreferenceManager.getDefaultSharedPreferences(this.context);
        ipayPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Handles declared further down the class are bound here as well. A handle that this
        // constructor does not assign, such as cachePrefs, walletPrefs or the auxPrefs series,
        // keeps its null field value, so new code should read and write through one of the handles
        // listed here, for instance mainPrefs.
        masterDistributorPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        distributorPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        retailerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        imagePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        imgPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        rblPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        ekoPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        creditPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        regPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        emailPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        apiTokenPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        firstNamePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        lastNamePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        dobPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        electricityPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        gasPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        impsTwoPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        panCardPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        selectUserPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        versionPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        userNamePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        passwordPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        rolePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        prepaidPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        postpaidPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        insurancePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        providerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        mobileNumberPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        remitLimitPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        iconPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        tokenPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        timePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        salesPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        customerBalancePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        stateDescPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        mobilePrefs2 = PreferenceManager.getDefaultSharedPreferences(this.context);
        ekoLimitPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        allowDealerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        allowMDealerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        allowSDealerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        aadhaarPanPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Only the language step depends on this check; every handle above has already been
        // assigned by the time it runs.
        if (this.context != null) {
            applyLanguage(context);
        }
    }

    /**
     * Reads SHOW, which saveSession writes through mainPrefs; showPrefs is the same file, so that
     * value comes back here. Returns "true" when nothing is stored and also copies the result into
     * the static showFlag.
     */
    public String getShowFlag() {
        return showFlag = showPrefs.getString("SHOW", "true");

    }

    /**
     * Reads CUSTOMER as setCustomer stores it, with a fixed default when absent, and copies it
     * into the static customer. setCustomerId writes CUSTOMER_ID instead, which this getter does
     * not read; getCustomerId2 does.
     */
    public String getCustomerId() {
        return customer = customerPrefs.getString("CUSTOMER", "1234567890");
    }

    /**
     * Reads the REQUEST entry saveSession writes, through mobilePrefs, which is the same file;
     * "true" when absent. The static requestFlag is overwritten with the result.
     */
    public String getRequestFlag() {
        return requestFlag = mobilePrefs.getString("REQUEST", "true");
    }

    /**
     * Reads RBL_KEEP, one of the members saveRblSettings copies from its JSON; empty until that
     * has run.
     */
    public String getRblKeep() {
        return mainPrefs.getString("RBL_KEEP", "");
    }

    /**
     * Reads ALLOWVENDOR as saveSession stores it and mirrors it into the static allowVendor;
     * "false" when absent.
     */
    public String getAllowVendor() {
        return allowVendor = allowVendorPrefs.getString("ALLOWVENDOR", "false");
    }

    /**
     * Stores the first-run flag under firsttime; isFirstTime reports true until this has stored
     * false.
     */
    public void setFirstTime(boolean stateFirstTime) {
        edit = mainPrefs.edit();
        edit.putBoolean("firsttime", stateFirstTime);
        // apply updates the in-memory map at once and writes the file in the background, so
        // isFirstTime sees the new value on its next call.
        edit.apply();
        // The log line depends on AppConfig.debug only; the write above happens either way.
        if (AppConfig.debug)
            Log.d(logTag, "User modified!");
    }

    /**
     * Reads the key spelled Reverse with a capital R, exactly as saveSession writes it; "false"
     * when absent, and the static reverseFlag is overwritten with the result.
     */
    public String getReverseFlag() {
        return reverseFlag = keyPrefs.getString("Reverse", "false");
    }

    /**
     * Returns the value setDevParams stores under PARAM_DOB; getDbo reads the separate DBO entry
     * that saveSession writes.
     */
    public String getDateOfBirth() {
        return mainPrefs.getString("PARAM_DOB", "");
    }

    /**
     * Writes ID, which getCustomerId3 reads back. getId reads PARAM_ID, a different key, so it
     * does not see this value.
     */
    public void setId(String stateId) {
        edit = mainPrefs.edit();
        edit.putString("ID", stateId);
        edit.apply();
        if (AppConfig.debug)
            Log.d(logTag, "Id modified!");
    }

    /**
     * Value from setDevParams' PARAM_PANCARD_NO member; empty until that has run.
     */
    public String getPanCardNo() {
        return mainPrefs.getString("PARAM_PANCARD_NO", "");
    }

    /**
     * Returns the RBL_LOGIN member stored by saveRblSettings.
     */
    public String getRblLoginKey() {
        return mainPrefs.getString("RBL_LOGIN", "");
    }

    /**
     * Returns the IPAY_BENEFICIARY_REGISTER entry from saveIpayResponse; isIpayConfigured requires
     * it non-empty.
     */
    public String getBeneficiaryRegisterUrl() {
        return mainPrefs.getString(ipayBeneficiaryRegisterKey, "");
    }

    /**
     * Reads PARAM_DENOM, which setDevParams stores, not the IPAY_BANK_DETAILS entry;
     * getBankDetails reads that one.
     */
    public String getBankDetailsUrl() {
        return mainPrefs.getString("PARAM_DENOM", "");
    }

    /**
     * Returns the ST_BAL_STR text setStBal stores; empty until setStBal has run.
     */
    public String getStoredBalance() {
        return mainPrefs.getString("ST_BAL_STR", "");
    }

    /**
     * Reads PARAM_OUTLETNAME from setDevParams; the outlet saved at login is the OUTLET entry
     * returned by getOutlet.
     */
    public String getOutletName() {
        return mainPrefs.getString("PARAM_OUTLETNAME", "");
    }

    /**
     * Reads the PAY entry saveSession writes, through loginPrefs; "true" when absent, and the
     * static payFlag takes the result.
     */
    public String getPayFlag() {
        return payFlag = loginPrefs.getString("PAY", "true");
    }

    /**
     * Reads PARAM_EMAILID from setDevParams, distinct from USER_EMAIL, which getEmail returns.
     */
    public String getEmailId() {
        return mainPrefs.getString("PARAM_EMAILID", "");
    }

    /**
     * Reads CONTENT as saveOfferDetails writes it and mirrors it into the static content.
     */
    public String getContent() {
        return content = contentPrefs.getString("CONTENT", "");

    }

    /**
     * Returns the IPAY_BANK_DETAILS entry from saveIpayResponse.
     */
    public String getBankDetails() {
        return mainPrefs.getString(ipayBankDetailsKey, "");
    }

    /**
     * Returns the PARAM_PACKAGEID member stored by setDevParams.
     */
    public String getPackageId() {
        return mainPrefs.getString("PARAM_PACKAGEID", "");
    }

    /**
     * Returns the IPAY_BENEFICIARY_REGISTER_VALIDATE entry from saveIpayResponse.
     */
    public String getBeneficiaryRegisterValidateUrl() {
        return mainPrefs.getString(ipayBeneficiaryRegisterValidateKey, "");
    }

    /**
     * Returns the RBL_GETHISTORY member stored by saveRblSettings.
     */
    public String getRblHistoryKey() {
        return mainPrefs.getString("RBL_GETHISTORY", "");
    }


    /**
     * ipayCustomer mirrors IPAYCUSTOMER through setIpayCustomer and getIpayCustomerId; ipayName is
     * set by setIpayDetails before it stores IPAY_NAME.
     */
    public static String ipayCustomer,ipayName;
    /**
     * Static mirrors refreshed by their accessors: key by setKey and getKey, auth by setAuth and
     * getAuth, deviceLocation by setDeviceLocation and getDeviceLocation, imageFlag and imgFlag by
     * getImage and getImg, and the package fields by the getDownline... getters.
     */
    public static String key,device_name,imageFlag,imgFlag,deviceLocation,auth,authCache,gstinNumber,panCard,aadhaarNumber,masterDistributorPackage;
    /**
     * remitLimitAvailable follows saveBalance and getRemitLimitAvailable; customerId is written by
     * setReg, getCustomerId2 and getCustomerId3 alike, so it holds whichever ran last.
     */
    public static String remitLimitAvailable,billCache,customerId,retailerPackage,distributorPackage;
    /**
     * These hold the same strings as ipayRemitterKey, ipayRemitterDetailsKey and kycPanCardKey, so
     * either constant of a pair addresses the same stored entry.
     */
    public static String KEY_IPAY_REMITTER = "IPAY_REMITTER",KEY_IPAY_REMITTER_DETAILS = "IPAY_REMITTER_DETAILS",
            panCardKey = "KYC_PANCARD";

    /**
     * The first five handles are bound in the constructor; cachePrefs, sessionPrefs and userPrefs
     * are not and stay null.
     */
    public SharedPreferences masterDistributorPrefs,distributorPrefs,retailerPrefs,imagePrefs,imgPrefs,
            cachePrefs,sessionPrefs,userPrefs;
    /**
     * Editor slot that each writer reassigns from edit() before putting values, so no method
     * depends on what a previous call left in it.
     */
    public SharedPreferences.Editor editor;
    /**
     * bankList, field4Options and field7Options are replaced by loadProviders on each successful
     * parse and then published as FieldRegistry.field6Options, field4Options and field7Options.
     */
    public List<AccountTriple> bankList;
    public List<CredentialTriple> field4Options;
    public List<RegionTriple> field7Options;

    /**
     * Returns true only when saveDevParams has stored each of the keys below with non-empty text
     * and, last, its raw JSON under SPAISA. The checks stop at the first empty key, and any
     * exception is recorded with Crashlytics and counted as not configured.
     */
    public boolean isSpaisaConfigured() {
        try {
            if (mainPrefs.getString("SPAISA_WS", "").equals("")) return false;
            if (mainPrefs.getString("SPAISA_GETBALANCE", "").equals("")) return false;
            if (mainPrefs.getString("SPAISA_VALIDATE", "").equals("")) return false;
            if (mainPrefs.getString("SPAISA_REGISTER", "").equals("")) return false;
            if (mainPrefs.getString("SPAISA_ADDBENEFICIARY", "").equals("")) return false;
            if (mainPrefs.getString("SPAISA_ADDBENEFICIARYOTC", "").equals("")) return false;
            if (mainPrefs.getString("SPAISA_ADDBENEFICIARYOTCRESEND", "").equals("")) return false;
            if (mainPrefs.getString("SPAISA_GETBENEFICIARIES", "").equals("")) return false;
            if (mainPrefs.getString("SPAISA_REMIT", "").equals("")) return false;
            if (mainPrefs.getString("SPAISA_DELETEBENEFICIARY", "").equals("")) return false;
            if (mainPrefs.getString("SPAISA_REINITIALIZE", "").equals("")) return false;
            if (mainPrefs.getString("SPAISA_GETBANK_IFSC", "").equals("")) return false;
            if (mainPrefs.getString("SPAISA_GET_TRANS", "").equals("")) return false;
            if (mainPrefs.getString("SPAISA_VALIDATE_BENE", "").equals("")) return false;

            // Parameter names from the same JSON. A JSON null member reaches storage as the text
            // null, because org.json's getString renders it that way, and that text passes this
            // check.
            if (mainPrefs.getString("PARAM_SESSION", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_NUMBER", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_PIN", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_FIRSTNAME", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_LASTNAME", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_MOTHERSMAIDENNAME", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_STATECODE", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_BIRTHDAY", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_GENDER", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_ADDRESS", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_BENACCOUNTNUMBER", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_BENNICK", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_BENIFSC", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_BENNAME", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_BENMOBILE", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_OTC", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_OTCREFCODE", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_BENECODE", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_BENEIFSC", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_AMOUNTS", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_TRANSREFID", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_IMPSTYPE", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_CUST_ID", "").equals("")) return false;
            if (mainPrefs.getString("PARAM_RECIPIENT_ID", "").equals("")) return false;

            // SPAISA is written after every member by saveDevParams, so it is present only when
            // all the getString calls there succeeded.
            return !mainPrefs.getString("SPAISA", "").equals("");
        } catch (Exception e) {
            // The tag goes to the crash log before the exception so the report can be matched to
            // this check.
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unpacks the settings JSON into one preference per member, using each constant both as the
     * member name and as the key, then stores the whole text under IPAY. Input of "null", "" or
     * "{}" is ignored. A member missing from the JSON makes getString throw: the keys written
     * before it stay, the rest and the raw IPAY entry are not written, and isIpayConfigured then
     * reports false.
     */
    public void saveIpayResponse(String s) {
        try{
            // A null argument throws here, inside the try, so it is reported like a parse error
            // and nothing is stored.
            if (!(s.equals("null") || s.equals("") || s.equals("{}")) ) {
                JSONObject jObject  = new JSONObject(s);
                // A fresh editor and apply per key makes each value visible as soon as it is put,
                // which is why a failure part way leaves the earlier keys in place.
                editor = mainPrefs.edit();
                editor.putString(ipayWsKey, jObject.getString(ipayWsKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(KEY_IPAY_REMITTER_DETAILS, jObject.getString(KEY_IPAY_REMITTER_DETAILS));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(KEY_IPAY_REMITTER, jObject.getString(KEY_IPAY_REMITTER));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayRemitterResendOtpKey, jObject.getString(ipayRemitterResendOtpKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayRemitterValidateKey, jObject.getString(ipayRemitterValidateKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayGetBankKey, jObject.getString(ipayGetBankKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayBeneficiaryRegisterKey, jObject.getString(ipayBeneficiaryRegisterKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayBeneficiaryResendOtpKey, jObject.getString(ipayBeneficiaryResendOtpKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayBeneficiaryRegisterValidateKey, jObject.getString(ipayBeneficiaryRegisterValidateKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayRechargeKey, jObject.getString(ipayRechargeKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayRechargeIpayKey, jObject.getString(ipayRechargeIpayKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayBeneficiaryRemoveKey, jObject.getString(ipayBeneficiaryRemoveKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayBeneficiaryRemoveValidateKey, jObject.getString(ipayBeneficiaryRemoveValidateKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayGetHistoryKey, jObject.getString(ipayGetHistoryKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayBankDetailsKey, jObject.getString(ipayBankDetailsKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayKycRemitterKey, jObject.getString(ipayKycRemitterKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayKycRemitterValidateKey, jObject.getString(ipayKycRemitterValidateKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayGetDmrHistoryKey, jObject.getString(ipayGetDmrHistoryKey));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayMobileParam, jObject.getString(ipayMobileParam));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayNameParam, jObject.getString(ipayNameParam));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipaySurnameParam, jObject.getString(ipaySurnameParam));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayPincodeParam, jObject.getString(ipayPincodeParam));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayBeneficiaryIdParam, jObject.getString(ipayBeneficiaryIdParam));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayRemitterIdParam, jObject.getString(ipayRemitterIdParam));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayBeneficiaryNameParam, jObject.getString(ipayBeneficiaryNameParam));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayBeneficiaryMobileParam, jObject.getString(ipayBeneficiaryMobileParam));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayBeneficiaryIfscParam, jObject.getString(ipayBeneficiaryIfscParam));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayBeneficiaryAccountParam, jObject.getString(ipayBeneficiaryAccountParam));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayOtpParam, jObject.getString(ipayOtpParam));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayMobileNumberParam, jObject.getString(ipayMobileNumberParam));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayAadhaarNumberParam, jObject.getString(ipayAadhaarNumberParam));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayAadhaarCardParam, jObject.getString(ipayAadhaarCardParam));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(ipayAccountParam, jObject.getString(ipayAccountParam));
                editor.apply();
                editor = mainPrefs.edit();
                editor.putString(KEY_PARAM_IPAY_FILENAME, jObject.getString(KEY_PARAM_IPAY_FILENAME));
                editor.apply();
                // The raw text goes last, so its presence tells isIpayConfigured that every member
                // above was stored.
                editor = mainPrefs.edit();
                editor.putString(ipayProviderName, s);
                editor.apply();
            }
        } catch (Exception e) {
            // Both a malformed string and a missing member end here; the crash log line SETIPAY
            // marks the source.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("SETIPAY");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns the IPAY_BENEFICIARY_REMOVE entry from saveIpayResponse.
     */
    public String getIpayBeneficiaryRemoveUrl() {
        return mainPrefs.getString(ipayBeneficiaryRemoveKey, "");
    }

    /**
     * Returns the PARAM_FIELD1 member stored by setDevParams.
     */
    public String getField1() {
        return mainPrefs.getString("PARAM_FIELD1", "");
    }

    /**
     * Returns the PARAM_PANCOPY member stored by setDevParams.
     */
    public String getPanCopy() {
        return mainPrefs.getString("PARAM_PANCOPY", "");
    }

    /**
     * Returns the RBL_QUERY_BEN_LIST member stored by saveRblSettings.
     */
    public String getRblQueryBenList() {
        return mainPrefs.getString("RBL_QUERY_BEN_LIST", "");
    }

    /**
     * Reads AUTH as setAuth stores it and mirrors it into the static auth; isParamConfigComplete
     * also requires this entry.
     */
    public String getAuth() {
        auth = mainPrefs.getString("AUTH", "");
        return auth;
    }

    /**
     * Reads DOWNLINE_DISTRIBUTORPACKAGE, which saveSession writes through mainPrefs;
     * distributorPrefs is the same file.
     */
    public String getDownlineDistributorPackage() {
        distributorPackage = distributorPrefs.getString("DOWNLINE_DISTRIBUTORPACKAGE", "");
        return distributorPackage;
    }

    /**
     * Reads IMG as saveSession stores it; "NO" when absent, and imgFlag takes the result.
     */
    public String getImg() {
        imgFlag = imgPrefs.getString("IMG", "NO");
        return imgFlag;
    }

    /**
     * Stores the given number under IPAYCUSTOMER and in the static ipayCustomer; getIpayCustomerId
     * reads it back with "0" as its default.
     */
    public void setIpayCustomer(String ipayRemitterMobileNumber) {
        ipayCustomer = ipayRemitterMobileNumber;
        editor = ipayPrefs.edit();
        editor.putString("IPAYCUSTOMER", ipayCustomer).apply();
    }

    /**
     * Returns the IPAY_BENEFICIARY_REMOVE_VALIDATE entry from saveIpayResponse.
     */
    public String getIpayBeneficiaryRemoveValidateUrl() {
        return mainPrefs.getString(ipayBeneficiaryRemoveValidateKey, "");
    }

    /**
     * Returns fixed text; nothing is read from storage.
     */
    public String getField10() {
        return "field10";
    }

    /**
     * Returns the PARAM_PASSWORD member from setDevParams; the login password saved by saveSession
     * is USER_PASS, returned by getUserPass.
     */
    public String getPassword() {
        return mainPrefs.getString("PARAM_PASSWORD", "");
    }

    /**
     * Returns the RBL_QUERY_REG member stored by saveRblSettings.
     */
    public String getRblQueryReg() {
        return mainPrefs.getString("RBL_QUERY_REG", "");
    }

    /**
     * Reads BILL as setBill writes it; the empty-string default replaces the static's initial
     * "false" when nothing is stored.
     */
    public String getBill() {
        bill = mainPrefs.getString("BILL", "");
        return bill;
    }

    /**
     * Reads DOWNLINE_MASTERDISTPACKAGE as saveSession writes it and copies it to
     * masterDistributorPackage.
     */
    public String getDownlineMasterDistPackage() {
        masterDistributorPackage = masterDistributorPrefs.getString("DOWNLINE_MASTERDISTPACKAGE", "");
        return masterDistributorPackage;
    }

    /**
     * Reads IMAGE as saveSession writes it; "false" when absent.
     */
    public String getImage() {
        imageFlag = imagePrefs.getString("IMAGE", "false");
        return imageFlag;
    }

    /**
     * Stores KEY, one of the two entries isParamConfigComplete needs besides those setDevParams
     * writes; getKey reads it back.
     */
    public void setKey(String value) {
        key = value;
        editor = mainPrefs.edit();
        editor.putString("KEY", key).apply();
    }

    /**
     * Returns the IPAY_BENEFICIARY_RESEND_OTP entry from saveIpayResponse.
     */
    public String getIpayBeneficiaryResendOtpUrl() {
        return mainPrefs.getString(ipayBeneficiaryResendOtpKey, "");
    }

    /**
     * Returns the PARAM_FIELD2 member stored by setDevParams.
     */
    public String getField2() {
        return mainPrefs.getString("PARAM_FIELD2", "");

    }

    /**
     * Returns the PARAM_PAYMENTINFO member stored by setDevParams.
     */
    public String getPaymentInfo() {
        return mainPrefs.getString("PARAM_PAYMENTINFO", "");
    }

    /**
     * Returns the RBL_REFUND_TRANS member stored by saveRblSettings.
     */
    public String getRblRefundTrans() {
        return mainPrefs.getString("RBL_REFUND_TRANS", "");
    }

    /**
     * True only when saveClareSettings has stored all fourteen member keys with non-empty text
     * and, last, the raw JSON under CLARE; stops at the first empty one. An exception is recorded
     * with Crashlytics and yields false.
     */
    public boolean isClareConfigured() {
        try {
            if (mainPrefs.getString(clareWsKey, "").equals("")) return false;
            if (mainPrefs.getString(clareBalanceUrlKey, "").equals("")) return false;
            if (mainPrefs.getString(clareAddBenUrlKey, "").equals("")) return false;
            if (mainPrefs.getString(clareGetBenUrlKey, "").equals("")) return false;
            if (mainPrefs.getString(clareGetTransactionUrlKey, "").equals("")) return false;
            if (mainPrefs.getString(clareDeleteBenUrlKey, "").equals("")) return false;
            if (mainPrefs.getString(clareInitiateImpsUrlKey, "").equals("")) return false;
            if (mainPrefs.getString(clareTransfererKey, "").equals("")) return false;
            if (mainPrefs.getString(clareBidKey, "").equals("")) return false;
            if (mainPrefs.getString(clareBeneMobileKey, "").equals("")) return false;
            if (mainPrefs.getString(clareAccountNameKey, "").equals("")) return false;
            if (mainPrefs.getString(clareAccountNoKey, "").equals("")) return false;
            if (mainPrefs.getString(clareTypeKey, "").equals("")) return false;
            if (mainPrefs.getString(clareIfscKey, "").equals("")) return false;

            // The raw entry is written after every member, so checking it last confirms the whole
            // save completed.
            if (mainPrefs.getString(clareProviderName, "").equals("")) return false;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads DOWNLINE_RETAILERPACKAGE as saveSession writes it and copies it to retailerPackage.
     */
    public String getDownlineRetailerPackage() {
        retailerPackage = retailerPrefs.getString("DOWNLINE_RETAILERPACKAGE", "");
        return retailerPackage;
    }

    /**
     * Returns MPLAN_DTH_OP as saveMplanDthOp stores it; isUrlConfigComplete also needs it.
     */
    public String getMplanDthOp() {
        return mainPrefs.getString("MPLAN_DTH_OP", "");
    }

    /**
     * Stores DEVICELOC through devicePrefs and the static deviceLocation; getDeviceLocation reads
     * it back, empty when unset.
     */
    public void setDeviceLocation(String s) {
        deviceLocation = s;
        editor = devicePrefs.edit();
        editor.putString("DEVICELOC", deviceLocation).apply();
        if (AppConfig.DEBUG)
            Log.d(logTag, "User location modified!");
    }

    /**
     * Returns the IPAY_GET_HISTORY entry from saveIpayResponse.
     */
    public String getIpayGetHistoryUrl() {
        return mainPrefs.getString(ipayGetHistoryKey, "");
    }

    /**
     * Returns fixed text; nothing is read from storage.
     */
    public String getField3() {
        return "field3";
    }

    /**
     * Returns the PARAM_PAYMENTMODEID member stored by setDevParams.
     */
    public String getPaymentModeId() {
        return mainPrefs.getString("PARAM_PAYMENTMODEID", "");
    }

    /**
     * Returns the RBL_RESEND_BEN_REG_OTP member stored by saveRblSettings.
     */
    public String getRblResendBenRegOtp() {
        return mainPrefs.getString("RBL_RESEND_BEN_REG_OTP", "");
    }

    /**
     * Reads change_language, the same key setLanguage writes and applyLanguage uses; "en" when
     * nothing is stored.
     */
    public String getLanguage() {
        return mainPrefs.getString("change_language", "en");
    }

    /**
     * Reads CUSTOMER_ID, which setCustomerId and saveCustomerSession both write, so it returns
     * whichever stored last; when absent the default is the key's own text.
     */
    public String getCustomerId2() {
        customerId = customerPrefs.getString("CUSTOMER_ID", "CUSTOMER_ID");
        return customerId;
    }

    /**
     * Returns MPLAN_OP as saveMplanOp stores it.
     */
    public String getMplanOp() {
        return mainPrefs.getString("MPLAN_OP", "");
    }


    /**
     * Process-wide copies of the values saveSession receives. saveSession sets them before
     * writing, and many getters overwrite the matching one with what they read, so a static
     * reflects the last save or read of that value rather than a guaranteed copy of storage.
     */
    public static String userLogin, userName, userPass, userBalance, userLastLogin, userLastActivity, userEmail, beneficiaryId, beneficiaryAccount,
            apiToken, firstName, lastName, outlet, pincode, address, dbo, role, addValue,
            provider, mobileNumber, amount, time, rechargeStatus, image, img, icon, show, members, dmrUserBalance, ipay, rbl, impsEko,
            kycEnable, kycStatus, kycRemark, kycAadhaarNumber, kycPanCard, kycAadhaarFrontPath, kycAadhaarBackPath, kycPanCardPath,
            kycProfilePicturePath, kycShopPicturePath, gstin, aadhaarVerified, panCardVerified, gstinVerified,
            aadhaarFilePath, panCardFilePath, aadhaarAndPanValidation, panCardValidation, totalSuccess, totalFailed, totalPending, totalRefund,
            allowDealer, allowMDealer, allowSDealer,
            saleTarget, totalSales, remainingTarget, creditEnabled, offersEnable, dthConn, modesJson, noticesJson, ipayState, ipayCity;

    /**
     * Service flags that start as "true" and are replaced by saveSession; the getters that read
     * their stored keys also default to "true", except where noted.
     */
    public static String prepaid = "true", postpaid = "true", dth = "true", electricity = "true", gas = "true",
            insurance = "true", imps = "true", dthConnection = "true", busBooking = "true", utilities = "true", microAtm = "true",
            aeps = "true", hotel = "true", flight = "true", landline = "true", waterBill = "true", impsTwo = "true", separateDmrBalance = "true";

    /**
     * Replaced and filled by loadProviders from each provider's field10content and published as
     * FieldRegistry.field10Options.
     */
    public List<OrderTriple> field10Options;

    public List<ValueTriple> valueOptions;

    /**
     * Payment and mode settings copied by saveSession; several initial values equal their getters'
     * defaults, for example pgMinAmount "100" and getPgMinAmount, or upiNativeApi "0" and
     * getUpiNativeApi.
     */
    public static String pgMinAmount = "100", pgMaxAmount = "2000", enablePg = "false", enablePgMain = "false", enablePgDmr = "false", enableAepsSettlement = "false", apiKey = "0", dmrKey = "0", nativeMode = "0", scanToPay = "0", showQrCode = "false", pgUpiMin = "100", pgUpiMax = "2000", upiNativeApi = "0";

    public SharedPreferences prefsD;
    public SharedPreferences prefsF;
    public SharedPreferences prefsF0;
    public SharedPreferences prefsL0;

    /**
     * Records a full login response: each argument is first copied into its static mirror, then
     * written under its own key through mainPrefs. Values are stored as given, except lastName and
     * dbo, where the text "null" becomes an empty string, and IMPS, RBL and IMPS_EKO, which are
     * stored as "false" whatever is passed. lastName and dbo must not be null, because equals is
     * called on them outside any try.
     */
    public void saveSession(Context context, String userLogin, String userName, String userPass, String userBalance, String userLastLogin, String userLastActivity, String userEmail, String beneficiaryId, String beneficiaryAccount, String apiToken, String mobile, String firstName, String lastName, String prepaid, String postpaid, String dth, String dataCard, String electricity, String gas, String insurance, String imps, String dthConnection, String busBooking, String dbo, String role, String provider, String mobileNumber, String amount, String time, String rechargeStatus, String addValue, String reverseFlag, String payFlag, String requestFlag, String image, String img, String impsTwo, String separateDmrBalance, String dmrUserBalance, String icon, String show, String members, String aadhaarNumber, String panCard, String gstin, String aadhaarVerified, String panCardVerified, String gstinVerified, String aadhaarFilePath, String panCardFilePath, String aadhaarAndPanValidation, String panCardValidation, String totalSuccess, String totalFailed, String totalPending, String totalRefund, String masterDistributorPackage, String distributorPackage, String retailerPackage, String extraPackage, String otherPackage, String allowVendor, String allowDealer, String allowMDealer, String allowSDealer, String saleTarget, String totalSales, String remainingTarget, String creditEnabled, String ipay, String utilities, String microAtm, String aeps, String hotel, String flight, String landline, String waterBill, String outlet, String pincode, String address, String kycAadhaarNumber, String kycPanCard, String kycExtra, String kycAadhaarFrontPath, String kycAadhaarBackPath, String kycPanCardPath, String kycProfilePicturePath, String kycShopPicturePath, String kycEnable, String kycStatus, String kycRemark, String pgMinAmount, String pgMaxAmount, String enablePg, String enableAepsSettlement, String enablePgMain, String enablePgDmr, String apiKey, String dmrKey, String nativeMode, String scanToPay, String showQrCode, String pgUpiMin, String pgUpiMax, String upiNativeApi) {
        // From here on the store holds this context in place of the constructor's.
        this.context = context;

        SessionStore.userLogin = userLogin;
        SessionStore.userName = userName;
        SessionStore.userPass = userPass;
        SessionStore.userBalance = userBalance;
        SessionStore.dmrUserBalance = dmrUserBalance;
        SessionStore.userLastLogin = userLastLogin;
        SessionStore.userLastActivity = userLastActivity;
        SessionStore.userEmail = userEmail;
        SessionStore.beneficiaryId = beneficiaryId;
        SessionStore.beneficiaryAccount = beneficiaryAccount;
        SessionStore.apiToken = apiToken;
        SessionStore.firstName = firstName;
        SessionStore.outlet = outlet;
        SessionStore.pincode = pincode;
        SessionStore.address = address;
        // The text "null" is cleared so screens show nothing; for example lastName "null" stores
        // LAST as "", which getLastName then returns in place of its "ABCD" default.
        if (lastName.equals("null"))
            SessionStore.lastName = "";
        else
            SessionStore.lastName = lastName;
        // dbo gets the same treatment, so getDbo returns "" rather than its fixed default when the
        // server sent "null".
        if (dbo.equals("null"))
            SessionStore.dbo = "";
        else
            SessionStore.dbo = dbo;
        SessionStore.role = role;
        SessionStore.addValue = addValue;
        SessionStore.reverseFlag = reverseFlag;
        SessionStore.payFlag = payFlag;
        SessionStore.requestFlag = requestFlag;
        SessionStore.prepaid = prepaid;
        SessionStore.postpaid = postpaid;
        SessionStore.dth = dth;
        SessionStore.dataCard = dataCard;
        SessionStore.electricity = electricity;
        SessionStore.gas = gas;
        // The imps argument is not used for this; IMPS is stored as "false".
        SessionStore.imps = "false";
        SessionStore.insurance = insurance;
        SessionStore.dthConnection = dthConnection;
        SessionStore.busBooking = busBooking;
        SessionStore.utilities = utilities;
        SessionStore.microAtm = microAtm;
        SessionStore.aeps = aeps;
        SessionStore.hotel = hotel;
        SessionStore.flight = flight;
        SessionStore.landline = landline;
        SessionStore.waterBill = waterBill;
        SessionStore.kycEnable = kycEnable;
        SessionStore.kycStatus = kycStatus;
        SessionStore.kycRemark = kycRemark;
        SessionStore.kycAadhaarNumber = kycAadhaarNumber;
        SessionStore.kycPanCard = kycPanCard;
        SessionStore.kycAadhaarFrontPath = kycAadhaarFrontPath;
        SessionStore.kycAadhaarBackPath = kycAadhaarBackPath;
        SessionStore.kycPanCardPath = kycPanCardPath;
        SessionStore.kycProfilePicturePath = kycProfilePicturePath;
        SessionStore.kycShopPicturePath = kycShopPicturePath;
        SessionStore.impsTwo = impsTwo;
        // RBL and IMPS_EKO have no matching argument and are set to "false" on every save.
        SessionStore.rbl = "false";
        SessionStore.impsEko = "false";
        SessionStore.ipay = ipay;
        SessionStore.separateDmrBalance = separateDmrBalance;
        SessionStore.show = show;
        SessionStore.provider = provider;
        SessionStore.mobileNumber = mobileNumber;
        SessionStore.amount = amount;
        SessionStore.time = time;
        SessionStore.rechargeStatus = rechargeStatus;
        SessionStore.image = image;
        SessionStore.img = img;
        SessionStore.icon = icon;
        SessionStore.members = members;
        SessionStore.aadhaarNumber = aadhaarNumber;
        SessionStore.panCard = panCard;
        SessionStore.gstin = gstin;
        SessionStore.aadhaarVerified = aadhaarVerified;
        SessionStore.panCardVerified = panCardVerified;
        SessionStore.gstinVerified = gstinVerified;
        SessionStore.aadhaarFilePath = aadhaarFilePath;
        SessionStore.panCardFilePath = panCardFilePath;
        SessionStore.aadhaarAndPanValidation = aadhaarAndPanValidation;
        SessionStore.panCardValidation = panCardValidation;
        SessionStore.totalSuccess = totalSuccess;
        SessionStore.totalFailed = totalFailed;
        SessionStore.totalPending = totalPending;
        SessionStore.totalRefund = totalRefund;
        SessionStore.masterDistributorPackage = masterDistributorPackage;
        SessionStore.distributorPackage = distributorPackage;
        SessionStore.retailerPackage = retailerPackage;
        SessionStore.allowVendor = allowVendor;
        SessionStore.allowDealer = allowDealer;
        SessionStore.allowMDealer = allowMDealer;
        SessionStore.allowSDealer = allowSDealer;
        SessionStore.saleTarget = saleTarget;
        SessionStore.totalSales = totalSales;
        SessionStore.remainingTarget = remainingTarget;
        SessionStore.creditEnabled = creditEnabled;
        SessionStore.enablePg = enablePg;
        SessionStore.pgMinAmount = pgMinAmount;
        SessionStore.pgMaxAmount = pgMaxAmount;
        SessionStore.enablePgMain = enablePgMain;
        SessionStore.enablePgDmr = enablePgDmr;
        SessionStore.enableAepsSettlement = enableAepsSettlement;
        SessionStore.apiKey = apiKey;
        SessionStore.dmrKey = dmrKey;
        SessionStore.nativeMode = nativeMode;
        SessionStore.scanToPay = scanToPay;
        SessionStore.showQrCode = showQrCode;
        SessionStore.pgUpiMin = pgUpiMin;
        SessionStore.pgUpiMax = pgUpiMax;
        SessionStore.upiNativeApi = upiNativeApi;

        // Each key gets its own edit and apply; apply updates memory at once, so the getters see
        // these values immediately even before the file is written.
        editor = mainPrefs.edit();
        editor.putString("UPINATIVEAPI", SessionStore.upiNativeApi);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("PGUPI_MIN", SessionStore.pgUpiMin);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("PGUPI_MAX", SessionStore.pgUpiMax);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("showqrcode", SessionStore.showQrCode);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("NATIVE", SessionStore.nativeMode);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("SCANTOPAY", SessionStore.scanToPay);
        editor.apply();

        // Lowercase key, distinct from the uppercase KEY entry that setKey writes and
        // isParamConfigComplete checks.
        editor = mainPrefs.edit();
        editor.putString("key", SessionStore.apiKey);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("keydmr", SessionStore.dmrKey);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("ENABLEAEPSSETTLEMENT", SessionStore.enableAepsSettlement);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("pgminamt", SessionStore.pgMinAmount);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("pgmaxamt", SessionStore.pgMaxAmount);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("enablepg", SessionStore.enablePg);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("ENABLEPGMAIN", SessionStore.enablePgMain);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("ENABLEPGDMR", SessionStore.enablePgDmr);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("ENABLECREDIT",SessionStore.creditEnabled);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("SALETARGET",SessionStore.saleTarget);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("TOTALSALES",SessionStore.totalSales);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("REMAININGTARGET",SessionStore.remainingTarget);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("ALLOWVENDOR",SessionStore.allowVendor);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("ALLOWDEALER",SessionStore.allowDealer);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("ALLOWMDEALER",SessionStore.allowMDealer);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("ALLOWSDEALER",SessionStore.allowSDealer);
        editor.apply();

        // The package keys are written through mainPrefs and read back through
        // masterDistributorPrefs, distributorPrefs and retailerPrefs, which point at the same
        // file.
        editor = mainPrefs.edit();
        editor.putString("DOWNLINE_MASTERDISTPACKAGE",SessionStore.masterDistributorPackage);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("DOWNLINE_DISTRIBUTORPACKAGE",SessionStore.distributorPackage);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("DOWNLINE_RETAILERPACKAGE",SessionStore.retailerPackage);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("totalsuccess",SessionStore.totalSuccess);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("totalfailed",SessionStore.totalFailed);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("totalpending",SessionStore.totalPending);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("totalrefund",SessionStore.totalRefund);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("AADHAARANDPANVALIDATION",SessionStore.aadhaarAndPanValidation);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("PANCARDVALIDATION",SessionStore.panCardValidation);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("AADHAARFILEPATH",SessionStore.aadhaarFilePath);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("PANCARDFILEPATH",SessionStore.panCardFilePath);
        editor.apply();

        // The key spelling here must stay as getAadhaarVerified reads it, or that getter falls
        // back to an empty string.
        editor = mainPrefs.edit();
        editor.putString("ISAADHARVERIFIED",SessionStore.aadhaarVerified);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("ISPANCARDVERIFIED",SessionStore.panCardVerified);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("ISGSTINVERIFIED",SessionStore.gstinVerified);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("AADHAAR_NUMBER",SessionStore.aadhaarNumber);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("PANCARD",SessionStore.panCard);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("GSTIN",SessionStore.gstin);
        editor.apply();

        // SHOW is what getShowFlag reads through showPrefs.
        editor = mainPrefs.edit();
        editor.putString("SHOW",SessionStore.show);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("MEMBERS",SessionStore.members);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("ICON",SessionStore.icon);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("IMAGE",SessionStore.image);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("IMG",SessionStore.img);
        editor.apply();

        // USER_LOGIN is also written by saveLogin; getUserLogin returns whichever of the two ran
        // last.
        editor = mainPrefs.edit();
        editor.putString("USER_LOGIN",SessionStore.userLogin);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("USER_NAME",SessionStore.userName);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("USER_PASS",SessionStore.userPass);
        editor.apply();

        // setUserBalance writes USER_BALANCE as well, so getBalance returns the most recent of the
        // two writes.
        editor = mainPrefs.edit();
        editor.putString("USER_BALANCE",SessionStore.userBalance);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("USER_LAST_LOGIN",SessionStore.userLastLogin);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("USER_LAST_ACTIVITY",SessionStore.userLastActivity);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("USER_EMAIL",SessionStore.userEmail);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("USER_LAST_LOGIN",SessionStore.beneficiaryId);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("USER_LAST_ACTIVITY",SessionStore.beneficiaryAccount);
        editor.apply();

        // saveLogin also stores USER_API_TOKEN; getUserApiToken reads whichever is newest.
        editor = mainPrefs.edit();
        editor.putString("USER_API_TOKEN",SessionStore.apiToken);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("FIRST",SessionStore.firstName);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("LAST",SessionStore.lastName);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("OUTLET",SessionStore.outlet);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("PINCODE",SessionStore.pincode);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("ADDRESS",SessionStore.address);
        editor.apply();

        // DBO is read by getDbo through dobPrefs, after the "null" clearing above.
        editor = mainPrefs.edit();
        editor.putString("DBO",SessionStore.dbo);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("ROLE",SessionStore.role);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("ADD",SessionStore.addValue);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("PAY",SessionStore.payFlag);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("REQUEST",SessionStore.requestFlag);
        editor.apply();

        // The capital-R key matches getReverseFlag's read exactly; any change must be made on both
        // sides.
        editor = mainPrefs.edit();
        editor.putString("Reverse",SessionStore.reverseFlag);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("PREPAID",SessionStore.prepaid);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("POSTPAID",SessionStore.postpaid);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("DTH",SessionStore.dth);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("DATACARD",SessionStore.dataCard);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("ELECTRICITY",SessionStore.electricity);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("GAS",SessionStore.gas);
        editor.apply();

        // Key text must stay as getInsurenceFlag reads it.
        editor = mainPrefs.edit();
        editor.putString("INSURENCE",SessionStore.insurance);
        editor.apply();

        // Holds the forced "false" from above, not the imps argument.
        editor = mainPrefs.edit();
        editor.putString("IMPS",SessionStore.imps);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("IMPS_TWO",SessionStore.impsTwo);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("RBL",SessionStore.rbl);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("IMPS_EKO",SessionStore.impsEko);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("DMRUSER_BALANCE",SessionStore.dmrUserBalance);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("IPAY",SessionStore.ipay);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("SEPARATEDMRBALANCE",SessionStore.separateDmrBalance);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("DTHCONNECTION",SessionStore.dthConnection);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("BUSBOOKING",SessionStore.busBooking);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("UTILITIES",SessionStore.utilities);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("MICROATM",SessionStore.microAtm);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("AEPS",SessionStore.aeps);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("HOTEL",SessionStore.hotel);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("FLIGHT",SessionStore.flight);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("LANDLINE",SessionStore.landline);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("WATERBILL",SessionStore.waterBill);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("PROVIDER",SessionStore.provider);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("MOBILENUMBER",SessionStore.mobileNumber);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("AMOUNT",SessionStore.amount);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("TIME",SessionStore.time);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("RECHARGESTATUS",SessionStore.rechargeStatus);
        editor.apply();

        // The KYC keys go through the shared constants, so getKycEnable, getKycStatus,
        // getKycRemark and getAadhaarNumber3 read exactly these entries.
        editor = mainPrefs.edit();
        editor.putString(kycEnableKey,SessionStore.kycEnable);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString(kycStatusKey,SessionStore.kycStatus);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString(kycRemarkKey,SessionStore.kycRemark);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString(kycAadhaarNumberKey,SessionStore.kycAadhaarNumber);
        editor.apply();

        // panCardKey is KYC_PANCARD, read back by getPanCard2; getPanCard reads the separate
        // PANCARD entry written earlier.
        editor = mainPrefs.edit();
        editor.putString(panCardKey,SessionStore.kycPanCard);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString(KEY_KYC_AADHAARFILEPATHFRONT,SessionStore.kycAadhaarFrontPath);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString(aadhaarBackPathKey,SessionStore.kycAadhaarBackPath);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString(kycPanCardPathKey,SessionStore.kycPanCardPath);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString(profilePicturePathKey,SessionStore.kycProfilePicturePath);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString(shopPicturePathKey,SessionStore.kycShopPicturePath);
        editor.apply();

        // The log line depends on AppConfig.debugEnabled only; the writes above happen either way.
        if (AppConfig.debugEnabled) Log.d(logTag, "User modified!");
    }

    /**
     * Reads OFFERSENABLE as saveOfferDetails writes it; "false" when absent.
     */
    public String getOffersEnable() {
        offersEnable = contentPrefs.getString("OFFERSENABLE", "false");
        return offersEnable;
    }

    /**
     * Reads DTHCONN, the key setDthConn writes; getDthConnection2 reads DTHCONNECTION, which
     * saveSession writes, so the two getters can differ.
     */
    public String getDthConnection() {
        dthConn = mainPrefs.getString("DTHCONN", "");
        return dthConn;
    }

    /**
     * Serialises the list with Gson and stores the JSON under MODE; getModes turns it back into
     * Option objects. A null list is stored as the text null.
     */
    public void saveUserModes(List<Option> macroList) {
        editor = modePrefs.edit();
        modesJson = new Gson().toJson(macroList);
        editor.putString("MODE", modesJson);
        editor.apply();
        if (AppConfig.debugEnabled) Log.d(logTag, "User mode session modified!");
    }

    /**
     * Stores the notices as Gson JSON under USER_APP_NOTICE; buildAppNotice later writes HTML
     * under the same key, replacing this JSON.
     */
    public void saveUserNotices(List<Token> macroList) {
        editor = noticePrefs.edit();
        noticesJson = new Gson().toJson(macroList);
        editor.putString("USER_APP_NOTICE", noticesJson);
        editor.apply();
        if (AppConfig.debugEnabled) Log.d(logTag, "User Notices session modified!");
    }

    /**
     * Returns the IPAY_RECHARGE entry from saveIpayResponse.
     */
    public String getRechargeKey() {
        String rechargeKey = mainPrefs.getString(ipayRechargeKey, "");
        return rechargeKey;
    }

    /**
     * Reads DMRUSER_BALANCE as saveSession writes it; "0.0" when absent.
     */
    public String getDmrUserBalance() {
        dmrUserBalance = dmrBalancePrefs.getString("DMRUSER_BALANCE", "0.0");
        return dmrUserBalance;
    }

    /**
     * Returns MPLAN_CIRCLE as saveMplanCircle stores it.
     */
    public String getMplanCircle() {
        String mplanCircle = mainPrefs.getString("MPLAN_CIRCLE", "");
        return mplanCircle;
    }

    /**
     * saveUrls stores its whole JSON argument under MPLAN_URL, so this returns that text.
     */
    public String getMplanUrl() {
        String mplanUrl = mainPrefs.getString("MPLAN_URL", "");
        return mplanUrl;
    }

    /**
     * Returns the PARAM_PROFILE member stored by setDevParams.
     */
    public String getParamProfile() {
        String paramProfile = mainPrefs.getString("PARAM_PROFILE", "");
        return paramProfile;
    }

    /**
     * Reads the IPAY_KYC_REMITTER entry saveIpayResponse stores; the per-user IPAY_KYCSTATUS comes
     * from getIpayKycStatus.
     */
    public String getRemitterKycStatus() {
        String kycStatus = mainPrefs.getString(ipayKycRemitterKey, "");
        return kycStatus;
    }

    /**
     * Returns the IPAY_KYC_REMITTER_VALIDATE entry from saveIpayResponse.
     */
    public String getKycRemitterValidate() {
        String kycRemitterValidate = mainPrefs.getString(ipayKycRemitterValidateKey, "");
        return kycRemitterValidate;
    }

    /**
     * Returns fixed text; nothing is read from storage, and getFieldFiveLabel and getFieldSixLabel
     * below work the same way.
     */
    public String getFieldFourLabel() {
        String fieldFourLabel = "field4";
        return fieldFourLabel;
    }

    public String getFieldFiveLabel() {
        String FieldFiveLabel = "field5";
        return FieldFiveLabel;
    }

    public String getFieldSixLabel() {
        String FieldSixLabel = "field6";
        return FieldSixLabel;
    }

    /**
     * Returns the PARAM_PRID member stored by setDevParams.
     */
    public String getParamPrid() {
        String prid = mainPrefs.getString("PARAM_PRID", "");
        return prid;
    }

    /**
     * Reads SEPARATEDMRBALANCE as saveSession writes it; "true" when absent.
     */
    public String getSeparateDmrBalance() {
        separateDmrBalance = amtPrefs.getString("SEPARATEDMRBALANCE", "true");
        return separateDmrBalance;
    }

    /**
     * Returns the RBL_TRANSFER member stored by saveRblSettings.
     */
    public String getRblTransfer() {
        String rblTransfer = mainPrefs.getString("RBL_TRANSFER", "");
        return rblTransfer;
    }

    public String getRblSenderRegUrl() {
        String rblSenderRegUrl = mainPrefs.getString("RBL_SENDER_REG_URL", "");
        return rblSenderRegUrl;
    }

    /**
     * Returns the PARAM_RBL_AMOUNTS member stored by saveRblSettings.
     */
    public String getRblAmounts() {
        String rblAmounts = mainPrefs.getString("PARAM_RBL_AMOUNTS", "");
        return rblAmounts;
    }

    public String getRblValidate() {
        String rblValidate = mainPrefs.getString("RBL_VALIDATE", "");
        return rblValidate;
    }


    /**
     * authTokenKey takes its key name from AppConfig; saveAuthToken writes under it and
     * getStoredValue reads under it.
     */
    public static String deviceId, dateOfBirth,
            ekoLimit,
            callRequestId,
            aadhaarNumberValue,
            rblCustomer, authTokenKey = AppConfig.authTokenKey,
            ipayKycStatus, ipayKycDocs,
            gpsAddress,
            deviceName,
            deviceLocationText,
            kycRemarkValue, aepsKycStatus,
            rblEnabled, dmtEkoValid,
            offersEnabled, offerTitle, offerContent,
            aadhaarKycStatus, panKycStatus, updateVersion,
            domain;
    /**
     * Preference stores
     */
    public SharedPreferences rblPrefs,
            ekoPrefs, uatPrefs, creditPrefs;

    /**
     * Reads EKOLIMIT, which setEkoLimit writes through ekoLimitPrefs; both handles are the same
     * file. "0.0" when absent.
     */
    public String getEkoLimit() {
        return ekoLimit = ekoPrefs.getString("EKOLIMIT", "0.0");
    }

    /**
     * Reads ISGSTINVERIFIED as saveSession writes it.
     */
    public String getGstinVerified() {
        return gstinVerified = fosPrefs.getString("ISGSTINVERIFIED", "");
    }
    /**
     * Returns true only when every user service key has a non-empty value.
     */
    public boolean isUserSessionComplete() {
        // The keys checked here are the ones saveDevHitSettings stores, and the checks stop at the
        // first empty one.
        if (mainPrefs.getString("USER_LOGINS", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_OTP", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_FORGOT_PASS", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_REGISTER", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_OPERATORS", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_GET_OP", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_RECHARGE_HISTORY", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_DMR_HISTORY", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_CALL", "").equals(""))
            return false;

        if (mainPrefs.getString("USER_TRAN_SEARCH", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_COMPLAINTS", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_CHANGES", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_COMM", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_BANKSITES", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_CHANGE_SETTING", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_FEEDBACK", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_LASTTEN", "").equals(""))
            return false;

        if (mainPrefs.getString("USER_CREATE", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_PACKAGE", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_PAYMODE", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_ADD", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_SUB", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_PERSON", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_SEARCH", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_PAYREQ", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_MYPAYREQ", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_PAYREQDEL", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_PAYREQS", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_UPDATEREQ_STATUS", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_STATEMENT", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_STATEMENT_NEW", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_UPDATE_PRO", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_DOWNLINE", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_DOWNLINE_TRAN", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_STATEMENT_NEW_DMR", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_NOTI", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_CLEAR_N", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_TODAY", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_TODAY_DMR", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_CALLME", "").equals(""))
            return false;

        if (mainPrefs.getString("USER_OUTSTAND", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_OUTSTAND_DETAILS", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_OFFERS", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_WINNER", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_COLLECT", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_OUTSTAND_DOWN", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_OUTSTAND_DETAILS_DOWN", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_OUTSTAND_FOS", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_OUTSTAND_FOS_DETAILS", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_PLANS", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_SETTOPBOX", "").equals(""))
            return false;
        if (mainPrefs.getString("USER_DTH_PACKAGE", "").equals(""))
            return false;

        if (mainPrefs.getString("USER_GETSLIDER", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("USER_UPDATEKYC", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("USER_GETNAME_BY", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("USER_ADDBAL_QRCODE", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("USER_FUND_RECEIVED_HISTORY", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("USER_WALLET_MAIN_HISTORY", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("USER_WALLET_DMR_HISTORY", "").equals("")) {
            return false;
        }

        // DEVHIT holds the raw JSON saveDevHitSettings writes after all its members, so a save
        // that stopped part way leaves this empty and the result false.
        if (mainPrefs.getString("DEVHIT", "").equals("")) {
            return false;
        } else return true;
    }

    /**
     * Returns true only when every request parameter key has a non-empty value.
     */
    public boolean isParamConfigComplete() {
        // The keys are those setDevParams stores, except PARAM_FNAME, which it writes but this
        // check does not require.
        if (mainPrefs.getString("PARAM_API", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_USERID", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_PASSWORD", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_IP_ADDRESS", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_LOCATION", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_REG", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_OTP", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_MOBILE", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_EMAILID", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_NAME", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_LNAME", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_OUTLETNAME", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_DOB", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_AADHAAR_NUMBER", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_AADHAAR_FRONT", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_AADHAAR_BACK", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_PROFILE", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_SHOP", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_PANCARD_NO", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_PANCOPY", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_GSTIN", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_AADHAARCOPY", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_TITLE", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_MESSAGE", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_OLDPASSWORD", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_NEWPASSWORD", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_OFFSET", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_ROW", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_DATE_ONE", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_DATE_TWO", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_MOBILE_NUMBER", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_CODE", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_AMOUNT", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_FIELD1", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_FIELD2", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_REQID", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_PAYMENTMODEID", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_PAYMENTINFO", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_BANKID", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_INPUT", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_TYPE", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_AMTRCVD", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_DENOM", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_PRID", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_STATUS", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_ID", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_USER_ID", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_TRANID", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_ROLE", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_PACKAGEID", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_USERNAME", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_ADDRESSADD", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_JSONFILE", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_FORMAT", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("PARAM_REASON", "").equals("")) {
            return false;
        }
        // KEY and AUTH are not written by setDevParams; setKey and setAuth must both have stored
        // non-empty values.
        if (mainPrefs.getString("KEY", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("AUTH", "").equals("")) {
            return false;
        }
        // DEVPARAM is the raw JSON setDevParams writes last, confirming every member before it
        // parsed.
        return !mainPrefs.getString("DEVPARAM", "").equals("");
    }

    /**
     * Reads ENABLECREDIT as saveSession writes it; "false" when absent.
     */
    public String getCreditEnabled() {
        return creditEnabled = creditPrefs.getString("ENABLECREDIT", "false");
    }

    /**
     * Returns true only when every URL key has a non-empty value.
     */
    public boolean isUrlConfigComplete() {
        // True only when saveUrls has stored its URL members and the three MPLAN_ codes are set.
        // MPLAN_URL is filled by saveUrls itself with its whole JSON, while MPLAN_CIRCLE, MPLAN_OP
        // and MPLAN_DTH_OP come from saveMplanCircle, saveMplanOp and saveMplanDthOp, so all four
        // calls must have happened.
        try {
            if (mainPrefs.getString("URL_ROFFER", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("URL_SIMPLE", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("URL_DTHINFO", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("URL_DTH", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("URL_DTHCHANNEL", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("URL_DTHHEAVY", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("URL_DTHROFFER", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("URL_JIONAMECHECK", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("URL_JIOOTP", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("URL_JIOCHECK", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("URL_BSNL", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("URL_BSNLPOST", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("URL_BSNLPP", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("URL_VALIDITYCHECK", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("MPLAN_URL", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("MPLAN_CIRCLE", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("MPLAN_OP", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("MPLAN_DTH_OP", "").equals("")) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            // An exception is recorded and the method falls through to false below.
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns URL_ROFFER from saveUrls; the URL getters below read their keys the same way, each
     * empty until saveUrls has run.
     */
    public String getUrlRoffer() {
        return mainPrefs.getString("URL_ROFFER", "");
    }

    public String getUrlSimple() {
        return mainPrefs.getString("URL_SIMPLE", "");
    }

    public String getUrlDthInfo() {
        return mainPrefs.getString("URL_DTHINFO", "");
    }

    public String getUrlDth() {
        return mainPrefs.getString("URL_DTH", "");
    }

    public String getUrlDthHeavy() {
        return mainPrefs.getString("URL_DTHHEAVY", "");
    }

    /**
     * Stores the string under AppConfig's authTokenKey, then hands the same string to
     * loadProviders. loadProviders only acts when the text parses as a JSON array of provider
     * objects; other text ends in its catch, and FieldRegistry keeps the lists it had.
     */
    public void saveAuthToken(String authToken) {
        editor = mainPrefs.edit();
        editor.putString(authTokenKey, authToken);
        editor.apply();
        loadProviders(authToken);
    }

    /**
     * IPAY User verification details.
     */
    public void saveIpayIsVerified(String val) {
        // Writes IPAY_IS_VERIFIED through mainPrefs; setIpayDetails writes the same key through
        // ipayPrefs, and getIpayIsVerified reads whichever was last.
        editor = mainPrefs.edit();
        editor.putString("IPAY_IS_VERIFIED", val);
        editor.apply();
    }

    /**
     * Returns the IPAY_WS entry from saveIpayResponse; empty until that has run.
     */
    public String getIpayWs() {
        return mainPrefs.getString(ipayWsKey, "");
    }

    /**
     * Reads IPAYCUSTOMER as setIpayCustomer stores it; "0" when absent.
     */
    public String getIpayCustomerId() {
        return ipayCustomer = ipayPrefs.getString("IPAYCUSTOMER", "0");
    }

    /**
     * Reads the GSTIN entry saveSession writes; getGstin2 reads PARAM_GSTIN and getGstin3 reads
     * KYC_GSTIN, both different keys.
     */
    public String getGstin() {
        return gstin = gstinPrefs.getString("GSTIN", "");

    }

    //PANCARD
    public String getPanCard() {
        // Reads PANCARD as saveSession writes it, through settingsPrefs.
        return panCard = settingsPrefs.getString("PANCARD", "");

    }

    /**
     * Returns the IPAY_REMITTER_VALIDATE entry from saveIpayResponse.
     */
    public String getRemitterValidate() {
        return mainPrefs.getString(ipayRemitterValidateKey, "");
    }

    public String getRemitterDetails() {
        return mainPrefs.getString(KEY_IPAY_REMITTER_DETAILS, "");
    }

    public String getRemitterResendOtp() {
        return mainPrefs.getString(ipayRemitterResendOtpKey, "");
    }

    /**
     * Reads DEVICELOC as setDeviceLocation writes it; empty when unset.
     */
    public String getDeviceLocation() {
        return deviceLocation = devicePrefs.getString("DEVICELOC", "");
    }

    /**
     * Reads ISAADHARVERIFIED, matching the spelling saveSession uses.
     */
    public String getAadhaarVerified() {
        return aadhaarVerified = aadhaarPrefs2.getString("ISAADHARVERIFIED", "");
    }

    /**
     * Reads DEVICEID, which saveLogin and setDeviceId both write; "0" when neither has run.
     */
    public String getDeviceId() {
        return deviceId = devicePrefs2.getString("DEVICEID", "0");
    }

    /**
     * Stores RBLCUSTOMER through rblPrefs; getRblCustomer reads it through customerPrefs, which is
     * the same file.
     */
    public void saveRblCustomer(String cId) {
        rblCustomer = cId;
        editor = rblPrefs.edit();
        editor.putString("RBLCUSTOMER", rblCustomer);
        editor.apply();
        if (AppConfig.DEBUG)
            Log.d(logTag, "Customer no modified!");
    }

    /**
     * Reads DOMAIN as setDomain stores it; loadProviders puts this text at the start of every
     * provider icon URL, and getBaseUrl returns it too.
     */
    public String getDomain() {

        return domain = mainPrefs.getString("DOMAIN", "");
    }

    /**
     * Returns the PARAM_FIRSTNAME member from saveDevParams; the first name saved at login is
     * FIRST, returned by getFirstName2.
     */
    public String getFirstName() {
        return mainPrefs.getString("PARAM_FIRSTNAME", "");
    }

    /**
     * Returns PARAM_FNAME from setDevParams; isParamConfigComplete does not check this key.
     */
    public String getFnameParam() {
        return mainPrefs.getString("PARAM_FNAME", "");
    }

    /**
     * Reads the user's ADDRESS entry written by saveSession; the support address from
     * setUserSettings is SUPPORT_ADDRESS, so the two never overwrite each other.
     */
    public String getAddress() {
        return address = mainPrefs.getString("ADDRESS", "");
    }

    /**
     * Field values
     */
    public String getFixedValueSeven() {
        // Fixed text; getFixedValueEight and getFixedValueNine below also return literals.
        return "field7";
    }

    public String getFixedValueEight() {
        return "field8";
    }

    public String getFixedValueNine() {
        return "field9";
    }

    /**
     * Returns the IPAY_RECHARGE_IPAY entry from saveIpayResponse.
     */
    public String getRechargeIpay() {
        return mainPrefs.getString(ipayRechargeIpayKey, "");
    }

    /**
     * Returns USER_CALL from saveDevHitSettings.
     */
    public String getUserCall() {
        return mainPrefs.getString("USER_CALL", "");
    }

    /**
     * Returns true only when every EKO key has a non-empty value.
     */
    public boolean isEkoConfigComplete() {

        // The keys are exactly those setEko stores; the checks stop at the first empty value, and
        // an exception is recorded and yields false.
        try {
            if (mainPrefs.getString("EKO_WS", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("EKO_GET_CUSTOMER", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("EKO_CREATE_CUSTOMER", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("EKO_VERIFICATION", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("EKO_ADDRECEIPENT", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("EKO_GETRECEIPENT", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("EKO_GETALLRECEIPENTS", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("EKO_DELETERECEIPENT", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("EKO_GETHISTORY", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("EKO_SENDMONEY", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("EKO_RESEND_REFUND_OTP", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("EKO_REFUND", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("EKO_RECHARGE", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("PARAM_T_ID", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("PARAM_AMT", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("PARAM_STATE", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("PARAM_RECIPIENT_NAME", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("PARAM_RECIPIENT_MOBILE", "").equals("")) {
                return false;
            }
            if (mainPrefs.getString("PARAM_BANK_ID", "").equals("")) {
                return false;
            }
            // EKO is the raw JSON setEko writes after all its members, so it confirms the whole
            // save completed.
            return !mainPrefs.getString("EKO", "").equals("");
        } catch (Exception e) {
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores the three offer values under OFFERSENABLE, TITLE and CONTENT and in their statics;
     * getOffersEnable, getTitle and getContent read them back.
     */
    public void saveOfferDetails(String enabled, String title, String content) {
        offersEnabled = enabled;
        offerTitle = title;
        offerContent = content;
        editor = contentPrefs.edit();
        editor.putString("OFFERSENABLE", offersEnabled);
        editor.apply();

        editor = contentPrefs.edit();
        editor.putString("TITLE", offerTitle);
        editor.apply();

        editor = contentPrefs.edit();
        editor.putString("CONTENT", offerContent);
        editor.apply();

    }

    /**
     * RBL bank details.
     */
    public String getRblWs() {
        // Returns the RBL_WS member from saveRblSettings; the RBL getters below read their keys
        // the same way, each empty until that save has run.
        return mainPrefs.getString("RBL_WS", "");
    }

    public String getRblValidateBenReg() {
        return mainPrefs.getString("RBL_VALIDATE_BEN_REG", "");
    }

    public String getRblValidateDeactivateBen() {
        return mainPrefs.getString("RBL_VALIDATE_DEACTIVATE_BEN", "");
    }

    /**
     * Reads RBL_VALIDATE_REFUND_TRANS; getRblValidateRefundTrans reads RBL_VALIDATEREFUND_TRANS, a
     * separate key differing only by the underscore, and saveRblSettings stores both.
     */
    public String getRblValidateRefundReference() {
        return mainPrefs.getString("RBL_VALIDATE_REFUND_TRANS", "");
    }

    public String getRblValidateRefundTrans() {
        return mainPrefs.getString("RBL_VALIDATEREFUND_TRANS", "");
    }

    public String getRblFirstName() {
        return mainPrefs.getString("PARAM_RBL_FIRST_NAME", "");
    }

    public String getRblBankAccountNo() {
        return mainPrefs.getString("PARAM_RBL_BANK_ACCOUNT_NO", "");
    }

    public String getRblDateOfBirth() {
        return mainPrefs.getString("PARAM_RBL_DATE_OF_BIRTH", "");
    }

    public String getRblGender() {
        return mainPrefs.getString("PARAM_RBL_GENDER", "");
    }

    public String getRblBankIfsc() {
        return mainPrefs.getString("PARAM_RBL_BANK_IFSC", "");
    }

    public String getRblBeneCode() {
        return mainPrefs.getString("PARAM_RBL_BENE_CODE", "");
    }

    /**
     * Reads ISPANCARDVERIFIED as saveSession writes it.
     */
    public String getPanVerified() {
        return panCardVerified = accountPrefs.getString("ISPANCARDVERIFIED", "");

    }

    /**
     * Field values
     */
    public String getFormatParam() {
        // Returns PARAM_FORMAT from setDevParams; the alias getFormat returns PARAM_JSONFILE
        // instead.
        return mainPrefs.getString("PARAM_FORMAT", "");
    }

    /**
     * Writes IPAY_ID, which setIpayDetails also writes; getIpayId returns the latest, "0" when
     * unset.
     */
    public void saveIpayId(String ipayId) {
        editor = ipayPrefs.edit();
        editor.putString("IPAY_ID", ipayId);
        editor.apply();
    }

    /**
     * Stores QR; getQr reads it back, empty when unset.
     */
    public void saveQr(String qr) {
        editor = mainPrefs.edit();
        editor.putString("QR", qr);
        editor.apply();
    }

    public String getUserPayreqDel() {
        return mainPrefs.getString("USER_PAYREQDEL", "");
    }


    public static String TAG = "a";

    /**
     * These hold the same texts as the ipay...Param constants above, so getters using either name
     * read the entries saveIpayResponse stored.
     */
    public static String PARAM_IPAY_BENEFICIARY_ID = "PARAM_IPAY_BENEFICIARY_ID";
    public static String PARAM_IPAY_BENIFICIARY_ACCOUNT_NO = "PARAM_IPAY_BENIFICIARY_ACCOUNT_NO";
    public static String PARAM_IPAY_AADHAAR_NUMBER = "PARAM_IPAY_AADHAAR_NUMBER";
    public static String PARAM_IPAY_AADHAAR_CARD = "PARAM_IPAY_AADHAAR_CARD";
    public static String PARAM_IPAY_ACCOUNT = "PARAM_IPAY_ACCOUNT";
    /**
     * Of these, regPrefs, emailPrefs, apiTokenPrefs, firstNamePrefs, lastNamePrefs, dobPrefs,
     * electricityPrefs, gasPrefs, impsTwoPrefs, panCardPrefs and selectUserPrefs are bound in the
     * constructor; walletPrefs, kycPrefs, commissionPrefs, statementPrefs, responsePrefs and
     * appUpdatePrefs stay null.
     */
    public SharedPreferences regPrefs, walletPrefs,
            emailPrefs, apiTokenPrefs, firstNamePrefs, lastNamePrefs, dobPrefs,
            electricityPrefs, gasPrefs, impsTwoPrefs,
            kycPrefs, commissionPrefs, statementPrefs, responsePrefs,
            appUpdatePrefs, panCardPrefs, selectUserPrefs;

    public static String defaultFalseFlag = "false";
    public static String appNotice;
    public static String defaultZero = "0";
    public static String initialTotal = "0";
    public static String initialCount = "0";
    public static String featureEnabled = "true";

    public static String userMobile,
            userType, userApiToken;
    public static String odType, impsType, onceUse, path, secondName, gstinAadhaar,
            userBalanceString, beneficiaryIdValue;
    public static String beneficiaryAccountValue, changeSetting, appUpDate, rblLastName, rblMobile,
            rblName, aadhaarCard;
    /**
     * Settings mirrors assigned by setUserSettings before it stores each value through
     * settingsPrefs.
     */
    public static String website, email, address2, hours, back, backPath, checkGst, forceGst,
            gstReadOnly, allowGstSkip, isUserName, spName, ekoName, clareName, rblDmr, telnoBexName, whatsappNumber;
    public static String senderLimit, senderName, rblSession, gender, selectUserName;
    /**
     * Mirrors assigned by setIpayDetails before it writes the matching IPAY_ keys.
     */
    public static String ipayId, ipayMobile, ipayAddress, ipayPincode,
            ipayConsumedLimit, ipayRemainingLimit, ipayIsVerified;
    public static String dataCardFlag = "false", rblInputFlag = "false", initialStatus = "0";

    /**
     * Stores GENDER and the static gender; getGender reads it back with "MALE" as its default.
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
     * Returns USER_MYPAYREQ from saveDevHitSettings.
     */
    public String getStatementMyPayReq() {
        String json = mainPrefs.getString("USER_MYPAYREQ", "");
        return json;
    }

    /**
     * Reads the PARAM_GSTIN member setDevParams stores, not the user's GSTIN entry.
     */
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
     * Reads AEPS as saveSession writes it; "true" when absent.
     */
    public String getAeps() {
        String userSub = mainPrefs.getString("AEPS", "true");
        return userSub;
    }

    /**
     * Reads PANCARDFILEPATH as saveSession writes it and mirrors it into panCardFilePath.
     */
    public String getPanCardFilePath() {
        panCardFilePath = panCardPrefs.getString("PANCARDFILEPATH", "");
        return panCardFilePath;
    }

    /**
     * Reads USER_API_TOKEN, written by saveSession and saveLogin; "00" when absent.
     */
    public String getUserApiToken() {
        userApiToken = apiTokenPrefs.getString("USER_API_TOKEN", "00");
        return userApiToken;
    }

    /**
     * Stores SENDERNAME and SENDERLIMIT in two separate applies; getSenderName and getSenderLimit
     * read them, the limit defaulting to "0".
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

    /**
     * Returns USER_STATEMENT_NEW_DMR from saveDevHitSettings.
     */
    public String getStatementNewDmr() {
        String statement = mainPrefs.getString("USER_STATEMENT_NEW_DMR", "");
        return statement;
    }

    /**
     * Reads PARAM_ID from setDevParams, not the ID entry setId writes; getCustomerId3 reads that
     * one.
     */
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

    /**
     * Reads BUSBOOKING as saveSession writes it; "true" when absent.
     */
    public String getBusBooking() {
        busBooking = mainPrefs.getString("BUSBOOKING", "true");
        return busBooking;
    }

    /**
     * Reads pgmaxamt as saveSession writes it; "2000" when absent, matching the static's initial
     * value.
     */
    public String getPgMaxAmount() {
        String userSub = mainPrefs.getString("pgmaxamt", "2000");
        return userSub;
    }

    /**
     * Builds an HTML ticker text from FieldRegistry.notices, stores it under USER_APP_NOTICE and
     * returns it. FieldRegistry.notices must be filled first: a null list throws here and nothing
     * catches it.
     */
    public String buildAppNotice() {
        String sbAppNotice = "";
        // Levels are matched as exact strings "0" to "3"; any other level adds nothing. For
        // notices at levels "1" and "7", only the first contributes a span.
        for (int i = 0; i < FieldRegistry.notices.size(); i++) {
            // Each accepted message is prefixed with three &nbsp entities and wrapped in a font
            // tag whose colour depends on the level, so several messages run on one line with gaps
            // between them.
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
        // Writing under USER_APP_NOTICE replaces the Gson JSON that saveUserNotices keeps under
        // the same key.
        editor = noticePrefs.edit();
        editor.putString("USER_APP_NOTICE", sbAppNotice);
        editor.apply();
        // The key was just written and apply updates memory at once, so the fallback text is not
        // returned here; an empty notices list stores and returns an empty string.
        appNotice = noticePrefs.getString("USER_APP_NOTICE", "Admin Notice to App User : Hello, Friends.....");
        return appNotice;
    }

    /**
     * Stores RBLSESSION and the static rblSession; getRblSession reads it with "0" as its default.
     */
    public void setRblSession(String session) {
        rblSession = session;
        editor = customerPrefs.edit();
        editor.putString("RBLSESSION", rblSession);
        editor.apply();
        if (AppConfig.DEBUG)
            Log.d(TAG, "User rbl session update!");
    }

    /**
     * Returns USER_STATEMENT_NEW from saveDevHitSettings.
     */
    public String getStatementNew() {
        String statement = mainPrefs.getString("USER_STATEMENT_NEW", "");
        return statement;
    }

    /**
     * Returns the PARAM_IMPSTYPE member from saveDevParams.
     */
    public String getImpsType() {
        String json = mainPrefs.getString("PARAM_IMPSTYPE", "");
        return json;
    }

    public String getRblName() {
        String json = mainPrefs.getString("PARAM_RBL_NAME", "");
        return json;
    }

    /**
     * Returns USER_CHANGE_SETTING from saveDevHitSettings.
     */
    public String getChangeSetting() {
        String changeSetting = mainPrefs.getString("USER_CHANGE_SETTING", "");
        return changeSetting;
    }

    /**
     * Reads IMPS_TWO as saveSession writes it; "true" when absent.
     */
    public String getImpsTwo() {
        impsTwo = impsTwoPrefs.getString("IMPS_TWO", "true");
        return impsTwo;
    }

    /**
     * Reads pgminamt as saveSession writes it; "100" when absent.
     */
    public String getPgMinAmount() {
        String userSub = mainPrefs.getString("pgminamt", "100");
        return userSub;
    }

    /**
     * Reads AMOUNT as saveSession writes it; "0.0" when absent. getAmount2 reads the PARAM_AMOUNT
     * member instead.
     */
    public String getAmount() {
        amount = amountPrefs.getString("AMOUNT", "0.0");
        return amount;
    }

    /**
     * Copies each member of the settings JSON into the key of the same name, then the whole text
     * under RBL. isEkoConfigured tests these same RBL_ and PARAM_RBL_ keys, but its last check is
     * the EKO entry that only setEko writes, so both saves must have run for it to report true.
     */
    public void saveRblSettings(String rblSettings) {

        try {

            // "null", empty and "{}" are treated as no settings and leave storage untouched; a
            // null argument throws and is caught below.
            if (!rblSettings.equals("null") &&
                    !rblSettings.equals("") && !rblSettings.equals("{}")) {

                JSONObject jsonObject = new JSONObject(rblSettings);
                // A member missing from the JSON throws at its getString; keys written before it
                // stay stored and the raw RBL entry is not written.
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
                editor = mainPrefs.edit();
                // The whole text is stored last, after every member parsed.
                editor.putString("RBL", rblSettings);
                editor.apply();

            }

        } catch (Exception e) {
            // Failures are logged under the SETEKO crash tag, the same tag setEko uses.
            e.printStackTrace();
            CrashReporter.getInstance().log("SETEKO");
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * Returns USER_NOTI from saveDevHitSettings.
     */
    public String getNotification() {
        String not = mainPrefs.getString("USER_NOTI", "");
        return not;
    }

    /**
     * Returns the PARAM_INPUT member stored by setDevParams.
     */
    public String getInput() {
        String inputNum = mainPrefs.getString("PARAM_INPUT", "");
        return inputNum;
    }

    /**
     * Returns the PARAM_RBL_ORIGINALACKNO member from saveRblSettings.
     */
    public String getRblOriginalAckNo() {
        String json = mainPrefs.getString("PARAM_RBL_ORIGINALACKNO", "");
        return json;
    }

    /**
     * Returns SPAISA_ADDBENEFICIARY from saveDevParams.
     */
    public String getSpaisaAddBeneficiary() {
        String statement = mainPrefs.getString("SPAISA_ADDBENEFICIARY", "");
        return statement;
    }

    /**
     * Reads DATACARD as saveSession writes it; "true" when absent, and the static dataCard takes
     * the result.
     */
    public String getDataCard() {
        dataCard = dataCardPrefs.getString("DATACARD", "true");
        return dataCard;
    }

    /**
     * Reads RBLCUSTOMER as saveRblCustomer stores it; "0" when absent.
     */
    public String getRblCustomer() {
        rblCustomer = customerPrefs.getString("RBLCUSTOMER", "0");
        return rblCustomer;
    }

    /**
     * Reads USER_BALANCE, written by saveSession and setUserBalance; "0.0" when absent.
     * getBalance2 reads the separate BALANCE entry.
     */
    public String getBalance() {
        userBalance = balancePrefs.getString("USER_BALANCE", "0.0");
        return userBalance;
    }

    /**
     * Stores REG through regPrefs and sets the static customerId, the same static getCustomerId2
     * and getCustomerId3 overwrite; getReg2 reads REG back.
     */
    public void setReg(String code) {
        customerId = code;
        editor = regPrefs.edit();
        editor.putString("REG", customerId);
        editor.apply();
    }

    /**
     * Returns USER_OFFERS from saveDevHitSettings.
     */
    public String getOffers() {
        String statement = mainPrefs.getString("USER_OFFERS", "");
        return statement;
    }

    /**
     * Returns the PARAM_IPAY_AADHAAR_CARD entry from saveIpayResponse.
     */
    public String getAadhaarCard() {
        String statement = mainPrefs.getString(PARAM_IPAY_AADHAAR_CARD, "");
        return statement;
    }

    /**
     * Returns the PARAM_RBL_ORIGINAL_TRANS_REFNO member from saveRblSettings.
     */
    public String getRblOriginalTransRefNo() {
        String json = mainPrefs.getString("PARAM_RBL_ORIGINAL_TRANS_REFNO", "");
        return json;
    }

    public String getSpaisaAddBeneficiaryOtc() {
        String statement = mainPrefs.getString("SPAISA_ADDBENEFICIARYOTC", "");
        return statement;
    }

    /**
     * Reads DTH as saveSession writes it; "true" when absent.
     */
    public String getDth() {
        dth = dthPrefs.getString("DTH", "true");
        return dth;
    }

    /**
     * Reads GENDER as setGender stores it; "MALE" when absent.
     */
    public String getGender() {
        gender = customerPrefs.getString("GENDER", "MALE");
        return gender;
    }

    /**
     * Reads the DBO entry saveSession writes after turning "null" into ""; a fixed default is
     * returned only when no login has stored it.
     */
    public String getDbo() {
        dbo = dobPrefs.getString("DBO", "01-01-2000");
        return dbo;
    }

    /**
     * Copies the remitter details into their statics, then writes each under an IPAY_ key through
     * ipayPrefs with its own apply. The getters getIpayId, getIpayName2, getIpayPincode,
     * getIpayKycStatus, getIpayKycDocs, getIpayConsumedLimit, getIpayRemainingLimit and
     * getIpayIsVerified read these keys back, each with "0" as its default.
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

        // IPAY_ID and IPAY_IS_VERIFIED are also written by saveIpayId and saveIpayIsVerified, so
        // the last writer wins for those two.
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

    /**
     * Returns USER_OPERATORS from saveDevHitSettings.
     */
    public String getOperators() {
        String statement = mainPrefs.getString("USER_OPERATORS", "");
        return statement;
    }

    /**
     * Returns the PARAM_RBL_OTP member from saveRblSettings.
     */
    public String getRblOtp() {
        String json = mainPrefs.getString("PARAM_RBL_OTP", "");
        return json;
    }

    /**
     * Returns SPAISA_ADDBENEFICIARYOTCRESEND from saveDevParams.
     */
    public String getSpaisaAddBeneficiaryOtcResend() {
        String statement = mainPrefs.getString("SPAISA_ADDBENEFICIARYOTCRESEND", "");
        return statement;
    }

    /**
     * Reads DTHCONNECTION as saveSession writes it; "true" when absent. setDthConn stores DTHCONN,
     * which this getter does not read.
     */
    public String getDthConnection2() {
        dthConnection = mainPrefs.getString("DTHCONNECTION", "true");
        return dthConnection;
    }

    /**
     * Reads SENDERLIMIT as setSenderNameAndLimit stores it; "0" when absent.
     */
    public String getSenderLimit() {
        senderLimit = customerPrefs.getString("SENDERLIMIT", "0");
        return senderLimit;
    }

    /**
     * Reads USER_EMAIL as saveSession writes it; a fixed default when absent.
     */
    public String getEmail() {
        userEmail = emailPrefs.getString("USER_EMAIL", "demo123@gmail.com");
        return userEmail;
    }

    /**
     * Stores SELECTUSERNAME; getSelectUsername reads it back with "0" as its default.
     */
    public void setSelectUserName(String name) {
        selectUserName = name;
        editor = selectUserPrefs.edit();
        editor.putString("SELECTUSERNAME", selectUserName);
        editor.apply();
    }

    /**
     * Returns USER_OUTSTAND_DETAILS_DOWN from saveDevHitSettings.
     */
    public String getOutstandDetailsDown() {
        String statement = mainPrefs.getString("USER_OUTSTAND_DETAILS_DOWN", "");
        return statement;
    }

    /**
     * Returns the PARAM_IPAY_ACCOUNT entry from saveIpayResponse.
     */
    public String getAccount() {
        String statement = mainPrefs.getString(PARAM_IPAY_ACCOUNT, "");
        return statement;
    }

    /**
     * Returns the PARAM_RBL_PIN_CODE member from saveRblSettings.
     */
    public String getRblPinCode() {
        String json = mainPrefs.getString("PARAM_RBL_PIN_CODE", "");
        return json;
    }

    public String getSpaisaDeleteBeneficiary() {
        String statement = mainPrefs.getString("SPAISA_DELETEBENEFICIARY", "");
        return statement;
    }

    /**
     * Reads ELECTRICITY as saveSession writes it; "true" when absent.
     */
    public String getElectricity() {
        electricity = electricityPrefs.getString("ELECTRICITY", "true");
        return electricity;
    }

    /**
     * Reads SENDERNAME as setSenderNameAndLimit stores it; empty when absent.
     */
    public String getSenderName() {
        senderName = customerPrefs.getString("SENDERNAME", "");
        return senderName;
    }

    /**
     * Reads FIRST as saveSession writes it; a fixed default when no login has stored it.
     */
    public String getFirstName2() {
        firstName = firstNamePrefs.getString("FIRST", "ABCD");
        return firstName;
    }

    /**
     * Stores the support and GST settings through settingsPrefs, one apply per key. The address
     * argument goes to SUPPORT_ADDRESS, not the user's ADDRESS, and ipaydmrname goes to
     * IPAYDMRNAME, read by getTelnoBexName; CONTACT, EMAIL, HRS and WHATSAPPNUMBER are read by
     * getContact, getEmail2, getHours and getWhatsappNumber.
     */
    public void setUserSettings(String website, String contact, String emailId, String address
            , String hrs, String back, String backpath, String checkgst, String forcegst
            , String gstreadonly, String allowgstskip, String isusername, String spn
            , String ekoname, String clarename, String rbldmr, String ipaydmrname,
                                final String whatsAppNumber) {
        // These this. assignments reach static fields, so the values are shared by every store
        // instance, not kept per object.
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
        editor.putString("SUPPORT_ADDRESS", address2);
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

    /**
     * Returns USER_OUTSTAND_FOS_DETAILS from saveDevHitSettings.
     */
    public String getOutstandFosDetails() {
        String statement = mainPrefs.getString("USER_OUTSTAND_FOS_DETAILS", "");
        return statement;
    }

    /**
     * Returns the PARAM_IPAY_BENEFICIARY_ID entry from saveIpayResponse.
     */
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

    /**
     * Reads GAS as saveSession writes it; "true" when absent.
     */
    public String getGas() {
        gas = gasPrefs.getString("GAS", "true");
        return gas;
    }

    /**
     * Reads RBLSESSION as setRblSession stores it; "0" when absent.
     */
    public String getRblSession() {
        rblSession = customerPrefs.getString("RBLSESSION", "0");
        return rblSession;
    }

    /**
     * Reads LAST as saveSession writes it, already cleared of "null"; a fixed default only when no
     * login has stored it.
     */
    public String getLastName() {
        lastName = lastNamePrefs.getString("LAST", "ABCD");
        return lastName;
    }

    /**
     * Stores the two balance forms in separate keys; getStoredBalance reads ST_BAL_STR, and ST_BAL
     * is written here only.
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

    /**
     * Returns the PARAM_IPAY_BENIFICIARY_ACCOUNT_NO entry from saveIpayResponse.
     */
    public String getBeneficiaryAccountNo() {
        String statement = mainPrefs.getString(PARAM_IPAY_BENIFICIARY_ACCOUNT_NO, "");
        return statement;
    }

    /**
     * Returns the PARAM_RBL_REMIT_CODE member from saveRblSettings.
     */
    public String getRblRemitCode() {
        String json = mainPrefs.getString("PARAM_RBL_REMIT_CODE", "");
        return json;
    }

    /**
     * Returns SPAISA_GETBENEFICIARIES from saveDevParams.
     */
    public String getSpaisaGetBeneficiaries() {
        String statement = mainPrefs.getString("SPAISA_GETBENEFICIARIES", "");
        return statement;
    }


    /**
     * Static values shared by all instances; of these, prepaidFlag, postpaidFlag, insuranceFlag,
     * selectUsername and appVersion are refreshed by their getters.
     */
    public static String ipayStatus;
    public static String ipayFlag = "false";
    public static String statusMessage;
    public static String sessionToken;
    public static String authToken;
    public static String clareMinAmount = "100";
    public static String clareMaxAmount = "2000";
    public static String senderMobile;
    public static String beneficiaryCode;
    public static String clareDefaultAmount = "0";
    public static String transactionId;
    public static String serviceFlag;
    public static String referenceNumber;
    public static String orderId;
    public static String serviceMode;
    public static String emailAddress;
    public static String district;
    public static String city;
    public static String servicePlan;
    public static String stateName;
    public static String shopName;
    public static String panNumber;
    public static String v5Value;
    public static String gstNumber;
    public static String prepaidFlag = "true";
    public static String postpaidFlag = "true";
    public static String insuranceFlag = "true";
    public static String selectUsername;
    public static String appVersion;

    /**
     * Of these, versionPrefs, userNamePrefs, passwordPrefs, rolePrefs, prepaidPrefs,
     * postpaidPrefs, insurancePrefs, providerPrefs, mobileNumberPrefs and remitLimitPrefs are
     * bound in the constructor; the rest stay null.
     */
    public SharedPreferences versionPrefs;
    public SharedPreferences profilePrefs;
    public SharedPreferences statusPrefs;
    public SharedPreferences userNamePrefs;
    public SharedPreferences passwordPrefs;
    public SharedPreferences rolePrefs;
    public SharedPreferences prepaidPrefs;
    public SharedPreferences postpaidPrefs;
    public SharedPreferences insurancePrefs;
    public SharedPreferences providerPrefs;
    public SharedPreferences mobileNumberPrefs;
    public SharedPreferences remitLimitPrefs;
    public SharedPreferences aepsPrefs;
    public SharedPreferences dmrPrefs;
    public SharedPreferences rechargePrefs;
    public SharedPreferences billPrefs;
    public SharedPreferences limitPrefs;
    public SharedPreferences newsPrefs;
    public SharedPreferences notificationPrefs;

    /**
     * Reads USER_LOGIN, written by saveSession and saveLogin; "logout" when absent, which lets
     * callers tell that no login has been stored.
     */
    public String getUserLogin() {
        userLogin = loginPrefs.getString("USER_LOGIN","logout");
        return userLogin;
    }

    /**
     * Reads SELECTUSERNAME as setSelectUserName stores it; "0" when absent.
     */
    public String getSelectUsername()
    {
        selectUsername = selectUserPrefs.getString("SELECTUSERNAME","0");

        return selectUsername;
    }

    /**
     * Reads ROLE as saveSession writes it; a fixed default when no login has stored it.
     */
    public String getRole() {
        role = rolePrefs.getString("ROLE","01-01-2000");
        return role;
    }

    /**
     * Reads the INSURENCE entry with that exact spelling, as saveSession writes it; "true" when
     * absent.
     */
    public String getInsurenceFlag() {
        insuranceFlag = insurancePrefs.getString("INSURENCE","true");
        return insuranceFlag;
    }

    /**
     * Reads ALLOWGSTSKIP from setUserSettings; getCheckGst and getForceGst below read their keys
     * the same way, each empty when unset.
     */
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

    /**
     * Reads CONTACT from setUserSettings and overwrites the static contact, whose initial "false"
     * is lost once this runs.
     */
    public String getContact() {
        contact = settingsPrefs.getString("CONTACT","");
        return contact;
    }

    /**
     * true until setFirstTime has stored false under firsttime.
     */
    public boolean isFirstTime() {
        return mainPrefs.getBoolean("firsttime",true);
    }

    /**
     * Reads USER_PASS as saveSession writes it; a fixed default when absent.
     */
    public String  getUserPass()
    {
        userPass = passwordPrefs.getString("USER_PASS","password");
        return userPass;
    }

    /**
     * Reads USER_NAME as saveSession writes it; a fixed default when absent.
     */
    public String  getUserName()
    {
        userName = userNamePrefs.getString("USER_NAME","username");
        return userName;
    }

    /**
     * These one-line getters return the USER_ entries saveDevHitSettings stores, each empty until
     * it has run.
     */
    public String getUserChanges() {return mainPrefs.getString("USER_CHANGES","");}
    public String getUserClearN() {return mainPrefs.getString("USER_CLEAR_N","");}
    public String getUserCollect() {return mainPrefs.getString("USER_COLLECT","");}
    public String getUserComm() {return mainPrefs.getString("USER_COMM","");}
    public String getUserCallMe() {return mainPrefs.getString("USER_CALLME","");}
    public String getUserAdd() {return mainPrefs.getString("USER_ADD","");}

    /**
     * The SPAISA_ getters from here on return the members saveDevParams stores, each empty until
     * it has run.
     */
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

    /**
     * Returns the PARAM_ADDRESS member from saveDevParams.
     */
    public String getParamAddress() {
        String PARAM_ADDRESS=mainPrefs.getString("PARAM_ADDRESS","");
        return PARAM_ADDRESS;
    }

    /**
     * Reads the IPAY entry through ipayPrefs; "false" when absent, and the static ipayStatus takes
     * the result.
     */
    public String getIpayStatus() {ipayStatus = ipayPrefs.getString("IPAY","false");return ipayStatus;}

    /**
     * The getIpay... getters below return the PARAM_IPAY_ entries saveIpayResponse stores, each
     * empty until it has run.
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

    /**
     * Reads PARAM_REG from setDevParams; the REG value setReg writes is returned by getReg2.
     */
    public String getReg()
    {
        String PARAM=mainPrefs.getString("PARAM_REG","");
        return PARAM;
    }

    /**
     * Returns PARAM_RECIPIENT_ID from saveDevParams.
     */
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

    /**
     * Returns PARAM_RECIPIENT_NAME from setEko; getRecipientMobile below reads
     * PARAM_RECIPIENT_MOBILE from the same save.
     */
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
     * Reads IPAYDMRNAME, which setUserSettings fills from its ipaydmrname argument; "IMPS" when
     * absent.
     */
    public String getTelnoBexName()
    {
        String PARAM=settingsPrefs.getString("IPAYDMRNAME","IMPS");
        return PARAM;
    }

    /**
     * Reads CLARENAME from setUserSettings; "IMPS" when absent.
     */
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
     * Reads OUTLET as saveSession writes it; a fixed default when absent.
     */
    public String getOutlet()
    {
        outlet = mainPrefs.getString("OUTLET","ABCD");
        return outlet;
    }

    /**
     * The three getUserOutstand getters return the USER_OUTSTAND entries from saveDevHitSettings;
     * getOutstandingReportPath falls back to the first.
     */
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

    /** The outstanding report path the screen hosting OutstandingFragment set (getUserOutstand, -Down or -Fos). */
    public String getOutstandingReportPath() {
        // The fallback is read each call, so until setOutstandingReportPath runs the result
        // follows the stored USER_OUTSTAND value.
        return selectUserPrefs.getString("OUTSTANDREPORTPATH", getUserOutstand());
    }

    /**
     * The chained edit and apply make the new path visible to getOutstandingReportPath at once.
     */
    public void setOutstandingReportPath(String path) {
        selectUserPrefs.edit().putString("OUTSTANDREPORTPATH", path).apply();
    }

    /**
     * Returns the PARAM_RBL_TRANS_REFNO member from saveRblSettings.
     */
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
     * Reads LANDLINE as saveSession writes it; "true" when absent. getWaterbillFlag works the same
     * way on WATERBILL.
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
     * Reads PREPAID as saveSession writes it; "true" when absent. getPostpaidFlag below does the
     * same with POSTPAID.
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

    /**
     * Returns USER_BANKSITES from saveDevHitSettings.
     */
    public String getUserBankSites() {
        String BANKSITE=mainPrefs.getString("USER_BANKSITES","");
        return BANKSITE;
    }

    public String getUserPackage() {
        String RECHARGEPACKAGE=mainPrefs.getString("USER_PACKAGE","");
        return RECHARGEPACKAGE;
    }

    /**
     * Reads PROVIDER as saveSession writes it; a fixed default when absent.
     */
    public String getProvider()
    {
        provider = providerPrefs.getString("PROVIDER","Provider");
        return provider;
    }

    /**
     * Reads MOBILENUMBER as saveSession writes it; a fixed default when absent.
     */
    public String getMobileNumber()
    {
        mobileNumber = mobileNumberPrefs.getString("MOBILENUMBER","9999XXXXXX");
        return mobileNumber;
    }

    /**
     * Stores VER and the static appVersion; getAppVersion reads VER back.
     */
    public void setVersion(String version) {
        appVersion = version;

        editor= versionPrefs.edit();
        editor.putString("VER", appVersion);
        editor.apply();
    }

    /**
     * Reads ENABLEAEPSSETTLEMENT as saveSession writes it; "false" when absent.
     */
    public String getAepsSettlementEnabled() {
        String AEPSSETTLEMENTENABLED=mainPrefs.getString("ENABLEAEPSSETTLEMENT","false");
        return AEPSSETTLEMENTENABLED;
    }

    /**
     * Stores BALANCE through balancePrefs and REMITLIMITAVAILABLE through remitLimitPrefs;
     * getBalance2 and getRemitLimitAvailable read them back, defaulting to "0.0" and "0". This
     * BALANCE is separate from USER_BALANCE.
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

        if (AppConfig.debug) Log.d(logTag, "User Validate session modified!");
    }

    /**
     * Reads PINCODE as saveSession writes it; getPincode2 reads the PARAM_IPAY_PINCODE entry
     * instead.
     */
    public String getPincode() {
        pincode= mainPrefs.getString("PINCODE","");
        return pincode;
    }

    /**
     * Stores its argument under V5 and in the static v5Value; getV5 reads it back.
     */
    public void setV5(String payFlagVal) {
        v5Value = payFlagVal;

        editor= mainPrefs.edit();
        editor.putString("V5", v5Value);
        editor.apply();
    }

    /**
     * Copies each URL member of the JSON into the key of the same name and then stores the whole
     * text under MPLAN_URL. "null", "" and "{}" are ignored. A missing member throws and leaves
     * the earlier keys stored; this catch prints the trace only, with no crash report.
     */
    public void saveUrls(String urls) {
        try {
            if (!urls.equals("null") && !urls.equals("") && !urls.equals("{}")) {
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
                // MPLAN_URL is one of the keys isUrlConfigComplete checks, so this last write is
                // part of what makes that check pass.
                editor.putString("MPLAN_URL", urls);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each SPAISA_ endpoint and parameter member into the key of the same name and then the
     * whole text under SPAISA, the entry isSpaisaConfigured checks last. "null", "" and "{}" are
     * ignored; a missing member throws and leaves earlier keys stored.
     */
    public void saveDevParams(String params) {
        try {
            if (!params.equals("null") && !params.equals("") && !params.equals("{}")) {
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
                editor.putString("PARAM_RECIPIENT_ID", jsonObject.getString("PARAM_RECIPIENT_ID"));
                editor.apply();
                // Written only after every member above parsed.
                editor = mainPrefs.edit();
                editor.putString("SPAISA", params);
                editor.apply();
            }
        } catch (Exception e) {
            // Logged under SETDEVPARAM, the same crash tag setDevParams uses.
            e.printStackTrace();
            CrashReporter.getInstance().log("SETDEVPARAM");
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * MPLAN_OP, MPLAN_CIRCLE and MPLAN_DTH_OP come only from these three setters, and
     * isUrlConfigComplete needs all three.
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


    /**
     * Mirror of TITLE, refreshed by getTitle.
     */
    public static String title;

    public static String cachedValueAlpha;
    public static String cachedValueBeta;
    public static String cachedValueGamma;
    public static String cachedValueDelta;
    public static String cachedValueEpsilon;
    public static String cachedValueZeta;
    public static String cachedValueEta;
    public static String cachedValueTheta;
    public static String cachedValueIota;
    public static String cachedValueKappa;
    public static String cachedValueLambda;
    public static String cachedValueMu;
    public static String cachedValueNu;

    public static String ENABLED_FLAG_ALPHA = "true";
    public static String ENABLED_FLAG_BETA = "true";
    public static String ENABLED_FLAG_GAMMA = "true";
    public static String ENABLED_FLAG_DELTA = "true";
    public static String ENABLED_FLAG_EPSILON = "true";
    public static String ENABLED_FLAG_ZETA = "true";
    public static String ENABLED_FLAG_ETA = "true";
    public static String ENABLED_FLAG_THETA = "true";
    public static String ENABLED_FLAG_IOTA = "true";

    // KYC Parameter
    public static String kycAadhaarFilePathFront = "KYC_AADHAARFILEPATHFRONT";

    /**
     * Replaced and filled by loadProviders; each list is then published as the matching
     * FieldRegistry field.
     */
    public List<Transaction> beneficiaries;
    public List<NamedTriple> beneficiaryList;
    public List<ChannelTriple> field2Options;
    public List<DeviceTriple> field3Options;
    public List<CodeTriple> beneficiaryList2;
    public List<ValueTriple> field8Options;
    public List<ReferenceTriple> field9Options;

    /**
     * Of these, iconPrefs, tokenPrefs, timePrefs and salesPrefs are bound in the constructor; the
     * Greek-lettered handles stay null.
     */
    public SharedPreferences iconPrefs;
    public SharedPreferences prefsAlpha;
    public SharedPreferences prefsBeta;
    public SharedPreferences tokenPrefs;
    public SharedPreferences prefsGamma;
    public SharedPreferences prefsDelta;
    public SharedPreferences prefsEpsilon;
    public SharedPreferences prefsZeta;
    public SharedPreferences prefsEta;
    public SharedPreferences prefsTheta;
    public SharedPreferences prefsIota;
    public SharedPreferences prefsKappa;
    public SharedPreferences prefsLambda;
    public SharedPreferences prefsMu;
    public SharedPreferences prefsNu;
    public SharedPreferences timePrefs;
    public SharedPreferences prefsXi;
    public SharedPreferences prefsOmicron;
    public SharedPreferences prefsPi;
    public SharedPreferences prefsRho;
    public SharedPreferences salesPrefs;

    /**
     * Parses a JSON array of provider objects into one Transaction per provider plus ten flat
     * option lists, then publishes them on FieldRegistry. "null", "" and "[]" are ignored. Any
     * missing member, wrong type or malformed nested array throws, the catch records it, and
     * FieldRegistry keeps its previous lists while the instance lists here hold the partial
     * result.
     */
    public void loadProviders(String beneficiaryResult)

    {
        try {
            if (!beneficiaryResult.equals("null") && !beneficiaryResult.equals("") && !beneficiaryResult.equals("[]"))
            {
                Transaction provider;

                // Fresh lists on each call, so options from an earlier load never mix with this
                // one.
                beneficiaries = new ArrayList<Transaction>();
                beneficiaryList = new ArrayList<NamedTriple>();
                field2Options = new ArrayList<ChannelTriple>();
                field3Options = new ArrayList<DeviceTriple>();
                field4Options = new ArrayList<CredentialTriple>();
                beneficiaryList2 = new ArrayList<CodeTriple>();
                bankList = new ArrayList<AccountTriple>();
                field7Options = new ArrayList<RegionTriple>();
                field8Options = new ArrayList<ValueTriple>();
                field9Options = new ArrayList<ReferenceTriple>();
                field10Options = new ArrayList<OrderTriple>();

                JSONArray jsonArray = new JSONArray(beneficiaryResult);

                JSONObject jsonObject;
                JSONArray jsonArray1;
                JSONObject jsonObject1;

                // Each provider contributes one Transaction and any number of option entries to
                // each of the ten lists.
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    provider = new Transaction();

                    // Transaction setters take the JSON members by position rather than by
                    // matching names: isenabled goes to title, providertype to region, mnlabel to
                    // category, and so on. Readers of FieldRegistry.entries need this mapping. The
                    // icon URL joins domain, icon folder, name and extension with no separator, so
                    // those stored texts must carry their own slashes.
                    provider.setUserId((jsonObject.getString("providercode")));
                    provider.setName((jsonObject.getString("providername")));
                    // Icon URL: domain + icon folder + provider name + image extension
                    provider.setType(getDomain() + getIcon() + jsonObject.getString("providername") + AppConfig.IMAGE_EXT);
                    provider.setCode(jsonObject.getString("providersmscode"));
                    provider.setTitle(jsonObject.getString("isenabled"));
                    provider.setRegion(jsonObject.getString("providertype"));
                    provider.setCategory(jsonObject.getString("mnlabel"));

                    // mnlengthmin and mnlengthmax must be numbers; getInt throws on other text,
                    // ending the whole load.
                    provider.setPageIndex(jsonObject.getInt("mnlengthmin"));

                    provider.setPageSize(jsonObject.getInt("mnlengthmax"));

                    provider.setNumber(jsonObject.getString("mndatatype"));
                    provider.setLabel(jsonObject.getString("showfield1"));
                    provider.setEmail(jsonObject.getString("field1label"));
                    provider.setPhone(jsonObject.getString("field1type"));
                    // fieldNcontent is itself a JSON array encoded as a string, each element with
                    // name and value members.
                    String field1_content = jsonObject.getString("field1content");

                    // An empty content string means the field has no choices, so nothing is added
                    // for it.
                    if (field1_content.equalsIgnoreCase("") || field1_content == null) {

                    } else {

                        jsonArray1 = new JSONArray(field1_content);

                        for (int j = 0; j < jsonArray1.length(); j++) {
                            jsonObject1 = jsonArray1.getJSONObject(j);
                            NamedTriple namedTriple = new NamedTriple();

                            // The first slot holds the provider code, which is how entries of all
                            // providers in one flat list are told apart. For provider P1 with
                            // content [{"name":"A","value":"1"}], one NamedTriple P1, A, 1 is
                            // appended.
                            namedTriple.setName(jsonObject.getString("providercode"));
                            namedTriple.setAlias(jsonObject1.getString("name"));
                            namedTriple.setCategory(jsonObject1.getString("value"));

                            beneficiaryList.add(namedTriple);

                        }

                    }

                    provider.setAddress(jsonObject.getString("field1datatype"));
                    // getBoolean accepts a JSON boolean or the strings true and false; anything
                    // else throws and ends the load.
                    provider.setActive(jsonObject.getBoolean("field1ismandatory"));
                    provider.setCity(jsonObject.getString("showfield2"));
                    provider.setState(jsonObject.getString("field2label"));
                    provider.setZip(jsonObject.getString("field2type"));

                    // Field 2 choices become ChannelTriple entries published as
                    // FieldRegistry.field2Options.
                    String field2_content = jsonObject.getString("field2content");

                    if (field2_content.equalsIgnoreCase("") || field2_content == null) {

                    } else {

                        jsonArray1 = new JSONArray(field2_content);

                        for (int k = 0; k < jsonArray1.length(); k++) {
                            jsonObject1 = jsonArray1.getJSONObject(k);
                            ChannelTriple channelTriple = new ChannelTriple();

                            channelTriple.setChannelId(jsonObject.getString("providercode"));
                            channelTriple.setChannelName(jsonObject1.getString("name"));
                            channelTriple.setChannelType(jsonObject1.getString("value"));

                            field2Options.add(channelTriple);

                        }

                    }

                    provider.setCountry(jsonObject.getString("field2datatype"));
                    provider.setEnabled(jsonObject.getBoolean("field2ismandatory"));
                    provider.setCustomerName(jsonObject.getString("showfield3"));
                    provider.setCustomerCode(jsonObject.getString("field3label"));
                    provider.setCustomerPhone(jsonObject.getString("field3type"));

                    // Field 3 choices become DeviceTriple entries for FieldRegistry.field3Options.
                    String field3_content = jsonObject.getString("field3content");

                    if (field3_content.equalsIgnoreCase("") || field3_content == null) {

                    } else {

                        jsonArray1 = new JSONArray(field3_content);

                        for (int m = 0; m < jsonArray1.length(); m++) {
                            jsonObject1 = jsonArray1.getJSONObject(m);
                            DeviceTriple deviceTriple = new DeviceTriple();

                            deviceTriple.setDeviceId(jsonObject.getString("providercode"));
                            deviceTriple.setDeviceModel(jsonObject1.getString("name"));
                            deviceTriple.setDeviceOs(jsonObject1.getString("value"));

                            field3Options.add(deviceTriple);

                        }
                    }

                    provider.setCustomerEmail(jsonObject.getString("field3datatype"));
                    provider.setPaid(jsonObject.getBoolean("field3ismandatory"));

                    provider.setInvoiceNumber(jsonObject.getString("showfield4"));
                    provider.setInvoiceDate(jsonObject.getString("field4label"));
                    provider.setInvoiceStatus(jsonObject.getString("field4type"));
                    // Field 4 choices become CredentialTriple entries for
                    // FieldRegistry.field4Options.
                    String field4_content = jsonObject.getString("field4content");

                    if (field4_content.equalsIgnoreCase("") || field4_content == null) {

                    } else {

                        jsonArray1 = new JSONArray(field4_content);

                        for (int n = 0; n < jsonArray1.length(); n++) {
                            jsonObject1 = jsonArray1.getJSONObject(n);
                            CredentialTriple field4Credential = new CredentialTriple();

                            field4Credential.setUsername(jsonObject.getString("providercode"));
                            field4Credential.setPassword(jsonObject1.getString("name"));
                            field4Credential.setToken(jsonObject1.getString("value"));

                            field4Options.add(field4Credential);

                        }
                    }

                    provider.setInvoiceNote(jsonObject.getString("field4datatype"));
                    provider.setApproved(jsonObject.getBoolean("field4ismandatory"));

                    provider.setOrderId(jsonObject.getString("showfield5"));
                    provider.setOrderDate(jsonObject.getString("field5label"));
                    provider.setOrderType(jsonObject.getString("field5type"));
                    // Field 5 choices go to beneficiaryList2, published as
                    // FieldRegistry.field5Options.
                    String field5_content = jsonObject.getString("field5content");

                    if (field5_content.equalsIgnoreCase("") || field5_content == null) {

                    } else {

                        jsonArray1 = new JSONArray(field5_content);

                        for (int p = 0; p < jsonArray1.length(); p++) {
                            jsonObject1 = jsonArray1.getJSONObject(p);
                            CodeTriple codeTriple = new CodeTriple();

                            codeTriple.setCode(jsonObject.getString("providercode"));
                            codeTriple.setLabel(jsonObject1.getString("name"));
                            codeTriple.setDescription(jsonObject1.getString("value"));

                            beneficiaryList2.add(codeTriple);

                        }
                    }
                    provider.setOrderStatus(jsonObject.getString("field5datatype"));
                    provider.setCancelled(jsonObject.getBoolean("field5ismandatory"));
                    provider.setProductName(jsonObject.getString("showfield6"));
                    provider.setProductCode(jsonObject.getString("field6label"));
                    provider.setProductUnit(jsonObject.getString("field6type"));
                    // Field 6 choices go to bankList, published as FieldRegistry.field6Options.
                    String field6_content = jsonObject.getString("field6content");

                    if (field6_content.equalsIgnoreCase("") || field6_content == null) {

                    } else {

                        jsonArray1 = new JSONArray(field6_content);

                        for (int q = 0; q < jsonArray1.length(); q++) {
                            jsonObject1 = jsonArray1.getJSONObject(q);
                            AccountTriple accountTriple = new AccountTriple();

                            accountTriple.setAccountId(jsonObject.getString("providercode"));
                            accountTriple.setAccountType(jsonObject1.getString("name"));
                            accountTriple.setAccountStatus(jsonObject1.getString("value"));

                            bankList.add(accountTriple);

                        }
                    }
                    provider.setProductPrice(jsonObject.getString("field6datatype"));

                    provider.setTaxable(jsonObject.getBoolean("field6ismandatory"));
                    provider.setTaxName(jsonObject.getString("showfield7"));
                    provider.setTaxAmount(jsonObject.getString("field7label"));
                    provider.setTotalAmount(jsonObject.getString("field7type"));
                    // Field 7 choices become RegionTriple entries for FieldRegistry.field7Options.
                    String field7_content = jsonObject.getString("field7content");

                    if (field7_content.equalsIgnoreCase("") || field7_content == null) {

                    } else {

                        jsonArray1 = new JSONArray(field7_content);

                        for (int r = 0; r < jsonArray1.length(); r++) {
                            jsonObject1 = jsonArray1.getJSONObject(r);
                            RegionTriple regionTriple = new RegionTriple();

                            regionTriple.setCountry(jsonObject.getString("providercode"));
                            regionTriple.setRegion(jsonObject1.getString("name"));
                            regionTriple.setCity(jsonObject1.getString("value"));

                            field7Options.add(regionTriple);

                        }
                    }

                    provider.setDiscountAmount(jsonObject.getString("field7datatype"));
                    provider.setRefunded(jsonObject.getBoolean("field7ismandatory"));
                    provider.setPayerName(jsonObject.getString("showfield8"));
                    provider.setPayerAddress(jsonObject.getString("field8label"));
                    provider.setPayerCity(jsonObject.getString("field8type"));
                    // Field 8 choices become ValueTriple entries for FieldRegistry.field8Options.
                    String field8_content = jsonObject.getString("field8content");

                    if (field8_content.equalsIgnoreCase("") || field8_content == null) {

                    } else {

                        jsonArray1 = new JSONArray(field8_content);

                        for (int s = 0; s < jsonArray1.length(); s++) {
                            jsonObject1 = jsonArray1.getJSONObject(s);
                            ValueTriple valueTriple = new ValueTriple();

                            valueTriple.setPrimary(jsonObject.getString("providercode"));
                            valueTriple.setSecondary(jsonObject1.getString("name"));
                            valueTriple.setTertiary(jsonObject1.getString("value"));

                            field8Options.add(valueTriple);

                        }
                    }

                    provider.setDueDate(jsonObject.getString("field8datatype"));
                    provider.setArchived(jsonObject.getBoolean("field8ismandatory"));
                    provider.setRemarks(jsonObject.getString("showfield9"));
                    provider.setCreatedAt(jsonObject.getString("field9label"));
                    provider.setUpdatedAt(jsonObject.getString("field9type"));
                    // Field 9 choices become ReferenceTriple entries for
                    // FieldRegistry.field9Options.
                    String field9_content = jsonObject.getString("field9content");

                    if (field9_content.equalsIgnoreCase("") || field9_content == null) {

                    } else {

                        jsonArray1 = new JSONArray(field9_content);

                        for (int t = 0; t < jsonArray1.length(); t++) {
                            jsonObject1 = jsonArray1.getJSONObject(t);
                            ReferenceTriple referenceTriple = new ReferenceTriple();

                            referenceTriple.setRefId(jsonObject.getString("providercode"));
                            referenceTriple.setRefType(jsonObject1.getString("name"));
                            referenceTriple.setRefValue(jsonObject1.getString("value"));

                            field9Options.add(referenceTriple);

                        }
                    }

                    provider.setClosedAt(jsonObject.getString("field9datatype"));
                    provider.setSynced(jsonObject.getBoolean("field9ismandatory"));
                    provider.setExtraInfo(jsonObject.getString("showfield10"));
                    provider.setLockReason(jsonObject.getString("field10label"));
                    provider.setChannel(jsonObject.getString("field10type"));
                    // Field 10 choices become OrderTriple entries for
                    // FieldRegistry.field10Options.
                    String field10_content = jsonObject.getString("field10content");

                    if (field10_content.equalsIgnoreCase("") || field10_content == null) {

                    } else {

                        jsonArray1 = new JSONArray(field10_content);

                        for (int u = 0; u < jsonArray1.length(); u++) {
                            jsonObject1 = jsonArray1.getJSONObject(u);
                            OrderTriple orderTriple = new OrderTriple();

                            orderTriple.setOrderId(jsonObject.getString("providercode"));
                            orderTriple.setOrderDate(jsonObject1.getString("name"));
                            orderTriple.setOrderStatus(jsonObject1.getString("value"));

                            field10Options.add(orderTriple);

                        }
                    }

                    provider.setSource(jsonObject.getString("field10datatype"));
                    provider.setFlagged(jsonObject.getBoolean("field10ismandatory"));

                    // Amount settings follow the same positional mapping: amtlabel to reference,
                    // amttype to externalId, amtcontent to description.
                    provider.setReference(jsonObject.getString("amtlabel"));
                    provider.setExternalId(jsonObject.getString("amttype"));
                    provider.setDescription(jsonObject.getString("amtcontent"));
                    // minamt and maxamt must be integers; they land in attemptCount and
                    // retryCount.
                    provider.setAttemptCount(jsonObject.getInt("minamt"));
                    provider.setRetryCount(jsonObject.getInt("maxamt"));
                    provider.setText(jsonObject.getString("isfixedprice"));
                    provider.setMemo(jsonObject.getString("price"));
                    provider.setNote(jsonObject.getString("note"));
                    provider.setVerified(jsonObject.getBoolean("enablefetchbill"));

                    // The provider is added only after all of its members parsed.
                    beneficiaries.add(provider);

                }

                // assign providers to FieldRegistry
                FieldRegistry.entries = beneficiaries;
                // Reached only when the whole array parsed, so FieldRegistry is replaced in one
                // step and never holds a half-built set.
                FieldRegistry.field1Options = beneficiaryList;
                FieldRegistry.field2Options = field2Options;
                FieldRegistry.field3Options = field3Options;
                FieldRegistry.field4Options = field4Options;
                FieldRegistry.field5Options = beneficiaryList2;
                FieldRegistry.field6Options = bankList;
                FieldRegistry.field7Options = field7Options;
                FieldRegistry.field8Options = field8Options;
                FieldRegistry.field9Options = field9Options;
                FieldRegistry.field10Options = field10Options;

            }

        } catch (Exception e) {
            // The exception is recorded always; the log line is printed only in debug builds.
            CrashReporter.getInstance().recordException(e);
            if (AppConfig.DEBUG)
                Log.e(logTag, e.toString());
        }
    }

    /**
     * Reads ID as setId stores it and copies it to the static customerId.
     */
    public String getCustomerId3() {

        return customerId = mainPrefs.getString("ID", "");
    }

    /**
     * Reads EMAIL from setUserSettings; getEmail returns the login's USER_EMAIL instead.
     */
    public String getEmail2() {

        return email = settingsPrefs.getString("EMAIL", "");
    }

    /**
     * Reads RECHARGESTATUS as saveSession writes it; "FAILED" when absent.
     */
    public String getRechargeStatus() {

        return rechargeStatus = dthPrefs.getString("RECHARGESTATUS", "FAILED");
    }

    /**
     * Applies the language saved under change_language to the process default locale and to the
     * given context's resources. The constructor calls it, so a value stored by setLanguage takes
     * effect when the next store is built or when this is called again.
     */
    public void applyLanguage(Context context) {
        try {

            // The stored code becomes a Locale as is; for example "hi" gives Locale("hi"), and
            // nothing stored gives "en".
            Locale locale = new Locale(mainPrefs.getString("change_language", "en"));

            // Locale.setDefault changes the default for the whole process, not only this context.
            Locale.setDefault(locale);

            // Only the locale is set on this new configuration before it is pushed to the
            // resources.
            Configuration config = new Configuration();

            config.locale = locale;

            context.getResources().updateConfiguration(config,
                    context.getResources().getDisplayMetrics());
        } catch (Exception e) {
            // A failure leaves the current language in place and is only printed.
            e.printStackTrace();
        }

    }

    /**
     * Returns USER_COMPLAINTS from saveDevHitSettings.
     */
    public String getUserComplaints() {

        return mainPrefs.getString("USER_COMPLAINTS", "");
    }

    /**
     * Returns the PARAM_ADDRESSADD member from setDevParams.
     */
    public String getAddressAdd() {

        return mainPrefs.getString("PARAM_ADDRESSADD", "");
    }

    /**
     * Reads the PARAM_IPAY_PINCODE entry from saveIpayResponse; getPincode reads the user's
     * PINCODE.
     */
    public String getPincode2() {

        return mainPrefs.getString(ipayPincodeParam, "");
    }

    /**
     * Reads PARAM_ROLE from setDevParams; getRole reads the ROLE saved at login.
     */
    public String getRole2() {

        return mainPrefs.getString("PARAM_ROLE", "");
    }

    /**
     * Returns USER_TODAY_DMR from saveDevHitSettings.
     */
    public String getTodayDmr() {

        return mainPrefs.getString("USER_TODAY_DMR", "");
    }

    /**
     * Checks, in the order saveIpayResponse writes them, that each of its keys holds non-empty
     * text, then checks the raw IPAY entry. Returns false at the first empty key, and an exception
     * is recorded and also gives false.
     */
    public boolean isIpayConfigured() {

        try {

            if (mainPrefs.getString(ipayWsKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(KEY_IPAY_REMITTER_DETAILS, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(KEY_IPAY_REMITTER, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayRemitterResendOtpKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayRemitterValidateKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayGetBankKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayBeneficiaryRegisterKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayBeneficiaryResendOtpKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayBeneficiaryRegisterValidateKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayRechargeKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayRechargeIpayKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayBeneficiaryRemoveKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayBeneficiaryRemoveValidateKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayGetHistoryKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayBankDetailsKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayKycRemitterKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayKycRemitterValidateKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayGetDmrHistoryKey, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayMobileParam, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayNameParam, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipaySurnameParam, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayPincodeParam, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayBeneficiaryIdParam, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayRemitterIdParam, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayBeneficiaryNameParam, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayBeneficiaryMobileParam, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayBeneficiaryIfscParam, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayBeneficiaryAccountParam, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayOtpParam, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayMobileNumberParam, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayAadhaarNumberParam, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayAadhaarCardParam, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(ipayAccountParam, "").equals("")) {

                return false;
            }

            if (mainPrefs.getString(KEY_PARAM_IPAY_FILENAME, "").equals("")) {

                return false;
            }

            // The raw entry is stored last, so its presence shows the whole save finished.
            if (mainPrefs.getString(ipayProviderName, "").equals("")) {

                return false;
            }

            return true;

        } catch (Exception e) {
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }

        // Reached only after an exception.
        return false;
    }

    /**
     * Reads HRS from setUserSettings.
     */
    public String getHours() {

        return hours = settingsPrefs.getString("HRS", "");
    }

    /** The support address from the settings call; the user's own is getAddress(). */
    public String getSupportAddress() {
        // Refreshes the static address2 as well as returning the stored support address.
        return address2 = settingsPrefs.getString("SUPPORT_ADDRESS", "");
    }

    /**
     * Reads TIME as saveSession writes it; a fixed default when absent.
     */
    public String getTime() {

        return time = timePrefs.getString("TIME", "2016-08-19T10:28:46.67");
    }

    /**
     * Reads UPINATIVEAPI as saveSession writes it; "0" when absent.
     */
    public String getUpiNativeApi() {

        return mainPrefs.getString("UPINATIVEAPI", "0");
    }

    /**
     * Returns USER_CREATE from saveDevHitSettings.
     */
    public String getUserCreate() {

        return mainPrefs.getString("USER_CREATE", "");
    }

    /**
     * Reads the PARAM_AMOUNT member from setDevParams; getAmount reads the AMOUNT saved at login.
     */
    public String getAmount2() {

        return mainPrefs.getString("PARAM_AMOUNT", "");
    }

    /**
     * Returns the PARAM_IPAY_REMITTER_ID entry from saveIpayResponse.
     */
    public String getRemitterId() {

        return mainPrefs.getString(ipayRemitterIdParam, "");
    }

    /**
     * Returns the PARAM_ROW member from setDevParams.
     */
    public String getRow() {

        return mainPrefs.getString("PARAM_ROW", "");
    }

    public String getUserToday() {

        return mainPrefs.getString("USER_TODAY", "");
    }

    /**
     * Reads ICON as saveSession writes it; "NO" when absent, and that text then appears in the
     * icon URLs loadProviders builds.
     */
    public String getIcon() {

        return icon = iconPrefs.getString("ICON", "NO");
    }

    /**
     * Reads WHATSAPPNUMBER from setUserSettings.
     */
    public String getWhatsappNumber() {

        return whatsappNumber = settingsPrefs.getString("WHATSAPPNUMBER", "");
    }

    /**
     * Reads V5 as setV5 stores it.
     */
    public String getV5() {

        return v5Value = mainPrefs.getString("V5", "");
    }

    public String getUserDmrHistory() {

        return mainPrefs.getString("USER_DMR_HISTORY", "");
    }

    /**
     * Returns PARAM_AMOUNTS from saveDevParams.
     */
    public String getAmounts() {

        return mainPrefs.getString("PARAM_AMOUNTS", "");
    }

    /**
     * Returns the PARAM_IPAY_SURNAME entry from saveIpayResponse.
     */
    public String getSurname() {

        return mainPrefs.getString(ipaySurnameParam, "");
    }

    /**
     * Returns the PARAM_SESSION member from saveDevParams.
     */
    public String getSession() {

        return mainPrefs.getString("PARAM_SESSION", "");
    }

    public String getTranSearch() {

        return mainPrefs.getString("USER_TRAN_SEARCH", "");
    }

    /**
     * Reads the front image path saveSession stores under KYC_AADHAARFILEPATHFRONT.
     */
    public String getAadhaarFilePath() {

        return mainPrefs.getString(kycAadhaarFilePathFront, "");
    }

    /**
     * Reads TITLE as saveOfferDetails writes it.
     */
    public String getTitle() {

        return title = contentPrefs.getString("TITLE", "");
    }

    /**
     * Reads KEY as setKey stores it.
     */
    public String getKey() {

        return key = mainPrefs.getString("KEY", "");
    }

    public String getUserDownlineTran() {

        return mainPrefs.getString("USER_DOWNLINE_TRAN", "");
    }

    public String getAmt() {

        return mainPrefs.getString("PARAM_AMT", "");
    }

    /**
     * Returns the PARAM_IP_ADDRESS member from setDevParams.
     */
    public String getIpAddress() {

        return mainPrefs.getString("PARAM_IP_ADDRESS", "");
    }

    public String getShop() {

        return mainPrefs.getString("PARAM_SHOP", "");
    }

    public String getUpdateReqStatus() {

        return mainPrefs.getString("USER_UPDATEREQ_STATUS", "");
    }

    /**
     * Reads KYC_AADHAARNUMBER, which saveSession fills from its kycAadhaarNumber argument.
     */
    public String getAadhaarNumber3() {

        return mainPrefs.getString(kycAadhaarNumberKey, "");
    }

    /**
     * Reads TOTALSALES as saveSession writes it; a formatted zero amount when absent.
     */
    public String getTotalSales() {

        return totalSales = salesPrefs.getString("TOTALSALES", "\u20b9 0.00");
    }

    /**
     * Stores the login marker, token and device id through three handles, all the same file.
     * getUserLogin, getUserApiToken and getDeviceId read these back; saveSession also writes
     * USER_LOGIN and USER_API_TOKEN, so the last call wins.
     */
    public void saveLogin(String login_otp, String token, String id) {

        userLogin = login_otp;
        apiToken = token;
        deviceId = id;

        editor = loginPrefs.edit();
        editor.putString("USER_LOGIN", userLogin);
        editor.apply();

        editor = tokenPrefs.edit();
        editor.putString("USER_API_TOKEN", apiToken);
        editor.apply();

        editor = devicePrefs.edit();
        editor.putString("DEVICEID", deviceId);
        editor.apply();

        if (AppConfig.DEBUG)
            Log.d(logTag, "User login otp session modified!");
    }


    /**
     * Of these, only customerBalancePrefs, stateDescPrefs and mobilePrefs2 are bound in the
     * constructor; the auxPrefs handles stay null.
     */
    public SharedPreferences auxPrefsOne, auxPrefsTwo, auxPrefsThree, auxPrefsFour,
            auxPrefsFive, auxPrefsSix, auxPrefsSeven, auxPrefsEight, auxPrefsNine, auxPrefsTen,
            auxPrefsEleven, customerBalancePrefs,
            stateDescPrefs,
            mobilePrefs2, auxPrefsTwelve, auxPrefsThirteen, auxPrefsFourteen, auxPrefsFifteen, auxPrefsSixteen,
            auxPrefsSeventeen;

    public static String flagOne = "true";
    public static String flagTwo = "true";
    public static String flagThree = "true";
    public static String flagFour = "true";
    public static String flagFive = "true";
    public static String flagSix = "true";
    public static String flagSeven = "true";
    public static String flagEight = "true";
    public static String flagNine = "true";
    /**
     * Mirrors assigned by saveCustomerSession from its eight arguments.
     */
    public static String currency;
    public static String customerId2;
    public static String customerMobile;
    public static String balanceValue;
    public static String stateDescription;
    public static String customerName;
    public static String customerState;
    public static String customerIdType;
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

    /**
     * Returns USER_DOWNLINE from saveDevHitSettings.
     */
    public String getUserDownline() {
        return mainPrefs.getString("USER_DOWNLINE", "");
    }

    public String getAmountReceived() {
        return mainPrefs.getString("PARAM_AMTRCVD", "");
    }

    public String getJsonFile() {
        return mainPrefs.getString("PARAM_JSONFILE", "");
    }

    /**
     * Returns the PARAM_STATE member from setEko.
     */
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
     * Reads VER as setVersion stores it; a fixed default when absent.
     */
    public String getAppVersion() {
        appVersion = this.versionPrefs.getString("VER", "2.2");
        return appVersion;
    }

    /**
     * Stores AUTH, which isParamConfigComplete requires alongside KEY; getAuth reads it back.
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

    /**
     * Returns PARAM_API from setDevParams; getApiTokenKey returns the same value.
     */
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
     * Reads BALANCE as saveBalance writes it; "0.0" when absent.
     */
    public String getBalance2() {
        balance = this.balancePrefs.getString("BALANCE", "0.0");
        return balance;
    }

    /**
     * Ignores null and the text "null" so a missing server value does not overwrite the stored
     * balance; otherwise stores USER_BALANCE, which getBalance reads.
     */
    public void setUserBalance(String str) {
        if (str != null) {
            if (!str.equals("null")) {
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
     * Reads REMITLIMITAVAILABLE as saveBalance stores it; "0" when absent.
     */
    public String getRemitLimitAvailable() {
        remitLimitAvailable = this.remitLimitPrefs.getString("REMITLIMITAVAILABLE", "0");
        return remitLimitAvailable;
    }

    /**
     * Stores BILL and the static bill; getBill reads it back.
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
     * Reads IPAY_CONSUMEDLIMIT from setIpayDetails; "0" when absent.
     */
    public String getIpayConsumedLimit() {
        return ipayPrefs.getString("IPAY_CONSUMEDLIMIT", "0");
    }

    /**
     * Copies each clare member of the JSON into the key of the same name, then the whole text
     * under CLARE; isClareConfigured checks these. "null", "" and "{}" are ignored, a null
     * argument throws inside the try, and a missing member stops the save with earlier keys kept.
     */
    public void saveClareSettings(String str) {
        try {
            if ((!str.equals("null")) && (!str.equals("")) && (!str.equals("{}"))) {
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
                this.editor = this.mainPrefs.edit();
                // Written last, so it exists only when every member above parsed.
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

    /**
     * Reads IPAY_ID, written by setIpayDetails and saveIpayId; "0" when absent.
     */
    public String getIpayId() {
        return ipayPrefs.getString("IPAY_ID", "0");
    }

    /**
     * Only stores the code; applyLanguage must run for it to take effect.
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

    /**
     * Reads IPAY_IS_VERIFIED, written by setIpayDetails and saveIpayIsVerified; "0" when absent.
     */
    public String getIpayIsVerified() {
        return ipayPrefs.getString("IPAY_IS_VERIFIED", "0");
    }

    /**
     * Stores CUSTOMER, which getCustomerId reads back.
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
     * Positional arguments: balance, name, state, id type, id, state description, currency and
     * mobile, each stored under its own key. getCustomerId2 reads the CUSTOMER_ID written here,
     * which setCustomerId also writes.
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
        this.editor = this.customerBalancePrefs.edit();
        this.editor.putString("BALANCE", balanceValue);
        this.editor.apply();
        // The name goes under NAME through addressPrefs and the state under STATE through
        // amountsPrefs; the handle names do not matter since all are one file.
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
     * Rebuilds the Option list saveUserModes stored as JSON under MODE. Returns null when MODE was
     * never stored, so callers must check; otherwise a new ArrayList that callers may change
     * without touching storage.
     */
    public ArrayList<Option> getModes() {
        ArrayList<Option> modesList = new ArrayList<>();
        if (this.modePrefs.contains("MODE")) {
            String string = this.modePrefs.getString("MODE", null);
            Gson jsonSerializer = new Gson();
            // Gson parses the text into an array, which is wrapped as a fixed-size list and copied
            // into the growable list returned below.
            List asList = Arrays.asList((Option[]) jsonSerializer.fromJson(string, Option[].class));
            ArrayList arrayList2 = new ArrayList(asList);
            return arrayList2;
        }
        return null;
    }

    /**
     * Reads IPAY_KYCSTATUS from setIpayDetails; "0" when absent.
     */
    public String getIpayKycStatus() {
        return ipayPrefs.getString("IPAY_KYCSTATUS", "0");
    }

    /**
     * Stores DTHCONN, which getDthConnection reads; it also assigns the static dthConnection that
     * getDthConnection2 overwrites from DTHCONNECTION.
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
     * Reads the entry saveAuthToken writes under AppConfig's authTokenKey.
     */
    public String getStoredValue() {
        return mainPrefs.getString(authTokenKey, "");
    }

    /**
     * Reads IPAY_NAME from setIpayDetails; "0" when absent. getIpayName reads the PARAM_IPAY_NAME
     * entry instead.
     */
    public String getIpayName2() {
        return ipayPrefs.getString("IPAY_NAME", "0");
    }

    /**
     * Copies each USER_ member of the JSON into the key of the same name and then the whole text
     * under DEVHIT; isUserSessionComplete checks all of them. "null", "" and "{}" are ignored, and
     * a missing member stops the save with the earlier keys kept.
     */
    public void saveDevHitSettings(String str) {
        try {
            if ((!str.equals("null")) && (!str.equals("")) && (!str.equals("{}"))) {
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
                // DEVHIT last, so isUserSessionComplete can trust it only when every member above
                // was stored.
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


    /**
     * Of these, ekoLimitPrefs, allowDealerPrefs, allowMDealerPrefs, allowSDealerPrefs and
     * aadhaarPanPrefs are bound in the constructor; the rest stay null.
     */
    public SharedPreferences totalSalesPrefs, ekoLimitPrefs, allowDealerPrefs,
            allowMDealerPrefs, allowSDealerPrefs, ipayKeyPrefs, aepsSettlementPrefs, aadhaarPanPrefs,
            bankPrefs, beneficiaryPrefs;
    /**
     * add mirrors ADD through getAdd; ekoLimit2 is set by setEkoLimit.
     */
    public static String add;
    public static String ekoLimit2;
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
     * Returns PARAM_DATE_ONE from setDevParams; getFromDateParam returns the same.
     */
    public String getDateOne() {
        return mainPrefs.getString("PARAM_DATE_ONE", ""); }

    public String getDateTwo() {
        return mainPrefs.getString("PARAM_DATE_TWO", ""); }

    /**
     * Returns EKO_WS from setEko; the EKO_ getters below read their keys the same way.
     */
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

    /**
     * Reads NATIVE as saveSession writes it; "0" when absent.
     */
    public String getNative() {
        return mainPrefs.getString("NATIVE", "0");
    }

    /**
     * Reads enablepg as saveSession writes it; "false" when absent.
     */
    public String getEnablePg() {
        return mainPrefs.getString("enablepg", "false");
    }

    /**
     * Reads showqrcode as saveSession writes it; "SUPER" when no login has stored it.
     */
    public String getShowQrCode() {
        return mainPrefs.getString("showqrcode", "SUPER");
    }

    /**
     * Stores DEVICEID through devicePrefs2; saveLogin writes the same key, and getDeviceId returns
     * the latest.
     */
    public void setDeviceId(String deviceid) {
        this.deviceId = deviceid;
        editor = devicePrefs2.edit();
        editor.putString("DEVICEID", this.deviceId);
        editor.apply();
        if (AppConfig.DEBUG) {
            Log.d(TAG, "User Device Id modified!");
        }
    }

    /**
     * Reads ADD as saveSession writes it; "true" when absent.
     */
    public String getAdd() {
        add = addPrefs.getString("ADD", "true");
        return add;
    }

    /**
     * Reads ALLOWDEALER as saveSession writes it; the two getters below do the same for
     * ALLOWSDEALER and ALLOWMDEALER, all defaulting to "false".
     */
    public String getAllowDealer() {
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
        return ipayPrefs.getString("IPAY_PINCODE", "0");
    }

    public String getIpayRemainingLimit() {
        return ipayPrefs.getString("IPAY_REMAININGLIMIT", "0");
    }

    /**
     * Reads AADHAAR_NUMBER as saveSession writes it; getAadhaarNumber4 returns the same value.
     */
    public String getAadhaarNumber() {
        aadhaarNumber = aadhaarPrefs.getString("AADHAAR_NUMBER", "");
        return aadhaarNumber;
    }

    /**
     * Reads AADHAARANDPANVALIDATION as saveSession writes it.
     */
    public String getAadhaarAndPanValidation() {
        aadhaarAndPanValidation = aadhaarPanPrefs.getString("AADHAARANDPANVALIDATION", "");
        return aadhaarAndPanValidation;
    }

    /**
     * Stores EKOLIMIT through ekoLimitPrefs; getEkoLimit reads it back through ekoPrefs, the same
     * file.
     */
    public void setEkoLimit(String value) {
        String key = "EKOLIMIT";
        ekoLimit2 = value;

        editor = ekoLimitPrefs.edit();
        editor.putString(key, ekoLimit2);
        editor.apply();
    }

    /**
     * Stores DOMAIN, the prefix loadProviders puts on provider icon URLs; set it before loading
     * providers or the URLs start with an empty string.
     */
    public void setDomain(String value) {
        domain = value;

        editor = mainPrefs.edit();
        editor.putString("DOMAIN", domain);
        editor.apply();
    }

    /**
     * Stores under CUSTOMER_ID but assigns the static customer, which getCustomerId ties to
     * CUSTOMER; getCustomerId2 is the reader for this key.
     */
    public void setCustomerId(String id) {
        this.customer = id;
        editor = customerPrefs.edit();
        editor.putString("CUSTOMER_ID", customer);
        editor.apply();
        if (AppConfig.DEBUG)
            Log.d(TAG, "Customer id modified!");
    }

    /**
     * Reads AADHAARFILEPATH as saveSession writes it.
     */
    public String getAadhaarPath() {
        aadhaarFilePath = aadhaarFilePrefs.getString("AADHAARFILEPATH", "");
        return aadhaarFilePath;
    }

    // Stores every developer parameter of the given JSON, then the raw JSON itself.
    public void setDevParams(String data) {
        try {
            // "null", "" and "{}" are ignored and a null argument throws inside the try; a missing
            // member stops the save with earlier keys kept and DEVPARAM unwritten.
            if (!data.equals("null") && !data.equals("") && !data.equals("{}")) {
                JSONObject object = new JSONObject(data);
                editor = mainPrefs.edit();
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
                // DEVPARAM is written after every member, and isParamConfigComplete checks it
                // last.
                editor = mainPrefs.edit();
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
            // Same guard as setDevParams; on a missing member the earlier EKO keys stay and the
            // raw EKO entry is not written.
            if (!data.equals("null") && !data.equals("") && !data.equals("{}")) {
                JSONObject object = new JSONObject(data);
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
                // EKO is checked last by isEkoConfigComplete and isEkoConfigured, so both depend
                // on this write.
                editor = mainPrefs.edit();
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
            // The RBL keys come from saveRblSettings and the final EKO entry from setEko, so this
            // returns true only after both saves succeeded; isRblConfigured returns the same
            // result.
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
            // An exception is recorded under TAG and counted as not configured.
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    // Names some screens use for members above; each hands on to the one that reads the key.

    /** The PARAM_AADHAAR_NUMBER request parameter name, written by setDevParams. */
    public String getAadhaarNumber2() {
        return mainPrefs.getString("PARAM_AADHAAR_NUMBER", "");
    }

    /** The REG value (the push token) that setReg writes. */
    public String getReg2() {
        return regPrefs.getString("REG", "");
    }

    /**
     * Returns the AADHAAR_NUMBER entry through getAadhaarNumber.
     */
    public String getAadhaarNumber4() { return getAadhaarNumber(); }

    /**
     * Returns the PARAM_API value through getApi.
     */
    public String getApiTokenKey() { return getApi(); }

    /**
     * Returns the DOMAIN entry through getDomain.
     */
    public String getBaseUrl() { return getDomain(); }

    /**
     * Calls buildAppNotice, so it also rewrites USER_APP_NOTICE each time.
     */
    public String getBuildAppNotice() { return buildAppNotice(); }

    /**
     * getFormat, getFormatValue, getSessionValue and getUserSession all return PARAM_JSONFILE
     * through getJsonFile; the PARAM_FORMAT value comes from getFormatParam.
     */
    public String getFormat() { return getJsonFile(); }

    public String getFormatValue() { return getJsonFile(); }

    public String getSessionValue() { return getJsonFile(); }

    public String getUserSession() { return getJsonFile(); }

    /**
     * getFromDateParam and getToDateParam return PARAM_DATE_ONE and PARAM_DATE_TWO.
     */
    public String getFromDateParam() { return getDateOne(); }

    public String getToDateParam() { return getDateTwo(); }

    /**
     * Returns PARAM_USERNAME through getUsername.
     */
    public String getResultKey() { return getUsername(); }

    /**
     * Same result as isParamConfigComplete.
     */
    public boolean isDataParamsComplete() { return isParamConfigComplete(); }

    /**
     * Same result as isEkoConfigured.
     */
    public boolean isRblConfigured() { return isEkoConfigured(); }

    /**
     * Reads WEBSITE, which setUserSettings writes through settingsPrefs, the same file as
     * mainPrefs.
     */
    public String getWebsite() {
        return mainPrefs.getString("WEBSITE", "");
    }

    /**
     * Returns the PARAM_IPAY_AADHAAR_NUMBER entry from saveIpayResponse.
     */
    public String getIpayAadhaarNumber() {
        return mainPrefs.getString(ipayAadhaarNumberParam, "");
    }
}
