// Stand-in for Minecraft's Direction: the mod only passes it as null.
package net.minecraft.core;

public enum Direction {
}
