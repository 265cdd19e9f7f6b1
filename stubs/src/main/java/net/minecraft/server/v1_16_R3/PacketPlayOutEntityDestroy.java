// Stand-in for the Spigot 1.16.5 server.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutEntityDestroy {
    private String line = "destroy";

    public PacketPlayOutEntityDestroy(int... ids) { for (int id : ids) line += " " + id; }

    /**
     * Unlike the real packet, which keeps Object's toString, this yields "destroy" and the ids.
     */
    @Override
    public String toString() { return line; }
}
