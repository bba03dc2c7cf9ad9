/*
 * Updates the jumping entity's bhop capability whenever a living entity jumps; only players carry
 * it, and the updates change nothing stored for any other entity. The jump count built here turns
 * activebhop on, and KeepTheBHoppingGoingProcedure later uses it and clears it.
 */
package net.mcreator.bhopping.procedures;

import javax.annotation.Nullable;

import net.mcreator.bhopping.network.BhoppingModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class BhoppingJumpingMaybeProcedure {
	@SubscribeEvent
	public static void onEntityJump(LivingEvent.LivingJumpEvent event) {
		execute(event, event.getEntity());
	}

	/**
	 * Entry point for callers that have no event; the event argument is never read in the body.
	 */
	public static void execute(Entity entity) {
		execute(null, entity);
	}

	/**
	 * Each qualifying jump zeroes the ground counter and adds one to bhop_jumps. The tenth such
	 * jump sets activebhop, and later jumps keep it set.
	 */
	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		// Only jumps with horizontal movement count towards the bhop streak
		if (!((entity.m_20184_().m_7096_() == 0) && (entity.m_20184_().m_7094_() == 0))) {
			{
				BhoppingModVariables.PlayerVariables _vars = entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).orElse(new BhoppingModVariables.PlayerVariables());
				// A jump resets the grounded-tick counter that KeepTheBHoppingGoingProcedure uses
				// to end a streak after more than 40 grounded ticks.
				_vars.goundedbhop = 0;
				_vars.markSyncDirty();
			}
			{
				// Reads the count and then writes it back only if the capability is present; for
				// example, 9 becomes 10 here, and the check below then sets activebhop.
				double _setval = ((entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null)
						.orElse(new BhoppingModVariables.PlayerVariables())).bhop_jumps + 1);
				entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(capability -> {
					capability.bhop_jumps = _setval;
					capability.markSyncDirty();
				});
			}
			if ((entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).orElse(new BhoppingModVariables.PlayerVariables())).bhop_jumps >= 10) {
				entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(capability -> {
					capability.activebhop = true;
					capability.markSyncDirty();
				});
			}
		}
	}
}
