// Part of the in-process stand-in for the maker's service SDK and backend: the store every service reads and changes.
package com.quanevan.service.common;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.user.model.SUser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads stubs/com/quanevan/service/seed.json once. Each top-level key is read into its model type on first use and
 * kept; services change those objects in place and answer with copies.
 */
public final class SeedStore {
    private static final Gson gson = new Gson();
    private static final Pattern DAY = Pattern.compile("D([+-]\\d+)( \\d\\d:\\d\\d:\\d\\d)?");
    /** "N+60": the load time plus 60 minutes, "yyyy-MM-dd HH:mm:ss". */
    private static final Pattern NOW = Pattern.compile("N([+-]\\d+)");
    private static final Map<String, Object> sections = new HashMap<>();
    private static JsonObject root;
    private static int nextId = 100000;
    private static final Random random = new Random();
    private static int nextToken = 0;

    private SeedStore() {
    }

    private static synchronized JsonObject root() {
        if (root == null) {
            InputStreamReader reader = new InputStreamReader(
                    SeedStore.class.getResourceAsStream("/com/quanevan/service/seed.json"), StandardCharsets.UTF_8);
            root = resolveDates(JsonParser.parseReader(reader)).getAsJsonObject();
        }
        return root;
    }

    /** The seed list under key, read once as cls items; the same (mutable) list on every call. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> List<T> list(String key, Class<T> cls) {
        List<T> list = (List<T>) sections.get(key);
        if (list == null) {
            JsonElement e = root().get(key);
            list = e == null ? new ArrayList<>()
                    : gson.fromJson(e, TypeToken.getParameterized(ArrayList.class, cls).getType());
            sections.put(key, list);
        }
        return list;
    }

    /** The seed object under key, read once as cls. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T object(String key, Class<T> cls) {
        T o = (T) sections.get(key);
        if (o == null) {
            o = gson.fromJson(root().get(key), cls);
            sections.put(key, o);
        }
        return o;
    }

    /** A new join or invite code: six random digits. */
    public static String newCode() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
    }

    /** The signed-in user's id. */
    public static String myId() {
        return GlobalSettings.userSession.user.userId;
    }

    /** The stored user with that id, or null. */
    public static SUser user(String userId) {
        for (SUser u : list("users", SUser.class)) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** A deep copy (answers never hand out store objects). */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T o) {
        return o == null ? null : (T) gson.fromJson(gson.toJsonTree(o), o.getClass());
    }

    public static <T> ArrayList<T> copyAll(List<T> items) {
        ArrayList<T> out = new ArrayList<>();
        for (T o : items) {
            out.add(copy(o));
        }
        return out;
    }

    /** Offset paging; count <= 0 means all from start. */
    public static <T> List<T> page(List<T> items, int start, int count) {
        int from = Math.min(Math.max(start, 0), items.size());
        int to = count <= 0 ? items.size() : Math.min(items.size(), from + count);
        return new ArrayList<>(items.subList(from, to));
    }

    public static synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public static synchronized String newToken(String userId) {
        return "tk" + userId + "-" + (++nextToken);
    }

    /** Marks r failed with code and message, and returns it. */
    public static <R extends ServiceResponse> R fail(R r, int code, String message) {
        r.code = code;
        r.message = message;
        return r;
    }

    /** Set by a test: every later answer is a lost connection (no response and an IOException), as the real client gives. */
    public static boolean offline;

    /** Answers on the main thread after the current call returns, as the real client does after a request. */
    public static <R> void post(ServiceCallback<R> cb, R response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (offline) cb.onFinish(null, new IOException("No connection"));
            else cb.onFinish(response, null);
        });
    }

    /** Today plus days, formatted "yyyy-MM-dd" (or "yyyy-MM-dd HH:mm:ss" when a time is given). */
    public static String day(int days, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        String d = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
        return time == null ? d : d + " " + time;
    }

    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                o.add(k, resolveDates(o.get(k)));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveDates(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = DAY.matcher(e.getAsString());
            if (m.matches()) {
                String t = m.group(2);
                return new JsonPrimitive(day(Integer.parseInt(m.group(1).replace("+", "")), t == null ? null : t.trim()));
            }
            Matcher n = NOW.matcher(e.getAsString());
            if (n.matches()) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MINUTE, Integer.parseInt(n.group(1).replace("+", "")));
                return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime()));
            }
        }
        return e;
    }
}
