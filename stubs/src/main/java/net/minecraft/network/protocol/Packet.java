// Stand-in for Minecraft's Packet: handled by the listener on the receiving side.
package net.minecraft.network.protocol;

public interface Packet<T> {
    /**
     * An empty default here, whereas Minecraft's Packet leaves handle abstract.
     */
    default void handle(T listener) {
    }
}
