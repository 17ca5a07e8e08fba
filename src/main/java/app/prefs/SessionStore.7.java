package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import app.billing.Transaction;
import app.billing.ValueTriple;
import app.billing.CodeTriple;
import app.billing.CredentialTriple;
import app.billing.ReferenceTriple;
import app.billing.NamedTriple;
import app.billing.RegionTriple;
import app.billing.AccountTriple;
import app.billing.OrderTriple;
import app.billing.DeviceTriple;
import app.billing.ChannelTriple;
import app.fields.FieldRegistry;
import app.common.AppConfig;
import lib.crash.CrashReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

// Preference-backed session getters, the provider loader and the login saver.
public class SessionStore {

    public static String logTag = "a";

    public static String apiToken;
    public static String deviceId;
    public static String userLogin;

    public static String customerId;
    public static String email;
    public static String hours;
    public static String time;
    public static String icon;
    public static String rechargeStatus;
    public static String whatsappNumber;
    public static String title;
    public static String totalSales;
    public static String key;
    public static String v5Value;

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
    public static String kycAadhaarNumberKey = "KYC_AADHAARNUMBER";
    public static String kycAadhaarFilePathFront = "KYC_AADHAARFILEPATHFRONT";

    public static String ipayMobileParam = "PARAM_IPAY_MOBILE";

    public static String ipayNameParam = "PARAM_IPAY_NAME";

    public static String ipaySurnameParam = "PARAM_IPAY_SURNAME";

    public static String ipayPincodeParam = "PARAM_IPAY_PINCODE";

    public static String ipayBeneficiaryIdParam = "PARAM_IPAY_BENEFICIARY_ID";

    public static String ipayRemitterIdParam = "PARAM_IPAY_REMITTER_ID";

    public static String ipayBeneficiaryNameParam = "PARAM_IPAY_BENIFICIARY_NAME";

    public static String ipayBeneficiaryMobileParam = "PARAM_IPAY_BENIFICIARY_MOBILE";

    public static String ipayBeneficiaryIfscParam = "PARAM_IPAY_BENIFICIARY_IFSC";

    public static String ipayBeneficiaryAccountParam = "PARAM_IPAY_BENIFICIARY_ACCOUNT_NO";

    public static String ipayOtpParam = "PARAM_IPAY_OTP";

    public static String ipayMobileNumberParam = "PARAM_IPAY_MOBILE_NUMBER";

    public static String ipayAadhaarNumberParam = "PARAM_IPAY_AADHAAR_NUMBER";

    public static String ipayAadhaarCardParam = "PARAM_IPAY_AADHAAR_CARD";

    public static String ipayAccountParam = "PARAM_IPAY_ACCOUNT";

    public static String KEY_PARAM_IPAY_FILENAME = "PARAM_IPAY_FILENAME";

    public static String ipayProviderName = "IPAY";

    public static String ipayWsKey = "IPAY_WS";

    public static String KEY_IPAY_REMITTER_DETAILS = "IPAY_REMITTER_DETAILS";

    public static String KEY_IPAY_REMITTER = "IPAY_REMITTER";

    public static String ipayRemitterResendOtpKey = "IPAY_REMITTER_RESENDOTP";
    public static String ipayRemitterValidateKey = "IPAY_REMITTER_VALIDATE";
    public static String ipayGetBankKey = "IPAY_GET_BANK";

    public static String ipayBeneficiaryRegisterKey = "IPAY_BENEFICIARY_REGISTER";

    public static String ipayBeneficiaryResendOtpKey = "IPAY_BENEFICIARY_RESEND_OTP";
    public static String ipayBeneficiaryRegisterValidateKey = "IPAY_BENEFICIARY_REGISTER_VALIDATE";

    public static String ipayRechargeKey = "IPAY_RECHARGE";

    public static String ipayRechargeIpayKey = "IPAY_RECHARGE_IPAY";

    public static String ipayBeneficiaryRemoveKey = "IPAY_BENEFICIARY_REMOVE";

    public static String ipayBeneficiaryRemoveValidateKey = "IPAY_BENEFICIARY_REMOVE_VALIDATE";

    // DMR History
    public static String ipayGetHistoryKey = "IPAY_GET_HISTORY";

    // BANK LIST
    public static String ipayBankDetailsKey = "IPAY_BANK_DETAILS";

    // REMITTER KYC
    public static String ipayKycRemitterKey = "IPAY_KYC_REMITTER";
    public static String ipayKycRemitterValidateKey = "IPAY_KYC_REMITTER_VALIDATE";

