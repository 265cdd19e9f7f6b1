// Stand-in for the Spigot 1.16.5 server.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutEntityMetadata {
    private final String line;

    /**
     * The all flag is ignored here; the server uses it to send all values or only changed ones.
     */
    public PacketPlayOutEntityMetadata(int id, EntityArmorStand watcher, boolean all) {
        line = "metadata " + id + " \"" + watcher.customName.text + "\" nameVisible=" + watcher.customNameVisible
                + " noGravity=" + watcher.noGravity + " invisible=" + watcher.invisible;
    }

    @Override
    public String toString() { return line; }
}
