package app.prefs;
import android.content.SharedPreferences;
import android.util.Log;
import app.common.AppConfig;
import app.report.CrashReporter;

/**
 * SessionStore, all methods related to session.
 *
 */
public class SessionStore {

    /**
     * Shared across every SessionStore instance; the getters below overwrite it each time they
     * read, so it holds whatever was read last, from any instance.
     */
    public static String address;
    /**
     * Also static. Getters such as getEkoLimit, getGstinVerified, getPanCard and getDeviceId store
     * their result here as a side effect, so a direct read of one of these fields sees the value
     * from the most recent getter call, or null if that getter was never called. Key fields with
     * an initializer stay fixed unless assigned elsewhere.
     */
    public static String customerId, deviceId, creditEnabled, dateOfBirth,
            shopPicturePathKey = "KYC_SHOPPICTUREPATH",
            aadhaarFilePath, panCardFilePath, ekoLimit, defaultLimitHundred = "100", defaultLimitTwoThousand = "2000",
            callRequestId,
            profilePicturePathKey = "YC_PROFILEPICTUREPATH",
            aadhaarNumberValue,
            logTag = "a", aadhaarVerified,
            gstinVerified, gstin, rblCustomer, authTokenKey,
            /* Constants used for name of the parameter and URLs etc*/
    KEY_PARAM_IPAY_FILENAME = "PARAM_IPAY_FILENAME",
            ipayWsKey = "IPAY_WS",
            ipayRemitterValidateKey = "IPAY_REMITTER_VALIDATE",
            ipayRemitterResendOtpKey = "IPAY_REMITTER_RESENDOTP",
            KEY_IPAY_REMITTER_DETAILS = "IPAY_REMITTER_DETAILS",
            ipayRechargeIpayKey = "IPAY_RECHARGE_IPAY",
            ipayMobileNumberParam = "PARAM_IPAY_MOBILE_NUMBER",
            ipayAadhaarNumberParam = "PARAM_IPAY_AADHAAR_NUMBER",
            ipayBeneficiaryAccountParam = "PARAM_IPAY_BENIFICIARY_ACCOUNT_NO",
            ipayAadhaarCardParam = "PARAM_IPAY_AADHAAR_CARD",
            ipayAccountParam = "PARAM_IPAY_ACCOUNT",
            ipayOtpParam = "PARAM_IPAY_OTP",
            ipayCustomer, panCard, ipayKycStatus, ipayKycDocs,
            panCardVerified, gpsAddress,
            deviceName, deviceLocation,
            deviceLocationText,
            kycRemarkValue, aepsKycStatus,
            rblEnabled, dmtEkoValid,
            offersEnabled, offerTitle, offerContent,
            aadhaarKycStatus, panKycStatus, updateVersion,
            domain;
    /**
     * Preference stores
     */
    public SharedPreferences mainPrefs, devicePrefs, accountPrefs, settingsPrefs, aadhaarPrefs2, customerPrefs,
            keyPrefs, ipayPrefs,
            rblPrefs,
            fosPrefs, mobilePrefs, contentPrefs,
            notiPrefs,
            dmrBalancePrefs, ekoPrefs, loginPrefs, uatPrefs, creditPrefs, devicePrefs2,
            gstinPrefs;
    /**
     * One editor shared by all save methods. Each save replaces it with a fresh edit() before
     * writing, so no write carries over pending changes from another call.
     */
    public SharedPreferences.Editor editor;

    public String getEkoLimit() {
        // The default is the text "0.0", not an empty string, so callers that parse it get zero
        // when no limit has been stored.
        return ekoLimit = ekoPrefs.getString("EKOLIMIT", "0.0");
    }

    public String getGstinVerified() {
        return gstinVerified = fosPrefs.getString("ISGSTINVERIFIED", "");
    }
    /**
     * Returns true only when every user service key has a non-empty value.
     */
    public boolean isUserSessionComplete() {
        // Each key counts as present only when its stored string is non-empty. A key that was
        // never written reads as "" and makes the whole check fail. The checks stop at the first
        // missing key, so the order affects only how many reads run, not the result.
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

        // DEVHIT is the last key checked. Returning true here means every key above it was
        // non-empty as well.
        if (mainPrefs.getString("DEVHIT", "").equals("")) {
            return false;
        } else return true;
    }

