/*
 * Holds the ordered lines of a chat message as a chainable builder. BukkitMessageAudience reads
 * getLines to render the message. Because getLines returns the live list, lines added through it
 * or through addLine are both rendered.
 */
package brirotro.lshops.library.messages.advanced.builder;

import java.util.ArrayList;
import java.util.List;

import brirotro.lshops.library.messages.advanced.interfaces.builder.ChatLineBuilder;
import brirotro.lshops.library.messages.advanced.interfaces.builder.ChatMessageBuilder;

/**
 * Чат сообщение
 */
public class MWChatMessage implements ChatMessageBuilder<MWChatMessage> {

    private final List<ChatLineBuilder<?>> lines = new ArrayList<>();

    public MWChatMessage() {
    }

    @Override public List<ChatLineBuilder<?>> getLines() {
        return this.lines;
    }

    public static MWChatMessage create() {
        return new MWChatMessage();
    }

    @Override public MWChatMessage addLine(ChatLineBuilder<?> line) {
        lines.add(line);
        return this;
    }

}
