// Stand-in for Minecraft's Font: glyph metrics of the default font (6 px per character,
// 9 px lines) for laying text out; drawing is the renderer's work.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }

    /** Wraps the text at word breaks so no line is wider than maxWidth. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        // Breaks only at spaces, so a word wider than maxWidth overflows its line; text styles are
        // dropped.
        for (String word : text.getString().split(" ")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && width(candidate) > maxWidth) {
                lines.add(new FormattedCharSequence(line));
                candidate = word;
            }
            line = candidate;
        }
        lines.add(new FormattedCharSequence(line));
        return lines;
    }
}