    // Get DMR HISTORY
    public static String ipayGetDmrHistoryKey = "IPAY_GET_DMR_HISTORY";

    public List<Transaction> beneficiaries;
    public List<NamedTriple> beneficiaryList;
    public List<ChannelTriple> field2Options;
    public List<DeviceTriple> field3Options;
    public List<CredentialTriple> field4Options;
    public List<CodeTriple> beneficiaryList2;
    public List<AccountTriple> bankList;
    public List<RegionTriple> field7Options;
    public List<ValueTriple> field8Options;
    public List<ReferenceTriple> field9Options;
    public List<OrderTriple> field10Options;

    public SharedPreferences.Editor editor;

    public Context context;

    public SharedPreferences mainPrefs;
    public SharedPreferences iconPrefs;
    public SharedPreferences prefsAlpha;
    public SharedPreferences devicePrefs;
    public SharedPreferences loginPrefs;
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
    public SharedPreferences dthPrefs;
    public SharedPreferences settingsPrefs;
    public SharedPreferences prefsXi;
    public SharedPreferences prefsOmicron;
    public SharedPreferences prefsPi;
    public SharedPreferences prefsRho;
    public SharedPreferences contentPrefs;
    public SharedPreferences salesPrefs;


    /**
     * Parses the provider list into one Transaction per provider, plus ten lists of name/value
     * options, one per dynamic field slot. The eleven lists are rebuilt from scratch only when the
     * input is a non-empty array. For "null", "" or "[]", both this object and FieldRegistry keep
     * whatever lists they held before.
     */
    public void loadProviders(String beneficiaryResult)

    {
        // Any parse failure goes to the crash reporter and is swallowed. The lists are published
        // to FieldRegistry only after the whole loop finishes, so a bad entry at any index leaves
        // FieldRegistry unchanged. This object's own fields are still left pointing at the partly
        // filled new lists.
        try {
            // A null argument throws here and is caught below, the same as malformed JSON. The
            // literal "null" is checked because a server or a JSON layer can send the word instead
            // of an empty array.
            if (!beneficiaryResult.equals("null") && !beneficiaryResult.equals("") && !beneficiaryResult.equals("[]"))
            {
                Transaction provider;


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


                // Every key read with getString, getInt or getBoolean is required. If one provider
                // lacks any of them, the whole load is abandoned, not just that provider.
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    provider = new Transaction();

                    // Setter names on Transaction do not match the JSON keys. For example,
                    // providercode goes to setUserId and mnlengthmin goes to setPageIndex.
                    // Downstream readers must use these setters' getters, not names that match the
                    // JSON.
                    provider.setUserId((jsonObject.getString("providercode")));
                    provider.setName((jsonObject.getString("providername")));
                    // Icon URL: domain + icon folder + provider name + image extension
                    provider.setType(getDomain() + getIcon() + jsonObject.getString("providername") + AppConfig.IMAGE_EXT);
                    provider.setCode(jsonObject.getString("providersmscode"));
                    provider.setTitle(jsonObject.getString("isenabled"));
                    provider.setRegion(jsonObject.getString("providertype"));
                    provider.setCategory(jsonObject.getString("mnlabel"));

                    // getInt also accepts numeric strings such as "10". A non-numeric value throws
                    // and aborts the load.
                    provider.setPageIndex(jsonObject.getInt("mnlengthmin"));

                    provider.setPageSize(jsonObject.getInt("mnlengthmax"));

                    provider.setNumber(jsonObject.getString("mndatatype"));
                    provider.setLabel(jsonObject.getString("showfield1"));
                    provider.setEmail(jsonObject.getString("field1label"));
                    provider.setPhone(jsonObject.getString("field1type"));
                    // Each fieldNcontent is itself a JSON array, encoded as a string inside the
                    // provider object. It is parsed a second time below.
                    String field1_content = jsonObject.getString("field1content");


                    // The null test comes after equalsIgnoreCase, so it can never prevent an
                    // exception. In practice getString does not return null here, so the empty
                    // check is what matters. An empty string means the field has no options.
                    if (field1_content.equalsIgnoreCase("") || field1_content == null) {

                    } else {

                        // Each option row stores the provider's providercode next to its own name
                        // and value. Options for every provider share one flat list, and consumers
                        // filter by that code to find the options for one provider.
                        jsonArray1 = new JSONArray(field1_content);

                        for (int j = 0; j < jsonArray1.length(); j++) {
                            jsonObject1 = jsonArray1.getJSONObject(j);
                            NamedTriple namedTriple = new NamedTriple();

                            // The providercode comes from the outer provider object, not the
                            // option row.
                            namedTriple.setName(jsonObject.getString("providercode"));
                            namedTriple.setAlias(jsonObject1.getString("name"));
                            namedTriple.setCategory(jsonObject1.getString("value"));

                            beneficiaryList.add(namedTriple);

                        }


                    }

                    provider.setAddress(jsonObject.getString("field1datatype"));
                    // getBoolean accepts true/false or the strings "true"/"false". Anything else
                    // throws.
                    provider.setActive(jsonObject.getBoolean("field1ismandatory"));
                    provider.setCity(jsonObject.getString("showfield2"));
                    provider.setState(jsonObject.getString("field2label"));
                    provider.setZip(jsonObject.getString("field2type"));

                    String field2_content = jsonObject.getString("field2content");

                    if (field2_content.equalsIgnoreCase("") || field2_content == null) {

                    } else {

                        // The field2 to field10 blocks repeat the field1 pattern. Each keeps its
                        // own list type and its own setter mapping, so all three setters in a
                        // block must stay in step with the matching FieldRegistry slot.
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

                            // field5 options go into beneficiaryList2, and that list is published
                            // as FieldRegistry.field5Options.
                            beneficiaryList2.add(codeTriple);

                        }
                    }
                    provider.setOrderStatus(jsonObject.getString("field5datatype"));
                    provider.setCancelled(jsonObject.getBoolean("field5ismandatory"));
                    provider.setProductName(jsonObject.getString("showfield6"));
                    provider.setProductCode(jsonObject.getString("field6label"));
                    provider.setProductUnit(jsonObject.getString("field6type"));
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

                            // field6 options go into bankList, and that list is published as
                            // FieldRegistry.field6Options.
                            bankList.add(accountTriple);

                        }
                    }
                    provider.setProductPrice(jsonObject.getString("field6datatype"));

