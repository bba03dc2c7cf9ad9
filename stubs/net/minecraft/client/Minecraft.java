// Stand-in for Minecraft's client.
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;

public class Minecraft {
	private static final Minecraft instance = new Minecraft();
	/**
	 * Typed as Player here; Minecraft's field holds a LocalPlayer.
	 */
	public Player f_91074_; // player

	public static Minecraft m_91087_() { // getInstance
		return instance;
	}
}
