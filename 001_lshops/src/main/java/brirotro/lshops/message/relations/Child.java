/*
 * Binds a self-typed child to Contentable, with WrappedContent as its content type.
 */
package brirotro.lshops.message.relations;

import brirotro.lshops.message.content.Contentable;
import brirotro.lshops.message.content.WrappedContent;

public interface Child<T extends Child> extends Contentable<WrappedContent<?>, T> {


}
