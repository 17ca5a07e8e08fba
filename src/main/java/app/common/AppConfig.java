/*
 * Holds the app's shared static state: display text, request and JSON keys, URL paths, dialog
 * colours, flags, counters, and single listener and screen slots that other classes read and
 * assign directly. Most later fields are alias names whose initializers copy an earlier field, so
 * every name in a group starts with the same string. A later assignment to one name changes only
 * that name. Static initializers run in written order and the static block runs last, filling the
 * fields declared without a value and then copying them into their aliases.
 */
package app.common;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.common.plan.listener.PlanSelectionListener;
import app.core.listener.DataListener;
import app.listener.RefreshListener;
import app.plan.listener.PlanSelectListener;
import app.core.remit.listener.TransactionCallback;
import app.ui.dialog.DialogListener;
import app.widget.base.WidgetListener;

public class AppConfig {
    /**
     * Base constants that the alias groups further down copy. Some values repeat under separate
     * fields, such as amtKey and amtParam, which both hold "amt"; changing one leaves the other as
     * it was.
     */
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
    /**
     * A slot that holds one listener. Whichever code assigns it last replaces the earlier
     * listener, which stays referenced until the slot is overwritten or set to null.
     */
    public static RefreshListener refreshListener;
    /**
     * Nine separate DataListener slots, each null until some code assigns it, so readers must
     * check before calling.
     */
    public static DataListener firstDataListener, secondDataListener, thirdDataListener, fourthDataListener, fifthDataListener, sixthDataListener, seventhDataListener, eighthDataListener, ninthDataListener;
    /**
     * Two transaction callback slots, both null until assigned.
     */
    public static TransactionCallback transactionCallback, secondTransactionCallback;
    /**
     * Widget listener slots, null until assigned.
     */
    public static WidgetListener widgetListener, secondWidgetListener;
    public static DialogListener dialogListener;
    /**
     * Base colours as hex strings: six digits are RGB and eight are ARGB. The leading ff or FF in
     * colorGreen, colorBlue, colorRed and colorGrey is full opacity. The dialog colour aliases
     * further down copy these when the class loads.
     */
    public static String colorPrimary = "#4878ef";
    public static String colorWhite = "#FFFFFF";
    public static String colorGreen = "#ff43ba02";
    public static String colorBlue = "#ff33b5e5";
    public static String colorPurple = "#9C27B0";
    public static String colorAmber = "#f4b400";
    public static String colorRed = "#ffff4444";
    public static String colorGrey = "#FFA9A7A8";
    public static String colorBrightGreen = "#22BB00";

    /**
     * Parameter names for the API key and the app version; apiKeyHeader further down copies
     * keyParam.
     */
    public static String keyParam = "key", versionKey = "version";
    /**
     * Prefix joined to each DMT endpoint when the class loads, so BENEFICIARIES_URL becomes
     * "/ws/dmt/getbeneficiaries". Changing this field later does not rebuild those URLs.
     */
    public static String API_BASE_PATH = "/ws/dmt";
    /**
     * Declared without a value and set in the static block from API_BASE_PATH.
     */
    public static String transactionsUrl;
    public static String deleteBeneficiaryUrl;
    public static String initiateImpsUrl;

    public static String BENEFICIARIES_URL = API_BASE_PATH + "/getbeneficiaries";
    public static String ADD_BENEFICIARY_URL = API_BASE_PATH + "/addbeneficiary";
    public static String VERIFY_BANK_ACCOUNT_URL = API_BASE_PATH + "/verifybankaccount";
    public static String VERIFY_UPI_URL = API_BASE_PATH + "/verifyupi";

    /**
     * An application-wide Context slot, null until assigned. AppHolder passes it to the
     * LookupHelper constructor, which does not keep it.
     */
    public static Context context;
    /**
     * Counters start at 0. limitValue (20) is copied into userPageSize, so a later change to one
     * does not reach the other.
     */
    public static int firstCount, secondCount, thirdCount, limitValue = 20;
    public static int timeoutValue = 3000;

