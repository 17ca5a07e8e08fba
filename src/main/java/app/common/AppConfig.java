package app.common;

import android.content.Context;

import app.listener.DataListener;
import app.listener.RefreshListener;
import app.transfer.callback.TransactionCallback;
import app.ui.dialog.DialogListener;
import app.widget.base.WidgetListener;

/**
 * Global mutable state shared by the whole app: constants, request keys, URL paths and static
 * listener slots. Nothing here is final, so any class can reassign a value at runtime.
 */
public class AppConfig {
    public static String DTH_CONNECTION_LABEL = "DTH CONNECTION",
            mobKey = "mob",
            emptyValue = "",
            zeroValue = "0",
            dthConnValue = "DTHCONN",
            billValue = "BILL",
            txnKey = "txn",
            allValue = "ALL",
            agentValue = "agent",
            refundStatus = "REFUND",
            roleKey = "role",
            custValue = "CUST",
            v5Value = "V5",
            rofferValue = "ROFFER",
            simpleValue = "SIMPLE",
            vendorRole = "Vendor",
            memberRole = "Member",
            GAS_CATEGORY = "Gas",
            jpgExtension = ".jpg",
            dealerRole = "Dealer",
            pngExtension = ".png",
            landlineLabel = "Landline",
            rupeePrefix = "₹ ",
            mDealerRole = "MDealer",
            mobileKey = "MOBILE",
            dthKey = "DTH",
            code503 = "503",
            tidKey = "tid",
            denominationKey = "denomination",
            amtKey = "amt",
            amtParam = "amt",
            userKey = "user",
            nullString = "null",
            beneficiaryIdKey = "beneficiary_id",
            notesKey = "notes",
            addRefundStatus = "ADDREFUND",
            waterBillLabel = "Water Bill",
            gatewayTimeoutMessage = "The server was acting as a gateway or proxy and did not receive a timely response from the upstream server.",
            uploadDirErrorMessage = "Oops! Failed create  Android File Upload directory";
    public static RefreshListener refreshListener;
    /**
     * Listener slots are static and set by whoever registers last, so a later registration
     * replaces an earlier one. A Context held statically lives as long as the class does.
     */
    public static DataListener firstDataListener, secondDataListener, thirdDataListener, fourthDataListener, fifthDataListener, sixthDataListener, seventhDataListener, eighthDataListener, ninthDataListener;
    public static TransactionCallback transactionCallback, secondTransactionCallback;
    public static WidgetListener widgetListener, secondWidgetListener;
    public static DialogListener dialogListener;
    public static String colorPrimary = "#4878ef";
    public static String colorWhite = "#FFFFFF";
    public static String colorGreen = "#ff43ba02";
    public static String colorBlue = "#ff33b5e5";
    public static String colorPurple = "#9C27B0";
    public static String colorAmber = "#f4b400";
    public static String colorRed = "#ffff4444";
    public static String colorGrey = "#FFA9A7A8";
    public static String colorBrightGreen = "#22BB00";

    public static String keyParam = "key", versionKey = "version";
    /**
     * The paths set in the static block below are also built from this value at class load.
     */
    public static String API_BASE_PATH = "/ws/dmt";
    public static String transactionsUrl;
    public static String deleteBeneficiaryUrl;
    public static String initiateImpsUrl;

    /**
     * These URLs are built from API_BASE_PATH when the class initialises; reassigning
     * API_BASE_PATH later does not change them.
     */
    public static String BENEFICIARIES_URL = API_BASE_PATH + "/getbeneficiaries";
    public static String ADD_BENEFICIARY_URL = API_BASE_PATH + "/addbeneficiary";
    public static String VERIFY_BANK_ACCOUNT_URL = API_BASE_PATH + "/verifybankaccount";
    public static String VERIFY_UPI_URL = API_BASE_PATH + "/verifyupi";

    public static Context context;
    public static int firstCount, secondCount, thirdCount, limitValue = 20;
    /**
     * timeoutValue 3000 is used as set; its unit depends on the caller.
     */
    public static int timeoutValue = 3000;

