// Stand-in for Minecraft's server: data-driven registries (enchantments from every data pack),
// one level, the player list, commands, the server tick, and the tasks handed on to the server
// thread (the thread that started it).
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.enchantment.Enchantment;

public class MinecraftServer {
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerLevel overworld;
    private final Commands commands;
    private final Thread serverThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(boolean dedicated) {
        registryAccess.add(loadEnchantments(new ResourceManager("data")));
        overworld = new ServerLevel(this);
        RegistryAccess registries = registryAccess;
        commands = new Commands(dedicated ? Commands.CommandSelection.DEDICATED : Commands.CommandSelection.INTEGRATED, new CommandBuildContext() {
            @Override
            public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                return registries.lookup(key);
            }
        });
    }

    private static Registry<Enchantment> loadEnchantments(ResourceManager data) {
        Registry<Enchantment> registry = new Registry<>(Registries.ENCHANTMENT);
        for (Map.Entry<ResourceLocation, Resource> file : data.listResources("enchantment", id -> id.getPath().endsWith(".json")).entrySet()) {
            String path = file.getKey().getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getKey().getNamespace(), path.substring("enchantment/".length(), path.length() - ".json".length()));
            try (Reader reader = file.getValue().openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                JsonElement description = json.get("description");
                // Only a plain string or an object's translate key is read here, whereas Minecraft
                // decodes the description as any text component, with arguments, styles and nested
                // parts.
                Component text = description.isJsonObject() ? Component.translatable(description.getAsJsonObject().get("translate").getAsString()) : Component.literal(description.getAsString());
                // Only description and max_level are read here, whereas Minecraft's enchantment
                // also requires fields such as supported_items, weight and costs.
                Registry.register(registry, id, new Enchantment(text, json.get("max_level").getAsInt()));
            } catch (Exception e) {
                throw new IllegalStateException("Bad enchantment file " + file.getKey(), e);
            }
        }
        return registry;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Commands getCommands() {
        return commands;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks handed on to the server thread, as each server tick does. */
    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    /** The server console: every permission. */
    public CommandSourceStack createCommandSourceStack(CommandSource output) {
        return new CommandSourceStack(output, this, 4, null);
    }
}
