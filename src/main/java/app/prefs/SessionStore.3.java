package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import app.billing.Option;
import app.billing.OrderTriple;
import app.billing.ReferenceTriple;
import app.billing.Token;
import app.billing.ValueTriple;
import app.common.AppConfig;
import java.util.List;

/**
 * Stores user session in SharedPreferences
 */

public class SessionStore {
    public static String logTag = "a";

    public static String userLogin, userName, userPass, userBalance, userLastLogin, userLastActivity, userEmail, beneficiaryId, beneficiaryAccount,
            apiToken, firstName, lastName, outlet, pincode, address, dbo, role, addValue, reverseFlag, payFlag, requestFlag,
            provider, mobileNumber, amount, time, rechargeStatus, image, img, icon, show, members, dmrUserBalance, ipay, rbl, impsEko,
            kycEnable, kycStatus, kycRemark, kycAadhaarNumber, kycPanCard, kycAadhaarFrontPath, kycAadhaarBackPath, kycPanCardPath,
            kycProfilePicturePath, kycShopPicturePath, aadhaarNumber, panCard, gstin, aadhaarVerified, panCardVerified, gstinVerified,
            aadhaarFilePath, panCardFilePath, aadhaarAndPanValidation, panCardValidation, totalSuccess, totalFailed, totalPending, totalRefund,
            masterDistributorPackage, distributorPackage, retailerPackage, allowVendor, allowDealer, allowMDealer, allowSDealer,
            saleTarget, totalSales, remainingTarget, creditEnabled, offersEnable, dthConn, modesJson, noticesJson, ipayState, ipayCity;

    public static String prepaid = "true", postpaid = "true", dth = "true", dataCard = "true", electricity = "true", gas = "true",
            insurance = "true", imps = "true", dthConnection = "true", busBooking = "true", utilities = "true", microAtm = "true",
            aeps = "true", hotel = "true", flight = "true", landline = "true", waterBill = "true", impsTwo = "true", separateDmrBalance = "true";

    public List<ReferenceTriple> field8Options;

    public List<OrderTriple> field10Options;

    public List<ValueTriple> valueOptions;

    public static String ipayRechargeKey = "IPAY_RECHARGE";
    public static String ipayKycRemitterKey = "IPAY_KYC_REMITTER";
    public static String ipayKycRemitterValidateKey = "IPAY_KYC_REMITTER_VALIDATE";


    public static String kycEnableKey = "KYC_ENABLEKYC";
    public static String kycStatusKey = "KYC_KYCSTATUS";
    public static String kycRemarkKey = "KYC_KYCREMARK";
    public static String kycAadhaarNumberKey = "KYC_AADHAARNUMBER";
    public static String panCardKey = "KYC_PANCARD";
    public static String KEY_KYC_AADHAARFILEPATHFRONT = "KYC_AADHAARFILEPATHFRONT";
    public static String aadhaarBackPathKey = "KYC_AADHAARFILEPATHBACK";
    public static String kycPanCardPathKey = "KYC_PANCARDFILEPATH";
    public static String profilePicturePathKey = "YC_PROFILEPICTUREPATH";
    public static String shopPicturePathKey = "KYC_SHOPPICTUREPATH";

    public static String ipayBeneficiaryMobileParam = "PARAM_IPAY_BENIFICIARY_MOBILE";
    public static String ipayBeneficiaryIfscParam = "PARAM_IPAY_BENIFICIARY_IFSC";

    public static String pgMinAmount = "100", pgMaxAmount = "2000", enablePg = "false", enablePgMain = "false", enablePgDmr = "false", enableAepsSettlement = "false", apiKey = "0", dmrKey = "0", nativeMode = "0", scanToPay = "0", showQrCode = "false", pgUpiMin = "100", pgUpiMax = "2000", upiNativeApi = "0";

    public SharedPreferences.Editor editor;
    public Context context;
    public SharedPreferences mainPrefs;
    public SharedPreferences prefsD;
    public SharedPreferences prefsF;
    public SharedPreferences noticePrefs;
    public SharedPreferences amtPrefs;
    public SharedPreferences addPrefs;
    public SharedPreferences dmrBalancePrefs;
    public SharedPreferences modePrefs;
    public SharedPreferences dthPrefs;
    public SharedPreferences prefsF0;
    public SharedPreferences prefsL0;
    public SharedPreferences contentPrefs;