    public static String fundTransferStatementPath = "/fundtransferstatement";
    public static String dmrFundTransferStatementPath = "/fundtransferstatementdmr";
    public static String fundReceivedStatementPath = "/fundreceivedstatement";
    public static String dmrFundReceivedStatementPath = "/fundreceivedstatementdmr";
    public static String fundTransferStatementLabel = "Fund Transfer Statement";
    public static String dmrFundTransferStatementLabel = "DMR Fund Transfer Statement";
    public static String fundReceivedStatementLabel = "Fund Received Statement";
    public static String dmrFundReceivedStatementLabel = "DMR Fund Received Statement";
    public static String orgAckNoKey = "orgackno";
    public static String transIdLabel = "Trans ID : ";
    public static String statusLabel = "Status : ";
    public static String bankNameLabel = "Bank Name : ";
    public static String bankAccountNumberLabel = "Bank Account Number : ";
    public static String bankIfscCodeLabel = "Bank IFSC Code : ";
    public static String transferTypeLabel = "Transfer Type : ";
    public static String amountLabel = "Amount : ";
    public static String timestampLabel = "Timestamp : ";
    public static String pendingStatus = "PENDING", falseString = "false";
    public static String successStatus = "SUCCESS";
    public static String failedStatus = "FAILED";
    /**
     * successCode "00" is a string, so it must be compared with equals, not ==, and "0" does not
     * match.
     */
    public static String successCode = "00",
            benCodeKey = "bencode",
            appVersion = "2.2",
            bankKey = "bank",
            transferAmountKey = "amount",
            bankIfscCodeKey = "ifsc",
            bankAccountNoKey = "acno",
            isImpsScheduledKey = "is_imps_scheduled",
            bankAccountNameKey = "acname",
            typeKey = "type",
            tranIdKey = "tranid";
    public static String benCodeField = "bencode", acNameField = "acname", bankField = "bank", ifscField = "ifsc", acNoField = "acno";
    public static String benCodeParam = "bencode", bidParam = "bid", idParam = "id", bankParam = "bank", acNameParam = "acname", acNoParam = "acno", ifscParam = "ifsc";
    public static String LOGOUT = "logout", INPUT_NUMBER = "INPUTNUMBER", SELECT_CIRCLE_LABEL = "Select Circle", SELECT_OPERATOR_LABEL = "Select Operator", DTH_LABEL = "DTH", broadbandLabel = "Broadband", RECHARGE_OF_LABEL = "Recharge of ", CIRCLE = "MPLAN_CIRCLE", ONE = "ONE", TITLE_KEY = "title", TYPE_KEY = "type", TYPE = "TYPE", OPICON_KEY = "OPICON", OPCODE_KEY = "OPCODE", OPNAME_KEY = "OPNAME";

    public static String ELECTRICITY_LABEL = "Electricity", FASTAG_LABEL = "FASTag", CARD_BALANCE_LABEL = "\uf0d6 Card Balance ₹ ", NOT_FOUND_MESSAGE = "The requested resource could not be found but may be available in the future.", INTERNAL_SERVER_ERROR_MESSAGE = "Internal Server Error", GENERIC_ERROR_MESSAGE = "A generic error message, given when an unexpected condition was encountered and no more specific message is suitable", MAINTENANCE_MESSAGE = "We’ll be back soon!<br/>Sorry for the inconvenience as we’re performing some maintenance at the moment. We’ll be back online shortly!<br/>— Dev Team<br/>", LINE_BREAK = "<br/>", DEVHIT_VALUE = "DEVHIT", DEVPARAM_VALUE = "DEVPARAM", PLEASE_WAIT_MESSAGE = "please wait...", CR_SUFFIX = " CR", DR_SUFFIX = " DR", TRANSFER_LIMIT_AVAILABLE_LABEL = "\uf283 Transfer Limit Available ₹ ", TRANSFER_LIMIT_LABEL = "\uf283 Transfer Limit Available";
    public static String DATE_FORMAT_YMD = "yyyy-MM-dd", DATE_FORMAT_DMY = "dd-MM-yyyy";
    public static String VERSION_PREFIX = "v";

    /**
     * optionsPending starts true and is cleared by LookupHelper.findLookupValue once options are
     * loaded from storage.
     */
    public static boolean optionsPending = true, thirdFlag, fifthFlag = true, firstFlag, sixthFlag = true, fourthFlag = true, secondFlag = true, seventhFlag;
    /**
     * cacheTimeout is 3600; the unit is set by whoever reads it.
     */
    public static long cacheTimeout = 3600;

    public static String marketUrl = "market://details?id=", playStoreUrl = "http://play.google.com/store/apps/details?id=", whatsappUrl = "https://api.whatsapp.com/send?phone=TEXT&text=", uuid1 = "611c726a-8daf-4852-be9f-e5f474920cac", uuid2 = "9a999fde-5c51-448d-afac-64e0847bd73a", uuid3 = "7ae8d48c-e6ea-4b60-9d9e-c97979f4ebfa", uuid4 = "6c594ac3-046b-4baf-ab11-863ec44f6fdd", uuid5 = "c0c2727a-73c8-42cf-8e4e-30a71131571f", uuid6 = "e2b25763-a79a-4c98-b21d-6c08d6c0819b", uuid7 = "a0772dad-7927-4fe9-8c7e-28f9559272e8", uuid8 = "84d65155-2553-40f4-b2a4-1d09566df31a", uuid9 = "718b86e4-44c0-428a-8529-d727f66c06bd";