                    provider.setTaxable(jsonObject.getBoolean("field6ismandatory"));
                    provider.setTaxName(jsonObject.getString("showfield7"));
                    provider.setTaxAmount(jsonObject.getString("field7label"));
                    provider.setTotalAmount(jsonObject.getString("field7type"));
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

                    provider.setReference(jsonObject.getString("amtlabel"));
                    provider.setExternalId(jsonObject.getString("amttype"));
                    provider.setDescription(jsonObject.getString("amtcontent"));
                    // minamt and maxamt must be integers, or numeric strings that parse as
                    // integers. Fractional amounts throw.
                    provider.setAttemptCount(jsonObject.getInt("minamt"));
                    provider.setRetryCount(jsonObject.getInt("maxamt"));
                    provider.setText(jsonObject.getString("isfixedprice"));
                    provider.setMemo(jsonObject.getString("price"));
                    provider.setNote(jsonObject.getString("note"));
                    provider.setVerified(jsonObject.getBoolean("enablefetchbill"));

                    beneficiaries.add(provider);


                }

                // assign providers to FieldRegistry
                FieldRegistry.providers = beneficiaries;
                // FieldRegistry receives the same list instances this object holds, not copies.
                // Later changes through either reference show up in both.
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
            CrashReporter.getInstance().recordException(e);
            if (AppConfig.DEBUG)
                Log.e(logTag, e.toString());
        }
    }

    public String getCustomerId3() {

        // Several getters also store the value they read into a static field. Those statics
        // therefore reflect whatever was read most recently, shared across every SessionStore
        // instance.
        return customerId = mainPrefs.getString("ID", "");
    }

    public String getEmail2() {

        return email = settingsPrefs.getString("EMAIL", "");
    }

    public String getRechargeStatus() {

        // When nothing has been stored yet, the status reads as "FAILED" rather than empty.
        return rechargeStatus = dthPrefs.getString("RECHARGESTATUS", "FAILED");
    }


    /**
     * Reads the language code from the "change_language" key in mainPrefs, defaulting to "en". It
     * then sets both the JVM default locale and the given context's resource configuration. Only
     * resources loaded after this call pick up the new language, and any failure is only printed.
     */
    public void applyLanguage(Context context) {
        try {


            Locale locale = new Locale(mainPrefs.getString("change_language", "en"));

            Locale.setDefault(locale);

            // A new, empty Configuration is used rather than a copy of the current one. Other
            // configuration values are therefore not carried over into this update.
            Configuration config = new Configuration();

            config.locale = locale;

            context.getResources().updateConfiguration(config,
                    context.getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getUserComplaints() {

        return mainPrefs.getString("USER_COMPLAINTS", "");
    }


    public String getAddressAdd() {

        return mainPrefs.getString("PARAM_ADDRESSADD", "");
    }

    public String getPincode2() {

        return mainPrefs.getString(ipayPincodeParam, "");
    }


    public String getRole2() {

        return mainPrefs.getString("PARAM_ROLE", "");
    }

    public String getTodayDmr() {

        return mainPrefs.getString("USER_TODAY_DMR", "");
    }


    /**
     * Returns true only if every key checked below holds a non-empty value in mainPrefs. The
     * checks run in order and stop at the first missing key. An exception is logged and reported,
     * and the method then returns false.
     */
    public boolean isIpayConfigured() {

        try {

            // The keys are the constant names declared at the top of this class. Renaming one of
            // those constants changes which preference is checked.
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

            if (mainPrefs.getString(ipayProviderName, "").equals("")) {

                return false;
            }

            return true;

        } catch (Exception e) {
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }

        return false;
    }

    public String getHours() {

        return hours = settingsPrefs.getString("HRS", "");
    }

    public String getTime() {

        // When no time has been stored, this returns a fixed timestamp without a time zone.
        // Callers that parse this value must accept that format.
        return time = timePrefs.getString("TIME", "2016-08-19T10:28:46.67");
    }


    public String getUpiNativeApi() {

        // The default here is the string "0", not an empty string.
        return mainPrefs.getString("UPINATIVEAPI", "0");
    }

    public String getUserCreate() {

        return mainPrefs.getString("USER_CREATE", "");
    }

    public String getAmount2() {

        return mainPrefs.getString("PARAM_AMOUNT", "");
    }

    public String getRemitterId() {

        return mainPrefs.getString(ipayRemitterIdParam, "");
    }

    public String getRow() {

        return mainPrefs.getString("PARAM_ROW", "");
    }

    public String getUserToday() {

        return mainPrefs.getString("USER_TODAY", "");
    }


    public String getIcon() {

        // The "NO" default is used as a path segment when building icon URLs in loadProviders.
        return icon = iconPrefs.getString("ICON", "NO");
    }

    public String getWhatsappNumber() {

        return whatsappNumber = settingsPrefs.getString("WHATSAPPNUMBER", "");
    }

    public String getV5() {

        return v5Value = mainPrefs.getString("V5", "");
    }

    public String getUserDmrHistory() {

        return mainPrefs.getString("USER_DMR_HISTORY", "");
    }

    public String getAmounts() {

        return mainPrefs.getString("PARAM_AMOUNTS", "");
    }


    public String getSurname() {

        return mainPrefs.getString(ipaySurnameParam, "");
    }

    public String getSession() {

        return mainPrefs.getString("PARAM_SESSION", "");
    }

    public String getTranSearch() {

        return mainPrefs.getString("USER_TRAN_SEARCH", "");
    }

    public String getAadhaarFilePath() {

        return mainPrefs.getString(kycAadhaarFilePathFront, "");
    }

    public String getTitle() {

        return title = contentPrefs.getString("TITLE", "");
    }

    public String getKey() {

        return key = mainPrefs.getString("KEY", "");
    }

    public String getUserDownlineTran() {

        return mainPrefs.getString("USER_DOWNLINE_TRAN", "");
    }


    public String getAmt() {

        return mainPrefs.getString("PARAM_AMT", "");
    }

    public String getIpAddress() {

        return mainPrefs.getString("PARAM_IP_ADDRESS", "");
    }


    public String getShop() {

        return mainPrefs.getString("PARAM_SHOP", "");
    }


    public String getUpdateReqStatus() {

        return mainPrefs.getString("USER_UPDATEREQ_STATUS", "");
    }

    public String getAadhaarNumber3() {

        return mainPrefs.getString(kycAadhaarNumberKey, "");
    }


    public String getTotalSales() {

        // The default is the rupee sign followed by " 0.00", ready for display. Callers that parse
        // this value as a number must strip the prefix first.
        return totalSales = salesPrefs.getString("TOTALSALES", "\u20b9 0.00");
    }

    /**
     * Saves the login value, the API token and the device id both to static fields and to three
     * separate preference files. Each file gets its own editor and its own apply, so the three
     * writes are not atomic. The static fields change immediately, while the file writes finish
     * asynchronously.
     */
    public void saveLogin(String login_otp, String token, String id) {

        userLogin = login_otp;
        apiToken = token;
        deviceId = id;

        // The shared editor field is reassigned for each file. After this method returns, it
        // points at the devicePrefs editor.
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


}
