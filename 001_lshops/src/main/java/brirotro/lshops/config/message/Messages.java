package brirotro.lshops.config.message;

/**
 * The kind of message set a Message belongs to.
 */
public interface Messages {
}
