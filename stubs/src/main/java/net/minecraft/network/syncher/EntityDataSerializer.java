// Stand-in for Minecraft's EntityDataSerializer (the value type of a synched field).
package net.minecraft.network.syncher;

/**
 * Carries no codec here, unlike Minecraft's serializer, which writes and copies values.
 */
public final class EntityDataSerializer<T> {
}
