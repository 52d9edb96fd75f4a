// Stand-in for Minecraft's RegistryFriendlyByteBuf (the buffer play payloads are written to).
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public static RegistryFriendlyByteBuf wrap(byte[] bytes) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        for (byte b : bytes) buf.writeByte(b);
        return buf;
    }
}
