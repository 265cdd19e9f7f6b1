// Stand-in for the Spigot 1.16.5 server.
package net.minecraft.server.v1_16_R3;

import java.util.Arrays;

public class PacketPlayOutEntityDestroy {
    private final String line;

    public PacketPlayOutEntityDestroy(int... ids) { line = "destroy " + Arrays.toString(ids).replaceAll("[\\[\\],]", ""); }

    @Override
    public String toString() { return line; }
}
