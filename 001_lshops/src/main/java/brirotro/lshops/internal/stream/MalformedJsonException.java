/*
 * Reports malformed JSON as an IOException; the constructors take a message, a cause or both, and
 * attach the cause through initCause.
 */
package brirotro.lshops.internal.stream;

import java.io.IOException;

public final class MalformedJsonException extends IOException {

    private static final long serialVersionUID = 1;

    public MalformedJsonException(String msg, Throwable throwable) {
        super(msg);
        this.initCause(throwable);
        "".length();
    }

    public MalformedJsonException(String msg) {
        super(msg);
    }

    public MalformedJsonException(Throwable throwable) {
        // With only a cause, the message stays null, because the implicit no-argument super
        // constructor runs.
        this.initCause(throwable);
        "".length();
    }

}
