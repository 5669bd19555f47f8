/*
 * Declares a chainable line of chat paths. appendRawPath takes plain text, and getPaths reads the
 * paths back.
 */
package brirotro.lshops.library.messages.advanced.interfaces.builder;

import java.util.List;

public interface ChatLineBuilder<T extends ChatLineBuilder> {

    T appendPath(ChatPathBuilder<?> path);

    T appendRawPath(String path);

    List<ChatPathBuilder<?>> getPaths();

}
