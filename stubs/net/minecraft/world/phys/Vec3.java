// Stand-in for Minecraft's Vec3.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
	public double m_7096_() { // x
		return x;
	}

	public double m_7098_() { // y
		return y;
	}

	public double m_7094_() { // z
		return z;
	}

	public double m_82553_() { // length
		return Math.sqrt(x * x + y * y + z * z);
	}
}
