/*
 * Content that renders as a string and can have placeholders substituted into it, typed as T.
 */
package brirotro.lshops.message.content;

import lombok.NonNull;

import brirotro.lshops.message.placeholder.Replaceable;

public interface WrappedContent<T extends WrappedContent> extends Replaceable<T> {

    @NonNull String asString();

}
