// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config, a
// Google service that can't be had here). fetch() reads the values from a data file instead of
// the network: the class path resource "remote-config.json", else the file named by the system
// property brirovo.remoteconfig (default stubs/remote-config.json). In a value, ${name} is
// replaced by the system property of that name; ${brirovo.domain} defaults to the stand-in
// backend on 127.0.0.1 at its default port.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.BackendServer;

/** Serves string parameters: activated values first, then the defaults, then "". */
public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)}");
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** Reads the data file; the cache expiration does not matter for a local file. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            Map<String, String> values = readValues();
            synchronized (this) {
                fetched = values;
            }
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /** Makes the last fetched values the active ones; the result says whether there were any. */
    public synchronized Task<Boolean> activate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        boolean activated = fetched != null;
        if (activated) {
            active.clear();
            active.putAll(fetched);
            fetched = null;
        }
        source.setResult(activated);
        return source.getTask();
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) return active.get(key);
        if (defaults.containsKey(key)) return defaults.get(key);
        return DEFAULT_VALUE_FOR_STRING;
    }

    private static Map<String, String> readValues() throws Exception {
        JSONObject json = new JSONObject(readDataFile());
        Map<String, String> values = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, expand(String.valueOf(json.get(key))));
        }
        return values;
    }

    private static String expand(String value) {
        Matcher matcher = PLACEHOLDER.matcher(value);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String fallback = name.equals("brirovo.domain") ? "http://127.0.0.1:" + BackendServer.DEFAULT_PORT : "";
            matcher.appendReplacement(out, Matcher.quoteReplacement(System.getProperty(name, fallback)));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static String readDataFile() throws IOException {
        InputStream in = FirebaseRemoteConfig.class.getClassLoader().getResourceAsStream("remote-config.json");
        if (in == null) in = new FileInputStream(System.getProperty("brirovo.remoteconfig", "stubs/remote-config.json"));
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
