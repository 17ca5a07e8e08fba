/*
 * Fetches the app's settings with one Volley request and spreads the JSON object it returns over
 * local state. getInstance builds the single loader and the static SessionStore, and request
 * queues an ApiRequest with this object as both listeners. onResponse rebuilds five provider
 * configs from optional blocks and writes the site, support and GST strings plus each provider's
 * name to the SessionStore. It then assigns the configs to static registry fields read elsewhere.
 * Failures are only logged when AppConfig.debug is set, so no caller is told whether loading
 * worked.
 */
package app.api.request;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

import app.prefs.SessionStore;
import app.core.data.FieldRegistry;
import app.common.AppConfig;
import app.api.eko.model.EkoDmrConfig;
import app.main.transfer.repository.BankRepository;
import app.api.ipay.model.TelnoBexConfig;
import com.app.ipay.registry.BankRegistry;
import app.core.listener.ResponseListener;
import app.api.network.ApiRequest;
import app.api.network.RequestQueueProvider;
import app.api.rbl.model.RblDmrConfig;
import app.lib.rbl.registry.RblDmrRegistry;
import app.api.spa.model.SpaDmrConfig;
import app.lib.spdmr.registry.SpaDmrRegistry;
import app.model.response.SummaryResponse;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AppConfigLoader implements Response.Listener<String>, Response.ErrorListener {

    /**
     * Static and set only by the first getInstance call, so it stays null until getInstance has
     * run once; request passes it straight into ApiRequest.
     */
    public static SessionStore helper;
    public static final String TAG = "d";

    public RequestQueue requestQueue;
    public static AppConfigLoader instance;

    public AppConfigLoader(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getQueue();
    }

    /**
     * The first caller's Context builds the queue and SessionStore; later calls return that same
     * instance and ignore their Context.
     */
    public static AppConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfigLoader(context);
            helper = new SessionStore(context);
        }
        return instance;
    }

    /**
     * Replaced with fresh objects at the start of every onResponse, before parsing, so after a
     * failed parse these hold empty configs while the registries keep the earlier ones.
     */
    public EkoDmrConfig ekoDmr;
    public SpaDmrConfig spaDmr;
    public RblDmrConfig rblDmr;
    public SummaryResponse cleDmr;
    public TelnoBexConfig telnoBex;

    /**
     * Defaults are "IMPS", and onResponse never resets them, so a provider block that is absent or
     * null keeps the name from the last response that had it, and that name still goes to
     * setUserSettings.
     */
    public String spaName = "IMPS";
    public String ekoName = "IMPS";
    public String clareName = "IMPS";
    public String rblName = "IMPS";
    public String ipayName = "IMPS";

    /**
     * Only logs, and only in debug builds; nothing is reported to a caller and the registries keep
     * their previous values.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (AppConfig.debug)
            Log.e(TAG, "onErrorResponse  :: " + error.toString());

    }

    @Override
    public void onResponse(String response) {
        // A body that is not a JSON object, or any missing required key, throws and lands in the
        // catch below, which skips setUserSettings and every registry assignment.
        try {
            ekoDmr = new EkoDmrConfig();
            spaDmr = new SpaDmrConfig();
            rblDmr = new RblDmrConfig();
            cleDmr = new SummaryResponse();
            telnoBex = new TelnoBexConfig();
            JSONObject row = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                    // All thirteen of these keys are required: getString throws on a missing one,
                    // abandoning the whole response.
                    String websiteName = row.getString("websitename");
                    String supportContact = row.getString("supportcontact");
                    String supportEmail = row.getString("supportemail");
                    String supportAddress = row.getString("supportaddress");
                    String supporthrs =  row.getString("supporthrs");
                    String showbackground =  row.getString("showbackground");
                    String backgroundimagepath =  row.getString("backgroundimagepath");
                    String isusernamemobilenumber =  row.getString("isusernamemobilenumber");
                    String checkgst =  row.getString("checkgst");
                    String forcegst =  row.getString("forcegst");
                    String allowgstskip =  row.getString("gstfieldsreadonly");
                    String gstfieldsreadonly =  row.getString("allowgstskip");
                    String whatsappNumber =  row.getString("whatsappnumber");

                    // Provider blocks are optional: a missing key or a JSON null (whose string
                    // form is "null") leaves the fresh empty config. Inside a present block, name,
                    // minamt, maxamt, displaymessage and validationmessage are all required.
                    if (row.has("spaisadmr")) {
                        if(!row.getString("spaisadmr").equals("null")) {
                            JSONObject spa = row.getJSONObject("spaisadmr");

                            spaName = spa.getString("name");
                            spaDmr.setName(spa.getString("name"));
                            spaDmr.setMinAmount(spa.getString("minamt"));
                            spaDmr.setMaxAmount(spa.getString("maxamt"));

                            spaDmr.setDisplayMessage(spa.getString("displaymessage"));
                            spaDmr.setValidationMessage(spa.getString("validationmessage"));
                        }

                    }

                    if (row.has("ekodmr")) {
                    if (row.has("ekodmr")) {
                        if(!row.getString("ekodmr").equals("null")) {
                            JSONObject eko = row.getJSONObject("ekodmr");

                            ekoName = eko.getString("name");
                            ekoDmr.setName(eko.getString("name"));
                            ekoDmr.setMinAmount(eko.getString("minamt"));
                            ekoDmr.setMaxAmount(eko.getString("maxamt"));

                            ekoDmr.setDisplayMessage(eko.getString("displaymessage"));
                            ekoDmr.setValidationMessage(eko.getString("validationmessage"));
                        }
                    }
                    }

                    if (row.has("rbldmr")) {
                        if(!row.getString("rbldmr").equals("null")) {
                            JSONObject rbl = row.getJSONObject("rbldmr");
                            rblName = rbl.getString("name");
                            rblDmr.setName(rbl.getString("name"));
                            rblDmr.setMinAmount(rbl.getString("minamt"));
                            rblDmr.setMaxAmount(rbl.getString("maxamt"));

                            rblDmr.setDisplayMessage(rbl.getString("displaymessage"));
                            rblDmr.setValidationMessage(rbl.getString("validationmessage"));
                        }
                    }

                    // This block fills a SummaryResponse field by field: name to type, minamt to
                    // count, maxamt to total, displaymessage to name, validationmessage to code
                    // and transfermodes to label, so readers of FieldRegistry.summaryResponse must
                    // use those getters.
                    if (row.has("claredmr")) {
                        if(!row.getString("claredmr").equals("null")) {
                            JSONObject rbl = row.getJSONObject("claredmr");
                            clareName = rbl.getString("name");
                            cleDmr.setType(rbl.getString("name"));
                            cleDmr.setCount(rbl.getString("minamt"));
                            cleDmr.setTotal(rbl.getString("maxamt"));

                            cleDmr.setName(rbl.getString("displaymessage"));
                            cleDmr.setCode(rbl.getString("validationmessage"));
                            cleDmr.setLabel(rbl.getString("transfermodes"));
                        }
                    }

                    // Besides the five common keys, this block also requires aepsname, enablekyc,
                    // kycname and transfermodes.
                    if (row.has("telnobex")) {
                        if(!row.getString("telnobex").equals("null")) {
                            JSONObject ipay = row.getJSONObject("telnobex");
                            ipayName = ipay.getString("name");
                            telnoBex.setName(ipay.getString("name"));
                            telnoBex.setMinAmount(ipay.getString("minamt"));
                            telnoBex.setMaxAmount(ipay.getString("maxamt"));

                            telnoBex.setDisplayMessage(ipay.getString("displaymessage"));
                            telnoBex.setValidationMessage(ipay.getString("validationmessage"));

                            telnoBex.setAepsName(ipay.getString("aepsname"));
                            telnoBex.setEnableKyc(ipay.getString("enablekyc"));
                            telnoBex.setKycName(ipay.getString("kycname"));
                            telnoBex.setTransferModes(ipay.getString("transfermodes"));
                        }
                    }

                    // Reached only when every required key was read, so a bad response leaves the
                    // stored settings and the registries below as they were.
                    helper.setUserSettings(websiteName, supportContact, supportEmail, supportAddress, supporthrs
                            , showbackground, backgroundimagepath, checkgst, forcegst, allowgstskip, gstfieldsreadonly
                            , isusernamemobilenumber, spaName, ekoName, clareName, rblName, ipayName, whatsappNumber);

                    SpaDmrRegistry.limits = spaDmr;
                    // Both BankRepository fields get the same EkoDmrConfig object, so a change
                    // made through one is seen through the other.
                    BankRepository.current = BankRepository.limits = ekoDmr;
                    RblDmrRegistry.limits = rblDmr;
                    FieldRegistry.summaryResponse = cleDmr;
                    BankRegistry.limits = telnoBex;
            }
        } catch (Exception e) {
            if (AppConfig.debug)
                Log.e(TAG, e.toString());
        }
        if (AppConfig.debug)
            Log.e(TAG, "Response  :: " + response);
    }

    /**
     * DefaultRetryPolicy(300000, 1, 1.0F) gives a 300000 ms first attempt and one retry; Volley
     * grows the timeout by timeout times the multiplier, so the retry may wait up to 600000 ms.
     */
    public void request(ResponseListener listener, String url, final Map<String, String> Params) {
        ApiRequest strRequest = new ApiRequest(helper, url, Params, this, this);
        if (AppConfig.debug) Log.e(TAG, url.toString() + Params.toString());
        strRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        requestQueue.add(strRequest);
    }
}
