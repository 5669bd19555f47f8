/*
 * Describes a named node that holds a list of children and renames itself through a setter that
 * returns its own subtype.
 */
package brirotro.lshops.message.relations;

import java.util.List;

import lombok.NonNull;

public interface Parent<T extends Parent> {

    @NonNull String getName();

    @NonNull List<Child<?>> getChildren();


    T setName(@NonNull String name);

}
