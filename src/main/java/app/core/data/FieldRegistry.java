/*
 * Holds the app's loaded data as public static fields with no locking and no accessors, so every
 * reader sees whatever was assigned last. A field stays null until its first load unless it is
 * created here. Loaders replace a field with a new list rather than filling the old one in place.
 * Nothing here ever clears the data, so it lasts as long as the process.
 */
package app.core.data;

import app.billing.Account;
import app.billing.AccountTriple;
import app.billing.Address;
import app.billing.AwardItem;
import app.billing.ChannelTriple;
import app.billing.CodeTriple;
import app.billing.Contact;
import app.billing.Credential;
import app.billing.CredentialTriple;
import app.billing.CustomerProfile;
import app.billing.DayReport;
import app.billing.DeviceTriple;
import app.billing.HeaderPair;
import app.billing.KeyValuePair;
import app.billing.NamedTriple;
import app.billing.Option;
import app.billing.OptionPair;
import app.billing.OrderTriple;
import app.billing.ProductItem;
import app.billing.ReferenceTriple;
import app.billing.RegionTriple;
import app.billing.Report;
import app.billing.Setting;
import app.billing.SliderImage;
import app.billing.Status;
import app.billing.Summary;
import app.billing.Token;
import app.billing.Transaction;
import app.billing.TransactionDetails;
import app.billing.UserEntry;
import app.billing.ValueTriple;
import app.model.response.SummaryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists the app has loaded, kept in memory for the process: request classes and SessionStore
 * fill them from the server's JSON, screens and LookupHelper read them.
 */
public class FieldRegistry {
    public static List<Contact> contacts;
    public static List<KeyValuePair> keyValues;
    public static List<Option> options;
    /**
     * Created empty, so code that walks the notices before any load sees no items instead of null.
     */
    public static List<Token> notices = new ArrayList<>();
    /**
     * field1Options to field10Options each hold a different triple type, and all start null.
     */
    public static List<NamedTriple> field1Options;
    public static List<ChannelTriple> field2Options;
    public static List<DeviceTriple> field3Options;
    public static List<CredentialTriple> field4Options;
    public static List<CodeTriple> field5Options;
    public static List<AccountTriple> field6Options;
    public static List<RegionTriple> field7Options;
    public static List<ValueTriple> field8Options;
    public static List<ReferenceTriple> field9Options;
    public static List<OrderTriple> field10Options;
    // Lookup lists: payment modes, banks, states, packages and user types.
    public static List<Option> paymentModeList;
    public static List<Address> bankList;
    public static List<HeaderPair> STATE_LIST;
    public static List<OptionPair> userTypes;
    /**
     * Filled by UsernameRequest with one Credential per user, with only the username set.
     */
    public static List<Credential> usernames;
    // Operators from SessionStore.loadProviders.
    public static List<Transaction> entries;
    // Packages a new user can be given (IdNameListRequest, CreateUsersActivity).
    public static List<Setting> settings;
    /**
     * Banner images for the home screen; null until they are loaded.
     */
    public static List<SliderImage> sliderList;
    // The text under Clare's name in the money-transfer chooser; no call fills it, so none shows.
    public static KeyValuePair clareService = new KeyValuePair();
    // User and payment-request lists shown by the list screens.
    public static List<ProductItem> USER_LIST, userList;
    // The own requests start empty: their tab shows the list before the first load answers.
    public static List<Account> paymentRequests = new ArrayList<>(), PAYMENT_REQUEST_LIST;
    public static List<CustomerProfile> transactionList;
    /**
     * Four separate fields, each assigned on its own and each starting null.
     */
    public static List<Transaction> REQUEST_TYPE, historyList, dmrHistoryList, accountFillsFields;
    /**
     * Cashback winner rows, shown by DataModel.
     */
    public static List<AwardItem> awards;
    // Outstanding report: per-user rows (details) with their totals (summary), and one user's
    // transactions (groups) with their totals (totals).
    public static List<UserEntry> details;
    public static List<TransactionDetails> groups;
    /**
     * totals and summary are single objects rather than lists, replaced whole on each load.
     */
    public static Report totals;
    public static Summary summary;
    public static SummaryResponse summaryResponse;
    // Day account report, main and DMR wallet, under the names each screen reads.
    public static DayReport accountFields, dmrFields, mainAccountReport, dmrAccountReport;
    /**
     * A single Status that stays null until a load assigns it.
     */
    public static Status status;
}
