// Stand-in for Minecraft's FriendlyByteBuf.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {
	private byte[] bytes;

	public FriendlyByteBuf m_130079_(CompoundTag tag) { // writeNbt
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ObjectOutputStream objects = new ObjectOutputStream(out)) {
			objects.writeObject(tag);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Keeps only the last tag written; Minecraft's buffer appends each write and reads them
		// back in order.
		bytes = out.toByteArray();
		return this;
	}

	public CompoundTag m_130260_() { // readNbt
		try (ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return (CompoundTag) objects.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
