// Stand-in for the money-transfer (DMR) providers behind the app's backend (Eko, IPay, RBL, SPaisa
// and Clare), which can't be had here: their state and their answers, reached through Backend.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.Backend.ok;

/**
 * The money-transfer side of the stand-in backend, held in memory and seeded from dmr-data.json:
 * the remitters (senders) of each provider with their monthly limit, what they used of it and
 * their beneficiaries; the banks; the accounts the banks hold (for account verification); and the
 * transfers made. A transfer has Backend debit the user's DMR balance and record it (its ledger
 * and transactions, which the statements and DMR reports read), uses up the remitter's limit and
 * is kept here with its references for the remitter's history and refunds. OTPs are printed on
 * the console. Paths and parameter names are the app's
 * configuration (remote-config.json), as for Backend. RBL session ids are handed out by the
 * keep-alive call; the other RBL calls do not check them.
 */
public class DmrBackend {
    private static final SecureRandom RANDOM = new SecureRandom();
    static final String IFSC = "[A-Z]{4}0[A-Z0-9]{6}";

    private final Backend backend;
    private final JsonObject data;
    private final Map<String, String> routes = new HashMap<>();
    /** OTPs waiting to be checked, keyed by what they confirm, for example "ipay-remitter:IR2001". */
    private final Map<String, String> pendingOtps = new HashMap<>();
    /** RBL session ids and the user each was handed to. */
    private final Map<String, String> rblSessions = new HashMap<>();
    /** Accounts verified through the account-verification call: "account|IFSC" to the holder's name. */
    private final Map<String, String> verifiedAccounts = new HashMap<>();

