// Stand-in for Minecraft's PacketListener: the receiving side of a connection.
package net.minecraft.network;

/**
 * Empty here, unlike Minecraft's interface, which declares the connection-handling methods.
 */
public interface PacketListener {
}
