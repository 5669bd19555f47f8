package brirotro.lshops.library.messages.advanced.enums;

/**
 * The click actions of a chat component; the lower-case name is the action's name in the message's JSON.
 */
public enum Click {
}
