/*
 * Declares a chainable message builder whose lines are added one at a time and read back through
 * getLines.
 */
package brirotro.lshops.library.messages.advanced.interfaces.builder;

import java.util.List;

public interface ChatMessageBuilder<T extends ChatMessageBuilder> {

    List<ChatLineBuilder<?>> getLines();

    T addLine(ChatLineBuilder<?> line);

}
