/*
 * Holds wrapped content, which is read through getContent and replaced from a plain string.
 */
package brirotro.lshops.message.content;

import lombok.NonNull;

public interface Contentable<W extends WrappedContent, T extends Contentable> {

    @NonNull WrappedContent<W> getContent();

    T setContent(@NonNull String content);

}
