// Stand-in for Forge's FakePlayer, a server player that no person plays.
package net.minecraftforge.common.util;

import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
}