    public void saveSession(Context context, String userLogin, String userName, String userPass, String userBalance, String userLastLogin, String userLastActivity, String userEmail, String beneficiaryId, String beneficiaryAccount, String apiToken, String mobile, String firstName, String lastName, String prepaid, String postpaid, String dth, String dataCard, String electricity, String gas, String insurance, String imps, String dthConnection, String busBooking, String dbo, String role, String provider, String mobileNumber, String amount, String time, String rechargeStatus, String addValue, String reverseFlag, String payFlag, String requestFlag, String image, String img, String impsTwo, String separateDmrBalance, String dmrUserBalance, String icon, String show, String members, String aadhaarNumber, String panCard, String gstin, String aadhaarVerified, String panCardVerified, String gstinVerified, String aadhaarFilePath, String panCardFilePath, String aadhaarAndPanValidation, String panCardValidation, String totalSuccess, String totalFailed, String totalPending, String totalRefund, String masterDistributorPackage, String distributorPackage, String retailerPackage, String extraPackage, String otherPackage, String allowVendor, String allowDealer, String allowMDealer, String allowSDealer, String saleTarget, String totalSales, String remainingTarget, String creditEnabled, String ipay, String utilities, String microAtm, String aeps, String hotel, String flight, String landline, String waterBill, String outlet, String pincode, String address, String kycAadhaarNumber, String kycPanCard, String kycExtra, String kycAadhaarFrontPath, String kycAadhaarBackPath, String kycPanCardPath, String kycProfilePicturePath, String kycShopPicturePath, String kycEnable, String kycStatus, String kycRemark, String pgMinAmount, String pgMaxAmount, String enablePg, String enableAepsSettlement, String enablePgMain, String enablePgDmr, String apiKey, String dmrKey, String nativeMode, String scanToPay, String showQrCode, String pgUpiMin, String pgUpiMax, String upiNativeApi) {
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
        if (lastName.equals("null"))
            SessionStore.lastName = "";
        else
            SessionStore.lastName = lastName;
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

        editor = mainPrefs.edit();
        editor.putString("USER_LOGIN",SessionStore.userLogin);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("USER_NAME",SessionStore.userName);
        editor.apply();

        editor = mainPrefs.edit();
        editor.putString("USER_PASS",SessionStore.userPass);
        editor.apply();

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

        editor = mainPrefs.edit();
        editor.putString("INSURENCE",SessionStore.insurance);
        editor.apply();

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

        if (AppConfig.debugEnabled) Log.d(logTag, "User modified!");
    }


    public String getOffersEnable() {
        offersEnable = contentPrefs.getString("OFFERSENABLE", "false");
        return offersEnable;
    }


    public String getDthConnection() {
        dthConn = mainPrefs.getString("DTHCONN", "");
        return dthConn;
    }


    public void saveUserModes(List<Option> macroList) {
        editor = modePrefs.edit();
        modesJson = new h.h.c.e_2().r(macroList);
        editor.putString("MODE", modesJson);
        editor.apply();
        if (AppConfig.debugEnabled) Log.d(logTag, "User mode session modified!");
    }


    public void saveUserNotices(List<Token> macroList) {
        editor = noticePrefs.edit();
        noticesJson = new h.h.c.e_2().r(macroList);
        editor.putString("USER_APP_NOTICE", noticesJson);
        editor.apply();
        if (AppConfig.debugEnabled) Log.d(logTag, "User Notices session modified!");
    }


    public String getRechargeKey() {
        String rechargeKey = mainPrefs.getString(ipayRechargeKey, "");
        return rechargeKey;
    }


    public String getDmrUserBalance() {
        dmrUserBalance = dmrBalancePrefs.getString("DMRUSER_BALANCE", "0.0");
        return dmrUserBalance;
    }


    public String getMplanCircle() {
        String mplanCircle = mainPrefs.getString("MPLAN_CIRCLE", "");
        return mplanCircle;
    }

    public String getMplanUrl() {
        String mplanUrl = mainPrefs.getString("MPLAN_URL", "");
        return mplanUrl;
    }


    public String getParamProfile() {
        String paramProfile = mainPrefs.getString("PARAM_PROFILE", "");
        return paramProfile;
    }

    public String getRemitterKycStatus() {
        String kycStatus = mainPrefs.getString(ipayKycRemitterKey, "");
        return kycStatus;
    }

    public String getKycRemitterValidate() {
        String kycRemitterValidate = mainPrefs.getString(ipayKycRemitterValidateKey, "");
        return kycRemitterValidate;
    }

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

    public String getParamPrid() {
        String prid = mainPrefs.getString("PARAM_PRID", "");
        return prid;
    }

    public String getSeparateDmrBalance() {
        separateDmrBalance = amtPrefs.getString("SEPARATEDMRBALANCE", "true");
        return separateDmrBalance;
    }


    public String getRblTransfer() {
        String rblTransfer = mainPrefs.getString("RBL_TRANSFER", "");
        return rblTransfer;
    }

    public String getRblSenderRegUrl() {
        String rblSenderRegUrl = mainPrefs.getString("RBL_SENDER_REG_URL", "");
        return rblSenderRegUrl;
    }

    public String getRblAmounts() {
        String rblAmounts = mainPrefs.getString("PARAM_RBL_AMOUNTS", "");
        return rblAmounts;
    }

    public String getRblValidate() {
        String rblValidate = mainPrefs.getString("RBL_VALIDATE", "");
        return rblValidate;
    }

}