    public static String authorizationHeader = "Authorization", authTokenKey = "authtoken";

    public static String custMnKey;
    public static String generateMyQrIciciPath;
    public static String generateOrderUpiNativePath;

    public static String dmrEkoValue = "DMR_EKO", dmrRblValue = "DMR_RBL", dmrIpayValue = "DMR_IPAY", dmrSpaisaValue = "DMR_SPAISA", dmrClareValue = "DMR_CLARE";
    public static String settlementLabel;
    public static String addSettlementAccountPath;
    public static String getSettlementAccountsPath;
    public static String doSettlementPath;
    public static String deleteSettlementAccountPath;

    public static String simpleRofferKey = "SIMPLE_ROFFER";

    public static String hostName, certificatePin;

    public static String otcValue = "OTC", ifscValue = "IFSC";

    public static String domainPaybillsKey = "DOMAIN_PAYBILLS";
    public static String mplanUrlKey = "MPLAN_URL";
    /**
     * mplanOpKey and mplanOperatorKey hold the same string, so either name reads the same stored
     * entry.
     */
    public static String mplanOpKey = "MPLAN_OP";
    public static String mplanTokenKey = "MPLAN_TOKEN";
    public static String mplanNumberKey = "MPLAN_NO";
    public static String mplanCircleKey = "MPLAN_CIRCLE";
    public static String mplanDthOpKey = "MPLAN_DTH_OP";
    public static String mplanOperatorKey = "MPLAN_OP";

    public static String ipayKycInitiatePath;
    public static String ipayKycValidatePath;
    public static String otpReferenceKey;
    public static String hashKey;

    public static String bidKey;
    public static String beneMobileKey;
    public static String beneIdKey;
    public static String ifscKey;
    public static String accountNumberKey;
    public static String accountNameKey;
    public static String idKey;
    public static String idProofTypeKey;
    public static String latLongKey;
    public static String amountKey;
    public static String idProofNumberKey;
    public static String accountNoKey;
    public static String transfererKey;
    public static String upiHandleKey;
    public static String prepaidLabel = "Prepaid", postpaidLabel = "Postpaid", dataCardLabel = "Data Card";
    public static String imagesPath = "/Images/";
    public static String fiftyValue = "50";
    public static String INSURANCE_PAYMENT_LABEL = "Insurance Payment API";

    static {
        // This value is local to the static block and is not stored in any field.
        String balanceUrl = API_BASE_PATH + "/getBalance";
        transactionsUrl = API_BASE_PATH + "/gettransactions";
        deleteBeneficiaryUrl = API_BASE_PATH + "/deletebeneficiary";
        initiateImpsUrl = API_BASE_PATH + "/initiateimps";
        accountNoKey = "accountno";
        beneIdKey = "beneid";
        idKey = "id";
        amountKey = "amount";
        transfererKey = "transferer";
        bidKey = "bid";
        beneMobileKey = "benemobile";
        accountNameKey = "acname";
        accountNumberKey = "acno";
        ifscKey = "ifsc";
        upiHandleKey = "upihandle";
        latLongKey = "latlong";
        idProofTypeKey = "idprooftype";
        idProofNumberKey = "idproofnumber";
        settlementLabel = "Settlement";
        addSettlementAccountPath = "/addsettlementaccount";
        getSettlementAccountsPath = "/getsettlementaccounts";
        doSettlementPath = "/dosettlement";
        deleteSettlementAccountPath = "/deletesettlementaccount";
        hostName = "www.portal.example";
        // The pin is a base64 SHA-256 hash in the "sha256/" form used by certificate pinning; it
        // must change with the host's certificate or pinned connections to hostName will fail.
        certificatePin = "sha256/7kfOz4yXk/q+lBhz9quXirHTxH3b0ntlM1/Zae0A6Sk=";
        generateMyQrIciciPath = "/generatemyqr_icici";
        generateOrderUpiNativePath = "/generatororderupinative_v3";
        custMnKey = "custmn";
        ipayKycInitiatePath = "/ws/ipaykycv2/initiate";
        ipayKycValidatePath = "/ws/ipaykycv2/validate";
        otpReferenceKey = "otpReferenceID";
        hashKey = "hash";
    }
}
