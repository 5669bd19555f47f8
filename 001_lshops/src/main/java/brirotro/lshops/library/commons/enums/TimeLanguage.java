package brirotro.lshops.library.commons.enums;

/**
 * The language Strings.formatTime writes a time in.
 */
public enum TimeLanguage {
    RUSSIAN
}
