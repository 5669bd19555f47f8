/*
 * Adapts TaskService's three scheduling hooks to a ScheduledExecutorService whose pool threads
 * share one name and print their name and id, then the stack trace, when an exception escapes
 * them. The name and message pieces come from a static string table built once at class load,
 * before any constructor can run, by decoding stored strings: two with a repeating-key XOR over
 * Base64 text and one with a cipher keyed by a password digest.
 */
package brirotro.lshops.library.task.service;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Basic task service implementation.
 */
public class ClassicTaskService extends TaskService {

    /**
     * Filled once by the static initializer; index 0 names pool threads, and indexes 1 and 2 frame
     * the uncaught-exception message.
     */
    private static String[] stringTable;

    private final ScheduledExecutorService service;

    static {
        initStringTable();
    }

    public ClassicTaskService(int threadPoolSize) {
        // The factory runs for each new pool thread, and every thread gets the same name from
        // stringTable[0].
        this.service = Executors.newScheduledThreadPool(threadPoolSize, (runnable -> {
            Thread thread = new Thread(runnable, stringTable[0]);
            thread.setUncaughtExceptionHandler((t, e) -> {
                System.out.println(stringTable[1] + t.getName() + stringTable[2] + t.getId());
                e.printStackTrace();
            });
            return thread;
        }));
    }

    @Override
    protected void _schedule(Runnable command, long delay, TimeUnit timeUnit) {
        this.service.schedule(command, delay, timeUnit);
    }

    @Override
    protected void _scheduleAtFixedRate(Runnable command, long initialDelay, long rate, TimeUnit timeUnit) {
        // Fixed rate measures from each start, so a run that overruns delays the next rather than
        // overlapping it.
        this.service.scheduleAtFixedRate(command, initialDelay, rate, timeUnit);
    }

    @Override
    protected void _scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit timeUnit) {
        // Fixed delay measures from the end of one run to the start of the next.
        this.service.scheduleWithFixedDelay(command, initialDelay, delay, timeUnit);
    }

    // Base64-decodes the text, then XORs it with the repeating key.
    private static String xorDecode(String encodedString, String key) {
        encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] encodedChars = encodedString.toCharArray();
        int length = encodedChars.length;
        for (int i = 0; i < length; i++) {
            char encodedChar = encodedChars[i];
            // The modulo repeats the key: with a 3-character key, the fourth output character uses
            // key character 0 again.
            output.append((char) (encodedChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return output.toString();
    }

    // Decrypts Base64 data with a key derived from the password digest.
    private static String cipherDecode(String encodedData, String password) {
        try {
            // The digest of the UTF-8 password bytes becomes the raw key bytes, so the key length
            // equals the digest length.
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initStringTable() {
        // Entries go into a local array that is published whole, so stringTable is never seen
        // partly filled.
        String[] tempStringTable = new String[3];
        tempStringTable[0] = xorDecode("", "");
        tempStringTable[1] = xorDecode("", "");
        tempStringTable[2] = cipherDecode("", "");
        stringTable = tempStringTable;
    }
}