    /**
     * Returns true only when every request parameter key has a non-empty value.
     */
    public boolean isParamConfigComplete() {
        // The same rule as isUserSessionComplete applies here to the PARAM_* request keys. Adding
        // a key to this list makes older stored configurations that lack it count as incomplete.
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
        // KEY and AUTH sit in mainPrefs alongside the parameter names and are required in the same
        // way.
        if (mainPrefs.getString("KEY", "").equals("")) {
            return false;
        }
        if (mainPrefs.getString("AUTH", "").equals("")) {
            return false;
        }
        // Returns true only if DEVPARAM and every key checked above it are non-empty.
        return !mainPrefs.getString("DEVPARAM", "").equals("");
    }

    public String getCreditEnabled() {
        // The flag is kept as the text "false" or another stored string, not a boolean. Callers
        // compare strings.
        return creditEnabled = creditPrefs.getString("ENABLECREDIT", "false");
    }

    /**
     * Returns true only when every URL key has a non-empty value.
     */
    public boolean isUrlConfigComplete() {
        // Any exception thrown while reading is reported and turned into false. An unreadable
        // store therefore looks the same as an incomplete one.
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
            // The tag is logged before the exception so the crash report carries it as context.
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
        // Reached only after the catch block runs. Every normal path returns from inside the try.
        return false;
    }

    /**
     * Returns "" when the key is unset. isUrlConfigComplete treats that same value as missing.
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
     * The token is written under authTokenKey before loadProviders runs. apply() updates the
     * in-memory preferences at once, so a read of that key inside loadProviders already sees the
     * new token, even though the disk write may not have finished.
     */
    public void saveAuthToken(String authToken) {
        editor = mainPrefs.edit();
        // The key is the static authTokenKey field, not a literal. It must be assigned before this
        // call so that the token lands under the name readers expect.
        editor.putString(authTokenKey, authToken);
        editor.apply();
        loadProviders(authToken);
    }

    /**
     * IPAY User verification details.
     */
    public void saveIpayIsVerified(String val) {
        editor = mainPrefs.edit();
        editor.putString("IPAY_IS_VERIFIED", val);
        editor.apply();
    }

    public String getIpayWs() {
        // The key name comes from the static ipayWsKey constant, "IPAY_WS".
        return mainPrefs.getString(ipayWsKey, "");
    }

    public String getIpayCustomerId() {
        // Defaults to "0" rather than "" when no IPAY customer has been saved.
        return ipayCustomer = ipayPrefs.getString("IPAYCUSTOMER", "0");
    }

    public String getGstin() {
        return gstin = gstinPrefs.getString("GSTIN", "");

    }

    //PANCARD
    public String getPanCard() {
        return panCard = settingsPrefs.getString("PANCARD", "");

    }

    public String getRemitterValidate() {
        return mainPrefs.getString(ipayRemitterValidateKey, "");
    }

    public String getRemitterDetails() {
        return mainPrefs.getString(KEY_IPAY_REMITTER_DETAILS, "");
    }

    public String getRemitterResendOtp() {
        return mainPrefs.getString(ipayRemitterResendOtpKey, "");
    }

    public String getDeviceLocation() {
        return deviceLocation = devicePrefs.getString("DEVICELOC", "");
    }

    public String getAadhaarVerified() {
        return aadhaarVerified = aadhaarPrefs2.getString("ISAADHARVERIFIED", "");
    }

    public String getDeviceId() {
        // Reads from devicePrefs2, not devicePrefs, and defaults to "0" when unset.
        return deviceId = devicePrefs2.getString("DEVICEID", "0");
    }

    public void saveRblCustomer(String cId) {
        // The static field is updated first, so other code reading rblCustomer sees the new id
        // before the preference write is persisted.
        rblCustomer = cId;
        editor = rblPrefs.edit();
        editor.putString("RBLCUSTOMER", rblCustomer);
        editor.apply();
        // Logged only in debug builds. The value itself is never logged.
        if (AppConfig.DEBUG)
            Log.d(logTag, "Customer no modified!");
    }

