/*
 * Plain stand-in for the app's backend service: a small working HTTP server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1 on a free port. It serves the endpoints that
 * network/Services.java calls (shared/BACKEND.md) and keeps users, leads, requests, uploads and
 * notifications in memory, seeded from backend-data.json on the class path.
 */
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start one with {@link #start()}, put {@link #url()} into Services.HOST_URL, and {@link #stop()}
 * it at the end. Each start, and {@link #reset()}, loads the data file anew; a test may also
 * change {@link #db} directly (e.g. settings.version.android.version_number).
 */
public class Backend {

    /** List path, and the key of the list in the data file and in the answer; each takes a query. */
    private static final String[][] CATALOGS = {{"studies", "studies"}, {"civilStatus", "civilStatus"},
            {"typeProperty", "types"}, {"dependents", "dependents"}, {"departments", "departments"}, {"towns", "town"},
            {"economicAtivities", "activities"}, {"jobs", "jobs"}, {"economicactivitycompany", "economic_activity_company"},
            {"brands", "brands"}, {"references_vehicles", "references_vehicles"}, {"models", "models"},
            {"destinations", "destinations"}, {"statusVehicles", "status_vehicle"}, {"terms", "terms"}, {"plans", "plans"},
            {"showcases", "showcases"}, {"sources", "sources"}, {"document_types", "document_types"}};

    /** Everything the server holds. Keys starting with "_" are internal and never sent. */
    public JSONObject db;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final HttpServer server;
    private int nextId = 1000;

    // The request being answered: the server answers one at a time, on its own thread.
    private String method;
    private String[] path;
    private Map<String, String> query;
    private Map<String, String> params;
    private Map<String, byte[]> parts;
    private Headers headers;
    private JSONObject user;

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private Backend() throws Exception {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static Backend start() {
        try {
            return new Backend();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Loads the data file anew and forgets sessions and uploads: the state of a fresh start. */
    public synchronized void reset() {
        try {
            db = new JSONObject(new String(readAll(Backend.class.getResourceAsStream("/backend-data.json")), UTF_8));
            resolve(db);
            files.clear();
            sessions.clear();
            nextId = 1000;
            JSONObject seeded = db.getJSONObject("files");
            for (Iterator<String> it = seeded.keys(); it.hasNext(); ) {
                String name = it.next();
                files.put(name, Base64.getDecoder().decode(seeded.getString(name)));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base URL, ending in '/', for Services.HOST_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath().substring("/api/".length()).split("/");
            query = form(exchange.getRequestURI().getRawQuery());
            headers = exchange.getRequestHeaders();
            byte[] body = readAll(exchange.getRequestBody());
            String type = headers.getFirst("Content-Type");
            parts = new HashMap<>();
            params = type != null && type.startsWith("multipart/form-data") ? multipart(body, type)
                    : form(new String(body, UTF_8));
            answer = route();
        } catch (Fail f) {
            code = f.code;
            answer = new JSONObject(Collections.singletonMap("error", f.getMessage()));
        } catch (Exception e) {
            code = 500;
            answer = new JSONObject(Collections.singletonMap("error", String.valueOf(e)));
        }
        String type = "application/json; charset=utf-8";
        byte[] out;
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            type = URLConnection.guessContentTypeFromName(path[path.length - 1]);
        } else {
            out = answer.toString().getBytes(UTF_8);
            if (answer instanceof String) {
                type = "text/html; charset=utf-8";
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private Object route() throws Exception {
        String p = String.join("/", path);
        switch (method + " " + p) {
            case "GET settings":
                return db.getJSONObject("settings");
            case "GET terms_and_conditions":
                return o("terms", db.getString("terms_html"));
            case "POST login":
                return login();
            case "POST sendEmailResetPassword":
                if (userByEmail(params.get("email")) == null) {
                    throw new Fail(404, "No hay un usuario con ese correo");
                }
                return new JSONObject();
            case "GET quotingTerm":
                return o("quotingTerms", db.getJSONArray("quotingTerms"));
            case "GET extraQuotas":
                return o("extraQuotas", db.getJSONArray("extraQuotas"));
            case "GET authorization/digital":
                return db.getString("authorization_digital");
        }
        if (is("GET", "commerces/getLogo/*") || is("GET", "concessionaires/getLogo/*")
                || is("GET", "authorization_images/*") || is("GET", "attach_files/*")) {
            byte[] file = files.get(path[path.length - 1]);
            if (file == null) {
                throw new Fail(404, "No existe el archivo");
            }
            return file;
        }

        user = sessions.get(query.get("token"));
        if (user == null) {
            throw new Fail(401, "Sesión no válida");
        }
        switch (method + " " + p) {
            case "POST update_terms_state":
                boolean accepted = "1".equals(params.get("accepted"));
                user.put("accepted_terms", accepted ? 1 : 0).put("accepted_terms_at", accepted ? now() : JSONObject.NULL);
                return o("user", pub(user));
            case "POST changePassword":
                String password = params.get("new_password");
                if (!user.getString("_password").equals(params.get("password"))) {
                    throw new Fail(422, "La contraseña actual no es correcta");
                }
                if (password == null || password.length() < 6 || !password.matches("(?s).*[^a-zA-Z0-9 ].*")) {
                    throw new Fail(422, "La contraseña debe tener al menos 6 caracteres y un carácter especial");
                }
                user.put("_password", password);
                return new JSONObject();
            case "POST update_phone":
                user.put("phone", params.get("phone"));
                return o("user", pub(user));
            case "POST user/notificationSettings":
                user.put("_notify", new JSONArray(params.get("actived_statuses")));
                // fall through: answers the settings as they are now
            case "GET user/notificationSettings":
                JSONArray settings = new JSONArray();
                for (JSONObject status : list(db.getJSONArray("statuses"))) {
                    boolean on = values(user.optJSONArray("_notify")).contains(status.getString("id"));
                    settings.put(o("actived", on ? now() : null, "status", status));
                }
                return o("notification_settings", settings);
            case "POST user/showcase_manager":
                String managerId = params.get("manager_id");
                JSONObject setting = o("showcase", item("showcases", params.get("showcase_id")),
                        "manager", managerId == null ? null : pub(find(db.getJSONArray("users"), managerId)));
                user.put("_showcase_manager", setting);
                return o("showcase_manager", setting);
            case "GET notifications":
                return o("notifications", pub(mine("notifications")));
            case "DELETE notifications":
                removeMine("notifications");
                return o("notifications", pub(mine("notifications")));
            case "GET user/leads":
                return o("leads", leads(), "statuses", db.getJSONArray("statuses"));
            case "DELETE leads":
                removeMine("leads");
                return new JSONObject();
            case "POST leads":
                JSONObject lead = o("id", id(), "_user", user.getString("id"), "name", params.get("name"),
                        "phone", params.get("phone"), "email", params.get("email"), "source", item("sources", params.get("source_id")),
                        "created_at", now(), "updated_at", now());
                db.getJSONArray("leads").put(lead);
                return o("lead", renderLead(lead));
            case "POST followings":
                JSONObject followed = myLead(params.get("lead_id"));
                if (!followed.has("_followings")) {
                    followed.put("_followings", new JSONArray());
                }
                followed.getJSONArray("_followings").put(o("id", id(), "programmed_to", params.get("programmed_to"), "note", params.get("note")));
                return new JSONObject();
            case "POST additionalApplicant":
                JSONObject requestt = requestt(params.get("request_id"));
                JSONObject applicant = o("id", id(), "request_id", requestt.getString("id"), "form_id", id(),
                        "authorizations", new JSONArray(), "attachments", new JSONArray());
                applicant.put("form", o("id", applicant.getString("form_id")));
                requestt.getJSONArray("additional_applicants").put(applicant);
                return o("additionalApplicant", pub(applicant));
            case "GET banks":
                JSONArray banks = new JSONArray();
                for (JSONObject bank : list(db.getJSONArray("banks"))) {
                    banks.put(o("id", bank.get("id"), "name", bank.get("name")));
                }
                return o("banks", banks);
            case "POST selectBankOnBankStatus":
                for (JSONObject r : applicants(false)) {
                    JSONObject chosen = byId(r.optJSONArray("bank_statuses"), params.get("bank_statuses_id"));
                    if (chosen != null) {
                        for (JSONObject status : list(r.getJSONArray("bank_statuses"))) {
                            status.put("approved_at", status == chosen ? now() : JSONObject.NULL);
                        }
                        return new JSONObject();
                    }
                }
                throw new Fail(404, "No existe el estado del banco");
        }
        for (String[] catalog : CATALOGS) {
            if (is("GET", catalog[0])) {
                return o(catalog[1], search(db.getJSONArray(catalog[1]), query.get("query")));
            }
        }
        if (is("GET", "managers_by_showcase/*") || is("GET", "advisers_by_showcase/*")) {
            String role = path[0].startsWith("managers") ? "manager" : "adviser";
            JSONArray users = new JSONArray();
            for (JSONObject u : list(db.getJSONArray("users"))) {
                if (role.equals(u.getJSONObject("role").getString("code")) && byShowcase(u.optJSONArray("managers_showcases"), path[1])) {
                    users.put(pub(u));
                }
            }
            return o(role + "s", users);
        }
        if (is("GET", "leads/*")) {
            return o("lead", renderLead(myLead(path[1])));
        }
        if (is("PUT", "leads/*")) {
            JSONObject lead = myLead(path[1]);
            for (String key : new String[]{"name", "phone", "email"}) {
                if (params.containsKey(key)) {
                    lead.put(key, params.get(key));
                }
            }
            ref(lead, "source", "source_id", "sources");
            if (any("reference_id", "model_id", "destination_id", "state_id", "value")) {
                lead.put("vehicle", vehicle(lead.optJSONObject("vehicle"), "reference_id", "model_id", "destination_id", "state_id", "value"));
            }
            lead.put("updated_at", now());
            return o("lead", renderLead(lead));
        }
        if (is("POST", "leads/*/rate_deal_closure")) {
            myLead(path[1]).put("_rating", Double.parseDouble(params.get("rating")));
            return new JSONObject();
        }
        if (is("POST", "leads/*/requestt")) {
            JSONObject lead = myLead(path[1]);
            if (!lead.has("requestt")) {
                lead.put("requestt", o("id", id(), "date", now().substring(0, 10), "created_at", now(), "updated_at", now(),
                        "portal_process_id", null, "portal_process_rad_number", null, "remission_status", "SAVED",
                        "bank_statuses", new JSONArray(), "additional_applicants", new JSONArray(), "form", o("id", id()),
                        "authorizations", new JSONArray(), "attachments", new JSONArray()));
            }
            return o("request", renderReq(lead.getJSONObject("requestt")));
        }
        if (is("DELETE", "additionalApplicant/*/destroy")) {
            JSONObject a = applicant(path[1]);
            remove(requestt(a.getString("request_id")).getJSONArray("additional_applicants"), a);
            return new JSONObject();
        }
        if (is("PUT", "requestts/*/update_form") || is("PUT", "additionalApplicant/*/updateForm")) {
            return updateForm(path[0].equals("requestts") ? requestt(path[1]) : applicant(path[1]), path[0].equals("requestts"));
        }
        if (is("PUT", "requestts/*/update_document") || is("PUT", "additionalApplicant/*/updateDocument")) {
            boolean isRequestt = path[0].equals("requestts");
            JSONObject a = isRequestt ? requestt(path[1]) : applicant(path[1]);
            JSONObject document = new JSONObject();
            for (String key : new String[]{"id", "first_name", "second_name", "first_surname", "second_surname", "birthdate", "gender", "expedition"}) {
                document.put(key, params.containsKey(key) ? params.get(key) : JSONObject.NULL);
            }
            document.put("document_type", item("document_types", params.get("document_type_id")));
            a.put("document", document);
            return isRequestt ? o("req", renderReq(a)) : o("document", pub(document));
        }
        if (is("POST", "requestts/*/document/upload_attachments")) {
            JSONObject r = requestt(path[1]);
            if (parts.containsKey("image_front")) {
                r.put("_front", store(parts.get("image_front"), "documento"));
            }
            if (parts.containsKey("image_back")) {
                r.put("_back", store(parts.get("image_back"), "documento"));
            }
            return o("requestt", renderReq(r));
        }
        if (is("POST", "requestts/*/upload_authorization") || is("POST", "additionalApplicant/*/updateAuthorization")) {
            JSONObject a = path[0].equals("requestts") ? requestt(path[1]) : applicant(path[1]);
            boolean signature = parts.containsKey("signature");
            byte[] image = parts.get(signature ? "signature" : "photo");
            if (image == null || image.length == 0) {
                throw new Fail(422, "Falta la imagen de la autorización");
            }
            JSONObject authorization = o("id", id(), "authorization", store(image, "autorizacion"), "type", signature ? "digital" : "paper");
            a.put("authorizations", new JSONArray().put(authorization));
            return o("authorization", authorization, "requestt", renderReq(a));
        }
        if (is("POST", "requestts/*/upload_attachment")) {
            JSONObject r = requestt(path[1]);
            byte[] image = parts.get("attachment");
            String bankStatus = header("bank_statuses_id");
            if (image == null || image.length == 0) {
                return o("errors", o("error_document_response", "El documento llegó vacío"));
            }
            if (bankStatus != null && byId(r.optJSONArray("bank_statuses"), bankStatus) == null) {
                return o("errors", o("error_document_response", "La solicitud no tiene ese estado de banco"));
            }
            JSONObject attachment = o("id", id(), "attach", store(image, "adjunto"), "title", header("title"),
                    "created_at", now(), "file_extension", "jpg", "type", "image", "attach_text", "", "_bank_status", bankStatus);
            r.getJSONArray("attachments").put(attachment);
            return o("attachment", pub(attachment));
        }
        if (is("PUT", "attachments/*") || is("DELETE", "attachments/*")) {
            for (JSONObject a : applicants(true)) {
                JSONObject attachment = byId(a.getJSONArray("attachments"), path[1]);
                if (attachment != null) {
                    if (method.equals("PUT")) {
                        attachment.put("title", params.get("title"));
                    } else {
                        remove(a.getJSONArray("attachments"), attachment);
                    }
                    return new JSONObject();
                }
            }
            throw new Fail(404, "No existe el adjunto");
        }
        if (is("GET", "departments/*") || is("GET", "brands/*")) {
            boolean department = path[0].equals("departments");
            JSONObject parent = pub(find(db.getJSONArray(path[0]), path[1]));
            JSONArray children = new JSONArray();
            for (JSONObject child : list(db.getJSONArray(department ? "town" : "references_vehicles"))) {
                if (child.getJSONObject(department ? "department" : "brand").getString("id").equals(path[1])) {
                    children.put(child);
                }
            }
            parent.put(department ? "towns" : "reference_vehicles", children);
            return o(department ? "department" : "brand", parent);
        }
        if (is("GET", "banks/*")) {
            JSONObject bank = find(db.getJSONArray("banks"), path[1]);
            JSONArray plans = new JSONArray();
            for (JSONObject plan : list(bank.getJSONArray("financial_plans"))) {
                plans.put(o("id", plan.get("id"), "name", plan.get("name")));
            }
            return o("bank", o("id", bank.get("id"), "name", bank.get("name"), "financial_plans", plans));
        }
        if (is("GET", "financialPlans/*")) {
            for (JSONObject bank : list(db.getJSONArray("banks"))) {
                JSONObject plan = byId(bank.getJSONArray("financial_plans"), path[1]);
                if (plan != null) {
                    return o("plan", plan);
                }
            }
            throw new Fail(404, "No existe el plan");
        }
        throw new Fail(404, "No existe " + method + " " + p);
    }

    /** True for this method and a path of the pattern's segments, '*' matching any one. */
    private boolean is(String m, String pattern) {
        String[] segments = pattern.split("/");
        if (!method.equals(m) || segments.length != path.length) {
            return false;
        }
        for (int i = 0; i < segments.length; i++) {
            if (!segments[i].equals("*") && !segments[i].equals(path[i])) {
                return false;
            }
        }
        return true;
    }

    /** The server reads header bytes as Latin-1; the app's client writes them as UTF-8. */
    private String header(String name) {
        String value = headers.getFirst(name);
        return value == null ? null : new String(value.getBytes(ISO_8859_1), UTF_8);
    }

    private JSONObject login() throws JSONException {
        JSONObject u = userByEmail(params.get("email"));
        if (u == null || !u.getString("_password").equals(params.get("password"))) {
            throw new Fail(401, "Correo o contraseña incorrectos");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, u);
        return o("user", pub(u), "token", o("token", token), "showcase_manager", u.has("_showcase_manager") ? u.get("_showcase_manager") : null);
    }

    /**
     * Saves the sent fields into the applicant's form and answers what is still missing to
     * radicate. With radicate=1 and nothing missing, a request is radicated: sent, numbered and
     * put before every bank; a sent one only when its data is required.
     */
    private JSONObject updateForm(JSONObject a, boolean isRequestt) throws JSONException {
        JSONObject f = a.optJSONObject("form");
        if (f == null) {
            a.put("form", f = o("id", id()));
        }
        for (String[] field : new String[][]{{"email", "email"}, {"phone", "phone"}, {"address", "address"}, {"neighborhood", "neighborhood"},
                {"landline", "landline"}, {"name_owner", "owner_name"}, {"document_owner", "owner_document"}}) {
            if (params.containsKey(field[0])) {
                f.put(field[1], params.get(field[0]));
            }
        }
        for (String[] field : new String[][]{{"town", "town_id", "town"}, {"study", "studie_id", "studies"}, {"civil_status", "status_id", "civilStatus"},
                {"type_property", "property_id", "types"}, {"dependent", "dependents_id", "dependents"}, {"plan", "plan_id", "plans"},
                {"term", "term_id", "terms"}, {"showcase", "showcase_id", "showcases"}}) {
            ref(f, field[0], field[1], field[2]);
        }
        if (params.containsKey("follow_user_id")) {
            f.put("follow_user", pub(find(db.getJSONArray("users"), params.get("follow_user_id"))));
        }
        for (String key : new String[]{"lease_fee", "family_expense", "initial_fee", "total_value_purchase", "product_value", "total_assets", "other_passives"}) {
            number(f, key, key);
        }
        f.put("rent", "1".equals(params.get("rent")) ? 1 : 0);
        f.put("has_credit_life", "1".equals(params.get("credit_experience")) ? 1 : 0);
        f.put("is_owner", "true".equals(params.get("is_owner")) ? 1 : 0);
        if (any("vehicle_reference_id", "vehicle_model_id", "vehicle_destiny_id", "vehicle_status_id", "vehicle_value")) {
            f.put("vehicle", vehicle(f.optJSONObject("vehicle"), "vehicle_reference_id", "vehicle_model_id", "vehicle_destiny_id", "vehicle_status_id", "vehicle_value"));
        }
        if (params.containsKey("economics")) {
            JSONArray activities = new JSONArray();
            for (JSONObject e : list(new JSONArray(params.get("economics")))) {
                JSONObject activity = pub(e).put("id", id());
                for (String[] link : new String[][]{{"job_id", "job", "jobs"}, {"economic_id", "economic_activity", "activities"},
                        {"economic_activity_company_id", "economic_activity_company", "economic_activity_company"},
                        {"city_company_id", "city_company", "town"}}) {
                    activity.remove(link[0]);
                    activity.put(link[1], item(link[2], e.isNull(link[0]) ? null : e.getString(link[0])));
                }
                activities.put(activity);
            }
            f.put("forms_economic_activities", activities);
        }
        if (isRequestt) {
            a.put("updated_at", now());
        }

        JSONArray missing = missing(a, isRequestt);
        JSONObject errors = o("missing", missing);
        if (isRequestt && "1".equals(params.get("radicate"))) {
            if ("SENT".equals(a.optString("remission_status")) && !dataRequired(a)) {
                errors = o("radicated", "La solicitud ya fue radicada");
            } else if (missing.length() == 0) {
                radicate(a);
            }
        }
        return o("req", renderReq(a).put("is_ready_for_radicate", missing.length() == 0), "errors", errors);
    }

    /** The codes that Requestt.Errors maps, in the order the form shows its sections. */
    private JSONArray missing(JSONObject a, boolean isRequestt) throws JSONException {
        List<String> missing = new ArrayList<>();
        JSONObject d = a.optJSONObject("document");
        JSONObject f = a.optJSONObject("form") != null ? a.getJSONObject("form") : new JSONObject();
        if (d == null || empty(d, "first_name") || empty(d, "first_surname") || empty(d, "birthdate") || empty(d, "expedition")
                || d.isNull("document_type") || isRequestt && !dataRequired(a) && (!a.has("_front") || !a.has("_back"))) {
            missing.add("document_id");
        }
        if (a.getJSONArray("authorizations").length() == 0) {
            missing.add("authorization");
        }
        for (String[] field : new String[][]{{"phone", "phone"}, {"email", "email"}, {"town", "town_id"}, {"study", "studie_id"}, {"dependent", "dependents_id"}}) {
            if (empty(f, field[0])) {
                missing.add(field[1]);
            }
        }
        if (f.optJSONArray("forms_economic_activities") == null || f.getJSONArray("forms_economic_activities").length() == 0) {
            missing.add("economic_activities");
        }
        if (isRequestt) {
            if (!user.has("commerce")) {
                JSONObject v = f.optJSONObject("vehicle") != null ? f.getJSONObject("vehicle") : new JSONObject();
                for (String[] field : new String[][]{{"model_vehicle", "vehicle_model_id"}, {"reference_vehicle", "vehicle_reference_id"},
                        {"destination", "vehicle_destination_id"}, {"status_vehicle", "vehicle_state_id"}}) {
                    if (empty(v, field[0])) {
                        missing.add(field[1]);
                    }
                }
            }
            if (f.optInt("is_owner") == 0 && empty(f, "owner_name")) {
                missing.add("owner_name");
            }
            if (empty(f, "showcase")) {
                missing.add("showcase_id");
            }
            for (JSONObject applicant : list(a.getJSONArray("additional_applicants"))) {
                for (Object code : values(missing(applicant, false))) {
                    if (!missing.contains(code)) {
                        missing.add((String) code);
                    }
                }
            }
        }
        return new JSONArray(missing);
    }

    /**
     * A commerce's sent request that a bank answered "Datos requeridos" (status 10): the app's
     * rule for it (Requestt.isComplete) asks no document photos, and once complete it is radicated
     * again.
     */
    private boolean dataRequired(JSONObject r) throws JSONException {
        return user.has("commerce") && statusIds(r).contains("10");
    }

    private void radicate(JSONObject r) throws JSONException {
        String id = r.getString("id");
        JSONObject radicated = find(db.getJSONArray("statuses"), "1");
        r.put("remission_status", "SENT").put("portal_process_id", "PP-" + id).put("portal_process_rad_number", "RAD-" + id)
                .put("date", now().substring(0, 10));
        JSONArray statuses = new JSONArray();
        for (JSONObject bank : list(db.getJSONArray("banks"))) {
            statuses.put(o("id", id(), "status_id", "1", "request_id", id, "bank_id", bank.get("id"), "status", radicated,
                    "bank", o("id", bank.get("id"), "name", bank.get("name")), "id_case_portal", null, "approved_at", null));
        }
        r.put("bank_statuses", statuses);
        db.getJSONArray("notifications").put(o("id", id(), "_user", user.getString("id"), "description", "La solicitud " + id + " fue radicada",
                "created_at", now(), "status", radicated));
    }

    /** The user's leads that pass the filters sent in the query. */
    private JSONArray leads() throws JSONException {
        JSONArray leads = new JSONArray();
        for (JSONObject l : list(mine("leads"))) {
            JSONObject r = l.optJSONObject("requestt");
            JSONObject d = r == null ? null : r.optJSONObject("document");
            String created = l.getString("created_at").substring(0, 10);
            String remission = query.get("remission_status");
            if (remission != null && (r == null || !remission.equalsIgnoreCase(r.optString("remission_status")))
                    || query.containsKey("status_id") && (r == null || !statusIds(r).contains(query.get("status_id")))
                    || query.containsKey("date_start") && created.compareTo(query.get("date_start")) < 0
                    || query.containsKey("date_end") && created.compareTo(query.get("date_end")) > 0
                    || miss("name", l.getString("name") + " " + (d == null ? "" : texts(d, "first_name", "second_name")))
                    || miss("lastname", l.getString("name") + " " + (d == null ? "" : texts(d, "first_surname", "second_surname")))
                    || miss("document_id", d == null ? "" : texts(d, "id"))
                    || miss("rad_number", r == null ? "" : texts(r, "portal_process_rad_number"))
                    || "1".equals(query.get("without_requestt")) && r != null) {
                continue;
            }
            leads.put(renderLead(l));
        }
        return leads;
    }

    private static List<String> statusIds(JSONObject r) throws JSONException {
        List<String> ids = new ArrayList<>();
        for (JSONObject status : list(r.optJSONArray("bank_statuses"))) {
            ids.add(status.getString("status_id"));
        }
        return ids;
    }

    private JSONObject renderLead(JSONObject l) throws JSONException {
        JSONObject out = pub(l);
        JSONObject r = l.optJSONObject("requestt");
        JSONObject d = r == null ? null : r.optJSONObject("document");
        JSONObject v = l.optJSONObject("vehicle");
        if (v == null && r != null && r.optJSONObject("form") != null) {
            v = r.getJSONObject("form").optJSONObject("vehicle");
        }
        String remission = r == null ? "" : r.optString("remission_status");
        out.put("resume", o("name", d == null ? l.getString("name") : texts(d, "first_name", "second_name", "first_surname", "second_surname"),
                "document_id", d == null ? "" : d.optString("id"),
                "remission_status", remission.equals("SENT") ? "Enviada" : remission.equals("SENT_ERRORS") ? "Enviada con errores"
                        : remission.isEmpty() ? "" : "Guardada",
                "requestt_id", r == null ? "" : r.getString("id"),
                "portal_process_rad_number", r == null ? "" : texts(r, "portal_process_rad_number"),
                "count_additional_applicants", r == null ? 0 : r.getJSONArray("additional_applicants").length(),
                "label_vehicle", v == null || v.optJSONObject("reference_vehicle") == null ? ""
                        : v.getJSONObject("reference_vehicle").getJSONObject("brand").getString("name") + " "
                        + v.getJSONObject("reference_vehicle").getString("name")
                        + (v.optJSONObject("model_vehicle") == null ? "" : " " + v.getJSONObject("model_vehicle").getInt("year"))));
        if (r != null) {
            out.put("requestt", renderReq(r));
        }
        return out;
    }

    private JSONObject renderReq(JSONObject r) throws JSONException {
        JSONArray applicants = r.optJSONArray("additional_applicants");
        return pub(r).put("additional_applicants_count", applicants == null ? 0 : applicants.length());
    }

    private JSONObject vehicle(JSONObject v, String reference, String model, String destination, String status, String value) throws JSONException {
        if (v == null) {
            v = o("id", id(), "plate", "");
        }
        ref(v, "reference_vehicle", reference, "references_vehicles");
        ref(v, "model_vehicle", model, "models");
        ref(v, "destination", destination, "destinations");
        ref(v, "status_vehicle", status, "status_vehicle");
        number(v, "value", value);
        return v;
    }

    private JSONObject myLead(String id) throws JSONException {
        return find(mine("leads"), id);
    }

    private JSONObject requestt(String id) throws JSONException {
        JSONObject r = byId(new JSONArray(applicants(false)), id);
        if (r == null) {
            throw new Fail(404, "No existe la solicitud " + id);
        }
        return r;
    }

    private JSONObject applicant(String id) throws JSONException {
        for (JSONObject r : applicants(false)) {
            JSONObject a = byId(r.getJSONArray("additional_applicants"), id);
            if (a != null) {
                return a;
            }
        }
        throw new Fail(404, "No existe el solicitante adicional " + id);
    }

    /** The requests of the user's leads, and with additional true their additional applicants too. */
    private List<JSONObject> applicants(boolean additional) throws JSONException {
        List<JSONObject> applicants = new ArrayList<>();
        for (JSONObject l : list(mine("leads"))) {
            JSONObject r = l.optJSONObject("requestt");
            if (r != null) {
                applicants.add(r);
                if (additional) {
                    applicants.addAll(list(r.getJSONArray("additional_applicants")));
                }
            }
        }
        return applicants;
    }

    private JSONArray mine(String key) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject item : list(db.getJSONArray(key))) {
            if (item.getString("_user").equals(user.getString("id"))) {
                out.put(item);
            }
        }
        return out;
    }

    /** Removes the user's items whose ids the query lists as ids=a,b. */
    private void removeMine(String key) throws JSONException {
        List<String> ids = Arrays.asList(String.valueOf(query.get("ids")).split(","));
        JSONArray kept = new JSONArray();
        for (JSONObject item : list(db.getJSONArray(key))) {
            if (!item.getString("_user").equals(user.getString("id")) || !ids.contains(item.getString("id"))) {
                kept.put(item);
            }
        }
        db.put(key, kept);
    }

    private JSONObject userByEmail(String email) throws JSONException {
        for (JSONObject u : list(db.getJSONArray("users"))) {
            if (u.getString("email").equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private static boolean byShowcase(JSONArray links, String showcaseId) throws JSONException {
        for (JSONObject link : list(links)) {
            if (link.getJSONObject("showcase").getString("id").equals(showcaseId)) {
                return true;
            }
        }
        return false;
    }

    /** Catalog entries whose texts (all but the id) hold the query, ignoring case and accents. */
    private static JSONArray search(JSONArray items, String text) throws JSONException {
        if (text == null) {
            return items;
        }
        JSONArray found = new JSONArray();
        for (JSONObject item : list(items)) {
            StringBuilder texts = new StringBuilder();
            for (Iterator<String> it = item.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!key.equals("id") && !(item.get(key) instanceof JSONObject)) {
                    texts.append(item.get(key)).append(' ');
                }
            }
            if (fold(texts.toString()).contains(fold(text))) {
                found.put(item);
            }
        }
        return found;
    }

    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /** True when the query filters on key and value does not hold it. */
    private boolean miss(String key, String value) {
        return query.containsKey(key) && !fold(value).contains(fold(query.get(key)));
    }

    private boolean any(String... keys) {
        for (String key : keys) {
            if (params.containsKey(key)) {
                return true;
            }
        }
        return false;
    }

    /** Sets target[key] to the catalog entry whose id the param names, when the param is sent. */
    private void ref(JSONObject target, String key, String param, String catalog) throws JSONException {
        if (params.get(param) != null && !params.get(param).isEmpty()) {
            target.put(key, item(catalog, params.get(param)));
        }
    }

    /** An amount the app never had (it sends initial_fee unchecked, "NaN") is left as not given. */
    private void number(JSONObject target, String key, String param) throws JSONException {
        if (params.get(param) != null && !params.get(param).isEmpty() && !params.get(param).equals("NaN")) {
            target.put(key, Double.parseDouble(params.get(param).replace(",", "")));
        }
    }

    /** A copy of the catalog entry, or null for no id. */
    private Object item(String catalog, String id) throws JSONException {
        return id == null || id.isEmpty() ? JSONObject.NULL : pub(find(db.getJSONArray(catalog), id));
    }

    private static JSONObject find(JSONArray items, String id) throws JSONException {
        JSONObject item = byId(items, id);
        if (item == null) {
            throw new Fail(404, "No existe el elemento " + id);
        }
        return item;
    }

    private static JSONObject byId(JSONArray items, String id) throws JSONException {
        for (JSONObject item : list(items)) {
            if (item.getString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The texts of the keys, JSON nulls left out, joined by spaces. */
    private static String texts(JSONObject o, String... keys) {
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            if (!o.isNull(key)) {
                text.append(text.length() > 0 ? " " : "").append(o.optString(key));
            }
        }
        return text.toString();
    }

    private static void remove(JSONArray items, Object item) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.get(i) == item) {
                items.remove(i);
            }
        }
    }

    private static boolean empty(JSONObject o, String key) {
        return o.isNull(key) || o.optString(key).isEmpty();
    }

    /** The objects of a JSON array; none for null. */
    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (Object value : values(array)) {
            items.add((JSONObject) value);
        }
        return items;
    }

    private static List<Object> values(JSONArray array) throws JSONException {
        List<Object> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.get(i));
        }
        return items;
    }

    /** A JSONObject of key, value pairs; a null value is sent as JSON null. */
    private static JSONObject o(Object... pairs) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
        }
        return o;
    }

    /** A deep copy without the internal "_" keys. */
    private static JSONObject pub(JSONObject o) throws JSONException {
        return (JSONObject) strip(o);
    }

    private static JSONArray pub(JSONArray a) throws JSONException {
        return (JSONArray) strip(a);
    }

    private static Object strip(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject in = (JSONObject) value;
            JSONObject out = new JSONObject();
            for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!key.startsWith("_")) {
                    out.put(key, strip(in.get(key)));
                }
            }
            return out;
        }
        if (value instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (Object item : values((JSONArray) value)) {
                out.put(strip(item));
            }
            return out;
        }
        return value;
    }

    /** Replaces, in place, each "@list:id" text of the data file with a copy of that entry. */
    private Object resolve(Object value) throws JSONException {
        if (value instanceof String && ((String) value).startsWith("@")) {
            String[] ref = ((String) value).substring(1).split(":");
            return pub((JSONObject) resolve(find(db.getJSONArray(ref[0]), ref[1])));
        }
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                o.put(key, resolve(o.get(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.length(); i++) {
                a.put(i, resolve(a.get(i)));
            }
        }
        return value;
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private String store(byte[] data, String prefix) {
        String name = prefix + "-" + id() + ".jpg";
        files.put(name, data);
        return name;
    }

    /** Puts each part of a multipart body into parts; such a body carries no other params. */
    private Map<String, String> multipart(byte[] body, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        Pattern namePattern = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = namePattern.matcher(head < 0 ? "" : part.substring(0, head));
            if (m.find() && part.endsWith("\r\n")) {
                parts.put(m.group(1), part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
            }
        }
        return new HashMap<>();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
