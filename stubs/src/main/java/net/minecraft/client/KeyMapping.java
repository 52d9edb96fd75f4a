// Stand-in for Minecraft's KeyMapping: counts presses until the game consumes them.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private int clickCount;

    public KeyMapping(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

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
