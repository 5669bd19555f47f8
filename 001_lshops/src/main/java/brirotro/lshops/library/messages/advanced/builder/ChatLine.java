/*
 * Collects chat path builders in insertion order to form one line of a message. appendRawPath
 * wraps plain text in a new ChatPath that has no decorators. getPaths returns the live list, so
 * changes made through it change the line itself.
 */
package brirotro.lshops.library.messages.advanced.builder;

import java.util.ArrayList;
import java.util.List;

import brirotro.lshops.library.messages.advanced.interfaces.builder.ChatLineBuilder;
import brirotro.lshops.library.messages.advanced.interfaces.builder.ChatPathBuilder;

public class ChatLine implements ChatLineBuilder<ChatLine> {

    private final List<ChatPathBuilder<?>> paths = new ArrayList<>();

    public static ChatLine create() {
        return new ChatLine();
    }

    @Override public ChatLine appendPath(ChatPathBuilder<?> path) {
        paths.add(path);
        return this;
    }

    @Override public ChatLine appendRawPath(String text) {
        return appendPath(ChatPath.create(text));
    }

    @Override public List<ChatPathBuilder<?>> getPaths() {
        return this.paths;
    }

}
