package brirotro.lshops.menu.config.button;

/**
 * The way a page navigation button moves.
 */
public enum MoveType {
    NEXT,
    PREVIOUS
}
