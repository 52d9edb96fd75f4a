package org.melvotro.client.render;

import org.melvotro.platform.ProsthesisPlatform;

/**
 * Registers platform-specific renderers.
 */
public class ProsthesisAccessoryRenderer {
    
    /**
     * Register all prosthesis renderers via platform-specific implementations.
     */
    public static void register() {
        // All renderer registration is delegated to the platform layer; this class adds nothing.
        ProsthesisPlatform.registerRenderers();
    }
}
