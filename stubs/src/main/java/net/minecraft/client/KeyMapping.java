// Stand-in for Minecraft's KeyMapping: counts presses until the game consumes them.
package net.minecraft.client;

/**
 * No name, key or held state; only the press count.
 */
public class KeyMapping {
    private int clickCount;

    /** A key press, as the keyboard handler records it. */
    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
