/*
 * Checks the mod's per-player variables through the events a game would post: each test loads the
 * mod, makes a fresh client player and server player, then drives the server one with jump, tick
 * and player events on the Forge bus. The three values, a jump count, a streak flag and a
 * ground-tick counter, are written straight into the capability with set and compared together by
 * assertValues. jump only sets a velocity and posts the jump event, and tick posts only the end
 * phase, so each test chooses the ground state itself.
 */
package net.mcreator.bhopping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.bhopping.network.BhoppingModVariables;
import net.mcreator.bhopping.network.BhoppingModVariables.PlayerVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BhoppingModTest {
	Player client;
	ServerPlayer player;

	@BeforeEach
	void load() throws Exception {
		// Loads once per class, so later calls do nothing and the handlers registered the first
		// time serve every test; only the players are new.
		ModLoader.load(BhoppingMod.class);
		client = Minecraft.m_91087_().f_91074_ = new Player();
		player = new ServerPlayer();
	}

	static PlayerVariables vars(Entity entity) {
		return entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).orElse(null);
	}

	/**
	 * Writes through the capability, so it throws a NullPointerException on an entity that has
	 * none.
	 */
	static void set(Entity entity, double jumps, boolean active, double grounded) {
		vars(entity).bhop_jumps = jumps;
		vars(entity).activebhop = active;
		vars(entity).goundedbhop = grounded;
	}

	static void assertValues(double jumps, boolean active, double grounded, Entity entity) {
		// One string, so a failure shows all three; doubles print with a fraction on both sides,
		// as in 12.0 true 40.0.
		assertEquals(jumps + " " + active + " " + grounded, vars(entity).bhop_jumps + " " + vars(entity).activebhop + " " + vars(entity).goundedbhop);
	}

	static void post(Event event) {
		MinecraftForge.EVENT_BUS.post(event);
	}

	void jump(double x) {
		// The velocity is set before the event so the handler can read it; z stays 0, so x alone
		// is the horizontal speed.
		player.m_20256_(new Vec3(x, 0.42, 0));
		post(new LivingEvent.LivingJumpEvent(player));
	}

	void tick() {
		post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
	}

	@Test
	void loadRegistersThePlayerVariables() {
		assertTrue(BhoppingModVariables.PLAYER_VARIABLES.isRegistered());
	}

	@Test
	void eachPlayerGetsItsOwnVariablesAndFakePlayersNone() {
		assertValues(0, false, 0, player);
		assertNotSame(vars(player), vars(client));
		assertNull(vars(new FakePlayer()));
		assertNull(vars(new LivingEntity()));
	}

	@Test
	void movingJumpsCountAndTheTenthStartsTheStreak() {
		set(player, 0, false, 5);
		// A jump with no horizontal speed is expected to change nothing, not even the ground
		// counter of 5.
		jump(0);
		assertValues(0, false, 5, player);
		for (int i = 0; i < 9; i++)
			jump(0.3);
		// Nine moving jumps count to 9 and clear the ground counter, but the streak needs the
		// tenth.
		assertValues(9, false, 0, player);
		jump(0.3);
		assertValues(10, true, 0, player);
	}

	@Test
	void fortyGroundTicksKeepTheStreakAndTheFortyFirstEndsIt() {
		set(player, 12, true, 0);
		player.setOnGround(true);
		// Forty ground ticks raise the counter to 40 with the streak kept; the forty-first clears
		// all three values.
		for (int i = 0; i < 40; i++)
			tick();
		assertValues(12, true, 40, player);
		tick();
		assertValues(0, false, 0, player);
	}

	@Test
	void airTicksOfAStreakMultiplyTheHorizontalSpeed() {
		set(player, 12, true, 7);
		player.m_20256_(new Vec3(0.3, 0.4, 0.2));
		tick();
		// The length includes y: sqrt(0.09 + 0.16 + 0.04) ≈ 0.5385, over 20 ≈ 0.0269, so the
		// factor is ≈ 1.0769 and x becomes ≈ 0.3231; records compare exactly, so a differently
		// ordered calculation can fail this check.
		double factor = 1.05 + Math.sqrt(0.3 * 0.3 + 0.4 * 0.4 + 0.2 * 0.2) / 20;
		assertEquals(new Vec3(0.3 * factor, 0.4, 0.2 * factor), player.m_20184_());
		// An air tick during a streak also resets the ground counter from 7 to 0.
		assertValues(12, true, 0, player);
	}

	@Test
	void noSpeedUpWithoutAStreakAndAStopInTheAirEndsIt() {
		player.m_20256_(new Vec3(0.3, 0.4, 0.2));
		tick();
		assertEquals(new Vec3(0.3, 0.4, 0.2), player.m_20184_());
		set(player, 12, true, 0);
		player.m_20256_(new Vec3(0, -0.1, 0));
		// No horizontal speed while in the air ends the streak and clears all values.
		tick();
		assertValues(0, false, 0, player);
	}

	@Test
	void theClientGetsACopyOnLoginRespawnAndDimensionChange() {
		set(player, 3, true, 7);
		post(new PlayerEvent.PlayerLoggedInEvent(player));
		assertValues(3, true, 7, client);
		set(player, 4, false, 0);
		post(new PlayerEvent.PlayerRespawnEvent(player));
		assertValues(4, false, 0, client);
		set(player, 5, false, 0);
		post(new PlayerEvent.PlayerChangedDimensionEvent(player));
		assertValues(5, false, 0, client);
	}

	@Test
	void aChangeIsSentInItsTickOnceAndACopyArrivingOnTheServerIsIgnored() {
		jump(0.3);
		// The jump alone sends nothing; the end-of-tick handler is expected to send the count of
		// 1.
		assertValues(0, false, 0, client);
		tick();
		assertValues(1, false, 0, client);
		set(client, 5, false, 0);
		// The server has not changed since the last send, so this tick must leave the client's
		// edited 5 alone: only changes are sent.
		tick();
		assertValues(5, false, 0, client);
		// A copy handled as arriving on the server must not reach the client player.
		BhoppingModVariables.PlayerVariablesSyncMessage.handleData(new BhoppingModVariables.PlayerVariablesSyncMessage(vars(player)),
				() -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER));
		assertValues(5, false, 0, client);
	}

	@Test
	void aPlayerClonedAfterDeathKeepsTheValues() {
		set(player, 12, true, 3);
		// The original's capabilities answer empty from here, yet the clone is expected to receive
		// its values.
		player.invalidateCaps();
		ServerPlayer clone = new ServerPlayer();
		post(new PlayerEvent.Clone(clone, player));
		assertValues(12, true, 3, clone);
	}

	@Test
	void theVariablesAreSavedWithThePlayerAndLoadedBack() {
		set(player, 12, true, 3);
		ServerPlayer loaded = new ServerPlayer();
		loaded.deserializeNBT(player.serializeNBT());
		assertValues(12, true, 3, loaded);
	}
}
