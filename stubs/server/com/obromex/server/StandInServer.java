/*
 * Stand-in for the app's own telematics API server (https://<clientId>.telematics-api.example/api/v3/...) and for
 * the Google Places autocomplete / place details and Directions (walking) web services
 * (https://maps.googleapis.com/maps/api/...), none of which can be reached here. Tests and the start example run it
 * in-process over HTTPS on 127.0.0.1:443: the JVM is pointed at it by stubs/server/hosts (-Djdk.net.hosts.file) and
 * trusts the certificate that tools/server-cert.sh makes in target/cert. Its data starts from stubs/server/seed.json
 * and is kept in memory: writes are read back until the JVM ends.
 */
package com.obromex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {

    private static final String SEED = "stubs/server/seed.json";
    private static final String KEY_STORE = "target/cert/server.p12";
    private static final char[] KEY_STORE_PASSWORD = "changeit".toCharArray();
    private static final String API_HOST = ".telematics-api.example";
    private static final String MAPS_HOST = "maps.googleapis.com";
    /** "+0000": the offset form that java.text's "ZZZZZ" (the app's pattern, run on the JVM under Robolectric) parses. */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter MAINTENANCE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final String[] NOTIFICATION_KEYS = {"notifications_trip_start", "notifications_trip_stop", "notifications_tripevents",
            "arrival_destination_notification", "geofence_alert_notification", "notifications_vehicle_health"};
    private static final Map<String, String> EVENT_TITLES = new LinkedHashMap<>();
    private static final List<Route> ROUTES = new ArrayList<>();
    private static final Map<String, JSONObject> SESSIONS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static JSONObject db;

    private StandInServer() {
    }

    /**
     * Starts the server once per JVM; later calls (also from other Robolectric sandboxes, which load this class again)
     * return at once. The seed and key store are read relative to the working directory, the project base dir.
     */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("standin.server") != null) return;
            try {
                reset();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(KEY_STORE)) {
                    keys.load(in, KEY_STORE_PASSWORD);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, KEY_STORE_PASSWORD);
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(kmf.getKeyManagers(), null, null);
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(tls));
                server.createContext("/", StandInServer::exchange);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                System.setProperty("standin.server", "127.0.0.1:443");
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start on 127.0.0.1:443 (key store " + KEY_STORE + " from tools/server-cert.sh)", e);
            }
        }
    }

    /** Puts the data back as the seed file has it, so that each test starts from the same state. */
    public static synchronized void reset() throws Exception {
        db = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        SESSIONS.clear();
        for (JSONObject d : list(db.getJSONArray("drivers"))) {
            if (!d.optString("auth_key").isEmpty()) SESSIONS.put(d.getString("auth_key"), d);
        }
    }

    // ---------------------------------------------------------------------------------------------------- routing

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String methods;
        final Pattern path;
        final boolean open;
        final Handler handler;

        Route(String methods, String path, boolean open, Handler handler) {
            this.methods = methods;
            this.path = Pattern.compile(path);
            this.open = open;
            this.handler = handler;
        }
    }

    /** An HTTP error reply; the body is JSON as the app's ApiError reads it. */
    private static final class Fail extends RuntimeException {
        final int code;
        final String body;

        Fail(int code, String key, String message) {
            super(message);
            this.code = code;
            this.body = "{\"code\":" + code + ",\"" + key + "\":" + JSONObject.quote(message) + "}";
        }
    }

    private static final class Req {
        String method;
        String host;
        String path;
        String body;
        final Map<String, String> query = new HashMap<>();
        Matcher match;
        JSONObject driver;

        JSONObject json() throws JSONException {
            return body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        }

        long id(int group) {
            return Long.parseLong(match.group(group));
        }

        int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String param(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }
    }

    private static void on(String methods, String path, Handler handler) {
        ROUTES.add(new Route(methods, path, false, handler));
    }

    private static void open(String methods, String path, Handler handler) {
        ROUTES.add(new Route(methods, path, true, handler));
    }

    static {
        String v = "vehicles/(\\d+)";
        open("GET", "info", StandInServer::info);
        open("POST", "login", StandInServer::login);
        open("POST", "forgot", StandInServer::forgot);
        open("POST", "register", StandInServer::registerByCode);
        on("GET POST PUT DELETE", "logout", StandInServer::logout);
        on("GET", "driver", r -> driverJson(r.driver));
        on("POST", "driver", StandInServer::updateDriver);
        on("POST", "driver/notifications", StandInServer::notifications);
        on("GET POST PUT", "driver/bluetooth", StandInServer::bluetooth);
        on("POST", "driver/gcm_token", StandInServer::gcmToken);
        on("POST", "tracking", StandInServer::tracking);
        on("GET", "vehicles", StandInServer::vehicles);
        on("GET", "vehicles_groups", r -> new JSONObject().put("vehicles_groups", db.getJSONArray("vehicles_groups")));
        on("GET", v, r -> new JSONObject().put("vehicle", vehicleJson(vehicle(r.id(1)))));
        on("GET", v + "/alerts", StandInServer::alerts);
        on("POST", v + "/alerts/view_all", StandInServer::viewAllAlerts);
        on("GET", v + "/trips", StandInServer::trips);
        on("GET", v + "/trips/(\\d+)", StandInServer::trip);
        on("POST", v + "/trips/(\\d+)/set_trip_category", StandInServer::setTripCategory);
        on("POST PUT", v + "/trips/(\\d+)/declined", StandInServer::declineTrip);
        on("GET", "trip_categories", r -> success().put("trip_categories", new JSONArray(categories(r))));
        on("POST", "trip_categories", StandInServer::createCategory);
        on("PUT", "trip_categories/(\\d+)", StandInServer::updateCategory);
        on("DELETE", "trip_categories/(\\d+)", StandInServer::deleteCategory);
        on("GET", "trip_categories/logs", StandInServer::categoryLogs);
        on("GET", v + "/score", StandInServer::score);
        on("GET", v + "/limits", StandInServer::limits);
        on("POST", v + "/limits", StandInServer::saveLimit);
        on("PUT", v + "/(set_odometer|set_initial_mileage)", StandInServer::setMileage);
        on("GET", v + "/vehicle_health", StandInServer::vehicleHealth);
        on("GET", v + "/DTC", r -> new JSONObject().put("diagnostics_trouble_codes", data(vehicle(r.id(1))).getJSONObject("dtc")));
        on("GET", v + "/(maintenance|maintenances_log)", StandInServer::maintenances);
        on("POST", v + "/maintenances/add_maintenance", StandInServer::addMaintenance);
        on("POST", v + "/maintenances/(\\d+)/complete", StandInServer::completeMaintenance);
        on("DELETE", v + "/maintenances/(\\d+)/reset", StandInServer::resetMaintenance);
        on("GET", v + "/recalls", r -> new JSONObject().put("recall_updates", data(vehicle(r.id(1))).getJSONObject("recalls")));
        on("POST PUT", v + "/recalls/(\\d+)/hide", StandInServer::hideRecall);
        on("GET", "find_mechanic", StandInServer::findMechanic);
        on("GET", "education_text", StandInServer::educations);
        on("GET", "device/help", StandInServer::help);
        on("POST", "feedback", StandInServer::feedback);
        // These three routes are open: neither an auth_key nor an API key is checked, so keyless
        // requests get answers here, where Google's web services would reply REQUEST_DENIED.
        open("GET", "maps/api/place/autocomplete/json", StandInServer::autocomplete);
        open("GET", "maps/api/place/details/json", StandInServer::placeDetails);
        open("GET", "maps/api/directions/json", StandInServer::directions);
        String[][] titles = {{"start", "Trip start"}, {"stop", "Trip end"}, {"harsh_braking", "Harsh braking"},
                {"harsh_acceleration", "Harsh acceleration"}, {"call_usage", "Phone call"}, {"phone_usage", "Phone usage"},
                {"speeding", "Speeding"}, {"harsh_turn", "Harsh turn"}, {"arrival_destination", "Arrived at destination"},
                {"daily_mileage", "Daily mileage exceeded"}, {"driving_time", "Driving time exceeded"}, {"geofence", "Boundary crossed"}};
        for (String[] t : titles) EVENT_TITLES.put(t[0], t[1]);
    }

    private static void exchange(HttpExchange ex) {
        int code = 200;
        String out;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.US);
            String path = ex.getRequestURI().getRawPath();
            readQuery(r, ex.getRequestURI().getRawQuery());
            r.path = path.replaceFirst("^/+api/v3/", "/").replaceAll("/+", "/").replaceFirst("^/", "").replaceFirst("\\.json$", "");
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                r.body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
            synchronized (StandInServer.class) {
                out = dispatch(r).toString();
            }
        } catch (Fail f) {
            code = f.code;
            out = f.body;
        } catch (Exception e) {
            code = e instanceof JSONException || e instanceof NumberFormatException ? 400 : 500;
            out = "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        try {
            byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private static void readQuery(Req r, String raw) throws Exception {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) r.query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static Object dispatch(Req r) throws Exception {
        boolean maps = r.host.equals(MAPS_HOST);
        if (!maps && !r.host.equals(db.getString("client_id") + API_HOST)) throw new Fail(404, "error", "Client ID not found");
        boolean pathKnown = false;
        for (Route route : ROUTES) {
            Matcher m = route.path.matcher(r.path);
            if (!m.matches() || route.path.pattern().startsWith("maps/") != maps) continue;
            pathKnown = true;
            if (!(" " + route.methods + " ").contains(" " + r.method + " ")) continue;
            r.match = m;
            if (!route.open) {
                r.driver = SESSIONS.get(r.param("auth_key"));
                if (r.driver == null) throw new Fail(401, "message", "Your session has expired. Please sign in again.");
            }
            return route.handler.handle(r);
        }
        throw pathKnown ? new Fail(405, "error", r.method + " not allowed on " + r.path) : new Fail(404, "error", "Not found: " + r.path);
    }

    // ---------------------------------------------------------------------------------------------------- helpers

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) items.add(array.getJSONObject(i));
        return items;
    }

    private static JSONObject find(JSONArray array, String key, long id) throws JSONException {
        for (JSONObject o : list(array)) if (o.optLong(key) == id) return o;
        return null;
    }

    private static void remove(JSONArray array, JSONObject item) {
        for (int i = 0; i < array.length(); i++) if (array.opt(i) == item) array.remove(i);
    }

    private static long nextId(JSONArray array) throws JSONException {
        long max = 0;
        for (JSONObject o : list(array)) max = Math.max(max, o.optLong("id"));
        return max + 1;
    }

    private static JSONObject copy(JSONObject o, String... drop) throws JSONException {
        JSONObject c = new JSONObject(o.toString());
        for (String key : drop) c.remove(key);
        return c;
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("status", "success");
    }

    private static JSONArray page(List<JSONObject> items, Req r, int perPage) {
        int per = Math.max(1, r.intParam("per_page", perPage));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * per;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(items.size(), from + per); i++) out.put(items.get(i));
        return out;
    }

    /** Reads the time forms the app and curl send: offset or Z, a '+' decoded to a space, date only. */
    private static Instant time(String s) {
        if (s.trim().matches("\\d{11,}")) return Instant.ofEpochMilli(Long.parseLong(s.trim()));
        s = s.trim().replaceFirst("^(\\d{4}-\\d\\d-\\d\\d) (\\d)", "$1T$2").replace(' ', '+').replaceFirst("([+-]\\d\\d)(\\d\\d)$", "$1:$2");
        if (s.matches(".*T.*([+-]\\d\\d:\\d\\d|Z)$")) return OffsetDateTime.parse(s).toInstant();
        if (s.contains("T")) return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC);
        return LocalDate.parse(s).atStartOfDay().toInstant(ZoneOffset.UTC);
    }

    private static String now() {
        return TIME.format(Instant.now());
    }

    private static Instant requestTime(JSONObject o, String key) {
        try {
            return time(o.optString(key));
        } catch (RuntimeException e) {
            throw new Fail(422, "error", key + " is not a date: " + o.optString(key));
        }
    }

    private static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Kilometres, or miles when the account's unit_of_measure is "mile". */
    private static double distance(double km) throws JSONException {
        double d = "mile".equals(db.getJSONObject("info").optString("unit_of_measure")) ? km / 1.609344 : km;
        return Math.round(d * 100) / 100.0;
    }

    // ---------------------------------------------------------------------------------------------------- data

    private static JSONObject vehicle(long id) throws JSONException {
        JSONObject v = find(db.getJSONArray("vehicles"), "id", id);
        if (v == null) throw new Fail(404, "error", "Vehicle " + id + " not found");
        return v;
    }

    /** The vehicle's own records: dtc, recalls, sensors, maintenances, limits, score. */
    private static JSONObject data(JSONObject vehicle) throws JSONException {
        return db.getJSONObject("vehicle_data").getJSONObject(vehicle.getString("id"));
    }

    /** The vehicle's trips, newest first. */
    private static List<JSONObject> tripsOf(long vehicleId) throws JSONException {
        List<JSONObject> trips = new ArrayList<>();
        for (JSONObject t : list(db.getJSONArray("trips"))) if (t.getLong("vehicle_id") == vehicleId) trips.add(t);
        trips.sort(Comparator.comparing((JSONObject t) -> time(t.optString("end_time"))).reversed());
        return trips;
    }

    private static JSONObject trip(JSONObject vehicle, long tripId) throws JSONException {
        JSONObject t = find(db.getJSONArray("trips"), "id", tripId);
        if (t == null || t.getLong("vehicle_id") != vehicle.getLong("id")) throw new Fail(404, "error", "Trip " + tripId + " not found");
        return t;
    }

    /** Keeps the items whose end_time is before the request's end_time (all when it is absent). */
    private static List<JSONObject> before(List<JSONObject> items, Req r) {
        if (r.param("end_time").isEmpty()) return items;
        Instant end = requestTime(new JSONObject(r.query), "end_time");
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject o : items) if (time(o.optString("end_time")).isBefore(end)) kept.add(o);
        return kept;
    }

    private static double tripKm(JSONObject trip) throws JSONException {
        return routeKm(trip.getJSONArray("route"), 0, Integer.MAX_VALUE);
    }

    private static double speedingKm(JSONObject trip) throws JSONException {
        double km = 0;
        for (int i = 0; trip.has("speeding") && i < trip.getJSONArray("speeding").length(); i++) {
            JSONArray range = trip.getJSONArray("speeding").getJSONArray(i);
            km += routeKm(trip.getJSONArray("route"), range.getInt(0), range.getInt(1));
        }
        return km;
    }

    /** The length of the route from point "from" to point "to". */
    private static double routeKm(JSONArray route, int from, int to) throws JSONException {
        double km = 0;
        for (int i = from + 1; i <= Math.min(to, route.length() - 1); i++) {
            JSONArray a = route.getJSONArray(i - 1), b = route.getJSONArray(i);
            km += haversineKm(a.getDouble(0), a.getDouble(1), b.getDouble(0), b.getDouble(1));
        }
        return km;
    }

    /**
     * The trip's map points: start and stop at the route's ends, a speeding point where each speeding stretch
     * begins, and the stored events; each stored event names its place by its index "at" in the route.
     */
    private static List<JSONObject> tripPoints(JSONObject trip) throws JSONException {
        JSONArray route = trip.getJSONArray("route");
        List<Object[]> raw = new ArrayList<>();
        raw.add(new Object[]{"start", 0});
        JSONArray speeding = trip.optJSONArray("speeding");
        for (int i = 0; speeding != null && i < speeding.length(); i++) raw.add(new Object[]{"speeding", speeding.getJSONArray(i).getInt(0)});
        for (JSONObject e : list(trip.optJSONArray("events") == null ? new JSONArray() : trip.getJSONArray("events"))) {
            raw.add(new Object[]{e.getString("event"), e.getInt("at")});
        }
        raw.add(new Object[]{"stop", route.length() - 1});
        List<JSONObject> points = new ArrayList<>();
        for (Object[] p : raw) {
            if (route.length() == 0) break;
            JSONArray at = route.getJSONArray(Math.min((Integer) p[1], route.length() - 1));
            points.add(new JSONObject().put("event", p[0]).put("title", EVENT_TITLES.get((String) p[0])).put("education_type", p[0])
                    .put("location", new JSONObject().put("latitude", at.getDouble(0)).put("longitude", at.getDouble(1))));
        }
        return points;
    }

    /** Counts of the trip's driving events (all points but start and stop) by type, in first-seen order. */
    private static Map<String, Integer> eventCounts(JSONObject trip) throws JSONException {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject p : tripPoints(trip)) {
            String e = p.getString("event");
            if (!e.equals("start") && !e.equals("stop")) counts.put(e, counts.getOrDefault(e, 0) + 1);
        }
        return counts;
    }

    private static JSONObject tripJson(JSONObject trip, boolean detail) throws JSONException {
        JSONObject o = copy(trip, "route", "speeding", "events");
        int harsh = 0;
        for (int n : eventCounts(trip).values()) harsh += n;
        double km = tripKm(trip);
        o.put("mileage", distance(km)).put("harsh_events_count", harsh).put("fuel_unit", db.getJSONObject("fuel_unit"));
        if (!o.has("updated_at")) o.put("updated_at", o.getString("end_time"));
        if (!detail) return o;
        double hours = (time(trip.getString("end_time")).getEpochSecond() - time(trip.getString("start_time")).getEpochSecond()) / 3600.0;
        o.put("avg_speed", hours > 0 ? distance(km / hours) : 0);
        JSONArray route = trip.getJSONArray("route"), speeding = new JSONArray();
        for (int i = 0; trip.has("speeding") && i < trip.getJSONArray("speeding").length(); i++) {
            JSONArray range = trip.getJSONArray("speeding").getJSONArray(i), stretch = new JSONArray();
            for (int j = range.getInt(0); j <= range.getInt(1) && j < route.length(); j++) stretch.put(route.get(j));
            speeding.put(new JSONObject().put("route", stretch));
        }
        return o.put("route", route).put("speeding", speeding).put("points", new JSONArray(tripPoints(trip)));
    }

    /** One alert per trip with driving events; it is read once the trip is (viewed or all alerts marked read). */
    private static JSONObject alertJson(JSONObject trip) throws JSONException {
        JSONArray events = new JSONArray();
        for (Map.Entry<String, Integer> e : eventCounts(trip).entrySet()) {
            events.put(new JSONObject().put("type", e.getKey()).put("title", EVENT_TITLES.get(e.getKey())).put("count", e.getValue()));
        }
        return new JSONObject().put("id", trip.getLong("id")).put("trip_id", trip.getLong("id")).put("vehicle_id", trip.getLong("vehicle_id"))
                .put("start_time", trip.getString("start_time")).put("end_time", trip.getString("end_time"))
                .put("updated_at", trip.optString("updated_at", trip.getString("end_time"))).put("mileage", distance(tripKm(trip)))
                .put("viewed", trip.optBoolean("viewed")).put("events", events);
    }

    private static List<JSONObject> alertsOf(long vehicleId) throws JSONException {
        List<JSONObject> alerts = new ArrayList<>();
        for (JSONObject t : tripsOf(vehicleId)) if (!eventCounts(t).isEmpty()) alerts.add(alertJson(t));
        return alerts;
    }

    /** The stored vehicle plus the figures that follow from its trips, alerts and trouble codes. */
    private static JSONObject vehicleJson(JSONObject v) throws JSONException {
        JSONObject o = copy(v);
        List<JSONObject> trips = tripsOf(v.getLong("id"));
        double km = 0, speedingKm = 0;
        long seconds = 0;
        int braking = 0, acceleration = 0, speeding = 0, unread = 0;
        for (JSONObject t : trips) {
            km += tripKm(t);
            speedingKm += speedingKm(t);
            seconds += time(t.getString("end_time")).getEpochSecond() - time(t.getString("start_time")).getEpochSecond();
            Map<String, Integer> counts = eventCounts(t);
            braking += counts.getOrDefault("harsh_braking", 0);
            acceleration += counts.getOrDefault("harsh_acceleration", 0);
            speeding += counts.getOrDefault("speeding", 0);
            if (!counts.isEmpty() && !t.optBoolean("viewed")) unread++;
        }
        o.put("total_trips", trips.size()).put("total_distance", distance(km)).put("total_driving_time", seconds)
                .put("total_speeding_distance", distance(speedingKm))
                .put("total_breaking", braking).put("total_acceleration", acceleration).put("total_speeding", speeding)
                .put("new_alerts", unread).put("dtc_count", data(v).getJSONObject("dtc").getJSONArray("current").length());
        if (!trips.isEmpty()) o.put("last_trip_id", trips.get(0).getLong("id")).put("last_trip_date", trips.get(0).getString("end_time"));
        return o;
    }

    private static JSONObject driverJson(JSONObject d) throws JSONException {
        return copy(d, "password", "auth_key", "register_code", "gcm_token", "device").put("time_zones", db.getJSONArray("time_zones"));
    }

    /** The login / info reply: the session's key, driver, device, the account's vehicles and groups and settings. */
    private static JSONObject session(JSONObject d, String key) throws JSONException {
        JSONArray vehicles = new JSONArray();
        for (JSONObject v : list(db.getJSONArray("vehicles"))) vehicles.put(vehicleJson(v));
        return success().put("auth_key", key).put("driver", driverJson(d)).put("device", d.getJSONObject("device"))
                .put("info", db.getJSONObject("info")).put("vehicles", vehicles).put("vehicles_groups", db.getJSONArray("vehicles_groups"));
    }

    private static String newSession(JSONObject d) {
        String key = String.format("%032x", new java.math.BigInteger(128, RANDOM));
        SESSIONS.put(key, d);
        return key;
    }

    private static JSONObject driverByEmail(String email) throws JSONException {
        for (JSONObject d : list(db.getJSONArray("drivers"))) if (d.getString("email").equalsIgnoreCase(email.trim())) return d;
        return null;
    }

    // ---------------------------------------------------------------------------------------------------- account

    /** Client check and session check: without a valid auth_key the reply carries an empty one and the settings. */
    private static Object info(Req r) throws Exception {
        JSONObject d = SESSIONS.get(r.param("auth_key"));
        return d == null ? success().put("auth_key", "").put("info", db.getJSONObject("info")) : session(d, r.param("auth_key"));
    }

    private static Object login(Req r) throws Exception {
        JSONObject body = r.json();
        JSONObject d = driverByEmail(body.optString("login", body.optString("email")));
        if (d == null || !d.getString("password").equals(body.optString("password"))) {
            throw new Fail(401, "message", "Invalid e-mail or password.");
        }
        String token = body.optString("gcm_token", body.optString("device_token"));
        if (!token.isEmpty()) d.put("gcm_token", token);
        return session(d, newSession(d));
    }

    private static Object registerByCode(Req r) throws Exception {
        JSONObject body = r.json();
        for (JSONObject d : list(db.getJSONArray("drivers"))) {
            if (!body.optString("code").isEmpty() && d.optString("register_code").equals(body.optString("code").trim())) {
                if (!body.optString("gcm_token").isEmpty()) d.put("gcm_token", body.getString("gcm_token"));
                return session(d, newSession(d));
            }
        }
        throw new Fail(404, "error", "unknown registration code");
    }

    private static Object forgot(Req r) throws Exception {
        String email = r.json().optString("email");
        if (email.trim().isEmpty()) throw new Fail(422, "error", "Please enter your e-mail.");
        if (driverByEmail(email) == null) throw new Fail(404, "error", "No account with e-mail " + email.trim());
        return new JSONObject().put("message", "Password reset instructions have been sent to " + email.trim() + ".");
    }

    private static Object logout(Req r) throws Exception {
        SESSIONS.remove(r.param("auth_key"));
        return success();
    }

    private static Object updateDriver(Req r) throws Exception {
        JSONObject d = r.driver, body = r.json();
        String email = body.optString("email", d.getString("email")).trim();
        JSONObject other = driverByEmail(email);
        if (email.isEmpty() || (other != null && other != d)) throw new Fail(422, "error", "E-mail is empty or already taken.");
        if (body.has("vehicle_id")) vehicle(body.getLong("vehicle_id"));
        if (body.has("password") && body.getString("password").isEmpty()) throw new Fail(422, "error", "Password can't be blank.");
        if (body.has("time_zone")) {
            String zone = body.getString("time_zone");
            if (!db.getJSONArray("time_zones").toString().contains(JSONObject.quote(zone))) throw new Fail(422, "error", "Unknown time zone " + zone);
            TimeZone tz = TimeZone.getTimeZone(zone);
            int minutes = tz.getRawOffset() / 60000;
            d.put("time_zone", zone).put("time_zone_name", tz.getDisplayName(false, TimeZone.LONG, Locale.US))
                    .put("time_zone_offset", String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
        }
        for (String key : new String[]{"first_name", "last_name", "vehicle_id", "password", "photo"}) {
            if (body.has(key)) d.put(key, body.get(key));
        }
        d.put("email", email);
        JSONObject own = vehicle(d.getLong("vehicle_id"));
        own.put("driver_name", d.optString("first_name") + " " + d.optString("last_name"));
        if (body.has("photo")) own.put("driver_photo", d.getString("photo"));
        return driverJson(d);
    }

    /** Switches one notification of one vehicle (the own vehicle's are also the driver's own settings). */
    private static Object notifications(Req r) throws Exception {
        JSONObject d = r.driver, body = r.json();
        long vehicleId = vehicle(body.getLong("vehicle_id")).getLong("id");
        JSONArray all = d.getJSONArray("other_drivers_notifications");
        JSONObject settings = find(all, "vehicle_id", vehicleId);
        if (settings == null) {
            settings = new JSONObject().put("vehicle_id", vehicleId);
            for (String key : NOTIFICATION_KEYS) settings.put(key, true);
            all.put(settings);
        }
        for (String key : NOTIFICATION_KEYS) {
            if (!body.has(key)) continue;
            boolean value = body.get(key) instanceof Boolean ? body.getBoolean(key) : body.optInt(key) == 1;
            settings.put(key, value);
            if (vehicleId == d.getLong("vehicle_id") && d.has(key)) d.put(key, value);
        }
        return success().put("other_drivers_notifications", settings);
    }

    private static Object bluetooth(Req r) throws Exception {
        String value = r.query.containsKey("bluetooth_enable") ? r.param("bluetooth_enable") : r.json().optString("bluetooth_enable");
        if (value.isEmpty()) throw new Fail(422, "error", "bluetooth_enable is missing");
        r.driver.getJSONObject("device").put("bluetooth_enable", Boolean.parseBoolean(value));
        return success();
    }

    private static Object gcmToken(Req r) throws Exception {
        String token = r.json().optString("gcm_token");
        if (token.isEmpty()) throw new Fail(422, "error", "gcm_token is missing");
        r.driver.put("gcm_token", token);
        return success();
    }

    /**
     * Location upload {"tracking":[row, ...]} with the tracking table's columns. Every row but one at exactly 0,0
     * (no position) moves the driver's vehicle and device and adds a route point; rows from a "start" event to a
     * "stop" event become a new trip, their other events its events.
     */
    private static Object tracking(Req r) throws Exception {
        JSONObject d = r.driver, device = d.getJSONObject("device");
        JSONObject v = vehicle(d.getLong("vehicle_id")), store = data(v);
        List<JSONObject> rows = list(r.json().getJSONArray("tracking"));
        for (JSONObject row : rows) {
            double lat = row.getDouble("latitude"), lng = row.getDouble("longitude");
            String at = row.optString("timestamp").isEmpty() ? now() : TIME.format(requestTime(row, "timestamp"));
            String event = row.optString("event");
            boolean position = lat != 0 || lng != 0;
            if (position) v.put("latitude", lat).put("longitude", lng);
            v.put("speed", row.optDouble("speed", 0)).put("heading", row.optInt("heading")).put("updated_at", at);
            if (position) device.put("latitude", String.valueOf(lat)).put("longitude", String.valueOf(lng)).put("location_date", at);
            JSONObject open = store.optJSONObject("open_trip");
            if (event.equals("start") && open == null) {
                open = new JSONObject().put("start_time", at).put("route", new JSONArray()).put("events", new JSONArray()).put("max_speed", 0);
                store.put("open_trip", open);
                v.put("in_trip", at);
                device.put("in_trip", at);
            }
            if (open == null) continue;
            JSONArray route = open.getJSONArray("route");
            if (position) route.put(new JSONArray().put(lat).put(lng));
            open.put("max_speed", Math.max(open.getDouble("max_speed"), row.optDouble("speed", 0)));
            if (!event.isEmpty() && !event.equals("start") && !event.equals("stop") && EVENT_TITLES.containsKey(event)) {
                open.getJSONArray("events").put(new JSONObject().put("event", event).put("at", route.length() - 1));
            }
            if (event.equals("stop")) {
                db.getJSONArray("trips").put(open.put("id", nextId(db.getJSONArray("trips"))).put("vehicle_id", v.getLong("id"))
                        .put("end_time", at).put("updated_at", at).put("grade", "").put("viewed", false).put("declined", false)
                        .put("hidden", false).put("trip_category_id", 0).put("trip_status", ""));
                store.remove("open_trip");
                v.put("in_trip", "");
                device.put("in_trip", "");
            }
        }
        return success().put("count", rows.size());
    }

    // ---------------------------------------------------------------------------------------------------- vehicles

    private static Object vehicles(Req r) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject v : list(db.getJSONArray("vehicles"))) all.add(vehicleJson(v));
        return new JSONObject().put("vehicles", page(all, r, 1000));
    }

    private static Object alerts(Req r) throws Exception {
        return new JSONObject().put("alerts", page(before(alertsOf(vehicle(r.id(1)).getLong("id")), r), r, 20));
    }

    private static Object viewAllAlerts(Req r) throws Exception {
        for (JSONObject t : tripsOf(vehicle(r.id(1)).getLong("id"))) t.put("viewed", true);
        return success();
    }

    private static Object setMileage(Req r) throws Exception {
        JSONObject v = vehicle(r.id(1));
        int mileage = r.json().optInt("mileage", -1);
        if (mileage < 0) throw new Fail(422, "error", "Mileage must be a number of 0 or more.");
        if (r.match.group(2).equals("set_initial_mileage")) v.put("mileage_init", mileage);
        v.put("odometer", mileage).put("mileage", mileage).put("updated_at", now());
        return new JSONObject().put("vehicle", vehicleJson(v));
    }

    private static Object limits(Req r) throws Exception {
        JSONObject v = vehicle(r.id(1));
        return success().put("vehicle_id", v.getLong("id")).put("address", v.optString("address")).put("limits", data(v).getJSONArray("limits"));
    }

    /** Saves one limit (value, range, active, items) by its key and answers with it. */
    private static Object saveLimit(Req r) throws Exception {
        JSONObject body = r.json(), v = vehicle(r.id(1));
        JSONObject limit = null;
        for (JSONObject l : list(data(v).getJSONArray("limits"))) if (l.getString("key").equals(body.optString("key"))) limit = l;
        if (limit == null) throw new Fail(404, "error", "No limit " + body.optString("key"));
        for (JSONObject item : list(body.optJSONArray("items") == null ? new JSONArray() : body.getJSONArray("items"))) {
            if (limit.getString("key").equals("geofence") && (item.optString("name").trim().isEmpty() || item.optJSONArray("value") == null || item.getJSONArray("value").length() < 3)) {
                throw new Fail(422, "error", "Every boundary needs a name and at least three points.");
            }
        }
        for (String key : new String[]{"value", "value_from", "value_to", "items"}) {
            if (body.has(key)) limit.put(key, key.equals("items") ? body.get(key) : body.getString(key));
        }
        if (body.has("value_from")) limit.put("min_value", body.getString("value_from"));
        if (body.has("value_to")) limit.put("max_value", body.getString("value_to"));
        if (body.has("active")) limit.put("active", Boolean.parseBoolean(body.getString("active")));
        return copy(limit).put("status", "success").put("vehicle_id", v.getLong("id"));
    }

    /** Sensors as stored (fuel from the vehicle's fuel level); the general cards follow from codes, service and recalls. */
    private static Object vehicleHealth(Req r) throws Exception {
        JSONObject v = vehicle(r.id(1)), store = data(v);
        JSONArray sensors = new JSONArray(store.getJSONArray("sensors").toString());
        for (JSONObject s : list(sensors)) {
            if (s.getString("type").equals("fuel")) s.put("value", v.optInt("fuel_level") + "%").put("status", v.optInt("fuel_level") < 15 ? "critical" : "normal");
        }
        int codes = store.getJSONObject("dtc").getJSONArray("current").length();
        int recalls = store.getJSONObject("recalls").getJSONArray("current").length();
        JSONObject next = null;
        for (JSONObject m : list(store.getJSONArray("maintenances"))) {
            if (!m.optBoolean("completed") && (next == null || m.getLong("mileage") < next.getLong("mileage"))) next = m;
        }
        boolean due = next != null && v.optLong("odometer") >= next.getLong("mileage") - 500;
        String unit = db.getJSONObject("info").optString("unit_of_measure");
        JSONArray general = new JSONArray()
                .put(card("DTC", codes == 0 ? "No trouble codes" : codes + " active trouble code(s)", codes == 0 ? "" : "Check engine", codes > 0))
                .put(card("maintenance", next == null ? "No service scheduled" : "Next service at " + next.getLong("mileage") + " " + unit,
                        due ? "Schedule service" : "", due))
                .put(card("recalls", recalls == 0 ? "No open recalls" : recalls + " open recall(s)", recalls == 0 ? "" : "Contact your dealer", recalls > 0));
        return new JSONObject().put("vehicle_health", new JSONObject().put("sensors_information", sensors).put("general_information", general));
    }

    private static JSONObject card(String type, String description, String action, boolean critical) throws JSONException {
        return new JSONObject().put("type", type).put("description", description).put("action", action).put("status", critical ? "critical" : "normal");
    }

    private static Object hideRecall(Req r) throws Exception {
        JSONObject recalls = data(vehicle(r.id(1))).getJSONObject("recalls");
        JSONObject recall = find(recalls.getJSONArray("current"), "id", r.id(2));
        if (recall == null) throw new Fail(404, "error", "Recall " + r.id(2) + " not found");
        remove(recalls.getJSONArray("current"), recall);
        recalls.getJSONArray("history").put(recall);
        return success();
    }

    // ---------------------------------------------------------------------------------------------------- maintenance

    /** maintenance: the open (scheduled) services by mileage; maintenances_log: the done ones, newest first. */
    private static Object maintenances(Req r) throws Exception {
        boolean log = r.match.group(2).equals("maintenances_log");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject m : list(data(vehicle(r.id(1))).getJSONArray("maintenances"))) if (m.optBoolean("completed") == log) items.add(m);
        items.sort(log ? Comparator.comparing((JSONObject m) -> time(m.optString("date"))).reversed() : Comparator.comparing((JSONObject m) -> m.optLong("mileage")));
        return new JSONObject().put("vehicle_maintenances", new JSONArray(items));
    }

    private static JSONObject maintenance(Req r) throws JSONException {
        JSONObject m = find(data(vehicle(r.id(1))).getJSONArray("maintenances"), "id", r.id(2));
        if (m == null) throw new Fail(404, "error", "Maintenance " + r.id(2) + " not found");
        return m;
    }

    /** Records a service done: date, performed_at (the workshop) and odometer; the odometer also moves the vehicle's. */
    private static JSONObject perform(JSONObject m, JSONObject body, JSONObject v) throws JSONException {
        long odometer = body.optLong("odometer", -1);
        if (odometer < 0) throw new Fail(422, "error", "Odometer must be a number of 0 or more.");
        m.put("completed", true).put("completed_mileage", odometer).put("performed_at", body.optString("performed_at"))
                .put("date", MAINTENANCE_TIME.format(requestTime(body, "date")));
        if (odometer > v.optLong("odometer")) v.put("odometer", odometer).put("mileage", odometer);
        return m;
    }

    /** A new service record with new ids (unique over all vehicles, as the app's table keeps them) for it and its items. */
    private static JSONObject newMaintenance(long mileage, List<String> titles) throws JSONException {
        JSONArray services = new JSONArray(), items = new JSONArray();
        JSONObject all = db.getJSONObject("vehicle_data");
        for (JSONObject o : list(all.toJSONArray(all.names()))) {
            for (JSONObject m : list(o.getJSONArray("maintenances"))) {
                services.put(m);
                for (JSONObject i : list(m.getJSONArray("maintenance"))) items.put(i);
            }
        }
        JSONArray own = new JSONArray();
        for (String title : titles) own.put(new JSONObject().put("id", nextId(items) + own.length()).put("title", title));
        return new JSONObject().put("id", nextId(services)).put("mileage", mileage).put("completed_mileage", 0).put("performed_at", "")
                .put("completed", false).put("maintenance", own);
    }

    private static Object addMaintenance(Req r) throws Exception {
        JSONObject v = vehicle(r.id(1)), body = r.json();
        if (body.optString("title").trim().isEmpty()) throw new Fail(422, "error", "Title can't be blank.");
        JSONObject m = newMaintenance(body.optLong("odometer"), java.util.Collections.singletonList(body.getString("title").trim()));
        data(v).getJSONArray("maintenances").put(perform(m, body, v));
        return success().put("id", m.getLong("id"));
    }

    /** Completes a scheduled service and schedules the next one "interval" further on. */
    private static Object completeMaintenance(Req r) throws Exception {
        JSONObject v = vehicle(r.id(1)), m = maintenance(r);
        if (m.optBoolean("completed")) throw new Fail(422, "error", "Maintenance " + r.id(2) + " is already completed.");
        perform(m, r.json(), v);
        if (m.optLong("interval") > 0) {
            List<String> titles = new ArrayList<>();
            for (JSONObject i : list(m.getJSONArray("maintenance"))) titles.add(i.getString("title"));
            data(v).getJSONArray("maintenances").put(newMaintenance(m.getLong("mileage") + m.getLong("interval"), titles)
                    .put("interval", m.getLong("interval")).put("date", MAINTENANCE_TIME.format(time(m.getString("date")).plus(180, ChronoUnit.DAYS))));
        }
        return success();
    }

    private static Object resetMaintenance(Req r) throws Exception {
        remove(data(vehicle(r.id(1))).getJSONArray("maintenances"), maintenance(r));
        return success();
    }

    // ---------------------------------------------------------------------------------------------------- trips

    private static Object trips(Req r) throws Exception {
        List<JSONObject> trips = new ArrayList<>();
        for (JSONObject t : before(tripsOf(vehicle(r.id(1)).getLong("id")), r)) trips.add(tripJson(t, false));
        return new JSONObject().put("trips", page(trips, r, 10));
    }

    /** The trip in full; viewed_first_time tells whether this is the first look, which marks it viewed. */
    private static Object trip(Req r) throws Exception {
        JSONObject t = trip(vehicle(r.id(1)), r.id(2));
        boolean first = !t.optBoolean("viewed");
        t.put("viewed", true);
        return tripJson(t, true).put("viewed_first_time", first);
    }

    private static Object setTripCategory(Req r) throws Exception {
        JSONObject t = trip(vehicle(r.id(1)), r.id(2));
        int category = r.json().optInt("trip_category_id");
        if (category != 0 && find(new JSONArray(categories(r)), "id", category) == null) throw new Fail(404, "error", "Category " + category + " not found");
        t.put("trip_category_id", category).put("updated_at", now());
        return success();
    }

    private static Object declineTrip(Req r) throws Exception {
        trip(vehicle(r.id(1)), r.id(2)).put("declined", true).put("updated_at", now());
        return success();
    }

    /** The categories the driver sees: the account's common ones (vehicle_id 0) and those of the driver's vehicle. */
    private static List<JSONObject> categories(Req r) throws JSONException {
        List<JSONObject> seen = new ArrayList<>();
        for (JSONObject c : list(db.getJSONArray("trip_categories"))) {
            if (c.getLong("vehicle_id") == 0 || c.getLong("vehicle_id") == r.driver.getLong("vehicle_id")) seen.add(c);
        }
        return seen;
    }

    private static JSONObject category(Req r, boolean forChange) throws JSONException {
        JSONObject c = find(new JSONArray(categories(r)), "id", r.id(1));
        if (c == null) throw new Fail(404, "error", "Category " + r.id(1) + " not found");
        if (forChange && c.optBoolean("protected")) throw new Fail(422, "error", "Category " + c.getString("name") + " can't be changed.");
        return c;
    }

    private static JSONObject named(JSONObject c, JSONObject body) throws JSONException {
        String name = body.optString("name").trim(), color = body.optString("color");
        if (name.isEmpty() || !color.matches("#[0-9A-Fa-f]{6}")) throw new Fail(422, "error", "A category needs a name and a colour #RRGGBB.");
        return c.put("name", name).put("color", color);
    }

    private static Object createCategory(Req r) throws Exception {
        JSONArray all = db.getJSONArray("trip_categories");
        JSONObject c = named(new JSONObject().put("id", nextId(all)).put("vehicle_id", r.driver.getLong("vehicle_id")).put("protected", false), r.json());
        all.put(c);
        return copy(c).put("status", "success");
    }

    private static Object updateCategory(Req r) throws Exception {
        return copy(named(category(r, true), r.json())).put("status", "success");
    }

    private static Object deleteCategory(Req r) throws Exception {
        JSONObject c = category(r, true);
        remove(db.getJSONArray("trip_categories"), c);
        for (JSONObject t : list(db.getJSONArray("trips"))) if (t.optLong("trip_category_id") == c.getLong("id")) t.put("trip_category_id", 0);
        return success().put("trip_categories", new JSONArray(categories(r)));
    }

    /** Per category: the number and distance of the driver's vehicle's trips that started in [start_date, end_date]. */
    private static Object categoryLogs(Req r) throws Exception {
        boolean range = !r.param("start_date").isEmpty() && !r.param("end_date").isEmpty();
        JSONObject q = new JSONObject(r.query);
        Instant from = range ? requestTime(q, "start_date") : Instant.MIN, to = range ? requestTime(q, "end_date") : Instant.MAX;
        Map<Long, double[]> stats = new LinkedHashMap<>();
        for (JSONObject c : categories(r)) stats.put(c.getLong("id"), new double[2]);
        for (JSONObject t : tripsOf(r.driver.getLong("vehicle_id"))) {
            Instant start = time(t.getString("start_time"));
            double[] s = stats.get(t.optLong("trip_category_id"));
            if (s == null || start.isBefore(from) || start.isAfter(to)) continue;
            s[0]++;
            s[1] += distance(tripKm(t));
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<Long, double[]> e : stats.entrySet()) {
            if (e.getValue()[0] > 0) {
                out.put(new JSONObject().put("trip_category_id", e.getKey()).put("count", (int) e.getValue()[0]).put("mileage", Math.round(e.getValue()[1])));
            }
        }
        return success().put("categories_stats", out);
    }

    private static Object score(Req r) throws Exception {
        return copy(data(vehicle(r.id(1))).getJSONObject("score")).put("status", "success");
    }

    // ---------------------------------------------------------------------------------------------------- content

    /** With the updated_at the app got last time, the texts are unchanged and the list comes back empty. */
    private static Object educations(Req r) throws Exception {
        String updatedAt = db.getString("educations_updated_at");
        boolean current = !r.param("updated_at").isEmpty() && time(r.param("updated_at")).equals(time(updatedAt));
        return new JSONObject().put("educations", current ? new JSONArray() : db.getJSONArray("educations")).put("updated_at", updatedAt);
    }

    private static Object help(Req r) throws Exception {
        String updatedAt = db.getString("help_updated_at");
        boolean current = !r.param("updated_at").isEmpty() && time(r.param("updated_at")).equals(time(updatedAt));
        return new JSONObject().put("help", current ? "" : db.getString("help")).put("updated_at", updatedAt);
    }

    private static Object feedback(Req r) throws Exception {
        JSONObject body = r.json();
        if (body.optString("comments").trim().isEmpty()) throw new Fail(422, "error", "Comments can't be blank.");
        db.getJSONArray("feedback").put(new JSONObject().put("driver_id", r.driver.getLong("id")).put("page", body.optString("page"))
                .put("comments", body.getString("comments")).put("created_at", now()));
        return success();
    }

    /** The seed's mechanics nearest to the given point first, each with its distance. */
    private static Object findMechanic(Req r) throws Exception {
        double lat = Double.parseDouble(r.param("latitude")), lng = Double.parseDouble(r.param("longitude"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : list(db.getJSONArray("mechanics"))) {
            found.add(copy(m).put("distance", distance(haversineKm(lat, lng, m.getDouble("latitude"), m.getDouble("longitude")))));
        }
        found.sort(Comparator.comparingDouble((JSONObject m) -> m.optDouble("distance")));
        return success().put("mechanics", new JSONArray(found));
    }

    // ---------------------------------------------------------------------------------------------------- Google

    /** The seed's places whose description holds every typed word, the nearest to "location" first. */
    private static Object autocomplete(Req r) throws Exception {
        // Google's service searches its own place data, returns at most five predictions, treats
        // location only as a bias together with radius, and adds matched_substrings,
        // structured_formatting and types. Here every match is returned, radius is ignored, and
        // predictions carry only description, reference, place_id and terms.
        String[] words = r.param("input").trim().toLowerCase(Locale.US).split("\\s+");
        String[] near = r.param("location").split(",");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : list(db.getJSONArray("places"))) {
            // An empty input matches nothing and yields ZERO_RESULTS, while Google's service
            // requires input and answers INVALID_REQUEST without it.
            boolean all = !r.param("input").trim().isEmpty();
            for (String w : words) all &= p.getString("description").toLowerCase(Locale.US).contains(w);
            if (all) found.add(p);
        }
        // Two parts that are not numbers throw NumberFormatException, so the reply is an HTTP 400
        // with an error body rather than the JSON status field in which Google's service reports
        // problems.
        if (near.length == 2) {
            double lat = Double.parseDouble(near[0]), lng = Double.parseDouble(near[1]);
            found.sort(Comparator.comparingDouble((JSONObject p) -> haversineKm(lat, lng, p.optDouble("lat"), p.optDouble("lng"))));
        }
        JSONArray predictions = new JSONArray();
        for (JSONObject p : found) {
            JSONArray terms = new JSONArray();
            int offset = 0;
            for (String term : p.getString("description").split(", ")) {
                terms.put(new JSONObject().put("value", term).put("offset", offset));
                offset += term.length() + 2;
            }
            predictions.put(new JSONObject().put("description", p.getString("description")).put("reference", p.getString("id"))
                    .put("place_id", p.getString("id")).put("terms", terms));
        }
        return new JSONObject().put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK").put("predictions", predictions);
    }

    private static Object placeDetails(Req r) throws Exception {
        for (JSONObject p : list(db.getJSONArray("places"))) {
            // Only the reference parameter is read, so a request that sends only place_id, as
            // Google's Place Details expects, ends with NOT_FOUND. The result holds just place_id,
            // a name cut from the description before its first comma, formatted_address and
            // geometry.location. It has none of the address components, viewport or other fields
            // that Google returns.
            if (p.getString("id").equals(r.param("reference"))) {
                JSONObject location = new JSONObject().put("lat", p.getDouble("lat")).put("lng", p.getDouble("lng"));
                return new JSONObject().put("status", "OK").put("result", new JSONObject().put("place_id", p.getString("id"))
                        .put("name", p.getString("description").split(", ")[0]).put("formatted_address", p.getString("description"))
                        .put("geometry", new JSONObject().put("location", location)));
            }
        }
        // A missing reference also ends here with NOT_FOUND, where Google reports a missing
        // place_id as INVALID_REQUEST.
        return new JSONObject().put("status", "NOT_FOUND");
    }

    /** A walking route along the straight line between the two points: haversine distance, 5 km/h. */
    private static Object directions(Req r) throws Exception {
        // Google's service routes along roads and paths, defaults to driving, and accepts
        // addresses and place IDs. Here mode and every parameter other than origin and destination
        // are ignored, both must be lat,lng pairs, and the single route has one leg and one step.
        String[] from = r.param("origin").split(","), to = r.param("destination").split(",");
        // Anything other than two comma-separated parts gets INVALID_REQUEST. Two parts that are
        // not numbers, such as an address with one comma, throw NumberFormatException and give an
        // HTTP 400, where Google's service would geocode the address.
        if (from.length != 2 || to.length != 2) return new JSONObject().put("status", "INVALID_REQUEST").put("routes", new JSONArray());
        double[] a = {Double.parseDouble(from[0]), Double.parseDouble(from[1])}, b = {Double.parseDouble(to[0]), Double.parseDouble(to[1])};
        // With a fixed 5000/3600 m per second, 1200 m gives 864 s, which rounds to 14 minutes, so
        // the texts read 1.2 km and 14 mins. Google's durations come from its routing, not from a
        // fixed speed.
        long meters = Math.round(haversineKm(a[0], a[1], b[0], b[1]) * 1000), seconds = Math.round(meters / (5000.0 / 3600));
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        JSONObject distance = new JSONObject().put("value", meters).put("text", meters < 1000 ? meters + " m" : String.format(Locale.US, "%.1f km", meters / 1000.0));
        JSONObject duration = new JSONObject().put("value", seconds).put("text", minutes < 60 ? minutes + (minutes == 1 ? " min" : " mins")
                : minutes / 60 + (minutes / 60 == 1 ? " hour " : " hours ") + minutes % 60 + " mins");
        JSONObject start = new JSONObject().put("lat", a[0]).put("lng", a[1]), end = new JSONObject().put("lat", b[0]).put("lng", b[1]);
        JSONObject polyline = new JSONObject().put("points", polyline(a, b));
        JSONObject step = new JSONObject().put("distance", distance).put("duration", duration).put("start_location", start)
                .put("end_location", end).put("polyline", polyline).put("travel_mode", "WALKING");
        JSONObject leg = new JSONObject().put("distance", distance).put("duration", duration).put("start_location", start)
                .put("end_location", end).put("steps", new JSONArray().put(step));
        return new JSONObject().put("status", "OK").put("routes", new JSONArray()
                .put(new JSONObject().put("summary", "").put("legs", new JSONArray().put(leg)).put("overview_polyline", polyline)));
    }

    /** Google's encoded polyline of the given points. */
    private static String polyline(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                for (; v >= 0x20; v >>= 5) out.append((char) ((0x20 | (v & 0x1f)) + 63));
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }
}
