// Stand-in for Blaze3D's VertexConsumer (the renderer's vertex sink).
package com.mojang.blaze3d.vertex;

/**
 * Declares no methods, unlike the real interface.
 */
public interface VertexConsumer {
}
