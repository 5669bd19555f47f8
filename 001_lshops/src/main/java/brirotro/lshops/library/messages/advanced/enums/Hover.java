package brirotro.lshops.library.messages.advanced.enums;

/**
 * The hover actions of a chat component; the lower-case name is the action's name in the message's JSON.
 */
public enum Hover {
    SHOW_TEXT
}