    /**
     * Statement endpoint paths, each paired with its title in the labels below. The plain path
     * gives the regular statement and the dmr-suffixed path gives the DMR one.
     */
    public static String fundTransferStatementPath = "/fundtransferstatement";
    public static String dmrFundTransferStatementPath = "/fundtransferstatementdmr";
    public static String fundReceivedStatementPath = "/fundreceivedstatement";
    public static String dmrFundReceivedStatementPath = "/fundreceivedstatementdmr";
    public static String fundTransferStatementLabel = "Fund Transfer Statement";
    public static String dmrFundTransferStatementLabel = "DMR Fund Transfer Statement";
    public static String fundReceivedStatementLabel = "Fund Received Statement";
    public static String dmrFundReceivedStatementLabel = "DMR Fund Received Statement";
    /**
     * orgAckNoKey is a key name. The labels that follow end in " : " so a value can be appended
     * directly; for example, transIdLabel + "123" gives "Trans ID : 123".
     */
    public static String orgAckNoKey = "orgackno";
    public static String transIdLabel = "Trans ID : ";
    public static String statusLabel = "Status : ";
    public static String bankNameLabel = "Bank Name : ";
    public static String bankAccountNumberLabel = "Bank Account Number : ";
    public static String bankIfscCodeLabel = "Bank IFSC Code : ";
    public static String transferTypeLabel = "Transfer Type : ";
    public static String amountLabel = "Amount : ";
    public static String timestampLabel = "Timestamp : ";
    /**
     * Status strings for equals comparison against status fields. falseString is the text "false",
     * for flags that are carried as strings.
     */
    public static String pendingStatus = "PENDING", falseString = "false";
    public static String successStatus = "SUCCESS";
    public static String failedStatus = "FAILED";
    /**
     * successCode holds "00". appVersion is the literal "2.2" and is separate from the build's own
     * version name. The remaining names are request parameter names.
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
    /**
     * Field and parameter names stored under separate fields; for example, benCodeField and
     * benCodeParam both hold "bencode". Several intent-key aliases further down copy the Field
     * names.
     */
    public static String benCodeField = "bencode", acNameField = "acname", bankField = "bank", ifscField = "ifsc", acNoField = "acno";
    public static String benCodeParam = "bencode", bidParam = "bid", idParam = "id", bankParam = "bank", acNameParam = "acname", acNoParam = "acno", ifscParam = "ifsc";
    /**
     * CIRCLE holds "MPLAN_CIRCLE", the same text as mplanCircleKey. RECHARGE_OF_LABEL ends with a
     * space so that a following name reads correctly.
     */
    public static String LOGOUT = "logout", INPUT_NUMBER = "INPUTNUMBER", SELECT_CIRCLE_LABEL = "Select Circle", SELECT_OPERATOR_LABEL = "Select Operator", DTH_LABEL = "DTH", broadbandLabel = "Broadband", RECHARGE_OF_LABEL = "Recharge of ", CIRCLE = "MPLAN_CIRCLE", ONE = "ONE", TITLE_KEY = "title", TYPE_KEY = "type", TYPE = "TYPE", OPICON_KEY = "OPICON", OPCODE_KEY = "OPCODE", OPNAME_KEY = "OPNAME";

