/*
 * Wraps the app's calls to its HTTP backend. Each public method builds a URL from HOST_URL and a
 * path, and most calls add the static token as a query parameter. It fills a String map of form
 * values, wraps both in a JSONObjectRequest or MultipartRequest and adds that to one Volley
 * RequestQueue; results reach the caller only through the Response listeners it passes in. The
 * token is static, so a write to it affects every request built afterwards, while requests already
 * queued keep the URL string they were built with. Every JSONObjectRequest except getBanks opts
 * out of the response cache, and every request here makes a single attempt. Image uploads first
 * write a JPEG into the app cache directory and send that file as a multipart part; static helpers
 * read a VolleyError body as JSON or text and URL-encode query values.
 */
package co.melrorix.unomasuno.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import co.melrorix.unomasuno.models.Attachment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances differ only in their request queue. HOST_URL and token are static, so every instance
 * builds the same URLs and sends the same session token.
 */
public class Services {


    /**
     * Public and not final, so assigning it redirects every request built after the change. Every
     * path below is appended straight to it, so it must keep its trailing slash: "settings"
     * becomes ".../api/settings", but without the slash it would become ".../apisettings".
     */
    public static String HOST_URL = "https://backend.example/api/";

    /**
     * 20 seconds. DefaultRetryPolicy gets 0 as its retry count, so a request that gets no answer
     * in this time fails at once with a Volley timeout error instead of being sent again.
     */
    private static final int TIME_OUT_MILLIS = 20000;
    /**
     * Five minutes. Only updateForm uses it, for the large form submission that may also file the
     * request.
     */
    private static final int TIME_OUT_MILLIS_LONG = 300000;
    /**
     * Built once per instance in the constructor and never replaced. Each method only adds to it,
     * and Volley by default delivers listener callbacks on the main thread.
     */
    private final RequestQueue requestQueue;
    /**
     * Filled lazily by getInstance. It is public and writable, so other code can replace or clear
     * it, and a cleared value makes the next getInstance build a fresh queue.
     */
    public static Services instance = null;
    /**
     * Shared by every instance and read at the moment each URL is built. It is appended as
     * "token=" + token without encodeURL, so a null token goes out as the text "null". isLogged
     * treats null or empty as logged out.
     */
    public static String token;

