// Stand-in for Minecraft's particle types (particles are drawn by the renderer: ids only).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    /**
     * Only an id here, unlike Minecraft's particle type object.
     */
    public static final ResourceLocation SOUL = ResourceLocation.withDefaultNamespace("soul");
}
