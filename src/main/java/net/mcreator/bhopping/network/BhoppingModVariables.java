/*
 * Keeps three bhop values for each real player in a Forge capability, saves them with the player's
 * data and mirrors them to that player's client. Procedures change the server copy and call
 * markSyncDirty. At the end of each server player tick, a set flag sends one
 * PlayerVariablesSyncMessage and is then cleared. Login, respawn and dimension change send the
 * values without checking the flag, and a clone event carries them over to the new player object.
 * The message type is registered during common setup, and the capability type is registered in
 * RegisterCapabilitiesEvent.
 */
package net.mcreator.bhopping.network;

import java.util.function.Supplier;

import net.mcreator.bhopping.BhoppingMod;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class BhoppingModVariables {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// Registers the encoder, the buffer-reading constructor and the handler as one message
		// type; every send in this class uses that type through the mod's packet handler.
		BhoppingMod.addNetworkMessage(PlayerVariablesSyncMessage.class, PlayerVariablesSyncMessage::buffer, PlayerVariablesSyncMessage::new,
				PlayerVariablesSyncMessage::handleData);
	}

	@SubscribeEvent
	public static void init(RegisterCapabilitiesEvent event) {
		event.register(PlayerVariables.class);
	}

	@Mod.EventBusSubscriber
	public static class EventBusVariableHandlers {
		@SubscribeEvent
		public static void onPlayerLoggedInSyncPlayerVariables(PlayerEvent.PlayerLoggedInEvent event) {
			// Sent without checking _syncDirty, so the client receives the whole server copy at
			// login; the respawn and dimension-change handlers below do the same.
			if (event.getEntity() instanceof ServerPlayer serverPlayer)
				serverPlayer.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(capability -> {
					BhoppingMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new PlayerVariablesSyncMessage(capability));
				});
		}

		@SubscribeEvent
		public static void onPlayerRespawnedSyncPlayerVariables(PlayerEvent.PlayerRespawnEvent event) {
			if (event.getEntity() instanceof ServerPlayer serverPlayer)
				serverPlayer.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(capability -> {
					BhoppingMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new PlayerVariablesSyncMessage(capability));
				});
		}

		@SubscribeEvent
		public static void onPlayerChangedDimensionSyncPlayerVariables(PlayerEvent.PlayerChangedDimensionEvent event) {
			if (event.getEntity() instanceof ServerPlayer serverPlayer)
				serverPlayer.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(capability -> {
					BhoppingMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new PlayerVariablesSyncMessage(capability));
				});
		}

		@SubscribeEvent
		public static void onPlayerTickUpdateSyncPlayerVariables(TickEvent.PlayerTickEvent event) {
			if (event.phase == TickEvent.Phase.END) {
				if (event.player instanceof ServerPlayer serverPlayer) {
					serverPlayer.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(capability -> {
						// At most one message goes out per player per tick, however many fields
						// changed. Clearing the flag after the send stops unchanged values from
						// being resent on every later tick.
						if (capability._syncDirty) {
							BhoppingMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new PlayerVariablesSyncMessage(capability));
							capability._syncDirty = false;
						}
					});
				}
			}
		}

		@SubscribeEvent
		public static void clonePlayer(PlayerEvent.Clone event) {
			// The original player is revived before its capability is read. Only the three values
			// are copied, not _syncDirty, so the new player's client is updated by the respawn
			// handler's unconditional send.
			event.getOriginal().revive();
			Player original = event.getOriginal();
			Player clone = event.getEntity();
			original.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(oldStore -> {
				clone.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(newStore -> {
					newStore.bhop_jumps = oldStore.bhop_jumps;
					newStore.activebhop = oldStore.activebhop;
					newStore.goundedbhop = oldStore.goundedbhop;
				});
			});
		}
	}

	@Mod.EventBusSubscriber
	private static class PlayerVariablesProvider implements ICapabilitySerializable<CompoundTag> {
		@SubscribeEvent
		public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
			if (event.getObject() instanceof Player && !(event.getObject() instanceof FakePlayer))
				event.addCapability(new ResourceLocation("bhopping", "player_variables"), new PlayerVariablesProvider());
		}

		private final PlayerVariables playerVariables = new PlayerVariables();
		private final LazyOptional<PlayerVariables> instance = LazyOptional.of(() -> playerVariables);

		@Override
		public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
			// The side argument is ignored, and any other capability gets an empty optional.
			return cap == PLAYER_VARIABLES ? instance.cast() : LazyOptional.empty();
		}

		@Override
		public CompoundTag serializeNBT() {
			// Both directions delegate to PlayerVariables, so the three values are written to and
			// read from the player's saved data under this provider's capability key.
			return playerVariables.serializeNBT();
		}

		@Override
		public void deserializeNBT(CompoundTag nbt) {
			playerVariables.deserializeNBT(nbt);
		}
	}

	/**
	 * Forge fills this in once PlayerVariables is registered in init(RegisterCapabilitiesEvent).
	 * The provider and the procedures look the data up by this instance.
	 */
	public static final Capability<PlayerVariables> PLAYER_VARIABLES = CapabilityManager.get(new CapabilityToken<PlayerVariables>() {
	});

	public static class PlayerVariables implements INBTSerializable<CompoundTag> {
		/**
		 * Package-private flag that markSyncDirty sets and the tick handler clears after a send.
		 * It is not saved, sent or copied on clone.
		 */
		boolean _syncDirty = false;
		public double bhop_jumps = 0;
		public boolean activebhop = false;
		public double goundedbhop = 0;

		@Override
		public CompoundTag serializeNBT() {
			CompoundTag nbt = new CompoundTag();
			// The jump count is stored under a key that differs from its field name.
			// deserializeNBT reads the same key, so the two must change together or saved and
			// synced counts are lost.
			nbt.m_128347_("bhop_jumpguh", bhop_jumps);
			nbt.m_128379_("activebhop", activebhop);
			nbt.m_128347_("goundedbhop", goundedbhop);
			return nbt;
		}

		@Override
		public void deserializeNBT(CompoundTag nbt) {
			bhop_jumps = nbt.m_128459_("bhop_jumpguh");
			activebhop = nbt.m_128471_("activebhop");
			goundedbhop = nbt.m_128459_("goundedbhop");
		}

		public void markSyncDirty() {
			_syncDirty = true;
		}
	}

	public record PlayerVariablesSyncMessage(PlayerVariables data) {
		/**
		 * Decoding side: builds an empty PlayerVariables and fills it from the compound tag that
		 * buffer wrote, so the fields travel under the same keys used for saving.
		 */
		public PlayerVariablesSyncMessage(FriendlyByteBuf buffer) {
			this(new PlayerVariables());
			data.deserializeNBT(buffer.m_130260_());
		}

		public static void buffer(PlayerVariablesSyncMessage message, FriendlyByteBuf buffer) {
			buffer.m_130079_(message.data.serializeNBT());
		}

		public static void handleData(PlayerVariablesSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			// enqueueWork runs the copy on the main game thread rather than on the network thread.
			context.enqueueWork(() -> {
				// Only a receiving client applies the data, copying the three values into its
				// local player's capability. The dirty flag on that client copy is left untouched.
				if (!context.getDirection().getReceptionSide().isServer()) {
					if (message.data == null)
						return;
					Player entity = Minecraft.m_91087_().f_91074_;
					entity.getCapability(BhoppingModVariables.PLAYER_VARIABLES, null).ifPresent(capability -> {
						capability.bhop_jumps = message.data.bhop_jumps;
						capability.activebhop = message.data.activebhop;
						capability.goundedbhop = message.data.goundedbhop;
					});
				}
			});
			context.setPacketHandled(true);
		}
	}
}
