/*
 * Boots the mod with no config file and checks what start-up leaves behind: a default server
 * config on disk, 24 items and a creative tab under cripple_player, and joined players that are
 * CrippleState. It then rewrites the file and reloads it to check a partial file and a broken one.
 */
package org.melvotro;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import com.google.gson.JsonParser;

import host.GameHost;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.melvotro.config.CripplePlayerConfig;
import org.melvotro.util.CrippleState;

/** Job 1 (mod start) and job 2 (server config). */
class StartTest {
    @Test
    void startWritesDefaultConfigRegistersItemsAndAppliesMixins() throws Exception {
        // Booting with no file makes the mod write its own defaults, which are read back below.
        TestHost.boot(null);

        var json = JsonParser.parseString(Files.readString(TestHost.CONFIG)).getAsJsonObject();
        assertEquals(0.08f, json.get("baseTriggerChance").getAsFloat());
        assertEquals("vanilla", json.get("prosthesisCraftingMode").getAsString());
        assertEquals(4, json.getAsJsonArray("generalTiers").size());

        // Counts every registered item whose id is in the mod's namespace.
        long items = BuiltInRegistries.ITEM.holders().stream().filter(h -> h.key().location().getNamespace().equals("cripple_player")).count();
        assertEquals(24, items);
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("cripple_player", "item_group")));

        ServerPlayer player = GameHost.join("Steve");
        // A joined player passing as CrippleState shows the player mixin was applied.
        assertInstanceOf(CrippleState.class, player);
        assertFalse(((CrippleState) player).cripple_player$isLeftArmDisabled());

        // A present file rules; an unreadable one keeps the values in force.
        Files.writeString(TestHost.CONFIG, "{\"baseTriggerChance\": 0.5, \"cooldownSeconds\": 7}");
        CripplePlayerConfig.load();
        assertEquals(0.5f, CripplePlayerConfig.getInstance().baseTriggerChance);
        assertEquals(7, CripplePlayerConfig.getInstance().cooldownSeconds);
        // generalTiers is absent from the file, yet its 4 default tiers remain in force.
        assertEquals(4, CripplePlayerConfig.getInstance().generalTiers.size());
        Files.writeString(TestHost.CONFIG, "{ not json");
        CripplePlayerConfig.load();
        assertEquals(7, CripplePlayerConfig.getInstance().cooldownSeconds);
    }
}
