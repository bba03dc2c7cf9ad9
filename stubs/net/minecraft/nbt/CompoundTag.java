// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.io.Serializable;
import java.util.HashMap;

public class CompoundTag implements Serializable {
	private final HashMap<String, Object> tags = new HashMap<>();

	public void m_128347_(String key, double value) { // putDouble
		tags.put(key, value);
	}

	public void m_128379_(String key, boolean value) { // putBoolean
		tags.put(key, value);
	}

	public void m_128365_(String key, CompoundTag value) { // put
		tags.put(key, value);
	}

	public double m_128459_(String key) { // getDouble
		// Only a stored Double is read here; Minecraft's getDouble reads any number tag and gives
		// 0 otherwise.
		return tags.get(key) instanceof Double value ? value : 0;
	}

	public boolean m_128471_(String key) { // getBoolean
		return tags.get(key) instanceof Boolean value && value;
	}

	public CompoundTag m_128469_(String key) { // getCompound
		return tags.get(key) instanceof CompoundTag value ? value : new CompoundTag();
	}
}
