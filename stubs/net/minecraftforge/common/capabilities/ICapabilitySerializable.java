// Stand-in for Forge's ICapabilitySerializable.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Drops Forge's Tag bound on T.
 */
public interface ICapabilitySerializable<T> extends INBTSerializable<T> {
	<C> LazyOptional<C> getCapability(Capability<C> cap, Direction side);
}
