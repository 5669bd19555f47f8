// Stand-in for the Bukkit API's skull meta implementation: the item meta plus the owner's name and game profile.
package standin;

import java.util.Objects;

import com.mojang.authlib.GameProfile;

import org.bukkit.inventory.meta.SkullMeta;

public class StandInSkullMeta extends StandInItemMeta implements SkullMeta {
    /** Written by reflection by parts that set a textured profile, as on a real server. */
    private GameProfile profile;

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && profile == null;
    }

    @Override
    public String getOwner() {
        return profile == null ? null : profile.getName();
    }

    /** Names longer than 16 characters are refused, as in Bukkit. */
    @Override
    public boolean setOwner(String owner) {
        if (owner != null && owner.length() > 16) {
            return false;
        }
        profile = owner == null ? null : new GameProfile(null, owner);
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && obj instanceof StandInSkullMeta
                && Objects.equals(getOwner(), ((StandInSkullMeta) obj).getOwner());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getOwner());
    }

    @Override
    public String toString() {
        String base = super.toString();
        return profile == null ? base : base + (base.isEmpty() ? "" : ", ") + "owner=" + getOwner();
    }
}
