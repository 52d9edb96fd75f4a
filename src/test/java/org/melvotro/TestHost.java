/*
 * Helpers shared by the tests. They boot the mod with a chosen config file, view a player as
 * CrippleState, look up the mod's items and enchantments, create players with chosen limbs lost
 * and prostheses fitted, and run console commands. Names come from a counter, so each test gets
 * its own player while the server and config stay shared across the run.
 */
package org.melvotro;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import host.GameHost;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.api.distmarker.Dist;

import org.melvotro.util.CrippleState;

import top.theillusivec4.curios.api.CuriosApi;

/** Boots the mod through the example's host, as the game does, and reaches into the game. */
public final class TestHost {
    /**
     * This path is relative to the working directory; boot deletes it and may write it again.
     */
    public static final Path CONFIG = Path.of("config", "cripple_player_server.json");
    /**
     * Never reset, so names Player0, Player1 and so on stay unique for the whole run.
     */
    private static int joined;

    /** Starts the mod on the client (integrated server) with a fresh config directory. */
    public static MinecraftServer boot(String configJson, String... otherMods) {
        try {
            // The reverse sort puts deeper paths first, so files are deleted before their folders;
            // the results of File.delete are ignored.
            if (Files.exists(Path.of("config"))) {
                try (var files = Files.walk(Path.of("config"))) {
                    files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
                }
            }
            // Null means no file, leaving the mod to write its defaults. Any other string is
            // written as given, even if it is not valid JSON.
            if (configJson != null) {
                Files.createDirectories(CONFIG.getParent());
                Files.writeString(CONFIG, configJson);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return GameHost.start(Dist.CLIENT, otherMods);
    }

    public static CrippleState state(Player player) {
        // A plain cast that throws ClassCastException if the player class does not carry
        // CrippleState.
        return (CrippleState) player;
    }

    public static ItemStack item(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cripple_player", id)));
    }

    public static Holder<Enchantment> enchantment(String id) {
        // An id with a colon is taken whole (cripple_player:lightweight); a bare id gets the
        // minecraft namespace (soul_speed). Both are looked up in the server's registries, and a
        // missing one throws from orElseThrow.
        ResourceLocation location = id.contains(":") ? ResourceLocation.parse(id) : ResourceLocation.withDefaultNamespace(id);
        return GameHost.server.registryAccess().lookup(Registries.ENCHANTMENT).orElseThrow()
                .get(ResourceKey.create(Registries.ENCHANTMENT, location)).orElseThrow();
    }

    /** A new player who has lost the given parts, each fitted with the prosthesis after it ("" for none). */
    public static ServerPlayer player(String... partsAndProstheses) {
        ServerPlayer player = GameHost.join("Player" + joined++);
        // Arguments must come in pairs of part and prosthesis; an odd count reads past the end of
        // the array.
        for (int i = 0; i < partsAndProstheses.length; i += 2) {
            console("cripple " + player.getName().getString() + " " + partsAndProstheses[i] + " true");
            if (!partsAndProstheses[i + 1].isEmpty()) {
                // A prosthesis that does not go into its slot fails the calling test right here.
                assertTrue(equip(player, partsAndProstheses[i], item(partsAndProstheses[i + 1])));
            }
        }
        return player;
    }

    /** Puts a prosthesis in a Curios limb slot the way Curios' slot does; true if it went in. */
    public static boolean equip(Player player, String slot, ItemStack stack) {
        // Simulate is false, so the insert really happens; an empty remainder means the whole
        // stack went into slot 0. Throws if the player has no Curios inventory or no slot of that
        // name.
        return CuriosApi.getCuriosInventory(player).orElseThrow().getStacksHandler(slot).orElseThrow()
                .getStacks().insertItem(0, stack, false).isEmpty();
    }

    /** Runs a command at the server console and returns what it printed. */
    public static List<String> console(String command) {
        List<String> out = new ArrayList<>();
        // The command source collects every message it is sent as plain text into the list that is
        // returned.
        GameHost.server.getCommands().performPrefixedCommand(GameHost.server.createCommandSourceStack(m -> out.add(m.getString())), command);
        return out;
    }
}