    public String getDomain() {

        // Returns "" when unset. The result is also cached in the static domain field.
        return domain = mainPrefs.getString("DOMAIN", "");
    }

    public String getFirstName() {
        return mainPrefs.getString("PARAM_FIRSTNAME", "");
    }

    public String getFnameParam() {
        return mainPrefs.getString("PARAM_FNAME", "");
    }

    public String getAddress() {
        return address = mainPrefs.getString("ADDRESS", "");
    }

    /**
     * Field values
     */
    public String getFixedValueSeven() {
        // This and the next two methods return fixed literals and never touch preferences.
        return "field7";
    }

    public String getFixedValueEight() {
        return "field8";
    }

    public String getFixedValueNine() {
        return "field9";
    }

    public String getRechargeIpay() {
        return mainPrefs.getString(ipayRechargeIpayKey, "");
    }


    public String getUserCall() {
        return mainPrefs.getString("USER_CALL", "");
    }

    /**
     * Returns true only when every EKO key has a non-empty value.
     */
    public boolean isEkoConfigComplete() {

        // As in isUrlConfigComplete, any exception is reported and the method returns false.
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
            // The EKO check also requires these PARAM_* keys, so transfer parameter names must be
            // present alongside the EKO endpoint keys.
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
            // The final key, EKO, decides the result only after every key above it was non-empty.
            return !mainPrefs.getString("EKO", "").equals("");
        } catch (Exception e) {
            CrashReporter.getInstance().log(logTag);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
            // The failure path returns false explicitly here, unlike isUrlConfigComplete, which
            // falls through to a return after its catch block.
            return false;
        }
    }

    public void saveOfferDetails(String enabled, String title, String content) {
        // The static fields are updated first, so they reflect the new offer even before the
        // preferences are written.
        offersEnabled = enabled;
        offerTitle = title;
        offerContent = content;
        // Each of the three values gets its own edit() and apply() pair. After this method,
        // contentPrefs holds all three keys, but each one is committed by a separate apply.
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
        return mainPrefs.getString("RBL_WS", "");
    }

    public String getRblValidateBenReg() {
        return mainPrefs.getString("RBL_VALIDATE_BEN_REG", "");
    }

    public String getRblValidateDeactivateBen() {
        return mainPrefs.getString("RBL_VALIDATE_DEACTIVATE_BEN", "");
    }

    public String getRblValidateRefundReference() {
        // The stored key is RBL_VALIDATE_REFUND_TRANS, with an underscore.
        // getRblValidateRefundTrans below reads RBL_VALIDATEREFUND_TRANS, without one. The two are
        // different keys and must not be merged.
        return mainPrefs.getString("RBL_VALIDATE_REFUND_TRANS", "");
    }

    public String getRblValidateRefundTrans() {
        // The key has no underscore between VALIDATE and REFUND. It is distinct from the key read
        // by getRblValidateRefundReference.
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

    public String getPanVerified() {
        // Reads from accountPrefs under ISPANCARDVERIFIED and caches the result in the static
        // panCardVerified field. Returns "" when unset.
        return panCardVerified = accountPrefs.getString("ISPANCARDVERIFIED", "");

    }

    /**
     * Field values
     */
    public String getFormatParam() {
        // Reads the same PARAM_FORMAT key that isParamConfigComplete requires.
        return mainPrefs.getString("PARAM_FORMAT", "");
    }

    public void saveIpayId(String ipayId) {
        // The id is stored in ipayPrefs, not mainPrefs, where the other IPAY keys live.
        editor = ipayPrefs.edit();
        editor.putString("IPAY_ID", ipayId);
        editor.apply();
    }

    public void saveQr(String qr) {
        editor = mainPrefs.edit();
        editor.putString("QR", qr);
        editor.apply();
    }

    public String getUserPayreqDel() {
        // Reads a key that isUserSessionComplete also requires to be non-empty.
        return mainPrefs.getString("USER_PAYREQDEL", "");
    }

}
