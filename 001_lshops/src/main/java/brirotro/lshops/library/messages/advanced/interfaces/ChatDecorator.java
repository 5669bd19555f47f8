/*
 * Declares a decoration that supplies a property name and a JSON element to attach.
 */
package brirotro.lshops.library.messages.advanced.interfaces;

import brirotro.lshops.internal.JsonElement;

public interface ChatDecorator<T extends ChatDecorator> {

    String getPropertyName();

    JsonElement getAppendableJsonElement();

}
