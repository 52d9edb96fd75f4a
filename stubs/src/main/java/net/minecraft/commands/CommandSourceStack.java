// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final CommandSource source;
    private final MinecraftServer server;
    private final int permissionLevel;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, MinecraftServer server, int permissionLevel, Entity entity) {
        this.source = source;
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.entity = entity;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Entity getEntity() {
        return entity;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored and the message always reaches the source; Minecraft also tells
        // operators when it is set.
        source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        source.sendSystemMessage(message);
    }
}
