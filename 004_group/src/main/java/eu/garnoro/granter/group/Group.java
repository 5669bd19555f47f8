/*
 * Holds a group's name, priority, string-keyed integer limits and a flag, all read and written
 * through plain accessors with no validation.
 */
package eu.garnoro.granter.group;

import java.util.HashMap;
import java.util.Map;

public class Group {

    private int priority;
    /**
     * Starts as an empty map, so getLimitGive returns null only after setLimitGive(null).
     */
    private Map<String, Integer> limitGive = new HashMap<>();
    private String name;
    /**
     * Stays false unless setCanGive is called.
     */
    private boolean canGive = false;

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Returns the stored map itself, so caller changes alter this group.
     */
    public Map<String, Integer> getLimitGive() {
        return this.limitGive;
    }

    public void setLimitGive(Map<String, Integer> limitGive) {
        this.limitGive = limitGive;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCanGive() {
        return this.canGive;
    }

    public void setCanGive(boolean canGive) {
        this.canGive = canGive;
    }
}
