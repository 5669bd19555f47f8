package eu.garnoro.granter.group;

import java.util.HashMap;
import java.util.Map;

/**
 * Clase para crear un objeto {@link Group}
 */
public class GroupBuilder {
    /**
     * Constructor vacio
     */
    public GroupBuilder() {}

    /**
     *
     * @return Devuelve una nueva instancia de {@link GroupBuilder}
     */
    public static GroupBuilder newGroupBuilder(){
        return new GroupBuilder();
    }

    private boolean canGive;
    private int priority;
    private Map<String, Integer> limitGive = new HashMap<>();
    private String name;

    /**
     *
     * @param limitGive Limite para la creacion de {@link Group}
     * @return Devuelve la misma instancia de la clase {@link GroupBuilder}
     * @see Group#setLimitGive(Map)
     */
    public GroupBuilder setLimitGive(Map<String, Integer> limitGive) {
        // Stores the reference only, so later edits to the caller's map show in every group built
        // from it.
        this.limitGive = limitGive;
        return this;
    }

    /**
     *
     * @param name Nombre para crear el objeto {@link Group}
     * @return Devuelve la misma instancia de la clase {@link GroupBuilder}
     * @see Group#setName(String)
     */
    public GroupBuilder setName(String name) {
        this.name = name;
        return this;
    }

    /**
     *
     * @param priority Prioridad para crear el objeto {@link Group}
     * @return Devuelve la misma instancia de la clase {@link GroupBuilder}
     * @see Group#setPriority(int)
     */
    public GroupBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Determina si el objeto {@link Group} el cual se va a crear puede dar dicho rango.
     * @param canGive valor boleana
     */
    public void setCanGive(boolean canGive){
        // Returns void, so it cannot be chained with the other setters.
        this.canGive = canGive;
    }

    /**
     *
     * @return Devuelve un nuevo objeto {@link Group}
     */
    public Group create() {
        // Each call makes a new Group but hands it this builder's same limitGive map, so groups
        // from one builder share it. Unset fields stay false, 0, an empty map and a null name.
        Group group = new Group();
        group.setCanGive(this.canGive);
        group.setLimitGive(this.limitGive);
        group.setPriority(this.priority);
        group.setName(this.name);
        return group;
    }
}