    /**
     * MAINTENANCE_MESSAGE embeds the same <br/> tag as LINE_BREAK, so it reads correctly only
     * where the text is rendered as HTML. CR_SUFFIX and DR_SUFFIX start with a space for appending
     * to an amount; for example, "500" + CR_SUFFIX gives "500 CR".
     */
    public static String ELECTRICITY_LABEL = "Electricity", FASTAG_LABEL = "FASTag", CARD_BALANCE_LABEL = "\uf0d6 Card Balance ₹ ", NOT_FOUND_MESSAGE = "The requested resource could not be found but may be available in the future.", INTERNAL_SERVER_ERROR_MESSAGE = "Internal Server Error", GENERIC_ERROR_MESSAGE = "A generic error message, given when an unexpected condition was encountered and no more specific message is suitable", MAINTENANCE_MESSAGE = "We’ll be back soon!<br/>Sorry for the inconvenience as we’re performing some maintenance at the moment. We’ll be back online shortly!<br/>— Dev Team<br/>", LINE_BREAK = "<br/>", DEVHIT_VALUE = "DEVHIT", DEVPARAM_VALUE = "DEVPARAM", PLEASE_WAIT_MESSAGE = "please wait...", CR_SUFFIX = " CR", DR_SUFFIX = " DR", TRANSFER_LIMIT_AVAILABLE_LABEL = "\uf283 Transfer Limit Available ₹ ", TRANSFER_LIMIT_LABEL = "\uf283 Transfer Limit Available";
    /**
     * Date patterns in SimpleDateFormat syntax. DATE_FORMAT_YMD uses the year-month-day order that
     * LookupHelper.isValidDate accepts.
     */
    public static String DATE_FORMAT_YMD = "yyyy-MM-dd", DATE_FORMAT_DMY = "dd-MM-yyyy";
    public static String VERSION_PREFIX = "v";

    /**
     * optionsPending starts true, and LookupHelper.findLookupValue sets it to false once it loads
     * the options from SessionStore. Flags with no initializer start false.
     */
    public static boolean optionsPending = true, thirdFlag, fifthFlag = true, firstFlag, sixthFlag = true, fourthFlag = true, secondFlag = true, seventhFlag;
    /**
     * Copied into fetchInterval (3600) when the class loads.
     */
    public static long cacheTimeout = 3600;

    /**
     * Store and share link bases that take an appended id or text. whatsappUrl holds the literal
     * TEXT as its phone value, and WHATSAPP_URL copies the whole string. The nine UUID strings are
     * fixed values kept as given.
     */
    public static String marketUrl = "market://details?id=", playStoreUrl = "http://play.google.com/store/apps/details?id=", whatsappUrl = "https://api.whatsapp.com/send?phone=TEXT&text=", uuid1 = "611c726a-8daf-4852-be9f-e5f474920cac", uuid2 = "9a999fde-5c51-448d-afac-64e0847bd73a", uuid3 = "7ae8d48c-e6ea-4b60-9d9e-c97979f4ebfa", uuid4 = "6c594ac3-046b-4baf-ab11-863ec44f6fdd", uuid5 = "c0c2727a-73c8-42cf-8e4e-30a71131571f", uuid6 = "e2b25763-a79a-4c98-b21d-6c08d6c0819b", uuid7 = "a0772dad-7927-4fe9-8c7e-28f9559272e8", uuid8 = "84d65155-2553-40f4-b2a4-1d09566df31a", uuid9 = "718b86e4-44c0-428a-8529-d727f66c06bd";

    public static String authorizationHeader = "Authorization", authTokenKey = "authtoken";

    /**
     * Null until the static block sets it.
     */
    public static String custMnKey;
    public static String generateMyQrIciciPath;
    public static String generateOrderUpiNativePath;

    /**
     * Provider keys for the DMR services. The settings keys ekoParamsKey, rblSettingsKey,
     * clareSettingsKey and ipayResponseKey copy four of these; dmrSpaisaValue has no such alias
     * here.
     */
    public static String dmrEkoValue = "DMR_EKO", dmrRblValue = "DMR_RBL", dmrIpayValue = "DMR_IPAY", dmrSpaisaValue = "DMR_SPAISA", dmrClareValue = "DMR_CLARE";
    /**
     * The settlement title and endpoint paths, all set in the static block.
     */
    public static String settlementLabel;
    public static String addSettlementAccountPath;
    public static String getSettlementAccountsPath;
    public static String doSettlementPath;
    public static String deleteSettlementAccountPath;

