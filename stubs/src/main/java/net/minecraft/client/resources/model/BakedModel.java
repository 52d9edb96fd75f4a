// Stand-in for Minecraft's BakedModel (an item's baked geometry).
package net.minecraft.client.resources.model;

public interface BakedModel {
}
