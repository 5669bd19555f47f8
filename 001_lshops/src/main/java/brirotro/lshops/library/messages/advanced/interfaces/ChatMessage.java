/*
 * Declares a chainable message that gathers strings, JSON elements and decorators and renders them
 * as JSON text. Each append returns the implementing type.
 */
package brirotro.lshops.library.messages.advanced.interfaces;

import java.util.List;

import brirotro.lshops.internal.JsonElement;

public interface ChatMessage<T extends ChatMessage> {

    String getJsonText();

    T appendString(String value);

    T appendJsonElement(JsonElement element);

    T appendChatDecorators(List<ChatDecorator<?>> decorators);

    T appendChatDecorator(int offset, ChatDecorator<?> decorator);

    T appendChatDecorator(ChatDecorator<?> decorator);

}