    public static String simpleRofferKey = "SIMPLE_ROFFER";

    /**
     * Set in the static block and copied there into AEPS_STG_URL and AEPS_STG_KEY. Those copies
     * must come after these two assignments.
     */
    public static String hostName, certificatePin;

    /**
     * TRANSFER_MODE copies ifscValue.
     */
    public static String otcValue = "OTC", ifscValue = "IFSC";

    /**
     * Keys of stored settings. mplanOpKey and mplanOperatorKey both hold "MPLAN_OP", so they
     * address the same entry.
     */
    public static String domainPaybillsKey = "DOMAIN_PAYBILLS";
    public static String mplanUrlKey = "MPLAN_URL";
    public static String mplanOpKey = "MPLAN_OP";
    public static String mplanTokenKey = "MPLAN_TOKEN";
    public static String mplanNumberKey = "MPLAN_NO";
    public static String mplanCircleKey = "MPLAN_CIRCLE";
    public static String mplanDthOpKey = "MPLAN_DTH_OP";
    public static String mplanOperatorKey = "MPLAN_OP";

    /**
     * KYC paths and keys, all set in the static block. ipayOtpEndpoint later copies the validate
     * path, and referenceKey copies otpReferenceKey.
     */
    public static String ipayKycInitiatePath;
    public static String ipayKycValidatePath;
    public static String otpReferenceKey;
    public static String hashKey;

    /**
     * Request parameter names, all set in the static block. accountNumberKey ("acno") and
     * accountNoKey ("accountno") are different keys despite their similar names.
     */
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
    /**
     * Prepaid, postpaid and data card labels; PREPAID, POSTPAID and DATACARD further down copy
     * this text when the class loads.
     */
    public static String prepaidLabel = "Prepaid", postpaidLabel = "Postpaid", dataCardLabel = "Data Card";
    /**
     * userImagePath and imageUrlPrefix copy this leading image path part, while userImageSuffix
     * and imageUrlSuffix copy jpgExtension as the trailing part.
     */
    public static String imagesPath = "/Images/";
    /**
     * serviceMode and transactionSubType copy "50", while serviceCode and transactionType copy
     * zeroValue.
     */
    public static String fiftyValue = "50";
    public static String INSURANCE_PAYMENT_LABEL = "Insurance Payment API";
    /**
     * Debug logging, off in a release; callers read it under several names.
     */
    public static boolean DEBUG = false, debug = DEBUG, isDebug = DEBUG, debugEnabled = DEBUG, debugMode = DEBUG;
    /**
     * Same text as pngExtension but a separate field, so changing one leaves the other as it was.
     */
    public static String IMAGE_EXT = ".png";

