package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.billing.AccountTriple;
import app.billing.ChannelTriple;
import app.billing.CodeTriple;
import app.billing.CredentialTriple;
import app.billing.DeviceTriple;
import app.billing.NamedTriple;
import app.billing.OrderTriple;
import app.billing.RegionTriple;
import app.billing.ReferenceTriple;
import app.billing.Transaction;
import app.billing.ValueTriple;
import app.common.AppConfig;
import app.consent.ApiResponse;
import app.consent.ConsentManager;
import java.util.List;

/**
 * Wraps the app's default SharedPreferences file. The static String fields are either preference
 * key names, default flag values, or caches that some getters overwrite. The instance fields are
 * handles that all refer to that one file.
 */
public class SessionStore {

    /**
     * Flags like this are held as the strings "true" and "false", not booleans, so callers must
     * compare text.
     */
    public static String enabledFlag19 = "true";
    public static String cachedValue1;
    public static String cachedValue2;
    public static String ipayMobileParam = "PARAM_IPAY_MOBILE";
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
    public static String KEY_KYC_AADHAARFILEPATHFRONT = "KYC_AADHAARFILEPATHFRONT";
    public static String cachedValue15;
    public static String cachedValue16;
    public static String ipayBeneficiaryMobileParam = "PARAM_IPAY_BENIFICIARY_MOBILE";
    public static String aadhaarBackPathKey = "KYC_AADHAARFILEPATHBACK";
    public static String cachedValue17;
    public static String cachedValue18;
    public static String ipayBeneficiaryIfscParam = "PARAM_IPAY_BENIFICIARY_IFSC";
    public static String kycPanCardPathKey = "KYC_PANCARDFILEPATH";
    public static String cachedValue19;
    public static String cachedValue20;
    public static String ipayBeneficiaryAccountParam = "PARAM_IPAY_BENIFICIARY_ACCOUNT_NO";
    /**
     * This tag is used for every debug log line written by this class.
     */
    public static String logTag = "a";
    public static String profilePicturePathKey = "YC_PROFILEPICTUREPATH";
    public static String cachedValue21;
    public static String cachedValue22;
    public static String ipayOtpParam = "PARAM_IPAY_OTP";
    public static String cachedValue23;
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
    /**
     * The limits and zero values below are held as decimal strings, so callers parse them before
     * doing any arithmetic.
     */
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
    public static String dataCard = "false";
    /**
     * These are provider labels, separate from the key names. The IPAY_* and CLARE_* constants
     * name entries read through mainPrefs.
     */
    public static String ipayProviderName = "IPAY";
    public static String cachedValue42;
    public static String cachedValue43;
    public static String cachedValue44;
    public static String bill = "false";
    public static String clareWsKey = "CLARE_WS";
    public static String cachedValue45;
    public static String cachedValue46;
    public static String cachedValue47;
    public static String balance = "false";
    public static String clareBalanceUrlKey = "CLARE_BALANCE_URL";
    public static String cachedValue48;
    public static String cachedValue49;
    public static String cachedValue50;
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
    public static String reverseFlag;
    public static String cachedValue88;
    public static String cachedValue89;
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
    public static String ipayWsKey = "IPAY_WS";
    public static String enabledFlag2 = "true";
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
    /**
     * These lists are never filled by the code shown here, so they stay null until a caller
     * assigns them.
     */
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
     * This editor is shared by every setter and replaced on each call. Two threads calling setters
     * at once could overwrite each other's editor before apply().
     */
    public SharedPreferences.Editor edit;
    public List<AccountTriple> accountTriples;
    public Context context;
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
     * The consent manager is set up before any preference access, and only once per process. Later
     * instances see isInitialized() as true and skip init.
     */
    public SessionStore(Context context) {
        this.context = context;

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
        // Calls whose result is discarded only fetch the same default instance again and change no
        // state.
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
        // Language is applied only when a context was supplied.
        if (this.context != null) {
            applyLanguage(context);
        }
    }

    /**
     * Side effect: this copies the value into the static showFlag, so every SessionStore instance
     * sees the last value read. It returns "true" when the key is absent.
     */
    public String getShowFlag() {
        return showFlag = showPrefs.getString("SHOW", "true");

    }

