// Stand-in for the Spigot 1.16.5 server.
package net.minecraft.server.v1_16_R3;

public class EntityArmorStand {
    private static int nextId = 1;
    private final int id = nextId++;
    final EntityTypes type;
    double x, y, z;
    ChatComponentText customName;
    boolean customNameVisible, noGravity, invisible;

    public EntityArmorStand(EntityTypes type, WorldServer world) { this.type = type; }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setCustomName(ChatComponentText name) { customName = name; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public int getId() { return id; }
    /**
     * Returns the stand itself, unlike the server, whose getDataWatcher returns a separate
     * DataWatcher.
     */
    public EntityArmorStand getDataWatcher() { return this; }
}
