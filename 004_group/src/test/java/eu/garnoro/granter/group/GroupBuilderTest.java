/*
 * Checks that values set on a GroupBuilder reach the Group that create returns, both through the
 * chained setters and through a later separate call on the same builder.
 */
package eu.garnoro.granter.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class GroupBuilderTest {
    @Test
    void buildsAGroupFromTheSetValues() {
        GroupBuilder builder = GroupBuilder.newGroupBuilder().setName("vip").setPriority(5)
                .setLimitGive(Map.of("diamond", 3));
        builder.setCanGive(true);

        Group group = builder.create();

        assertEquals("vip", group.getName());
        assertEquals(5, group.getPriority());
        assertEquals(Map.of("diamond", 3), group.getLimitGive());
        assertTrue(group.isCanGive());
    }
}
