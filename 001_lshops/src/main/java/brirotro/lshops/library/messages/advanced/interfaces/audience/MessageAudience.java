/*
 * Turns a finished message builder of type T into a ChatMessage, so each audience decides how to
 * render lines and paths.
 */
package brirotro.lshops.library.messages.advanced.interfaces.audience;

import brirotro.lshops.library.messages.advanced.interfaces.ChatMessage;
import brirotro.lshops.library.messages.advanced.interfaces.builder.ChatMessageBuilder;

public interface MessageAudience<T extends ChatMessageBuilder<?>> {

    ChatMessage<?> createMessage(T message);

}