    /**
     * Dialog colours (hex strings for Color.parseColor). Callers read one colour under several
     * names; every name on a line starts from the same value.
     */
    public static String COLOR_PRIMARY = colorPrimary, PRIMARY_COLOR = colorPrimary, primaryColor = colorPrimary,
            COLOR_WARNING = colorAmber, WARNING_COLOR = COLOR_WARNING, warningColor = COLOR_WARNING, colorWarning = COLOR_WARNING,
            COLOR_ERROR = colorRed, ERROR_COLOR = COLOR_ERROR, errorColor = COLOR_ERROR, colorError = COLOR_ERROR,
            COLOR_FAILED = colorRed, FAILED_COLOR = COLOR_FAILED, failedColor = COLOR_FAILED, colorFailed = COLOR_FAILED,
            COLOR_SUCCESS = colorGreen, SUCCESS_COLOR = COLOR_SUCCESS, successColor = COLOR_SUCCESS, colorSuccess = COLOR_SUCCESS, successButtonColor = COLOR_SUCCESS, COLOR_POSITIVE = COLOR_SUCCESS,
            COLOR_CANCEL = colorGrey, CANCEL_COLOR = COLOR_CANCEL, cancelColor = COLOR_CANCEL, ColorCancel = COLOR_CANCEL, dialogCancelColor = COLOR_CANCEL,
            COLOR_NEGATIVE = colorGrey, NEGATIVE_COLOR = COLOR_NEGATIVE, negativeColor = COLOR_NEGATIVE, NEGATIVE_BUTTON_COLOR = COLOR_NEGATIVE, negativeButtonColor = COLOR_NEGATIVE, DIALOG_NEGATIVE_COLOR = COLOR_NEGATIVE,
            COLOR_SECONDARY = colorGrey, SECONDARY_COLOR = COLOR_SECONDARY, secondaryColor = COLOR_SECONDARY, DIALOG_SECONDARY_COLOR = COLOR_SECONDARY,
            COLOR_BUTTON = colorGrey, buttonColor = COLOR_BUTTON, colorButton = COLOR_BUTTON,
            BUTTON_TEXT_COLOR = colorWhite, buttonTextColor = BUTTON_TEXT_COLOR, WHITE_COLOR = colorWhite,
            DIALOG_COLOR = colorPrimary, dialogColor = DIALOG_COLOR, ColorPopup = DIALOG_COLOR, DIALOG_PRIMARY_COLOR = DIALOG_COLOR, titleColor = DIALOG_COLOR,
            COLOR_CONFIRM = colorPrimary, CONFIRM_COLOR = COLOR_CONFIRM, confirmColor = COLOR_CONFIRM, POSITIVE_BUTTON_COLOR = COLOR_CONFIRM, colorPay = COLOR_CONFIRM,
            colorAccent = colorBlue, accentColor = colorAccent, continueColor = colorAccent;
    // Request error messages by HTTP status (404, 500, 503, 504, other), reusing the texts above.
    public static String MSG_NOT_FOUND = NOT_FOUND_MESSAGE, notFoundMessage = NOT_FOUND_MESSAGE, errorNotFound = NOT_FOUND_MESSAGE,
            MSG_SERVER_ERROR = INTERNAL_SERVER_ERROR_MESSAGE, serverErrorMessage = INTERNAL_SERVER_ERROR_MESSAGE, errorServer = INTERNAL_SERVER_ERROR_MESSAGE,
            MSG_SERVICE_UNAVAILABLE = MAINTENANCE_MESSAGE, unavailableMessage = MAINTENANCE_MESSAGE, errorUnavailable = MAINTENANCE_MESSAGE,
            MSG_GATEWAY_TIMEOUT = gatewayTimeoutMessage, errorGatewayTimeout = gatewayTimeoutMessage,
            MSG_UNKNOWN_ERROR = GENERIC_ERROR_MESSAGE, errorGeneric = GENERIC_ERROR_MESSAGE, defaultErrorMessage = GENERIC_ERROR_MESSAGE;
    // Display text: currency prefix, separators, titles and progress messages.
    public static String CURRENCY_SYMBOL = rupeePrefix, currencySymbol = rupeePrefix, CURRENCY = rupeePrefix, CURRENCY_PREFIX = rupeePrefix, AMOUNT_PREFIX = rupeePrefix,
            SEPARATOR = "\n", separator = SEPARATOR, CONFIRM_SEPARATOR = SEPARATOR, CONFIRM_PREFIX = RECHARGE_OF_LABEL, CONFIRM_TITLE = RECHARGE_OF_LABEL,
            TITLE_OPERATORS = SELECT_OPERATOR_LABEL, TITLE_STATES = SELECT_CIRCLE_LABEL, LOADING_MESSAGE = PLEASE_WAIT_MESSAGE, progressMessage = PLEASE_WAIT_MESSAGE,
            DATE_FORMAT = DATE_FORMAT_YMD, dateFormat = DATE_FORMAT_YMD, WHATSAPP_URL = whatsappUrl;
    // Service categories, matched with equals; the GENERIC_* names are the same values sent from the home grid.
    public static String PREPAID = prepaidLabel, GENERIC_MOBILE = PREPAID, POSTPAID = postpaidLabel, GENERIC_POSTPAID_HOME = POSTPAID,
            DTH = DTH_LABEL, GENERIC_DTH = DTH, BROADBAND = broadbandLabel, GENERIC_BROADBAND_HOME = BROADBAND,
            LANDLINE = landlineLabel, GENERIC_LANDLINE_HOME = LANDLINE, DATACARD = dataCardLabel, GENERIC_DATACARD_HOME = DATACARD,
            DTH_CONNECTION = DTH_CONNECTION_LABEL, GENERIC_DTH_CONN_HOME = DTH_CONNECTION, ELECTRICITY = ELECTRICITY_LABEL, GENERIC_ELECTRICITY_HOME = ELECTRICITY,
            GAS = GAS_CATEGORY, GENERIC_GAS_HOME = GAS, WATER = waterBillLabel, GENERIC_WATER_HOME = WATER,
            INSURANCE = INSURANCE_PAYMENT_LABEL, GENERIC_INSURANCE_HOME = INSURANCE, FASTAG = FASTAG_LABEL, GENERIC_FASTAG_HOME = FASTAG;
    // Intent extra keys; a sender and its receiver read the same value under their own names.
    public static String TITLE = TITLE_KEY, GENERIC_TITLE = TITLE,
            CATEGORY = TYPE, GENERIC_SERVICE_NAME = CATEGORY, EXTRA_SERVICE = CATEGORY, EXTRA_SUB_CATEGORY = CATEGORY, EXTRA_SELECTION = CATEGORY,
            NAME = OPNAME_KEY, EXTRA_OPERATOR_NAME = NAME, planOperatorExtra = NAME,
            CODE = OPCODE_KEY, EXTRA_OPERATOR_CODE = CODE,
            ID = OPICON_KEY, EXTRA_ICON = ID, EXTRA_OPERATOR_ICON = ID,
            EXTRA_NUMBER = INPUT_NUMBER, planNumberExtra = EXTRA_NUMBER, planCircleExtra = CIRCLE, planAmountExtra = amtKey,
            planTokenExtra = mplanTokenKey, planTokenValue = ONE,
            EXTRA_PLAN_TYPE = TYPE_KEY, PLAN_TYPE_SIMPLE = simpleValue, PLAN_TYPE_ROFFER = rofferValue, PLAN_SERVICE = mobileKey, DTH_PLAN_TYPE = dthKey,
            EXTRA_REFERENCE = "reference", EXTRA_VALUE = "value", EXTRA_MESSAGE = "message", EXTRA_FLAG = "flag", EXTRA_RESEND_OTP = "resend",
            IPAY_OTP_BENEFICIARY_ID = beneficiaryIdKey, IPAY_OTP_DELETE = "delete",
            IPAY_BENEFICIARY_ID = beneficiaryIdKey, IPAY_BENEFICIARY_NAME = acNameField, IPAY_BENEFICIARY_ACCOUNT = acNoField, IPAY_BENEFICIARY_BANK = bankField, IPAY_BENEFICIARY_IFSC = ifscField,
            bankNameKey = bankField,
            EXTRA_USER_ID = userKey, EXTRA_BANK_NAME = bankField, EXTRA_PAYEE_NAME = acNameField, accountNameExtra = acNameField,
            EXTRA_ACCOUNT_NUMBER = acNoField, accountNumberExtra = acNoField, EXTRA_IFSC = ifscField, ifscExtra = ifscField, EXTRA_IFSC_CODE = ifscField,
            EXTRA_PAYEE_ID = benCodeField, payeeIdExtra = benCodeField, EXTRA_REFERENCE_ID = "refid",
            EXTRA_OTP_REQUEST_ID, EXTRA_CUSTOMER_ID = "custid", EXTRA_AMOUNT = amtKey, EXTRA_ACCOUNT_TYPE = typeKey,
            extraQrPayload = EXTRA_VALUE, extraSourceKey = EXTRA_FLAG, userTypeKey = roleKey;
    // Request and JSON keys, remote-config keys (the same names the session stores them under) and URL paths.
    public static String DENOMINATION_VALUE_KEY = denominationKey, DENOMINATION_COUNT_KEY = notesKey, paymentTypeKey = typeKey,
            apiKeyHeader = keyParam, apiKey = emptyValue, referenceKey,
            authKey = "AUTH", keyKey = "KEY", appVersionKey = "VER", domainKey = "DOMAIN", v5Key = v5Value, billKey = billValue, dthConnKey = dthConnValue,
            devHitSettingsKey = DEVHIT_VALUE, devParamsKey = DEVPARAM_VALUE, devParams2Key = "DEVPARAM2", ekoParamsKey = dmrEkoValue,
            rblSettingsKey = dmrRblValue, clareSettingsKey = dmrClareValue, ipayResponseKey = dmrIpayValue, urlsKey = mplanUrlKey,
            TOKEN_PLACEHOLDER = "TOKEN", NUMBER_PLACEHOLDER = "NUMBER", CODE_PLACEHOLDER = "CODE",
            ipayOtpEndpoint, paymentPath, orderPath,
            userImagePath = imagesPath, userImageSuffix = jpgExtension, imageUrlPrefix = imagesPath, imageUrlSuffix = jpgExtension, providerIconSuffix = pngExtension,
            cachedUrl;
    // Payment mode ids the credit/debit screen switches on: the server's USER_PAYMODE ids, which
    // LookupHelper finds for a mode name (1 Cash, 2 IMPS, 3 NEFT, 4 UPI, 5 Cheque, 6 Credit, 7 RTGS,
    // 8 Bank Transfer, 9 Online).
    public static String MODE_NOTES = "1", MODE_CHEQUE = "5", MODE_INFO = "6", MODE_REFERENCE_A = "3", MODE_REFERENCE_B = "7",
            MODE_REFERENCE_C = "2", MODE_REFERENCE_D = "8", MODE_UTR_A = "4", MODE_UTR_B = "9";
    // User types by role ("user" is the type that sends no request), the login values stored on logout, and list paging values.
    public static String VENDOR_TYPE = vendorRole, DEALER_TYPE = dealerRole, MDEALER_TYPE = mDealerRole, SDEALER_TYPE = "SDealer", DEFAULT_TYPE = userKey, DEFAULT_USER_TYPE = userKey,
            SHARED_USERNAME = LOGOUT, loginUsername = LOGOUT, userId = LOGOUT, DEFAULT_KEY = LOGOUT, defaultKey = DEFAULT_KEY, logoutState = LOGOUT,
            SHARED_PASSWORD = emptyValue, password = emptyValue, defaultSecret = emptyValue, logoutValue = emptyValue, DEFAULT_VALUE = emptyValue,
            serviceCode = zeroValue, serviceMode = fiftyValue, transactionType = zeroValue, transactionSubType = fiftyValue, TRANSFER_MODE = ifscValue,
            AEPS_STG_URL, AEPS_STG_KEY;
    /**
     * userPageSize copies limitValue (20) when the class loads, and minUserBatchSize is 1.
     * transactionFlag and refundFlag start at 0.
     */
    public static int minUserBatchSize = 1, userPageSize = limitValue, defaultTabIndex = 0, transactionFlag, refundFlag;
    /**
     * Copies cacheTimeout (3600) once, when the class loads; later changes to either field leave
     * the other as it was.
     */
    public static long fetchInterval = cacheTimeout;
    // Shared flags: the *PaymentModes/refreshBanks/PENDING ones start set so the first screen fetches, and are cleared once loaded.
    public static boolean SHOW_LOADER = true, showLoader = SHOW_LOADER, SHOW_LOADER_ON_REFRESH = false, hasMoreUsers,
            refreshPaymentModes = true, reloadPaymentModes = refreshPaymentModes, PAYMENT_MODES_PENDING = refreshPaymentModes, refreshBanks = true,
            TRANSACTION_SEARCH, showList, dialogPending = true, sessionActive;
    // Listener slots and screen references, set by the screen that registers last.
    public static DataListener dataListener, defaultDataListener, balanceListener, beneficiaryListener, transferListener, primaryListener, secondaryListener, fallbackListener,
            DEFAULT_LISTENER, DEFAULT_CALLBACK, FALLBACK_CALLBACK, SECONDARY_CALLBACK, TERTIARY_CALLBACK, QUATERNARY_CALLBACK,
            PRIMARY_TRACKER, SECONDARY_TRACKER, TERTIARY_TRACKER;
    /**
     * An extra TransactionCallback slot, null until assigned.
     */
    public static TransactionCallback AUX_TRACKER;
    /**
     * Two plan listener slots of different types from separate packages. Code that sets one must
     * use the slot its reader takes.
     */
    public static PlanSelectListener PLAN_LISTENER;
    public static PlanSelectionListener planListener;
    /**
     * Current screen and home fragment slots, null until assigned; each holds its object until
     * overwritten.
     */
    public static Activity currentActivity;
    public static Fragment homeFragment;

