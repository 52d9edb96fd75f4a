// Stand-in for Minecraft's PacketUtils: a packet that arrives off the server thread is handed on
// to the server thread, and its handling on the network thread stops there.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.RunningOnDifferentThreadException;
import net.minecraft.server.level.ServerLevel;

public class PacketUtils {
    public static <T extends PacketListener> void ensureRunningOnSameThread(Packet<T> packet, T listener, ServerLevel level) throws RunningOnDifferentThreadException {
        MinecraftServer server = level.getServer();
        if (!server.isSameThread()) {
            // Handled without condition here, whereas Minecraft first checks that the listener
            // still accepts the packet.
            server.execute(() -> packet.handle(listener));
            throw RunningOnDifferentThreadException.RUNNING_ON_DIFFERENT_THREAD;
        }
    }
}