    /**
     * When no CUSTOMER entry exists, this returns the fixed placeholder literal rather than null
     * or an empty string. The value is also cached in the static customer field.
     */
    public String getCustomerId() {
        return customer = customerPrefs.getString("CUSTOMER", "1234567890");
    }

    /**
     * Reads REQUEST through mobilePrefs, which is the same file as mainPrefs, and defaults to
     * "true". The result is cached in the static requestFlag.
     */
    public String getRequestFlag() {
        return requestFlag = mobilePrefs.getString("REQUEST", "true");
    }

    /**
     * Returns an empty string, never null, when the key is missing. The other mainPrefs getters
     * below follow the same rule.
     */
    public String getRblKeep() {
        return mainPrefs.getString("RBL_KEEP", "");
    }

    /**
     * Defaults to "false" and caches the result in the static allowVendor field.
     */
    public String getAllowVendor() {
        return allowVendor = allowVendorPrefs.getString("ALLOWVENDOR", "false");
    }

    /**
     * apply() writes to disk asynchronously. A read right after this call on the same instance
     * already sees the new value, but a crash before the flush can lose it.
     */
    public void setFirstTime(boolean stateFirstTime) {
        edit = mainPrefs.edit();
        edit.putBoolean("firsttime", stateFirstTime);
        edit.apply();
        // The log line appears only in debug builds; the write happens either way.
        if (AppConfig.debug)
            Log.d(logTag, "User modified!");
    }

    /**
     * The key is the mixed-case "Reverse", and preference keys are case-sensitive. Defaults to
     * "false" and caches into the static reverseFlag.
     */
    public String getReverseFlag() {
        return reverseFlag = keyPrefs.getString("Reverse", "false");
    }

    public String getDateOfBirth() {
        return mainPrefs.getString("PARAM_DOB", "");
    }

    /**
     * This stores under the upper-case key "ID". A null argument stores null, and getString then
     * returns its default value.
     */
    public void setId(String stateId) {
        edit = mainPrefs.edit();
        edit.putString("ID", stateId);
        edit.apply();
        if (AppConfig.debug)
            Log.d(logTag, "Id modified!");
    }

    public String getPanCardNo() {
        return mainPrefs.getString("PARAM_PANCARD_NO", "");
    }

    public String getRblLoginKey() {
        return mainPrefs.getString("RBL_LOGIN", "");
    }

    /**
     * The key comes from the static ipayBeneficiaryRegisterKey field. Reassigning that public
     * field changes which entry is read here.
     */
    public String getBeneficiaryRegisterUrl() {
        return mainPrefs.getString(ipayBeneficiaryRegisterKey, "");
    }

    /**
     * This reads the "PARAM_DENOM" entry, not ipayBankDetailsKey. getBankDetails below reads that
     * other key.
     */
    public String getBankDetailsUrl() {
        return mainPrefs.getString("PARAM_DENOM", "");
    }

    /**
     * The balance is returned as the stored string without any parsing, or as "" when absent.
     */
    public String getStoredBalance() {
        return mainPrefs.getString("ST_BAL_STR", "");
    }

    public String getOutletName() {
        return mainPrefs.getString("PARAM_OUTLETNAME", "");
    }

    /**
     * Reads PAY through loginPrefs and defaults to "true". The result is cached in the static
     * payFlag.
     */
    public String getPayFlag() {
        return payFlag = loginPrefs.getString("PAY", "true");
    }

    public String getEmailId() {
        return mainPrefs.getString("PARAM_EMAILID", "");
    }

    /**
     * Defaults to "" and caches the result in the static content field.
     */
    public String getContent() {
        return content = contentPrefs.getString("CONTENT", "");

    }

    /**
     * This reads the entry named by ipayBankDetailsKey, which is different from the "PARAM_DENOM"
     * entry used by getBankDetailsUrl.
     */
    public String getBankDetails() {
        return mainPrefs.getString(ipayBankDetailsKey, "");
    }

    public String getPackageId() {
        return mainPrefs.getString("PARAM_PACKAGEID", "");
    }

    /**
     * The key comes from the public static ipayBeneficiaryRegisterValidateKey, so reassigning that
     * field changes which entry this reads.
     */
    public String getBeneficiaryRegisterValidateUrl() {
        return mainPrefs.getString(ipayBeneficiaryRegisterValidateKey, "");
    }

    public String getRblHistoryKey() {
        return mainPrefs.getString("RBL_GETHISTORY", "");
    }


}
