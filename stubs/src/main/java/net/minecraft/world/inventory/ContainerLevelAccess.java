// Stand-in for Minecraft's ContainerLevelAccess (where a block menu was opened).
package net.minecraft.world.inventory;

public interface ContainerLevelAccess {
    ContainerLevelAccess NULL = new ContainerLevelAccess() {};
}