    /**
     * Volley.newRequestQueue builds and starts a queue for this context. Calling this public
     * constructor directly gives a queue separate from the singleton's, though both still send the
     * same static token.
     */
    public Services(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * @return The singleton instance of the class.
     */
    public static Services getInstance(Context context) {
        // Only the Context of the first call builds the queue. Later calls ignore their argument
        // and return the stored instance, until something sets instance back to null.
        if (instance == null) {
            instance = new Services(context);
        }
        return instance;
    }

    //Esta función es utilizada para parsear el error en un objeto JSON.
    public static JSONObject parseVolleyError(VolleyError error) {
        // The result is never null. It is the parsed error body, or an empty JSONObject when there
        // is no error, no network response, no body, or a body that is not a JSON object. The
        // bytes are decoded with the platform default charset, whereas
        // getStringDataFromVolleyError names UTF-8.
        JSONObject json = null;
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            String response = new String(error.networkResponse.data);

            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                // A body that does not parse is only logged. Control falls through to the empty
                // object below, so callers can read keys from the result without a null check.
                e.printStackTrace();
            }
        }
        if (json == null) {
            json = new JSONObject();
        }
        return json;
    }

    //The following method must return the stored token
    public String getToken() {
        // Reads the static field, so every instance returns the same value whichever one last set
        // it.
        return token;
    }

    /**
     * Writes the static field, so the new value shows up in every request any instance builds from
     * now on. Passing null makes isLogged report false.
     */
    public void setToken(String newToken) {
        token = newToken;
    }



    ///////////////////////
    ///////////////////   URL SERVICES
    ///////////////////////


    public void getSettings(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        // Sends no token and passes null instead of a parameter map, so it can run before login.
        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, HOST_URL + "settings", null, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * No token either; the empty map goes along with a GET and carries no values.
     */
    public void getTermsAndConditions(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, HOST_URL + "terms_and_conditions", params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * The token parameter shadows the static field: inside this method token is the push token
     * passed in, and the session token is neither read nor written. The login URL carries no token
     * query parameter; email and password go in the form map.
     */
    public void login(String email, String password, String token, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();
        params.put("email", email);
        params.put("password", password);
        // String.valueOf(null) yields "null", so both a null push token and the literal text
        // "null" are sent as an empty push_token. For example, token = null gives push_token "".
        if (String.valueOf(token).equals("null"))
            params.put("push_token", "");
        else
            params.put("push_token", token);

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.POST, HOST_URL + "login", params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Sends the old password and the new one in the form map, with the session token in the query
     * string.
     */
    public void changePassword(String password, String newPassword, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();
        params.put("password", password);
        params.put("new_password", newPassword);

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.POST, HOST_URL + "changePassword?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Builds the filter query piece by piece. A filter is appended only when it is non-null and
     * non-empty, so "" and null both mean "no filter". Status ids and dates are appended exactly
     * as given, while name, lastname, document_id and rad_number go through encodeURL first. For
     * example, status_id "3" and name "Ana María" with the rest empty give
     * "user/leads?token=T&status_id=3&name=Ana+Mar%C3%ADa".
     */
    public void getLeads(String remission_status_id, String status_id, String date_start, String date_end, String name, String lastname, String document_id, String rad_number, final boolean without_request, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        String url = HOST_URL + "user/leads?token=" + token;
        if (remission_status_id != null && !remission_status_id.isEmpty()) {
            url = url + "&remission_status=" + remission_status_id;
        }
        if (status_id != null && !status_id.isEmpty()) {
            url = url + "&status_id=" + status_id;
        }
        if (date_start != null && !date_start.isEmpty()) {
            url = url + "&date_start=" + date_start;
        }
        if (date_end != null && !date_end.isEmpty()) {
            url = url + "&date_end=" + date_end;
        }
        if (name != null && !name.isEmpty()) {
            // Names can hold spaces, accents or '&'. Encoding keeps a value such as "Pérez & Co"
            // from ending the parameter early: it becomes "P%C3%A9rez+%26+Co".
            url = url + "&name=" + encodeURL(name);
        }
        if (lastname != null && !lastname.isEmpty()) {
            url = url + "&lastname=" + encodeURL(lastname);
        }
        if (document_id != null && !document_id.isEmpty()) {
            url = url + "&document_id=" + encodeURL(document_id);
        }
        if (rad_number != null && !rad_number.isEmpty()) {
            url = url + "&rad_number=" + encodeURL(rad_number);
        }
        // Only true adds the flag, always with the value 1. Passing false sends nothing, rather
        // than a 0 value.
        if (without_request) {
            url = url + "&without_requestt=1";
        }

        // The map stays empty; every filter travels in the URL built above.
        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * The id is inserted into the path as given, without encoding. The path is
     * user/requestsUserShort/{id}, unlike getRequest's requestsUser/{id}.
     */
    public void getRequestShort(String id, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "user/requestsUserShort/" + id + "?token=" + token;

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Fetches one lead by id from leads/{id}. deleteLeads, updateLead and createRequest use the
     * same leads path family.
     */
    public void getLeadDetail(String id, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "leads/" + id + "?token=" + token;

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Same id-in-path pattern as getRequestShort, but on the requestsUser/{id} path.
     */
    public void getRequest(String id, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "requestsUser/" + id + "?token=" + token;

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * The varargs ids are joined with commas into one query value: ids "4" and "9" give
     * "notifications?ids=4,9&token=T". Calling with no ids sends "ids=" with an empty value. The
     * params argument is null, since a DELETE here carries no form values.
     */
    public void deleteNotifications(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener, String... ids) {
        String url = HOST_URL + "notifications?ids=" + TextUtils.join(",", ids) + "&token=" + token;

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.DELETE, url, null, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Same comma-joined scheme as deleteNotifications. For example, deleteLeads(l, e, "12")
     * produces "leads?ids=12&token=T".
     */
    public void deleteLeads(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener, String... ids) {
        String url = HOST_URL + "leads?ids=" + TextUtils.join(",", ids) + "&token=" + token;

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.DELETE, url, null, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * The number is sent under the key "phone", as given, with no formatting or checks here.
     */
    public void updateCellphone(String cellphone, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();
        params.put("phone", cellphone);

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.POST, HOST_URL + "update_phone?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * The showcase id goes into the path; getManagersByShowcase uses the same shape on a different
     * path.
     */
    public void getAdvisersByShowcase(String id, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, HOST_URL + "advisers_by_showcase/" + id + "?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Only a null text leaves the query out. An empty string still appends "&query=" with an empty
     * value, unlike getLeads, which drops empty filters. For example, text "casa nueva" adds
     * "&query=casa+nueva".
     */
    public void getTypeProperties(String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "typeProperty?token=" + token;
        if (text != null) {
            url += "&query=" + encodeURL(text);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Passes null so no query parameter is sent. The same null-delegating overload pattern repeats
     * for the other lookup lists below.
     */
    public void getTypeProperties(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        getTypeProperties(null, responseJSON, errorListener);
    }

    /**
     * Same optional-query lookup as getTypeProperties, on the brands path. getBrandReferences
     * reads one brand through brands/{id}.
     */
    public void getBrands(String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "brands?token=" + token;
        if (text != null) {
            url += "&query=" + encodeURL(text);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    public void getBrands(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        getBrands(null, responseJSON, errorListener);
    }

    /**
     * Optional-query lookup on the studies path; only null text omits the query.
     */
    public void getStudies(String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "studies?token=" + token;
        if (text != null) {
            url += "&query=" + encodeURL(text);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Takes no search text; it always fetches the whole sources list.
     */
    public void getSources(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "sources?token=" + token;

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    public void getStudies(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        getStudies(null, responseJSON, errorListener);
    }

    /**
     * Reads the same path that setNotificationSettings posts to, with GET instead of POST.
     */
    public void getNotificationSettings(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, HOST_URL + "user/notificationSettings?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * ids is one string sent under actived_statuses exactly as given. Any list format inside it is
     * built by the caller.
     */
    public void setNotificationSettings(String ids, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();
        params.put("actived_statuses", ids);

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.POST, HOST_URL + "user/notificationSettings?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * showcase_id is always put, even when null. manager_id is left out entirely when followUserId
     * is null, rather than sent empty.
     */
    public void setFollowingDataSettings(String showcaseId, String followUserId, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();
        params.put("showcase_id", showcaseId);
        if (followUserId != null)
            params.put("manager_id", followUserId);

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.POST, HOST_URL + "user/showcase_manager?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * The only JSONObjectRequest here that allows Volley's response cache. Volley keys the cache
     * by the request URL, and that URL includes the token, so a different token does not reuse an
     * earlier cached entry.
     */
    public void getBanks(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, HOST_URL + "banks?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(true);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Fetches notifications; deleteNotifications removes them by id from the same notifications
     * path.
     */
    public void getNotifications(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, HOST_URL + "notifications?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Optional-query lookup; the path spelling "economicAtivities" is what the request sends and
     * must stay as it is to keep hitting the same endpoint.
     */
    public void getEconomicActivities(String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "economicAtivities?token=" + token;
        if (text != null) {
            url += "&query=" + encodeURL(text);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    public void getEconomicActivities(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        getEconomicActivities(null, responseJSON, errorListener);
    }

    /**
     * DELETE on attachments/{id}. changeFileTitle uses the same URL with PUT.
     */
    public void deleteAttachment(String attachmentId, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();

        String url = HOST_URL + "attachments/" + attachmentId + "?token=" + token;

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.DELETE, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Renames an attachment by sending only the new title in a PUT to the same URL
     * deleteAttachment uses.
     */
    public void changeFileTitle(String attachmentId, String title, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();
        params.put("title", title);

        String url = HOST_URL + "attachments/" + attachmentId + "?token=" + token;

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.PUT, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * The bank id goes into the path. This request is not cached, unlike the banks list from
     * getBanks.
     */
    public void getBankDetail(String bankId, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, HOST_URL + "banks/" + bankId + "?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * The request id picks the plan from the path financialPlans/{id}.
     */
    public void getFinancialPlan(String requestId, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, HOST_URL + "financialPlans/" + requestId + "?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Every comma is stripped before sending, so a formatted "1,250,000" goes out as "1250000". A
     * null argument throws NullPointerException here, before any request is queued.
     */
    public void updateGoalCommsision(String goal_comission, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();
        params.put("goal_commission", goal_comission.replace(",", ""));

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.POST, HOST_URL + "update_goal_commission?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * The boolean is sent as the text "1" or "0", not "true" or "false".
     */
    public void updateAgreeTermsState(boolean state, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();
        params.put("accepted", state ? "1" : "0");

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.POST, HOST_URL + "update_terms_state?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Sends only the email and no token, so it can be called while logged out.
     */
    public void forgotPassword(String email, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();
        params.put("email", email);

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.POST, HOST_URL + "sendEmailResetPassword", params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Lists showcases. Their ids feed getAdvisersByShowcase, getManagersByShowcase and
     * setFollowingDataSettings.
     */
    public void getShowcases(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, HOST_URL + "showcases?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Optional-query lookup; only null text omits the query.
     */
    public void getCivilStatus(String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "civilStatus?token=" + token;
        if (text != null) {
            url += "&query=" + encodeURL(text);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    public void getCivilStatus(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        getCivilStatus(null, responseJSON, errorListener);
    }

    /**
     * POSTs an empty form to leads/{id}/requestt; the lead id in the path is all the server
     * receives besides the token.
     */
    public void createRequest(String leadId, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.POST, HOST_URL + "leads/" + leadId + "/requestt?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * All four values are put as given, nulls included. Unlike updateLead, nothing is filtered out
     * here.
     */
    public void createLead(String name, String phone, String email, String sourceId, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();
        params.put("name", name);
        params.put("phone", phone);
        params.put("email", email);
        params.put("source_id", sourceId);

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.POST, HOST_URL + "leads?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Sends only the fields whose argument is non-null, so null means "leave unchanged". An empty
     * string is still sent and is not treated like null. The two shorter overloads fill the other
     * half of the fields with null.
     */
    public void updateLead(String leadId, String name, String phone, String email, String sourceId, String referenceId, String modelId, String destinationId, String stateId, String value, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();
        if (name != null)
            params.put("name", name);
        if (phone != null)
            params.put("phone", phone);
        if (email != null)
            params.put("email", email);
        if (sourceId != null)
            params.put("source_id", sourceId);
        if (referenceId != null)
            params.put("reference_id", referenceId);
        if (modelId != null)
            params.put("model_id", modelId);
        if (destinationId != null)
            params.put("destination_id", destinationId);
        if (stateId != null)
            params.put("state_id", stateId);
        if (value != null)
            params.put("value", value);
        String url = HOST_URL + "leads/" + leadId + "?token=" + token;

        // PUT on leads/{id}; the URL is built just above from leadId and the current token.
        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.PUT, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Five strings plus two listeners select this overload, and the reference/vehicle-side fields
     * become null and are left out. For example, updateLead("7", "Ana", null, null, null, l, e)
     * sends only name.
     */
    public void updateLead(String leadId, String name, String phone, String email, String sourceId, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        updateLead(leadId, name, phone, email, sourceId, null, null, null, null, null, responseJSON, errorListener);
    }

    /**
     * Six strings plus two listeners select this overload instead of the contact one. It fills the
     * contact fields with null, so only the reference, model, destination, state and value that
     * were given are sent.
     */
    public void updateLead(String leadId, String referenceId, String modelId, String destinationId, String stateId, String value, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        updateLead(leadId, null, null, null, null, referenceId, modelId, destinationId, stateId, value, responseJSON, errorListener);
    }

    /**
     * Fetches leads/{id}/pending_followings_for_rating. Its result feeds rateFollowing, which
     * rates each following by its own id.
     */
    public void getPendingFollowings(String leadId, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "leads/" + leadId + "/pending_followings_for_rating" + "?token=" + token;

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * programmed_to and note are sent exactly as given; any date format in programmedTo is chosen
     * by the caller.
     */
    public void createFollowing(String leadId, String programmedTo, String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();
        params.put("lead_id", leadId);
        params.put("programmed_to", programmedTo);
        params.put("note", text);

        String url = HOST_URL + "followings?token=" + token;

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.POST, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * The rating is formatted with String.valueOf(double), so 4 goes out as "4.0" and 3.5 as
     * "3.5".
     */
    public void rateFollowing(String followingId, double rating, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();
        params.put("rating", String.valueOf(rating));

        String url = HOST_URL + "followings/" + followingId + "/rate?token=" + token;

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.POST, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Same rating formatting as rateFollowing, but keyed by lead id on
     * leads/{id}/rate_deal_closure.
     */
    public void rateDealClosure(String leadId, double rating, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();
        params.put("rating", String.valueOf(rating));

        String url = HOST_URL + "leads/" + leadId + "/rate_deal_closure" + "?token=" + token;

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.POST, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * The request id goes in the form body, not the path. The server's reply identifies the new
     * applicant used by the additionalApplicant/{id} calls.
     */
    public void createAdditionalAplicant(String request_id, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();
        params.put("request_id", request_id);

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.POST, HOST_URL + "additionalApplicant?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * A DELETE on additionalApplicant/{id}/destroy with an empty map.
     */
    public void deleteAdditionalAplicant(String additionalApplicantId, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "additionalApplicant/" + additionalApplicantId + "/destroy" + "?token=" + token;

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.DELETE, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Lists document types; one of their ids is the document_type_id that updateDocument sends.
     */
    public void getDocumentTypes(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, HOST_URL + "document_types?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Shared by updateDocumentRequestt and updateDocumentAdditionalApplicant, which only choose
     * the URL. Every one of the nine fields is put, even when null or empty. This is unlike
     * updateForm, which filters them.
     */
    private void updateDocument(String url, String id, String first_name, String second_name, String first_surname, String second_surname, String birthdate, String gender, String expedition, String document_type_id, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("first_name", first_name);
        params.put("second_name", second_name);
        params.put("first_surname", first_surname);
        params.put("second_surname", second_surname);
        params.put("birthdate", birthdate);
        params.put("gender", gender);
        params.put("expedition", expedition);
        params.put("document_type_id", document_type_id);

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.PUT, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        // This request uses a literal 10-second timeout, shorter than the 20 seconds in
        // TIME_OUT_MILLIS. As elsewhere, it gets no retries.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Targets requestts/{id}/update_document and forwards every document field in the same order
     * to updateDocument.
     */
    public void updateDocumentRequestt(String requestId, String id, String first_name, String second_name, String first_surname, String second_surname, String birthdate, String gender, String expedition, String document_type_id, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        String url = HOST_URL + "requestts/" + requestId + "/update_document?token=" + token;
        this.updateDocument(url, id, first_name, second_name, first_surname, second_surname, birthdate, gender, expedition, document_type_id, responseJSON, errorListener);
    }

    /**
     * Same forwarding as updateDocumentRequestt, but on the
     * additionalApplicant/{id}/updateDocument path.
     */
    public void updateDocumentAdditionalApplicant(String additionalApplicantId, String id, String first_name, String second_name, String first_surname, String second_surname, String birthdate, String gender, String expedition, String document_type_id, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        String url = HOST_URL + "additionalApplicant/" + additionalApplicantId + "/updateDocument?token=" + token;
        this.updateDocument(url, id, first_name, second_name, first_surname, second_surname, birthdate, gender, expedition, document_type_id, responseJSON, errorListener);
    }

    /**
     * Shared by updateFormRequestt and updateFormAdditionalApplicant. A text field is sent only
     * when non-null and non-empty. An amount is sent only when greater than zero, except
     * initial_fee. rent, credit_experience and radicate are always sent, and is_owner only when
     * true.
     */
    private void updateForm(String url, String email, String phone, String address, String neighborhood, String landline, String economics, String town_id, String studie_id, String status_id, String property_id, String dependents_id, boolean rent, double lease_fee, double family_expense, String vehicle_reference_id, String vehicle_model_id, String vehicle_destiny_id, String vehicle_status_id, double vehicle_value, boolean is_owner, boolean credit_experience, String plan_id, String name_owner, String document_owner, double initial_fee, String showcase_id, String follow_user_id, String term_id, double total_value_purchase, double product_value, double total_assets, double other_passives, boolean radicate, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {

        Map<String, String> params = new HashMap<>();
        if (email != null && !email.isEmpty()) {
            params.put("email", email);
        }
        if (phone != null && !phone.isEmpty()) {
            params.put("phone", phone);
        }
        if (landline != null && !landline.isEmpty()) {
            params.put("landline", landline);
        }

        if (address != null && !address.isEmpty()) {
            params.put("address", address);
        }

        if (neighborhood != null && !neighborhood.isEmpty()) {
            params.put("neighborhood", neighborhood);
        }

        if (economics != null && !economics.isEmpty()) {
            params.put("economics", economics);
        }

        if (town_id != null && !town_id.isEmpty()) {
            params.put("town_id", town_id);
        }

        if (studie_id != null && !studie_id.isEmpty()) {
            params.put("studie_id", studie_id);
        }

        if (status_id != null && !status_id.isEmpty()) {
            params.put("status_id", status_id);
        }

        if (property_id != null && !property_id.isEmpty()) {
            params.put("property_id", property_id);
        }

        if (dependents_id != null && !dependents_id.isEmpty()) {
            params.put("dependents_id", dependents_id);
        }

        // Always present, as "1" or "0", so the server receives false explicitly instead of a
        // missing key.
        params.put("rent", String.valueOf(rent ? 1 : 0));

        // A zero or negative amount is left out, so zero cannot be sent for these fields. Doubles
        // are formatted by String.valueOf: 1500000 becomes "1500000.0", and values of ten million
        // or more switch to E notation, for example 25000000 becomes "2.5E7".
        if (lease_fee > 0) {
            params.put("lease_fee", String.valueOf(lease_fee));
        }
        if (family_expense > 0) {
            params.put("family_expense", String.valueOf(family_expense));
        }
        if (vehicle_reference_id != null && !vehicle_reference_id.isEmpty()) {
            params.put("vehicle_reference_id", vehicle_reference_id);
        }
        if (vehicle_model_id != null && !vehicle_model_id.isEmpty()) {
            params.put("vehicle_model_id", vehicle_model_id);
        }
        if (vehicle_destiny_id != null && !vehicle_destiny_id.isEmpty()) {
            params.put("vehicle_destiny_id", vehicle_destiny_id);
        }
        if (vehicle_status_id != null && !vehicle_status_id.isEmpty()) {
            params.put("vehicle_status_id", vehicle_status_id);
        }
        if (vehicle_value > 0) {
            params.put("vehicle_value", String.valueOf(vehicle_value));
        }
        // Sent only when true and formatted with String.valueOf(boolean), so it goes out as
        // "true". The other flags here go out as "1" or "0".
        if (is_owner) {
            params.put("is_owner", String.valueOf(is_owner));
        }
        // Always sent, as "1" or "0", even for the additional applicant, whose placeholder is
        // false.
        params.put("credit_experience", String.valueOf(credit_experience ? 1 : 0));

        if (plan_id != null && !plan_id.isEmpty()) {
            params.put("plan_id", plan_id);
        }

        if (name_owner != null && !name_owner.isEmpty()) {
            params.put("name_owner", name_owner);
        }

        if (document_owner != null && !document_owner.isEmpty()) {
            params.put("document_owner", document_owner);
        }

        // initial_fee is sent when zero or more, formatted by String.valueOf(double), so 0 goes
        // out as "0.0"; the additional applicant's -1 leaves it out.
        if (initial_fee >= 0) {
            params.put("initial_fee", String.valueOf(initial_fee));
        }

        if (showcase_id != null && !showcase_id.isEmpty()) {
            params.put("showcase_id", showcase_id);
        }

        if (follow_user_id != null && !follow_user_id.isEmpty()) {
            params.put("follow_user_id", follow_user_id);
        }

        if (term_id != null && !term_id.isEmpty()) {
            params.put("term_id", term_id);
        }

        // Like the other amounts, this is sent only when above zero and uses the same double
        // formatting. The additional applicant passes 0 for this and the next three amounts, so
        // none of them are sent for it.
        if (total_value_purchase > 0) {
            params.put("total_value_purchase", String.valueOf(total_value_purchase));
        }

        if (product_value > 0) {
            params.put("product_value", String.valueOf(product_value));
        }

        if (total_assets > 0) {
            params.put("total_assets", String.valueOf(total_assets));
        }

        if (other_passives > 0) {
            params.put("other_passives", String.valueOf(other_passives));
        }

        // Always sent as "1" or "0". The additional applicant path always passes false here.
        params.put("radicate", String.valueOf(radicate ? 1 : 0));

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.PUT, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        // The five-minute timeout still allows only one attempt. A slow reply that outlasts it is
        // reported as an error, and the server may still have applied the update.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS_LONG, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Only chooses the requestts/{id}/update_form URL and forwards every argument by position.
     * Many arguments share the types String or double, so swapping two of them still compiles and
     * silently sends values under the wrong keys.
     */
    public void updateFormRequestt(String requestId, String email, String phone, String address, String neighborhood, String landline, String economics, String town_id, String studie_id, String status_id, String property_id, String dependents_id, boolean rent, double lease_fee, double family_expense, String vehicle_reference_id, String vehicle_model_id, String vehicle_destiny_id, String vehicle_status_id, double vehicle_value, boolean is_owner, boolean credit_experience, String plan_id, String name_owner, String document_owner, double initial_fee, String showcase_id, String follow_user_id, String term_id, double total_value_purchase, double product_value, double total_assets, double other_passives, boolean radicate, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        String url = HOST_URL + "requestts/" + requestId + "/update_form?token=" + token;
        this.updateForm(url, email, phone, address, neighborhood, landline, economics, town_id, studie_id, status_id, property_id, dependents_id, rent, lease_fee, family_expense, vehicle_reference_id, vehicle_model_id, vehicle_destiny_id, vehicle_status_id, vehicle_value, is_owner, credit_experience, plan_id, name_owner, document_owner, initial_fee, showcase_id, follow_user_id, term_id, total_value_purchase, product_value, total_assets, other_passives, radicate, responseJSON, errorListener);
    }

    /**
     * Only the contact, economics and household fields and the rent flag come from the caller. The
     * URL is additionalApplicant/{id}/updateForm.
     */
    public void updateFormAdditionalApplicant(String additionalApplicantId, String email, String phone, String economics, String town_id, String studie_id, String status_id, String property_id, String dependents_id, boolean rent, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        String url = HOST_URL + "additionalApplicant/" + additionalApplicantId + "/updateForm?token=" + token;
        // The additional applicant path fills the vehicle, owner, plan and amount slots with
        // placeholders. lease_fee, family_expense, vehicle_value and initial_fee get -1, and the
        // last four amounts get 0; all of these fail the checks in updateForm, so those fields are
        // left out. The null texts fail the empty checks and are left out too. credit_experience and
        // radicate still go out, as "0".
        this.updateForm(url, email, phone, null, null, null, economics, town_id, studie_id, status_id, property_id, dependents_id, rent, -1, -1, null, null, null, null, -1, false, false, null, null, null, -1, null, null, null, 0, 0, 0, 0, false, responseJSON, errorListener);
    }

    /**
     * Optional-query lookup for dependents. An id chosen from it is sent as dependents_id in
     * updateForm.
     */
    public void getDependents(String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "dependents?token=" + token;
        if (text != null) {
            url += "&query=" + encodeURL(text);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Null-delegating overload: sends no query and fetches the whole dependents list.
     */
    public void getDependents(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        getDependents(null, responseJSON, errorListener);
    }

    /**
     * Optional-query lookup on statusVehicles. Its ids are sent as vehicle_status_id in
     * updateForm.
     */
    public void getStatusVehicle(String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "statusVehicles?token=" + token;
        if (text != null) {
            url += "&query=" + encodeURL(text);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    public void getStatusVehicle(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        getStatusVehicle(null, responseJSON, errorListener);
    }

    /**
     * Optional-query lookup for departments. getTowns reaches a single department through
     * departments/{id}.
     */
    public void getDepartments(String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "departments?token=" + token;
        if (text != null) {
            url += "&query=" + encodeURL(text);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    public void getDepartments(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        getDepartments(null, responseJSON, errorListener);
    }


    /**
     * Uses the department detail path departments/{id}, not the towns path, so towns are read from
     * one department. getTownsQuery searches towns by text across all of them.
     */
    public void getTowns(String idDepartment, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, HOST_URL + "departments/" + idDepartment + "?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }


    /**
     * Only null omits the query; an empty string sends "&query=" with an empty value.
     */
    public void getTownsQuery(String query, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "towns?token=" + token;
        if (query != null) {
            url += "&query=" + encodeURL(query);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    public void getTownsQuery(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        getTownsQuery(null, responseJSON, errorListener);
    }

    /**
     * Optional-query lookup on jobs; only null text leaves the query out.
     */
    public void getJobs(String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "jobs?token=" + token;
        if (text != null) {
            url += "&query=" + encodeURL(text);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    public void getJobs(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        getJobs(null, responseJSON, errorListener);
    }

    /**
     * Optional-query lookup on the economicactivitycompany path, separate from
     * getEconomicActivities.
     */
    public void getEconomicCompanyJobs(String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "economicactivitycompany?token=" + token;
        if (text != null) {
            url += "&query=" + encodeURL(text);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    public void getEconomicCompanyJobs(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        getEconomicCompanyJobs(null, responseJSON, errorListener);
    }

    /**
     * Optional-query lookup for destinations. Their ids go out as destination_id in updateLead or
     * vehicle_destiny_id in updateForm.
     */
    public void getDestinations(String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "destinations?token=" + token;
        if (text != null) {
            url += "&query=" + encodeURL(text);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    public void getDestinations(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        getDestinations(null, responseJSON, errorListener);
    }

    /**
     * Optional-query lookup for models, whose ids are sent as model_id or vehicle_model_id.
     */
    public void getModels(String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "models?token=" + token;
        if (text != null) {
            url += "&query=" + encodeURL(text);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    public void getModels(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        getModels(null, responseJSON, errorListener);
    }

    /**
     * Optional-query lookup for terms. A chosen id is sent as term_id in updateForm.
     */
    public void getTerms(String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "terms?token=" + token;
        if (text != null) {
            url += "&query=" + encodeURL(text);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    public void getTerms(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        getTerms(null, responseJSON, errorListener);
    }

    /**
     * Reads one brand through brands/{id}. getBrands with a query searches the same brands path.
     */
    public void getBrandReferences(String idBrand, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, HOST_URL + "brands/" + idBrand + "?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Optional-query lookup on references_vehicles. Unlike the other lookups, it has no overload
     * without text.
     */
    public void getReferencesVehicles(String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();

        String url = HOST_URL + "references_vehicles?token=" + token;
        if (text != null) {
            url += "&query=" + encodeURL(text);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Optional-query lookup for plans; a chosen id is sent as plan_id in updateForm.
     */
    public void getPlans(String text, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = HOST_URL + "plans?token=" + token;
        if (text != null) {
            url += "&query=" + encodeURL(text);
        }

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    public void getPlans(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        getPlans(null, responseJSON, errorListener);
    }

    /**
     * Sends no token, like the other quoting lookup below.
     */
    public void getQuotingTerms(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, HOST_URL + "quotingTerm", params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * The path is extraQuotas and no token is sent.
     */
    public void getQuotingExtra(Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, HOST_URL + "extraQuotas", params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Same showcase-id-in-path shape as getAdvisersByShowcase, on managers_by_showcase. The ids it
     * returns can be passed as followUserId to setFollowingDataSettings.
     */
    public void getManagersByShowcase(String id, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap();

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.GET, HOST_URL + "managers_by_showcase/" + id + "?token=" + token, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    ///////////////////////
    ///////////////////   UPLOAD IMAGE
    ///////////////////////


    /**
     * Method used para carga imágenes en el servidor
     */
    public void uploadImageStringResponse(final Context context, final String key, final Bitmap bitMap, final String url, final Map<String, String> headers, final Response.Listener<String> responseString, final Response.ErrorListener errorListener) {

        // Every call writes to this same fixed name in the cache directory, so each upload
        // replaces the bytes the previous upload wrote there.
        File f = new File(context.getCacheDir(), "file_name.jpg");
        try {
            // createNewFile returns false when the file already exists, and that result is
            // ignored. The FileOutputStream below creates or truncates the file either way.
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The whole bitmap is compressed into memory first, as JPEG at quality 50 out of 100, and
        // only then written to the file.
        bitMap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        byte[] bitmapdata = bos.toByteArray();
        //write the bytes in file
        FileOutputStream fos = null;
        try {
            // A write failure is only logged. Execution continues, and the request below is still
            // queued with the same File.
            fos = new FileOutputStream(f);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Progress callbacks are accepted but do nothing, so no upload progress reaches the
        // caller.
        MultipartRequest.MultipartProgressListener listener = new MultipartRequest.MultipartProgressListener() {
            @Override
            public void transferred() {
            }
        };

        // key names the multipart part for the file, and headers are handed over unchanged. The
        // callers choose "signature", "photo" or "attachment" as the key.
        MultipartRequest mulpartRequest = new MultipartRequest(url, errorListener, responseString, f, key, headers, listener);
        mulpartRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(mulpartRequest);
    }

    /**
     * Method used para cargar imágenes en el servidor
     */
    public void uploadImage(final Context context, final String key, final Bitmap bitMap, final String url, final Map<String, String> headers, final Response.Listener<JSONObject> respuestaJSON, final Response.ErrorListener errorListener) {
        // Wraps the String response in JSON. If the listener is null nothing is told; a body that
        // is not valid JSON goes to the error listener as a ParseError.
        this.uploadImageStringResponse(context, key, bitMap, url, headers, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null body is dropped silently: neither the success listener nor the error
                // listener hears about it.
                if (response != null) {
                    if (respuestaJSON != null) {
                        try {
                            JSONObject json = new JSONObject(response);
                            respuestaJSON.onResponse(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            errorListener.onErrorResponse(new ParseError(e));
                        }
                    }
                }
            }
        }, errorListener);
    }

    /**
     * capture_signature only chooses the part name, "signature" or "photo", for the same
     * upload_authorization URL. The headers map stays empty.
     */
    public void uploadAuthorizationRequestt(final Context context, boolean capture_signature, final Bitmap bitMap, String requestId, final Response.Listener<JSONObject> responseJSON, final Response.ErrorListener errorListener) {
        String url = HOST_URL + "requestts/" + requestId + "/upload_authorization?token=" + token;
        HashMap<String, String> headers = new HashMap<>();
        if (capture_signature) {
            this.uploadImage(context, "signature", bitMap, url, headers, responseJSON, errorListener);
        } else {
            this.uploadImage(context, "photo", bitMap, url, headers, responseJSON, errorListener);
        }
    }

    /**
     * Same signature-or-photo choice as uploadAuthorizationRequestt, sent to the additional
     * applicant's updateAuthorization path.
     */
    public void uploadAuthorizationAdditionalApplicant(final Context context, boolean capture_signature, final Bitmap bitMap, String additionalApplicantId, final Response.Listener<JSONObject> responseJSON, final Response.ErrorListener errorListener) {
        String url = HOST_URL + "additionalApplicant/" + additionalApplicantId + "/updateAuthorization?token=" + token;
        HashMap<String, String> headers = new HashMap<>();

        if (capture_signature) {
            this.uploadImage(context, "signature", bitMap, url, headers, responseJSON, errorListener);
        } else {
            this.uploadImage(context, "photo", bitMap, url, headers, responseJSON, errorListener);
        }
    }

    public void uploadAttachment(final Context context, final Bitmap bitMap, final String request_id, final String title, String status_id, final Response.Listener<JSONObject> responseJSON, final Response.ErrorListener errorListener) {
        String url = HOST_URL + "requestts/" + request_id + "/upload_attachment?token=" + token;
        Map<String, String> headers = new HashMap<>();
        // The title is always put into the map, even when null. bank_statuses_id is added only for
        // a non-empty status, so a null or "" status leaves it out.
        headers.put("title", title);
        if (status_id != null && !status_id.isEmpty()) {
            headers.put("bank_statuses_id", status_id);
        }
        this.uploadImage(context, "attachment", bitMap, url, headers, responseJSON, errorListener);
    }

    /**
     * Sends one or two local files in a single multipart request, without re-encoding them, unlike
     * the Bitmap uploads above.
     */
    public void uploadDocumentAttachments(Context context, String request_id, Attachment front, Attachment back, final Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        String url = HOST_URL + "requestts/" + request_id + "/document/upload_attachments?token=" + token;
        Map<String, String> headers = new HashMap<>();

        Map<String, File> files = new HashMap<>();
        // A null side is simply left out of the map, so the request may carry only the front, only
        // the back, or no files at all when both are null.
        if (front != null)
            files.put("image_front", front.getLocalFile(context));
        if (back != null)
            files.put("image_back", back.getLocalFile(context));

        MultipartRequest.MultipartProgressListener listener = new MultipartRequest.MultipartProgressListener() {
            @Override
            public void transferred() {
            }
        };

        // Parses the String reply into JSON itself, the same way uploadImage does for single-image
        // uploads.
        MultipartRequest mulpartRequest = new MultipartRequest(url, errorListener, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body that is not valid JSON is logged and goes to errorListener as a
                // ParseError.
                try {
                    JSONObject json = new JSONObject(response);
                    responseJSON.onResponse(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorListener.onErrorResponse(new ParseError(e));
                }
            }
        }, files, headers, listener);
        mulpartRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(mulpartRequest);
    }


    /**
     * Passes a null status, so no bank_statuses_id entry is added to the headers.
     */
    public void uploadAttachment(final Context context, final Bitmap bitMap, final String request_id, final String title, final Response.Listener<JSONObject> responseJSON, final Response.ErrorListener errorListener) {
        this.uploadAttachment(context, bitMap, request_id, title, null, responseJSON, errorListener);
    }

    /**
     * Posts the chosen bank status id under bank_statuses_id, the same key uploadAttachment can
     * add to its headers.
     */
    public void selectApproval(String id, Response.Listener<JSONObject> responseJSON, Response.ErrorListener errorListener) {
        String url = HOST_URL + "selectBankOnBankStatus?token=" + token;
        Map<String, String> params = new HashMap();
        params.put("bank_statuses_id", id);

        JSONObjectRequest jsObjRequest = new JSONObjectRequest(Request.Method.POST, url, params, responseJSON, errorListener);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLIS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }


    ///////////////////////
    ///////////////////   AUXILIAR METHODS
    ///////////////////////


    /**
     * Method used para verificar que hay un usuario logueado en el app
     */
    public boolean isLogged() {
        // Checks only the local static token; it never asks the server whether the token is still
        // accepted.
        if (token == null || token.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Returns "" rather than null when there is no error, no response or no body, so callers can
     * use the result directly. The bytes are decoded as UTF-8.
     */
    public static String getStringDataFromVolleyError(VolleyError volleyError) {
        String responseBody = "";
        if (volleyError != null &&
                volleyError.networkResponse != null &&
                volleyError.networkResponse.data != null) {
            try {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // reached in practice and responseBody keeps the decoded text.
                responseBody = new String(volleyError.networkResponse.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return responseBody;
    }

    /**
     * Uses form encoding: a space becomes "+", "&" becomes "%26" and "=" becomes "%3D", so a value
     * stays a single query parameter. URLEncoder throws NullPointerException for null text, which
     * is why the callers here test for null before calling.
     */
    public static String encodeURL(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only after an UnsupportedEncodingException. It returns the text unencoded, so
        // the URL then carries the raw value.
        return text;
    }
}
