// Stand-in for Minecraft's Options (the key bindings the game and the mod use).
package net.minecraft.client;

/**
 * Two of the game's bindings only, bound to no key.
 */
public class Options {
    public final KeyMapping keySwapOffhand = new KeyMapping();
    public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];

    public Options() {
        for (int i = 0; i < 9; i++) {
            keyHotbarSlots[i] = new KeyMapping();
        }
    }
}
