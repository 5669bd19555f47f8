// Stand-in for the server's log manager: keeps the console's log handler through the JVM's shutdown, so what the
// plug-ins log while the server stops on /exit is still printed.
package standin;

import java.util.logging.LogManager;

public class StandInLogManager extends LogManager {
    @Override
    public void reset() {
    }
}
