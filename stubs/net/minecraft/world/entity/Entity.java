// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class Entity {
	private final Map<ResourceLocation, ICapabilitySerializable<CompoundTag>> capabilities;
	private boolean capabilitiesValid = true;
	private Vec3 deltaMovement = new Vec3(0, 0, 0);
	private boolean onGround;

	public Entity() {
		AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
		MinecraftForge.EVENT_BUS.post(event);
		capabilities = event.getCapabilities();
	}

	public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
		if (capabilitiesValid)
			for (ICapabilitySerializable<CompoundTag> provider : capabilities.values()) {
				LazyOptional<T> found = provider.getCapability(cap, side);
				if (found.isPresent())
					return found;
			}
		return LazyOptional.empty();
	}

	public void invalidateCaps() { // a dead player's capabilities answer empty until revive()
		capabilitiesValid = false;
	}

	public void revive() {
		capabilitiesValid = true;
	}

	public Vec3 m_20184_() { // getDeltaMovement
		return deltaMovement;
	}

	public void m_20256_(Vec3 deltaMovement) { // setDeltaMovement
		this.deltaMovement = deltaMovement;
	}

	public boolean m_20096_() { // onGround
		return onGround;
	}

	public void setOnGround(boolean onGround) {
		this.onGround = onGround;
	}

	/**
	 * Writes only the capabilities, each under its key's text; Forge's entity saves all its data
	 * and nests the capabilities in a ForgeCaps tag.
	 */
	public CompoundTag serializeNBT() {
		CompoundTag tag = new CompoundTag();
		capabilities.forEach((key, provider) -> tag.m_128365_(key.toString(), provider.serializeNBT()));
		return tag;
	}

	public void deserializeNBT(CompoundTag tag) {
		capabilities.forEach((key, provider) -> provider.deserializeNBT(tag.m_128469_(key.toString())));
	}
}