    DmrBackend(Backend backend, JsonObject config) {
        this.backend = backend;
        try {
            data = JsonParser.parseString(Backend.read("dmr-data.json", "brirovo.dmrdata")).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject eko = config.getAsJsonObject("DMR_EKO");
        JsonObject ipay = config.getAsJsonObject("DMR_IPAY");
        addRoutes(eko, "EKO_WS");
        addRoutes(ipay, "IPAY_WS");
        addRoutes(config.getAsJsonObject("DMR_RBL"), "RBL_WS");
        addRoutes(config.getAsJsonObject("DEVPARAM"), "SPAISA_WS");
        // The Eko transfer and the IPay account verification both go through the recharge call
        // under V5, told apart by their service code; the IPay transfer has its own call there.
        String v5 = config.get("V5").getAsString();
        routes.put(v5 + eko.get("EKO_RECHARGE").getAsString(), "RECHARGE");
        routes.put(v5 + ipay.get("IPAY_RECHARGE").getAsString(), "RECHARGE");
        routes.put(v5 + ipay.get("IPAY_RECHARGE_IPAY").getAsString(), "IPAY_RECHARGE_IPAY");
        // Clare IMPS: the paths the app holds as constants (AppConfig's /ws/dmt calls).
        routes.put("/ws/dmt/getbeneficiaries", "CLARE_BENEFICIARIES");
        routes.put("/ws/dmt/addbeneficiary", "CLARE_ADD_BENEFICIARY");
        routes.put("/ws/dmt/initiateimps", "CLARE_IMPS");
        routes.put("/ws/dmt/deletebeneficiary", "CLARE_DELETE_BENEFICIARY");
    }

    private void addRoutes(JsonObject group, String wsKey) {
        String ws = group.get(wsKey).getAsString();
        for (String key : group.keySet()) {
            if (!key.startsWith("PARAM_") && !key.equals(wsKey)) routes.put(ws + group.get(key).getAsString(), key);
        }
    }

    /** Whether the path is one of the money-transfer calls. */
    boolean serves(String path) {
        return routes.containsKey(path);
    }

    /** The answer to a money-transfer call; Backend holds the lock. */
    Backend.Reply answer(String path, Map<String, String> form) {
        String call = routes.get(path);
        Request request = new Request(backend.paramNames, form);
        JsonObject user = backend.userByToken(request.get("PARAM_API"));
        if (user == null) return ok(Backend.status("FAILED", "Session expired. Please log in again."));
        switch (call) {
            case "EKO_GET_CUSTOMER":
                return ekoCustomer(request);
            case "EKO_CREATE_CUSTOMER":
                return ekoCreateCustomer(request);
            case "EKO_VERIFICATION":
                return ekoVerify(request);
            case "EKO_GETALLRECEIPENTS":
                return ekoRecipients(request);
            case "EKO_ADDRECEIPENT":
                return ekoAddRecipient(request);
            case "EKO_GETHISTORY":
                return ekoHistory(user, request);
            case "RECHARGE":
                return recharge(user, request);
            case "IPAY_RECHARGE_IPAY":
                return ipayTransfer(user, request);
            case "IPAY_REMITTER_DETAILS":
                return ipayRemitterDetails(request);
            case "IPAY_REMITTER_RESENDOTP":
                return ipayRegisterRemitter(request);
            case "IPAY_REMITTER_VALIDATE":
                return ipayValidateRemitter(request);
            case "IPAY_BENEFICIARY_REGISTER":
                return ipayAddBeneficiary(request);
            case "IPAY_BENEFICIARY_REGISTER_VALIDATE":
                return ipayConfirmBeneficiary(request);
            case "IPAY_BENEFICIARY_RESEND_OTP":
                return ipayResendBeneficiaryOtp(request);
            case "IPAY_BENEFICIARY_REMOVE":
                return ipayRemoveBeneficiary(request);
            case "IPAY_BENEFICIARY_REMOVE_VALIDATE":
                return ipayConfirmRemoval(request);
            case "IPAY_BANK_DETAILS":
            case "IPAY_GET_BANK":
                return ipayBanks(request);
            case "IPAY_GET_HISTORY":
                return ipayHistory(user, request);
            case "IPAY_KYC_REMITTER":
                return ipayKyc(request);
            case "RBL_KEEP":
                return rblKeep(user, request);
            case "RBL_QUERY_REG":
                return rblQueryRemitter(request);
            case "RBL_QUERY_BEN_LIST":
                return rblBeneficiaries(request);
            case "RBL_GETHISTORY":
                return rblHistory(user, request);
            case "RBL_REFUND_TRANS":
                return rblRefund(user, request, false);
            case "RBL_VALIDATEREFUND_TRANS":
                return rblRefund(user, request, true);
            case "SPAISA_GETBANK_IFSC":
                return ok(withData(Backend.status("0", banks().size() + " banks"), banks()));
            case "SPAISA_REMIT":
                return spaisaTransfer(user, request);
            case "CLARE_BENEFICIARIES":
            case "CLARE_ADD_BENEFICIARY":
            case "CLARE_IMPS":
            case "CLARE_DELETE_BENEFICIARY":
                return clare(user, call, request);
            default:
                return new Backend.Reply(404, Backend.status("FAILED", "Call not served by the stand-in: " + call));
        }
    }

    private static JsonObject reply(String code, String message) {
        return Backend.result(code, message);
    }

    private static JsonObject withData(String status, JsonElement value) {
        JsonObject o = JsonParser.parseString(status).getAsJsonObject();
        o.add("data", value);
        return o;
    }

    /** Form fields looked up by their PARAM_* configuration key, as Backend reads them. */
    private static class Request extends Backend.Request {
        Request(Map<String, String> paramNames, Map<String, String> form) {
            super(paramNames, form);
        }

        /** The remitter id of an IPay call. */
        String remitterId() {
            return get("PARAM_IPAY_REMITTER_ID");
        }
    }

    // ---- state ----

    private JsonArray remitters() {
        return data.getAsJsonArray("remitters");
    }

    private JsonArray transactions() {
        return data.getAsJsonArray("transactions");
    }

    private JsonArray banks() {
        return data.getAsJsonArray("banks");
    }

    /** The provider's remitter with this mobile number or id, or null. */
    private JsonObject remitter(String provider, String mobileOrId) {
        for (JsonElement e : remitters()) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("provider").getAsString().equals(provider)
                    && (r.get("mobile").getAsString().equals(mobileOrId) || r.get("id").getAsString().equals(mobileOrId))) {
                return r;
            }
        }
        return null;
    }

    /** A new remitter of the provider, not yet verified, with the monthly limit and no beneficiaries. */
    private JsonObject newRemitter(String provider, String idPrefix, String mobile) {
        JsonObject remitter = new JsonObject();
        remitter.addProperty("provider", provider);
        remitter.addProperty("id", nextId(idPrefix));
        remitter.addProperty("mobile", mobile);
        for (String blank : new String[]{"gender", "address", "pincode", "city", "state"}) remitter.addProperty(blank, "");
        remitter.addProperty("kycstatus", "0");
        remitter.addProperty("kycdocs", "REQUIRED");
        remitter.addProperty("limit", 25000);
        // The stub never resets this monthly limit: only a refund lowers "consumed", so what a
        // remitter sends adds up across months until the data is seeded again, where a monthly
        // limit starts afresh each month.
        remitter.addProperty("consumed", 0);
        remitter.addProperty("verified", "0");
        remitter.add("beneficiaries", new JsonArray());
        remitters().add(remitter);
        return remitter;
    }

    /** Adds a beneficiary to the remitter, active at once or waiting for its OTP. */
    private JsonObject addBeneficiary(JsonObject remitter, String idPrefix, String name, String mobile, String account,
                                      String ifsc, String bank, boolean active) {
        JsonObject b = new JsonObject();
        b.addProperty("id", nextId(idPrefix));
        b.addProperty("name", name);
        b.addProperty("mobile", mobile);
        b.addProperty("account", account);
        b.addProperty("ifsc", ifsc);
        b.addProperty("bank", bank);
        b.addProperty("active", active ? "1" : "0");
        remitter.getAsJsonArray("beneficiaries").add(b);
        return b;
    }

    private static JsonObject beneficiary(JsonObject remitter, String id) {
        for (JsonElement e : remitter.getAsJsonArray("beneficiaries")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean hasAccount(JsonObject remitter, String account, String ifsc) {
        for (JsonElement e : remitter.getAsJsonArray("beneficiaries")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("account").getAsString().equals(account) && b.get("ifsc").getAsString().equals(ifsc)) return true;
        }
        return false;
    }

    /** The bank with this code, else the bank whose code starts the IFSC, or null. */
    private JsonObject bank(String code, String ifsc) {
        for (JsonElement e : banks()) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) return e.getAsJsonObject();
        }
        for (JsonElement e : banks()) {
            if (ifsc.length() >= 4 && e.getAsJsonObject().get("code").getAsString().equals(ifsc.substring(0, 4))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The holder of an account at the bank, or null when the bank has no such account. */
    private String holder(String account, String ifsc) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("account").getAsString().equals(account) && a.get("ifsc").getAsString().equals(ifsc)) {
                return a.get("name").getAsString();
            }
        }
        return null;
    }

    private String nextId(String prefix) {
        int id = data.get("nextId").getAsInt();
        data.addProperty("nextId", id + 1);
        return prefix + id;
    }

    private String newOtp(String purpose, String to) {
        String otp = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        pendingOtps.put(purpose, otp);
        System.out.println("Stand-in backend: OTP for " + purpose + " sent to " + to + " is " + otp);
        return otp;
    }

    /** Whether the OTP is the one waiting for this purpose; a matching OTP is used up. */
    private boolean checkOtp(String purpose, String otp) {
        if (otp.isEmpty() || !otp.equals(pendingOtps.get(purpose))) return false;
        pendingOtps.remove(purpose);
        return true;
    }

    private static double remaining(JsonObject remitter) {
        return remitter.get("limit").getAsDouble() - remitter.get("consumed").getAsDouble();
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** Whole rupees, as the screens parse limits with Integer.parseInt. */
    private static String rupees(double amount) {
        return String.valueOf(Math.round(amount));
    }

    private static String digits(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    // ---- rows the apps read ----

    /** The remitter as the IPay screens store it (limits in whole rupees). */
    private static JsonObject remitterRow(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.get("id").getAsString());
        o.addProperty("name", (r.get("name").getAsString() + " " + r.get("surname").getAsString()).trim());
        o.addProperty("mobile", r.get("mobile").getAsString());
        o.addProperty("gender", r.get("gender").getAsString());
        o.addProperty("address", r.get("address").getAsString());
        o.addProperty("pincode", r.get("pincode").getAsString());
        o.addProperty("city", r.get("city").getAsString());
        o.addProperty("state", r.get("state").getAsString());
        o.addProperty("kycstatus", r.get("kycstatus").getAsString());
        o.addProperty("kycdocs", r.get("kycdocs").getAsString());
        o.addProperty("consumedlimit", rupees(r.get("consumed").getAsDouble()));
        o.addProperty("remaininglimit", rupees(remaining(r)));
        o.addProperty("limit", rupees(remaining(r)));
        o.addProperty("is_verified", r.get("verified").getAsString());
        return o;
    }

    /** The remitter's beneficiaries, each with its last successful transfer. */
    private JsonArray beneficiaryRows(JsonObject remitter) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : remitter.getAsJsonArray("beneficiaries")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "name", "mobile", "bank", "ifsc", "account", "active"}) {
                row.addProperty(key, b.get(key).getAsString());
            }
            JsonObject last = null;
            for (JsonElement t : transactions()) {
                JsonObject tx = t.getAsJsonObject();
                if (tx.get("provider").getAsString().equals(remitter.get("provider").getAsString())
                        && tx.get("beneficiary").getAsString().equals(b.get("id").getAsString())
                        && tx.get("status").getAsString().equals("SUCCESS")
                        && (last == null || tx.get("timestamp").getAsString().compareTo(last.get("timestamp").getAsString()) > 0)) {
                    last = tx;
                }
            }
            row.addProperty("last_success_date", last == null ? "" : last.get("timestamp").getAsString());
            row.addProperty("last_success_name", last == null ? "" : last.get("name").getAsString());
            row.addProperty("last_success_imps", last == null ? "" : last.get("mode").getAsString().equals("IMPS") ? "1" : "0");
            rows.add(row);
        }
        return rows;
    }

    private static String message(JsonObject tx) {
        switch (tx.get("status").getAsString()) {
            case "SUCCESS":
                return "Credited to " + tx.get("name").getAsString() + " by " + tx.get("mode").getAsString();
            case "PENDING":
                return "Pending with the bank";
            case "REFUNDED":
                return "Refunded to the DMR balance";
            default:
                return "The bank did not credit the account";
        }
    }

    /** The user's transfers for the remitter, newest first, in the history row shape. */
    private JsonArray historyRows(JsonObject user, JsonObject remitter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : transactions()) {
            JsonObject tx = e.getAsJsonObject();
            if (tx.get("provider").getAsString().equals(remitter.get("provider").getAsString())
                    && tx.get("remitter").getAsString().equals(remitter.get("mobile").getAsString())
                    && tx.get("user").getAsString().equals(user.get("userid").getAsString())) {
                list.add(tx);
            }
        }
        list.sort((a, b) -> b.get("timestamp").getAsString().compareTo(a.get("timestamp").getAsString()));
        JsonArray rows = new JsonArray();
        for (JsonObject tx : list) {
            JsonObject row = new JsonObject();
            row.addProperty("tranid", tx.get("tranid").getAsString());
            row.addProperty("providername", tx.get("bank").getAsString());
            row.addProperty("mobilenumber", tx.get("account").getAsString());
            row.addProperty("name", tx.get("name").getAsString());
            row.addProperty("amount", money(tx.get("amount").getAsDouble()));
            row.addProperty("status", tx.get("status").getAsString());
            row.addProperty("opid", tx.get("operatorid").getAsString());
            row.addProperty("reqid", tx.get("reqid").getAsString());
            row.addProperty("timestamp", tx.get("timestamp").getAsString());
            row.addProperty("message", message(tx));
            row.addProperty("ackno", tx.get("ackno").getAsString());
            row.addProperty("beneficiary", tx.get("beneficiary").getAsString());
            row.addProperty("mode", tx.get("mode").getAsString());
            row.addProperty("ifsc", tx.get("ifsc").getAsString());
            rows.add(row);
        }
        return rows;
    }

    // ---- transfers ----

    /**
     * Checks a transfer, then has Backend debit the user's DMR balance and record it (as a
     * money-transfer transaction, in the ledger the statements read), uses up the remitter's limit
     * and keeps the transfer for the remitter's history. IMPS settles at once (SUCCESS with a bank
     * reference); NEFT is accepted and stays PENDING. A refused transfer is FAILED with the reason
     * and moves no money.
     */
    private JsonObject transfer(JsonObject user, JsonObject remitter, JsonObject beneficiary, double amount, String mode, String reqId) {
        String refusal = null;
        if (Double.isNaN(amount) || amount <= 0) {
            refusal = "Enter a valid amount";
        } else if (!mode.equals("IMPS") && !mode.equals("NEFT")) {
            refusal = "Choose IMPS or NEFT";
        } else if (!remitter.get("verified").getAsString().equals("1")) {
            refusal = "The remitter is not verified yet";
        } else if (beneficiary == null) {
            refusal = "No such beneficiary for this remitter";
        } else if (!beneficiary.get("active").getAsString().equals("1")) {
            refusal = "The beneficiary is not validated yet";
        } else if (amount > remaining(remitter)) {
            refusal = "The amount is more than the remitter's remaining limit of Rs " + rupees(remaining(remitter));
        }
        JsonObject charged = null;
        if (refusal == null) {
            charged = backend.charge(user, "dmr", "dmt", remitter.get("provider").getAsString(),
                    beneficiary.get("bank").getAsString(), beneficiary.get("account").getAsString(),
                    beneficiary.get("name").getAsString(), amount, 0, 0, reqId);
            if (charged == null) refusal = "Insufficient DMR balance (Rs " + money(Backend.balance(user, "dmr")) + ")";
        }
        JsonObject o;
        if (refusal != null) {
            o = reply("FAILED", refusal);
        } else {
            // An NEFT transfer stays PENDING in this stub, because nothing here ever settles it,
            // whereas NEFT transfers are credited or returned later. An IMPS transfer is always
            // SUCCESS: the stub never fails a transfer after the balance is debited. So the only
            // FAILED transfers that a refund can find are the ones seeded from dmr-data.json.
            String status = mode.equals("IMPS") ? "SUCCESS" : "PENDING";
            if (status.equals("PENDING")) {
                charged.addProperty("status", status);
                charged.addProperty("opid", "");
            }
            JsonObject tx = new JsonObject();
            tx.addProperty("provider", remitter.get("provider").getAsString());
            tx.addProperty("user", user.get("userid").getAsString());
            tx.addProperty("remitter", remitter.get("mobile").getAsString());
            tx.addProperty("beneficiary", beneficiary.get("id").getAsString());
            tx.addProperty("name", beneficiary.get("name").getAsString());
            tx.addProperty("account", beneficiary.get("account").getAsString());
            tx.addProperty("ifsc", beneficiary.get("ifsc").getAsString());
            tx.addProperty("bank", beneficiary.get("bank").getAsString());
            tx.addProperty("amount", amount);
            tx.addProperty("mode", mode);
            tx.addProperty("status", status);
            tx.addProperty("tranid", charged.get("tranid").getAsString());
            tx.addProperty("reqid", charged.get("reqid").getAsString());
            tx.addProperty("operatorid", charged.get("opid").getAsString());
            tx.addProperty("ackno", digits(7));
            tx.addProperty("timestamp", charged.get("timestamp").getAsString());
            tx.addProperty("refunded", false);
            transactions().add(tx);
            remitter.addProperty("consumed", remitter.get("consumed").getAsDouble() + amount);
            String what = "Rs " + money(amount) + " to " + beneficiary.get("name").getAsString() + " (A/c "
                    + beneficiary.get("account").getAsString() + ") by " + mode;
            o = reply(status, status.equals("SUCCESS")
                    ? "Transfer of " + what + " successful, bank reference " + tx.get("operatorid").getAsString()
                    : "Transfer of " + what + " accepted and pending with the bank");
            o.addProperty("tranid", tx.get("tranid").getAsString());
            o.addProperty("operatorid", tx.get("operatorid").getAsString());
        }
        o.addProperty("balance", money(Backend.balance(user, "main")));
        o.addProperty("dmrbalance", money(Backend.balance(user, "dmr")));
        return o;
    }

    /** The recharge call under V5: Eko transfer (service code 89) or account verification (504). */
    private Backend.Reply recharge(JsonObject user, Request request) {
        String code = request.get("PARAM_CODE");
        if (code.equals("89")) {
            JsonObject sender = remitter("eko", request.get("PARAM_MOBILE_NUMBER"));
            if (sender == null) return ok(reply("FAILED", "Customer not registered with Eko"));
            // mode_reference_proofType_proof_pincode_location; mode "2" is IMPS, "1" is NEFT.
            String[] details = request.get("PARAM_FIELD2").split("_", 6);
            String mode = details[0].equals("2") ? "IMPS" : details[0].equals("1") ? "NEFT" : "";
            return ok(transfer(user, sender, beneficiary(sender, request.get("PARAM_FIELD1")),
                    amount(request.get("PARAM_AMT")), mode, ""));
        }
        if (code.equals("504")) return ok(verifyAccount(user, request));
        return ok(reply("FAILED", "Unknown service code " + code));
    }

    /**
     * Verifies an account for a fee, which Backend takes from the DMR balance and records as an
     * account check; the holder's name comes with it.
     */
    private JsonObject verifyAccount(JsonObject user, Request request) {
        String account = request.get("PARAM_FIELD1");
        String ifsc = request.get("PARAM_FIELD2").toUpperCase(Locale.US);
        double fee = amount(request.get("PARAM_AMOUNT"));
        String name = holder(account, ifsc);
        JsonObject bank = bank("", ifsc);
        JsonObject o;
        if (Double.isNaN(fee) || fee < 0) {
            o = reply("FAILED", "Invalid verification fee");
        } else if (name == null) {
            o = reply("FAILED", "The bank has no account " + account + " at " + ifsc);
        } else if (backend.charge(user, "dmr", "verify", request.get("PARAM_CODE"), "Account verification",
                account, name, fee, 0, 0, request.get("PARAM_REQID")) == null) {
            o = reply("FAILED", "Insufficient DMR balance (Rs " + money(Backend.balance(user, "dmr")) + ")");
        } else {
            verifiedAccounts.put(account + "|" + ifsc, name);
            JsonObject details = new JsonObject();
            details.addProperty("recipient_name", name);
            details.addProperty("account", account);
            details.addProperty("ifsc", ifsc);
            details.addProperty("bank", bank == null ? "" : bank.get("bankname").getAsString());
            o = reply("SUCCESS", "Account verified: " + name);
            o.add("data", details);
        }
        o.addProperty("balance", money(Backend.balance(user, "main")));
        o.addProperty("dmrbalance", money(Backend.balance(user, "dmr")));
        return o;
    }

    // ---- Eko ----

    /**
     * The sender check: "00" with the sender's name and remaining limit for a verified sender,
     * "01" with an OTP sent to finish a sender's registration, "463" for an unknown mobile.
     */
    private Backend.Reply ekoCustomer(Request request) {
        String mobile = request.get("PARAM_CUST_ID");
        JsonObject sender = remitter("eko", mobile);
        if (sender == null) return ok(reply("463", "Customer " + mobile + " not registered with Eko"));
        if (!sender.get("verified").getAsString().equals("1")) {
            newOtp("eko-customer:" + sender.get("id").getAsString(), mobile);
            return ok(reply("01", "OTP sent to +91 " + mobile + " to verify the customer"));
        }
        JsonObject o = reply("00", "Customer " + sender.get("name").getAsString() + " " + sender.get("surname").getAsString() + " found");
        o.addProperty("name", (sender.get("name").getAsString() + " " + sender.get("surname").getAsString()).trim());
        o.addProperty("limit", rupees(remaining(sender)));
        return ok(o);
    }

    /**
     * Registers a sender (or updates one not yet verified) with name, date of birth and address,
     * and sends the OTP that verifies it: "01".
     */
    private Backend.Reply ekoCreateCustomer(Request request) {
        String mobile = request.get("PARAM_CUST_ID");
        String name = request.get("PARAM_NAME");
        String dob = request.get("PARAM_DOB");
        String address = request.get("PARAM_ADDRESS");
        if (!mobile.matches("\\d{10}")) return ok(reply("1", "Enter the customer's 10-digit mobile number"));
        if (name.isEmpty()) return ok(reply("1", "Enter the customer's name"));
        if (!dob.matches("\\d{4}-\\d{2}-\\d{2}")) return ok(reply("1", "Enter the date of birth as YYYY-MM-DD"));
        if (address.isEmpty()) return ok(reply("1", "Enter the customer's address"));
        JsonObject sender = remitter("eko", mobile);
        if (sender != null && sender.get("verified").getAsString().equals("1")) {
            return ok(reply("1", "Customer " + mobile + " is already registered with Eko"));
        }
        if (sender == null) sender = newRemitter("eko", "EC", mobile);
        int space = name.indexOf(' ');
        sender.addProperty("name", space < 0 ? name : name.substring(0, space));
        sender.addProperty("surname", space < 0 ? "" : name.substring(space + 1).trim());
        sender.addProperty("dob", dob);
        sender.addProperty("address", address);
        newOtp("eko-customer:" + sender.get("id").getAsString(), mobile);
        return ok(reply("01", "OTP sent to +91 " + mobile + " to verify the customer"));
    }

    /** Checks the OTP sent to the sender; the right one marks the sender verified: "00". */
    private Backend.Reply ekoVerify(Request request) {
        String mobile = request.get("PARAM_CUST_ID");
        JsonObject sender = remitter("eko", mobile);
        if (sender == null) return ok(reply("463", "Customer " + mobile + " not registered with Eko"));
        if (sender.get("verified").getAsString().equals("1")) return ok(reply("00", "Customer " + mobile + " is verified"));
        if (!checkOtp("eko-customer:" + sender.get("id").getAsString(), request.get("PARAM_OTP"))) {
            return ok(reply("1", "Invalid OTP"));
        }
        sender.addProperty("verified", "1");
        return ok(reply("00", "Customer " + mobile + " verified"));
    }

    private Backend.Reply ekoRecipients(Request request) {
        JsonObject sender = remitter("eko", request.get("PARAM_CUST_ID"));
        if (sender == null) return ok(reply("463", "Customer not registered with Eko"));
        JsonArray rows = beneficiaryRows(sender);
        return ok(withData(Backend.status("0", rows.size() + " recipients"), rows));
    }

    private Backend.Reply ekoAddRecipient(Request request) {
        JsonObject sender = remitter("eko", request.get("PARAM_CUST_ID"));
        if (sender == null) return ok(reply("463", "Customer not registered with Eko"));
        String name = request.get("PARAM_RECIPIENT_NAME");
        String mobile = request.get("PARAM_RECIPIENT_MOBILE");
        String recipientId = request.get("PARAM_RECIPIENT_ID");
        int cut = recipientId.lastIndexOf('_');
        String account = cut < 0 ? "" : recipientId.substring(0, cut);
        String ifsc = cut < 0 ? "" : recipientId.substring(cut + 1).toUpperCase(Locale.US);
        JsonObject bank = bank(request.get("PARAM_BANK_ID"), ifsc);
        if (name.isEmpty()) return ok(reply("1", "Enter the recipient's name"));
        if (!mobile.matches("\\d{10}")) return ok(reply("1", "Enter the recipient's 10-digit mobile number"));
        if (!account.matches("\\d{5,20}")) return ok(reply("1", "Enter a valid account number"));
        if (!ifsc.matches(IFSC)) return ok(reply("1", "Enter a valid IFSC"));
        if (bank == null) return ok(reply("1", "Unknown bank for IFSC " + ifsc));
        if (hasAccount(sender, account, ifsc)) return ok(reply("1", "This account is already a recipient"));
        addBeneficiary(sender, "EB", name, mobile, account, ifsc, bank.get("bankname").getAsString(), true);
        return ok(reply("0", "Recipient " + name + " added"));
    }

    private Backend.Reply ekoHistory(JsonObject user, Request request) {
        JsonObject sender = remitter("eko", request.get("PARAM_CUST_ID"));
        if (sender == null) return ok(reply("463", "Customer not registered with Eko"));
        JsonArray rows = historyRows(user, sender);
        return ok(withData(Backend.status("0", rows.size() + " transfers"), rows));
    }

    // ---- IPay ----

    private Backend.Reply ipayTransfer(JsonObject user, Request request) {
        JsonObject remitter = remitter("ipay", request.get("PARAM_MOBILE_NUMBER"));
        if (remitter == null) return ok(reply("FAILED", "Remitter not found"));
        return ok(transfer(user, remitter, beneficiary(remitter, request.get("PARAM_FIELD1")),
                amount(request.get("PARAM_AMOUNT")), request.get("PARAM_FIELD2").toUpperCase(Locale.US),
                request.get("PARAM_REQID")));
    }

    private Backend.Reply ipayRemitterDetails(Request request) {
        JsonObject remitter = remitter("ipay", request.get("PARAM_IPAY_MOBILE"));
        if (remitter == null) return ok(reply("RNF", "Remitter not found"));
        JsonObject details = new JsonObject();
        details.add("remitter", remitterRow(remitter));
        details.add("beneficiary", beneficiaryRows(remitter));
        details.add("banks", banks());
        return ok(withData(Backend.status("TXN", "Transaction Successful"), details));
    }

    /** Registers a remitter (or updates one not yet verified) and sends the OTP that verifies it. */
    private Backend.Reply ipayRegisterRemitter(Request request) {
        String mobile = request.get("PARAM_IPAY_MOBILE");
        String name = request.get("PARAM_IPAY_NAME");
        String surname = request.get("PARAM_IPAY_SURNAME");
        String pincode = request.get("PARAM_IPAY_PINCODE");
        if (!mobile.matches("\\d{10}")) return ok(reply("ERR", "Enter the remitter's 10-digit mobile number"));
        if (name.isEmpty() || surname.isEmpty()) return ok(reply("ERR", "Enter the remitter's name and surname"));
        if (!pincode.matches("\\d{6}")) return ok(reply("ERR", "Enter a 6-digit pincode"));
        JsonObject remitter = remitter("ipay", mobile);
        if (remitter != null && remitter.get("verified").getAsString().equals("1")) {
            return ok(reply("ERR", "Remitter " + mobile + " is already registered"));
        }
        if (remitter == null) remitter = newRemitter("ipay", "IR", mobile);
        remitter.addProperty("name", name);
        remitter.addProperty("surname", surname);
        remitter.addProperty("pincode", pincode);
        newOtp("ipay-remitter:" + remitter.get("id").getAsString(), mobile);
        JsonObject details = new JsonObject();
        details.add("remitter", remitterRow(remitter));
        return ok(withData(Backend.status("TXN", "OTP sent to +91 " + mobile), details));
    }

    private Backend.Reply ipayValidateRemitter(Request request) {
        JsonObject remitter = remitter("ipay", request.remitterId());
        if (remitter == null || !remitter.get("mobile").getAsString().equals(request.get("PARAM_IPAY_MOBILE"))) {
            return ok(reply("RNF", "Remitter not found"));
        }
        if (!checkOtp("ipay-remitter:" + remitter.get("id").getAsString(), request.get("PARAM_IPAY_OTP"))) {
            return ok(reply("ERR", "Invalid OTP"));
        }
        remitter.addProperty("verified", "1");
        JsonObject details = new JsonObject();
        details.add("remitter", remitterRow(remitter));
        return ok(withData(Backend.status("TXN", "Remitter " + remitter.get("mobile").getAsString() + " verified"), details));
    }

    /**
     * Adds a beneficiary. One whose account was verified before is active at once; any other
     * waits for the OTP sent to the remitter.
     */
    private Backend.Reply ipayAddBeneficiary(Request request) {
        JsonObject remitter = remitter("ipay", request.remitterId());
        if (remitter == null) return ok(reply("RNF", "Remitter not found"));
        String name = request.get("PARAM_IPAY_BENIFICIARY_NAME");
        String mobile = request.get("PARAM_IPAY_BENIFICIARY_MOBILE");
        String account = request.get("PARAM_IPAY_BENIFICIARY_ACCOUNT_NO");
        String ifsc = request.get("PARAM_IPAY_BENIFICIARY_IFSC").toUpperCase(Locale.US);
        JsonObject bank = bank("", ifsc);
        if (name.isEmpty()) return ok(reply("ERR", "Enter the beneficiary's name"));
        if (!mobile.matches("\\d{10}")) return ok(reply("ERR", "Enter the beneficiary's 10-digit mobile number"));
        if (!account.matches("\\d{5,20}")) return ok(reply("ERR", "Enter a valid account number"));
        if (!ifsc.matches(IFSC) || bank == null) return ok(reply("ERR", "Enter a valid IFSC"));
        if (hasAccount(remitter, account, ifsc)) return ok(reply("ERR", "This account is already a beneficiary"));
        boolean verified = verifiedAccounts.containsKey(account + "|" + ifsc);
        JsonObject b = addBeneficiary(remitter, "IB", name, mobile, account, ifsc, bank.get("bankname").getAsString(), verified);
        if (!verified) newOtp("ipay-beneficiary:" + b.get("id").getAsString(), remitter.get("mobile").getAsString());
        JsonObject added = new JsonObject();
        added.addProperty("id", b.get("id").getAsString());
        added.addProperty("active", b.get("active").getAsString());
        JsonObject details = new JsonObject();
        details.add("beneficiary", added);
        return ok(withData(Backend.status("TXN", verified ? "Beneficiary " + name + " added"
                : "OTP sent to the remitter's mobile to confirm beneficiary " + name), details));
    }

    private Backend.Reply ipayConfirmBeneficiary(Request request) {
        JsonObject remitter = remitter("ipay", request.remitterId());
        if (remitter == null) return ok(reply("RNF", "Remitter not found"));
        JsonObject b = beneficiary(remitter, request.get("PARAM_IPAY_BENEFICIARY_ID"));
        if (b == null) return ok(reply("ERR", "No such beneficiary"));
        if (!checkOtp("ipay-beneficiary:" + b.get("id").getAsString(), request.get("PARAM_IPAY_OTP"))) {
            return ok(reply("ERR", "Invalid OTP"));
        }
        b.addProperty("active", "1");
        return ok(reply("TXN", "Beneficiary " + b.get("name").getAsString() + " validated"));
    }

    /** Sends again the OTP a beneficiary waits for: its removal's when one is asked, else its registration's. */
    private Backend.Reply ipayResendBeneficiaryOtp(Request request) {
        JsonObject remitter = remitter("ipay", request.remitterId());
        if (remitter == null) return ok(reply("RNF", "Remitter not found"));
        JsonObject b = beneficiary(remitter, request.get("PARAM_IPAY_BENEFICIARY_ID"));
        if (b == null) return ok(reply("ERR", "No such beneficiary"));
        String id = b.get("id").getAsString();
        if (pendingOtps.containsKey("ipay-remove:" + id)) {
            newOtp("ipay-remove:" + id, remitter.get("mobile").getAsString());
        } else if (b.get("active").getAsString().equals("0")) {
            newOtp("ipay-beneficiary:" + id, remitter.get("mobile").getAsString());
        } else {
            return ok(reply("ERR", "Beneficiary " + b.get("name").getAsString() + " is already validated"));
        }
        return ok(reply("TXN", "OTP sent again to the remitter's mobile"));
    }

    private Backend.Reply ipayRemoveBeneficiary(Request request) {
        JsonObject remitter = remitter("ipay", request.remitterId());
        if (remitter == null) return ok(reply("RNF", "Remitter not found"));
        JsonObject b = beneficiary(remitter, request.get("PARAM_IPAY_BENEFICIARY_ID"));
        if (b == null) return ok(reply("ERR", "No such beneficiary"));
        newOtp("ipay-remove:" + b.get("id").getAsString(), remitter.get("mobile").getAsString());
        return ok(reply("TXN", "OTP sent to the remitter's mobile to confirm removing " + b.get("name").getAsString()));
    }

    private Backend.Reply ipayConfirmRemoval(Request request) {
        JsonObject remitter = remitter("ipay", request.remitterId());
        if (remitter == null) return ok(reply("RNF", "Remitter not found"));
        String id = request.get("PARAM_IPAY_BENEFICIARY_ID");
        if (beneficiary(remitter, id) == null) return ok(reply("ERR", "No such beneficiary"));
        if (!checkOtp("ipay-remove:" + id, request.get("PARAM_IPAY_OTP"))) return ok(reply("ERR", "Invalid OTP"));
        Iterator<JsonElement> it = remitter.getAsJsonArray("beneficiaries").iterator();
        while (it.hasNext()) {
            if (it.next().getAsJsonObject().get("id").getAsString().equals(id)) it.remove();
        }
        return ok(reply("TXN", "Beneficiary removed"));
    }

    /** The bank holding the account when it is known (with the account's IFSC), else every bank. */
    private Backend.Reply ipayBanks(Request request) {
        String account = request.get("PARAM_IPAY_ACCOUNT");
        if (account.length() < 5) return ok(reply("ERR", "Enter the account number"));
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject bank = bank("", a.get("ifsc").getAsString());
            if (a.get("account").getAsString().equals(account) && bank != null) {
                JsonObject row = bank.deepCopy();
                row.addProperty("ifsc", a.get("ifsc").getAsString());
                list.add(row);
            }
        }
        if (list.size() == 0) list = banks();
        return ok(withData(Backend.status("TXN", list.size() + " banks"), list));
    }

    private Backend.Reply ipayHistory(JsonObject user, Request request) {
        JsonObject remitter = remitter("ipay", request.remitterId());
        if (remitter == null) return ok(reply("RNF", "Remitter not found"));
        JsonArray rows = historyRows(user, remitter);
        return ok(withData(Backend.status("TXN", rows.size() + " transfers"), rows));
    }

    /** Takes the remitter's Aadhaar and a picture of the card: the KYC documents are then under review. */
    private Backend.Reply ipayKyc(Request request) {
        JsonObject remitter = remitter("ipay", request.remitterId());
        if (remitter == null || !remitter.get("mobile").getAsString().equals(request.get("PARAM_IPAY_MOBILE"))) {
            return ok(reply("RNF", "Remitter not found"));
        }
        if (!remitter.get("kycdocs").getAsString().equals("REQUIRED")) {
            return ok(reply("ERR", "The KYC documents of remitter " + remitter.get("mobile").getAsString() + " are already " + remitter.get("kycdocs").getAsString()));
        }
        String aadhaar = request.get("PARAM_IPAY_AADHAAR_NUMBER");
        if (!aadhaar.matches("\\d{12}")) return ok(reply("ERR", "The Aadhaar number has 12 digits"));
        if (Backend.decode(request.get("PARAM_IPAY_AADHAAR_CARD")).length == 0) return ok(reply("ERR", "Attach a picture of the Aadhaar card"));
        remitter.addProperty("aadhaar", aadhaar);
        remitter.addProperty("kycfile", request.get("PARAM_IPAY_FILENAME"));
        remitter.addProperty("kycdocs", "UPLOADED");
        return ok(reply("TXN", "KYC documents of remitter " + remitter.get("mobile").getAsString() + " uploaded for review"));
    }

    // ---- RBL ----

    /** Keeps the user's RBL session alive, starting one when the id sent is not the user's. */
    private Backend.Reply rblKeep(JsonObject user, Request request) {
        String session = request.get("PARAM_RBL_SESSION_ID");
        String userId = user.get("userid").getAsString();
        if (!userId.equals(rblSessions.get(session))) {
            session = "RS" + digits(10);
            rblSessions.put(session, userId);
        }
        JsonObject o = reply("0", "Session active");
        o.addProperty("sessionid", session);
        return ok(o);
    }

    private Backend.Reply rblQueryRemitter(Request request) {
        JsonObject remitter = remitter("rbl", request.get("PARAM_RBL_MOBILE"));
        if (remitter == null) return ok(reply("1", "Remitter not registered"));
        return ok(withData(Backend.status("0", "Remitter found"), remitterRow(remitter)));
    }

    private Backend.Reply rblBeneficiaries(Request request) {
        JsonObject remitter = remitter("rbl", request.get("PARAM_RBL_REMIT_CODE"));
        if (remitter == null) return ok(reply("1", "Remitter not registered"));
        JsonArray rows = beneficiaryRows(remitter);
        return ok(withData(Backend.status("0", rows.size() + " beneficiaries"), rows));
    }

    private Backend.Reply rblHistory(JsonObject user, Request request) {
        JsonObject remitter = remitter("rbl", request.get("PARAM_RBL_REMIT_CODE"));
        if (remitter == null) return ok(reply("1", "Remitter not registered"));
        JsonArray rows = historyRows(user, remitter);
        if (rows.size() == 0) return ok(reply("1", "No transfers yet for this remitter"));
        return ok(withData(Backend.status("0", rows.size() + " transfers"), rows));
    }

    /**
     * Refund of a failed transfer: the first step sends the remitter an OTP, the second (confirm)
     * checks it and credits the amount back to the user's DMR balance and the remitter's limit.
     */
    private Backend.Reply rblRefund(JsonObject user, Request request, boolean confirm) {
        JsonObject remitter = remitter("rbl", request.get("PARAM_RBL_REMIT_CODE"));
        if (remitter == null) return ok(reply("1", "Remitter not registered"));
        String tranId = request.get("PARAM_RBL_ORIGINAL_TRANS_REFNO");
        JsonObject tx = null;
        for (JsonElement e : transactions()) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("provider").getAsString().equals("rbl") && t.get("tranid").getAsString().equals(tranId)
                    && t.get("remitter").getAsString().equals(remitter.get("mobile").getAsString())
                    && t.get("user").getAsString().equals(user.get("userid").getAsString())) {
                tx = t;
            }
        }
        if (tx == null) return ok(reply("1", "No transfer " + tranId + " for this remitter"));
        if (!tx.get("ackno").getAsString().equals(request.get("PARAM_RBL_ORIGINALACKNO"))
                || !tx.get("beneficiary").getAsString().equals(request.get("PARAM_RBL_BENE_CODE"))) {
            return ok(reply("1", "The transfer details do not match transfer " + tranId));
        }
        if (amount(request.get("PARAM_RBL_AMOUNTS")) != tx.get("amount").getAsDouble()) {
            return ok(reply("1", "The amount does not match transfer " + tranId));
        }
        if (tx.get("refunded").getAsBoolean()) return ok(reply("1", "Transfer " + tranId + " is already refunded"));
        if (!tx.get("status").getAsString().equals("FAILED")) return ok(reply("1", "Only a failed transfer can be refunded"));
        String purpose = "rbl-refund:" + tranId;
        if (!confirm) {
            newOtp(purpose, remitter.get("mobile").getAsString());
            return ok(reply("0", "OTP sent to the remitter's mobile to confirm the refund"));
        }
        if (!checkOtp(purpose, request.get("PARAM_RBL_OTP"))) return ok(reply("1", "Invalid OTP"));
        double amount = tx.get("amount").getAsDouble();
        tx.addProperty("refunded", true);
        tx.addProperty("status", "REFUNDED");
        backend.post(user.get("userid").getAsString(), "dmr", amount, "REFUND", tranId, tx.get("account").getAsString(),
                "Refund of " + tranId);
        remitter.addProperty("consumed", Math.max(0, remitter.get("consumed").getAsDouble() - amount));
        JsonObject o = reply("0", "Rs " + money(amount) + " of transfer " + tranId + " refunded to your DMR balance");
        o.addProperty("dmrbalance", money(Backend.balance(user, "dmr")));
        return ok(o);
    }

    // ---- SPaisa ----

    private Backend.Reply spaisaTransfer(JsonObject user, Request request) {
        JsonObject sender = remitter("spaisa", request.get("PARAM_NUMBER"));
        if (sender == null) return ok(reply("FAILED", "Sender not registered"));
        JsonObject b = beneficiary(sender, request.get("PARAM_BENECODE"));
        if (b != null && !b.get("ifsc").getAsString().equalsIgnoreCase(request.get("PARAM_BENEIFSC"))) {
            return ok(reply("FAILED", "The IFSC does not match the beneficiary's"));
        }
        return ok(transfer(user, sender, b, amount(request.get("PARAM_AMOUNTS")),
                request.get("PARAM_IMPSTYPE").toUpperCase(Locale.US), ""));
    }

    // ---- Clare ----

    /**
     * A Clare IMPS call: the user's own Clare record (limit, beneficiaries) sends from the user's
     * DMR balance. Its beneficiaries are listed as rows {bencode, acname, acno, ifsc, bank} (the
     * list's message), added (active at once), deleted, or sent an IMPS transfer.
     */
    private Backend.Reply clare(JsonObject user, String call, Request request) {
        JsonObject sender = remitter("clare", user.get("userid").getAsString());
        if (sender == null) return ok(reply("FAILED", "Clare IMPS is not enabled for you"));
        JsonArray beneficiaries = sender.getAsJsonArray("beneficiaries");
        if (call.equals("CLARE_BENEFICIARIES")) {
            JsonArray rows = new JsonArray();
            for (JsonElement e : beneficiaries) {
                JsonObject b = e.getAsJsonObject(), row = new JsonObject();
                row.addProperty("bencode", b.get("id").getAsString());
                row.addProperty("acname", b.get("name").getAsString());
                row.addProperty("acno", b.get("account").getAsString());
                row.addProperty("ifsc", b.get("ifsc").getAsString());
                row.addProperty("bank", b.get("bank").getAsString());
                rows.add(row);
            }
            return ok(reply("SUCCESS", rows.toString()));
        }
        if (call.equals("CLARE_ADD_BENEFICIARY")) {
            String name = request.field("acname"), account = request.field("acno"), bank = request.field("bank");
            String ifsc = request.field("ifsc").toUpperCase(Locale.US);
            if (name.isEmpty() || bank.isEmpty()) return ok(reply("FAILED", "Enter the beneficiary's name and bank"));
            if (!account.matches("\\d{5,20}")) return ok(reply("FAILED", "Enter a valid account number"));
            if (!ifsc.matches(IFSC)) return ok(reply("FAILED", "Enter a valid IFSC"));
            if (hasAccount(sender, account, ifsc)) return ok(reply("FAILED", "This account is already a beneficiary"));
            addBeneficiary(sender, "CB", name, "", account, ifsc, bank, true);
            return ok(reply("SUCCESS", "Beneficiary " + name + " added"));
        }
        JsonObject b = beneficiary(sender, request.field("bencode"));
        if (b == null) return ok(reply("FAILED", "No such beneficiary"));
        if (call.equals("CLARE_DELETE_BENEFICIARY")) {
            beneficiaries.remove(b);
            return ok(reply("SUCCESS", "Beneficiary " + b.get("name").getAsString() + " deleted"));
        }
        return ok(transfer(user, sender, b, amount(request.field("amount")), request.field("type").toUpperCase(Locale.US), ""));
    }
}
