/*
 * Pairs fixed text with an ordered list of decorators to form one segment of a chat line.
 * addDecorator changes this instance and returns it for chaining. getDecorators gives a read-only
 * view that still shows decorators added later.
 */
package brirotro.lshops.library.messages.advanced.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brirotro.lshops.library.messages.advanced.interfaces.ChatDecorator;
import brirotro.lshops.library.messages.advanced.interfaces.builder.ChatPathBuilder;

public class ChatPath implements ChatPathBuilder<ChatPath> {

    private final List<ChatDecorator<?>> decorators = new ArrayList<>();

    /**
     * Set once in the constructor. It is not checked, so a null text is stored as given.
     */
    private final String text;

    public ChatPath(String text) {
        this.text = text;
    }

    public static ChatPath create(String text) {
        return new ChatPath(text);
    }

    @Override
    public ChatPath addDecorator(ChatDecorator<?> decorator) {
        decorators.add(decorator);
        return this;
    }

    @Override public List<ChatDecorator<?>> getDecorators() {
        return Collections.unmodifiableList(this.decorators);
    }

    @Override
    public String getText() {
        return this.text;
    }
}
