/*
 * Reads a flat JSON object from the audio_catalog.json asset into an in-memory map from audio key
 * to download URL, and answers lookups from that map. A non-empty map makes later init calls
 * return at once.
 */
package com.fenvanor.gtbpz;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** 从 assets/audio_catalog.json 加载 key -> 下载地址 映射 */
public final class AudioCatalog {

    private static Map<String, String> urlMap = new HashMap<>();

    private AudioCatalog() {
    }

    public static void init(Context context) {
        // Only an empty map triggers loading, so after a missing or unparseable asset, each later
        // init tries again.
        if (context == null || !urlMap.isEmpty()) {
            return;
        }
        try {
            InputStream is = context.getApplicationContext().getAssets().open("audio_catalog.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators; in JSON, newlines between tokens are only
                // whitespace.
                sb.append(line);
            }
            reader.close();
            JSONObject json = new JSONObject(sb.toString());
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            // The finished map is swapped in whole instead of being filled in place; any error
            // replaces it with an empty map.
            urlMap = map;
        } catch (Exception e) {
            urlMap = new HashMap<>();
        }
    }

    public static String urlForKey(String audioKey) {
        return urlMap.get(audioKey);
    }

    public static boolean hasKey(String audioKey) {
        return urlMap.containsKey(audioKey);
    }
}
