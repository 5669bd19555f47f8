/*
 * Declares one text segment with its decorators. addDecorator returns the implementing type, so
 * several decorators can be chained onto the same segment.
 */
package brirotro.lshops.library.messages.advanced.interfaces.builder;

import java.util.List;

import brirotro.lshops.library.messages.advanced.interfaces.ChatDecorator;

public interface ChatPathBuilder<T extends ChatPathBuilder> {

    List<ChatDecorator<?>> getDecorators();

    String getText();

    T addDecorator(ChatDecorator<?> decorator);

}
