package app.prefs;

import android.content.SharedPreferences;
import android.util.Log;
import app.billing.AccountTriple;
import app.billing.CodeTriple;
import app.billing.CredentialTriple;
import app.billing.RegionTriple;
import app.common.AppConfig;
import h.h.b.j.c;
import java.util.List;
import org.json.JSONObject;

/**
 * Holds session and provider settings read from several SharedPreferences files; the static String
 * fields act as a process-wide copy of the last value read or written through this object.
 */
public class SessionStore {

    public static String ipayCustomer,ipayName;
    public static String key,device_name,imageFlag,imgFlag,deviceLocation,auth,authCache,gstinNumber,panCard,aadhaarNumber,masterDistributorPackage;
    public static String remitLimitAvailable,bill,billCache,customerId,retailerPackage,distributorPackage;
    public static String logTag = "a";
    public static String KEY_IPAY_REMITTER = "IPAY_REMITTER",KEY_IPAY_REMITTER_DETAILS = "IPAY_REMITTER_DETAILS",
            ipayMobileParam = "PARAM_IPAY_MOBILE",ipayNameParam = "PARAM_IPAY_NAME",ipaySurnameParam = "PARAM_IPAY_SURNAME",ipayPincodeParam = "PARAM_IPAY_PINCODE",
            ipayBeneficiaryIdParam = "PARAM_IPAY_BENEFICIARY_ID",ipayRemitterIdParam = "PARAM_IPAY_REMITTER_ID",ipayBeneficiaryNameParam = "PARAM_IPAY_BENIFICIARY_NAME",
            ipayBeneficiaryMobileParam = "PARAM_IPAY_BENIFICIARY_MOBILE",ipayBeneficiaryIfscParam = "PARAM_IPAY_BENIFICIARY_IFSC",
            ipayBeneficiaryAccountParam = "PARAM_IPAY_BENIFICIARY_ACCOUNT_NO",ipayOtpParam = "PARAM_IPAY_OTP",ipayMobileNumberParam = "PARAM_IPAY_MOBILE_NUMBER",
            ipayAadhaarNumberParam = "PARAM_IPAY_AADHAAR_NUMBER",ipayAadhaarCardParam = "PARAM_IPAY_AADHAAR_CARD",ipayAccountParam = "PARAM_IPAY_ACCOUNT",
            KEY_PARAM_IPAY_FILENAME="PARAM_IPAY_FILENAME",ipayWsKey = "IPAY_WS",ipayRemitterResendOtpKey = "IPAY_REMITTER_RESENDOTP", ipayRemitterValidateKey = "IPAY_REMITTER_VALIDATE",
            ipayGetBankKey = "IPAY_GET_BANK",ipayBeneficiaryRegisterKey = "IPAY_BENEFICIARY_REGISTER",ipayBeneficiaryResendOtpKey = "IPAY_BENEFICIARY_RESEND_OTP",
            ipayBeneficiaryRegisterValidateKey = "IPAY_BENEFICIARY_REGISTER_VALIDATE",ipayRechargeKey = "IPAY_RECHARGE",ipayRechargeIpayKey = "IPAY_RECHARGE_IPAY",ipayBeneficiaryRemoveKey = "IPAY_BENEFICIARY_REMOVE",
            ipayBeneficiaryRemoveValidateKey = "IPAY_BENEFICIARY_REMOVE_VALIDATE",ipayGetHistoryKey = "IPAY_GET_HISTORY",ipayBankDetailsKey = "IPAY_BANK_DETAILS",
            ipayKycRemitterKey = "IPAY_KYC_REMITTER",ipayKycRemitterValidateKey = "IPAY_KYC_REMITTER_VALIDATE",ipayGetDmrHistoryKey = "IPAY_GET_DMR_HISTORY",
            ipayProviderName = "IPAY",clareWsKey = "CLARE_WS",clareBalanceUrlKey = "CLARE_BALANCE_URL",clareAddBenUrlKey = "CLARE_ADDBEN_URL",
            clareGetBenUrlKey = "CLARE_GETBEN_URL",clareGetTransactionUrlKey = "CLARE_GET_TRANSACTION_URL",clareDeleteBenUrlKey = "CLARE_DELETE_BEN_URL",
            clareInitiateImpsUrlKey = "CLARE_INITIATEIMPS_URL",
            clareTransfererKey = "PARAM_CLARE_TRANSFERER",clareBidKey = "PARAM_CLARE_BID",clareBeneMobileKey = "PARAM_CLARE_BENEMOBILE",clareAccountNameKey = "PARAM_CLARE_ACNAME",
            clareAccountNoKey = "PARAM_CLARE_ACNO",clareTypeKey = "PARAM_CLARE_TYPE",clareIfscKey = "PARAM_CLARE_IFSC",clareProviderName = "CLARE",
            kycGstinKey = "KYC_GSTIN",kycAadhaarNumberKey = "KYC_AADHAARNUMBER",panCardKey = "KYC_PANCARD",kycRemarkKey = "KYC_KYCREMARK";

