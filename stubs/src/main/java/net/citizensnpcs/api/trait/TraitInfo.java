// Stand-in for Citizens' TraitInfo: a trait class and its name (its TraitName, else the class's simple name in lower case).
package net.citizensnpcs.api.trait;

public final class TraitInfo {
    private final Class<? extends Trait> trait;
    private final String name;

    private TraitInfo(Class<? extends Trait> trait) {
        this.trait = trait;
        TraitName annotation = trait.getAnnotation(TraitName.class);
        this.name = annotation == null ? trait.getSimpleName().toLowerCase() : annotation.value();
    }

    public static TraitInfo create(Class<? extends Trait> trait) {
        return new TraitInfo(trait);
    }

    public String getTraitName() {
        return name;
    }

    public Class<? extends Trait> getTraitClass() {
        return trait;
    }
}
