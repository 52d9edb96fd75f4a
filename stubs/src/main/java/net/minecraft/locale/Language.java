// Stand-in for Minecraft's Language: the en_us translations of every namespace's lang file.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class Language {
    private static Language instance;
    private final Map<String, String> translations = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
            ResourceManager assets = new ResourceManager("assets");
            for (Resource resource : assets.listResources("lang", id -> id.getPath().equals("lang/en_us.json")).values()) {
                try (Reader reader = resource.openAsReader()) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    json.entrySet().forEach(e -> instance.translations.put(e.getKey(), e.getValue().getAsString()));
                } catch (Exception e) {
                    // A malformed lang file makes the first lookup throw here, whereas Minecraft's
                    // Language logs the read error and carries on.
                    throw new IllegalStateException("Bad lang file", e);
                }
            }
        }
        return instance;
    }

    public boolean has(String key) {
        return translations.containsKey(key);
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }
}
