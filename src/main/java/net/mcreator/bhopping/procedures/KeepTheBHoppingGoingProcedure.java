/*
 * While activebhop is set, each player tick, once it ends, either counts grounded ticks or boosts
 * horizontal velocity in the air. A streak ends when the grounded count passes 40 or when the
 * player is airborne with zero horizontal velocity. Either way, the jump count and activebhop are
 * reset. Every change marks the capability so that the tick handler in BhoppingModVariables syncs
 * it.
 */
package net.mcreator.bhopping.procedures;

import javax.annotation.Nullable;

import net.mcreator.bhopping.network.BhoppingModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class KeepTheBHoppingGoingProcedure {
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			execute(event, event.player);
		}
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		// A missing capability reads as a default PlayerVariables with activebhop false, so
		// entities without it are left alone.
		if ((entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).orElse(new BhoppingModVariables.PlayerVariables())).activebhop) {
			if (entity.m_20096_()) {
				{
					// Counts consecutive ticks for which m_20096_() holds. A jump or any tick
					// where it does not hold resets the count to 0, so 41 such ticks in a row trip
					// the check below.
					double _setval = ((entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null)
							.orElse(new BhoppingModVariables.PlayerVariables())).goundedbhop + 1);
					entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(capability -> {
						capability.goundedbhop = _setval;
						capability.markSyncDirty();
					});
				}
				// Staying on the ground for more than 40 ticks ends the bhop streak
				if ((entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).orElse(new BhoppingModVariables.PlayerVariables())).goundedbhop > 40) {
					// Resets all three values, so ten more qualifying jumps are needed before the
					// airborne boost resumes.
					entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(capability -> {
						capability.bhop_jumps = 0;
						capability.markSyncDirty();
					});
					entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(capability -> {
						capability.goundedbhop = 0;
						capability.markSyncDirty();
					});
					entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(capability -> {
						capability.activebhop = false;
						capability.markSyncDirty();
					});
				}
			}
			if (entity.m_20096_() == false) {
				entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(capability -> {
					capability.goundedbhop = 0;
					capability.markSyncDirty();
				});
				// No horizontal motion in the air ends the streak at once, without waiting for the
				// grounded count. Otherwise the else branch multiplies x and z on every tick; with
				// m_82553_() at 0.4, the factor is 1.05 + 0.4 / 20 = 1.07, and the boost compounds
				// from one tick to the next.
				if ((entity.m_20184_().m_7096_() == 0) && (entity.m_20184_().m_7094_() == 0)) {
					entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(capability -> {
						capability.bhop_jumps = 0;
						capability.markSyncDirty();
					});
					entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(capability -> {
						capability.activebhop = false;
						capability.markSyncDirty();
					});
				} else {
					// Airborne: scale horizontal speed by 1.05 plus a twentieth of the current speed
					entity.m_20256_(new Vec3((entity.m_20184_().m_7096_() * (1.05 + entity.m_20184_().m_82553_() / 20)),
							entity.m_20184_().m_7098_(),
							(entity.m_20184_().m_7094_() * (1.05 + entity.m_20184_().m_82553_() / 20))));
				}
			}
		}
	}
}
