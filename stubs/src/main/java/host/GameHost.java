// Stand-in host: the example start. It does NeoForge's and the game's part, no more: sets the
// distribution and the loaded mods, constructs the mod with a real event bus, posts the
// registration and setup events in the game's order, starts a server, lets players join, and
// runs console commands. Tests boot the mod through the same calls.
//
//   java -javaagent:<agent jar>=server -jar <agent jar> [--mods=epicfight,...] Steve Alex
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import dev.architectury.event.events.common.LifecycleEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.melvotro.neoforge.CripplePlayerNeoForge;

import top.theillusivec4.curios.client.render.CuriosLayer;

/**
 * Only one RegisterEvent is posted, for the condition serializers, where NeoForge posts one per
 * registry; and FMLCommonSetupEvent never reaches modBus, so only listeners reached through
 * Architectury's SETUP see common setup.
 */
public final class GameHost {
    static {
        // The event bus logs through log4j's API; with no log4j backend here, its simple logger.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public static IEventBus modBus;
    public static MinecraftServer server;

    /** Loads the mod on the given distribution, beside the other mods named, and starts a server. */
    public static MinecraftServer start(Dist dist, String... otherMods) {
        FMLEnvironment.dist = dist;
        Set<String> mods = new HashSet<>(List.of("minecraft", "neoforge", "architectury", "curios", "cripple_player"));
        mods.addAll(List.of(otherMods));
        ModList.set(new ModList(mods));
        Minecraft client = dist == Dist.CLIENT ? new Minecraft(new File(".")) : null;

        modBus = BusBuilder.builder().build();
        new CripplePlayerNeoForge(modBus);
        modBus.post(new RegisterEvent(NeoForgeRegistries.Keys.CONDITION_CODECS, NeoForgeRegistries.CONDITION_SERIALIZERS));
        // Common setup; Architectury passes it on as SETUP.
        LifecycleEvent.SETUP.invoker().run();
        if (client != null) {
            FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
            modBus.post(clientSetup);
            clientSetup.runQueuedWork();
            // Curios adds its layer to the player renderers.
            client.getEntityRenderDispatcher().getSkinMap().values().forEach(renderer -> renderer.addLayer(new CuriosLayer(renderer)));
        }
        server = new MinecraftServer(dist == Dist.DEDICATED_SERVER);
        return server;
    }

    /** A player connects and joins; on the client the first to join is this client's player. */
    public static ServerPlayer join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), uuid, name);
        new ServerGamePacketListenerImpl(server, player);
        Minecraft client = Minecraft.getInstance();
        if (client != null && client.player == null) {
            client.joinLocalServer(server, player);
        }
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** The server console: each line is a command run with every permission, until "stop". */
    public static void runConsole(BufferedReader in, PrintStream out) throws IOException {
        CommandSourceStack console = server.createCommandSourceStack(message -> out.println(message.getString()));
        // In the game's console, stop is a command that shuts the server down; here it only ends
        // this loop and leaves the server as it was.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) {
                server.getCommands().performPrefixedCommand(console, line.trim());
            }
        }
    }

    public static void main(String[] args) throws IOException {
        List<String> players = new ArrayList<>();
        List<String> mods = new ArrayList<>();
        for (String arg : args) {
            if (arg.startsWith("--mods=")) {
                mods.addAll(List.of(arg.substring("--mods=".length()).split(",")));
            } else {
                players.add(arg);
            }
        }
        start(Dist.DEDICATED_SERVER, mods.toArray(new String[0]));
        players.forEach(GameHost::join);
        runConsole(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }
}
