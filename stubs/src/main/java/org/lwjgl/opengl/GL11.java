// Stand-in for LWJGL's GL11 (a GPU is a device not present here): size queries answer from
// the in-memory image of the bound texture.
package org.lwjgl.opengl;

import com.mojang.blaze3d.platform.GlStateManager;

public class GL11 {
    public static final int GL_TEXTURE_2D = 0x0DE1;
    public static final int GL_TEXTURE_WIDTH = 0x1000;
    public static final int GL_TEXTURE_HEIGHT = 0x1001;

    public static int glGetTexLevelParameteri(int target, int level, int pname) {
        // Target and level are ignored, while OpenGL answers for that texture level.
        return switch (pname) {
            case GL_TEXTURE_WIDTH -> GlStateManager.boundWidth();
            case GL_TEXTURE_HEIGHT -> GlStateManager.boundHeight();
            default -> 0;
        };
    }
}