    static {
        String balanceUrl = API_BASE_PATH + "/getBalance";
        // The static block runs after every field initializer above it, so API_BASE_PATH already
        // holds "/ws/dmt" and this line gives "/ws/dmt/gettransactions".
        transactionsUrl = API_BASE_PATH + "/gettransactions";
        deleteBeneficiaryUrl = API_BASE_PATH + "/deletebeneficiary";
        initiateImpsUrl = API_BASE_PATH + "/initiateimps";
        // Keys declared above without values receive them here and are null only while the class
        // is still loading.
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
        // Settlement title and paths. These are bare paths with no API_BASE_PATH prefix.
        settlementLabel = "Settlement";
        addSettlementAccountPath = "/addsettlementaccount";
        getSettlementAccountsPath = "/getsettlementaccounts";
        doSettlementPath = "/dosettlement";
        deleteSettlementAccountPath = "/deletesettlementaccount";
        // hostName and certificatePin are set before the lines below copy them into the AEPS
        // names; moving those copies above this line would store null.
        hostName = "www.portal.example";
        certificatePin = "sha256/7kfOz4yXk/q+lBhz9quXirHTxH3b0ntlM1/Zae0A6Sk=";
        // QR and UPI order paths, copied further down into paymentPath and orderPath.
        generateMyQrIciciPath = "/generatemyqr_icici";
        generateOrderUpiNativePath = "/generatororderupinative_v3";
        custMnKey = "custmn";
        // Both KYC paths spell out their full prefix instead of building it from API_BASE_PATH.
        ipayKycInitiatePath = "/ws/ipaykycv2/initiate";
        ipayKycValidatePath = "/ws/ipaykycv2/validate";
        otpReferenceKey = "otpReferenceID";
        hashKey = "hash";
        // Names for values set above: the KYC OTP endpoint and key, the QR/UPI order paths, and
        // the AEPS SDK's pinning host and pin.
        ipayOtpEndpoint = ipayKycValidatePath;
        // A chained assignment: EXTRA_OTP_REQUEST_ID takes "otpReferenceID", and the same value
        // then goes to referenceKey.
        referenceKey = EXTRA_OTP_REQUEST_ID = otpReferenceKey;
        // paymentPath and orderPath take the QR and UPI paths set above.
        paymentPath = generateMyQrIciciPath;
        orderPath = generateOrderUpiNativePath;
        // The AEPS host and pin copy hostName and certificatePin.
        AEPS_STG_URL = hostName;
        AEPS_STG_KEY = certificatePin;
    }
}