    public SharedPreferences mainPrefs,masterDistributorPrefs,distributorPrefs,retailerPrefs,imagePrefs,imgPrefs,
            amountPrefs,cachePrefs,sessionPrefs,userPrefs,settingsPrefs,
            devicePrefs,ipayPrefs,customerPrefs;
    /**
     * This single editor field is replaced on every write, so writes made at the same time from
     * several threads share it.
     */
    public SharedPreferences.Editor editor;
    public List<AccountTriple> bankList;
    public List<CodeTriple> beneficiaryList;
    public List<CredentialTriple> field4Options;
    public List<RegionTriple> field7Options;

    /**
     * True only when every SPAISA endpoint, every request parameter name and the SPAISA block
     * itself are stored as non-empty strings; one missing key turns the whole provider off.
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

            // Checked last, so the result is true only after all the individual keys above have
            // passed.
            return !mainPrefs.getString("SPAISA", "").equals("");
        } catch (Exception e) {
            c.a().c(logTag);
            c.a().d(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the IPAY endpoint and parameter names from a JSON response into mainPrefs, one apply
     * per key; each apply is queued separately, so another reader can see only part of the set
     * while it runs.
     */
    public void saveIpayResponse(String s) {
        try{
            // The literal texts "null", "" and "{}" count as no data, so a missing provider block
            // leaves the stored values unchanged; a null argument throws here and is caught below.
            if (!(s.equals("null") || s.equals("") || s.equals("{}")) ) {
                // Any key missing from the JSON makes getString throw, which ends the copy at that
                // point: keys already written stay written, later ones keep their old values, and
                // the raw text under ipayProviderName is not written.
                JSONObject jObject  = new JSONObject(s);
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
                editor = mainPrefs.edit();
                // The raw response is written last, so a non-empty value under ipayProviderName
                // means every field above was read from that same response.
                editor.putString(ipayProviderName, s);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
            c.a().c("SETIPAY");
            c.a().d(e);
        }
    }

    public String getIpayBeneficiaryRemoveUrl() {
        return mainPrefs.getString(ipayBeneficiaryRemoveKey, "");
    }

    public String getField1() {
        return mainPrefs.getString("PARAM_FIELD1", "");
    }

    public String getPanCopy() {
        return mainPrefs.getString("PARAM_PANCOPY", "");
    }

    public String getRblQueryBenList() {
        return mainPrefs.getString("RBL_QUERY_BEN_LIST", "");
    }

    public String getAuth() {
        auth = mainPrefs.getString("AUTH", "");
        return auth;
    }

    public String getDownlineDistributorPackage() {
        distributorPackage = distributorPrefs.getString("DOWNLINE_DISTRIBUTORPACKAGE", "");
        return distributorPackage;
    }

    public String getImg() {
        // The default "NO" means an unset flag reads as off; it differs from getImage, whose
        // default is "false" and which reads another preferences file.
        imgFlag = imgPrefs.getString("IMG", "NO");
        return imgFlag;
    }

    /**
     * Updates the static copy before writing, so other instances see the new value at once, even
     * though apply stores it asynchronously.
     */
    public void setIpayCustomer(String ipayRemitterMobileNumber) {
        ipayCustomer = ipayRemitterMobileNumber;
        editor = ipayPrefs.edit();
        editor.putString("IPAYCUSTOMER", ipayCustomer).apply();
    }

    public String getIpayBeneficiaryRemoveValidateUrl() {
        return mainPrefs.getString(ipayBeneficiaryRemoveValidateKey, "");
    }

    /**
     * Returns a fixed literal and reads nothing from preferences, like getField3.
     */
    public String getField10() {
        return "field10";
    }

    public String getPassword() {
        return mainPrefs.getString("PARAM_PASSWORD", "");
    }

    public String getRblQueryReg() {
        return mainPrefs.getString("RBL_QUERY_REG", "");
    }

    public String getBill() {
        bill = mainPrefs.getString("BILL", "");
        return bill;
    }

    public String getDownlineMasterDistPackage() {
        masterDistributorPackage = masterDistributorPrefs.getString("DOWNLINE_MASTERDISTPACKAGE", "");
        return masterDistributorPackage;
    }

    public String getImage() {
        // Defaults to the text "false", not a boolean, so callers have to compare strings.
        imageFlag = imagePrefs.getString("IMAGE", "false");
        return imageFlag;
    }

    public void setKey(String value) {
        key = value;
        editor = mainPrefs.edit();
        editor.putString("KEY", key).apply();
    }

    public String getIpayBeneficiaryResendOtpUrl() {
        return mainPrefs.getString(ipayBeneficiaryResendOtpKey, "");
    }

    public String getField2() {
        return mainPrefs.getString("PARAM_FIELD2", "");

    }

    public String getPaymentInfo() {
        return mainPrefs.getString("PARAM_PAYMENTINFO", "");
    }

    public String getRblRefundTrans() {
        return mainPrefs.getString("RBL_REFUND_TRANS", "");
    }

    /**
     * Same rule as isSpaisaConfigured for the CLARE keys: any empty or absent value gives false.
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

            // The stored provider block under "CLARE" has to be present as well, beside the
            // individual keys.
            if (mainPrefs.getString(clareProviderName, "").equals("")) return false;
        } catch (Exception e) {
            c.a().c(logTag);
            c.a().d(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public String getDownlineRetailerPackage() {
        retailerPackage = retailerPrefs.getString("DOWNLINE_RETAILERPACKAGE", "");
        return retailerPackage;
    }

    public String getMplanDthOp() {
        return mainPrefs.getString("MPLAN_DTH_OP", "");
    }

    /**
     * Stored in devicePrefs rather than mainPrefs; the log line is written only in debug builds.
     */
    public void setDeviceLocation(String s) {
        deviceLocation = s;
        editor = devicePrefs.edit();
        editor.putString("DEVICELOC", deviceLocation).apply();
        if (AppConfig.DEBUG)
            Log.d(logTag, "User location modified!");
    }

    public String getIpayGetHistoryUrl() {
        return mainPrefs.getString(ipayGetHistoryKey, "");
    }

    public String getField3() {
        return "field3";
    }

    public String getPaymentModeId() {
        return mainPrefs.getString("PARAM_PAYMENTMODEID", "");
    }

    public String getRblResendBenRegOtp() {
        return mainPrefs.getString("RBL_RESEND_BEN_REG_OTP", "");
    }

    public String getLanguage() {
        // Falls back to "en" when no language has been chosen.
        return mainPrefs.getString("change_language", "en");
    }

    public String getCustomerId2() {
        // The default is the key name itself rather than empty, so callers cannot tell an unset id
        // from an empty one by testing for "".
        customerId = customerPrefs.getString("CUSTOMER_ID", "CUSTOMER_ID");
        return customerId;
    }

    public String getMplanOp() {
        return mainPrefs.getString("MPLAN_OP", "");
    }
}
