// Stand-in for Minecraft's LevelData.
package net.minecraft.world.level.storage;

public class LevelData {
    private boolean hardcore;

    public boolean isHardcore() {
        return hardcore;
    }

    public void setHardcore(boolean hardcore) {
        this.hardcore = hardcore;
    }
}
