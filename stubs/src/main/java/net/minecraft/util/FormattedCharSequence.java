// Stand-in for Minecraft's FormattedCharSequence: one line of text to draw.
package net.minecraft.util;

/**
 * Minecraft's is an interface visiting styled characters; this holds plain text only.
 */
public record FormattedCharSequence(String text) {
}
