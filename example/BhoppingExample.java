// Plays the host's part: loads the mod, takes a player through each case and prints a server player's values beside its client's copy.
import net.mcreator.bhopping.BhoppingMod;
import net.mcreator.bhopping.network.BhoppingModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;

public class BhoppingExample {
	public static void main(String[] args) throws Exception {
		// Must run before any player is made: each Entity's constructor posts
		// AttachCapabilitiesEvent, and only the subscribers registered here can attach the
		// variables to it.
		ModLoader.load(BhoppingMod.class);
		System.out.println("loaded, variables registered: " + BhoppingModVariables.PLAYER_VARIABLES.isRegistered());
		// show reads the client's copy from this player, so it is in place before the login posts
		// anything that could be sent to the client.
		Minecraft.m_91087_().f_91074_ = new Player();
		ServerPlayer player = new ServerPlayer();
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		show("login", player);
		// Pass i = 0 jumps with no horizontal speed; passes 1 to 11 make eleven moving jumps, each
		// followed by one tick in the air.
		for (int i = 0; i <= 11; i++) {
			jump(player, i == 0 ? 0 : 0.2);
			show(i == 0 ? "straight-up jump" : "moving jump " + i + ", air tick", player);
		}
		// Only ticks 40 and 41 are printed, the pair on either side of the limit the tests expect
		// to end a streak.
		player.setOnGround(true);
		for (int i = 1; i <= 41; i++) {
			tick(player);
			if (i >= 40)
				show(i + " ticks on the ground", player);
		}
		for (int i = 1; i <= 10; i++)
			jump(player, 0.2);
		// From here the old player's capabilities answer empty, as a dead player's do, while the
		// Clone event still hands it over as the original.
		player.invalidateCaps();
		ServerPlayer respawned = new ServerPlayer();
		// Clone takes the new player first and the old one second; the respawn event follows, so
		// it sees a player that already holds the copied values.
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player));
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned));
		show("10 jumps, died, respawned", respawned);
		ServerPlayer loaded = new ServerPlayer();
		// Round-trips the capability data through a CompoundTag into a player that never jumped.
		loaded.deserializeNBT(respawned.serializeNBT());
		show("saved and loaded", loaded);
		// The tests expect a fake player to get no variables, so its server column prints that.
		FakePlayer fake = new FakePlayer();
		jump(fake, 0.2);
		show("fake player's moving jump", fake);
	}

	/**
	 * Sets 0.42 upward with horizontal part (x, x / 2), posts the jump event, then marks the
	 * player off the ground and runs one air tick; for x = 0.2 the printed speed is hypot(0.2,
	 * 0.1) ≈ 0.2236.
	 */
	static void jump(Player player, double x) {
		player.m_20256_(new Vec3(x, 0.42, x / 2));
		MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(player));
		player.setOnGround(false);
		tick(player);
	}

	static void tick(Player player) {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
	}

	/**
	 * Speed uses x and z only; the client column always reads Minecraft's current player, not the
	 * one passed in.
	 */
	static void show(String step, Player player) {
		System.out.printf("%-28s server %s speed %.4f | client %s%n", step, values(player), Math.hypot(player.m_20184_().m_7096_(), player.m_20184_().m_7094_()),
				values(Minecraft.m_91087_().f_91074_));
	}

	/**
	 * A missing capability, as on a fake player or one with invalidated capabilities, gives null
	 * and prints as no variables.
	 */
	static String values(Player player) {
		BhoppingModVariables.PlayerVariables vars = player.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).orElse(null);
		return vars == null ? "no variables" : "jumps " + vars.bhop_jumps + " active " + vars.activebhop + " grounded " + vars.goundedbhop;
	}
}
