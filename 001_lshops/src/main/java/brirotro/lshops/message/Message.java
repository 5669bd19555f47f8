/*
 * A message bound to a Messages subtype that is also a Child of messages. Its create factory
 * returns null.
 */
package brirotro.lshops.message;

import brirotro.lshops.config.message.Messages;
import brirotro.lshops.message.relations.Child;

public interface Message<T extends Messages> extends Child<Message<T>> {

    public static Message<?> create(){
        return null;
    }

}
