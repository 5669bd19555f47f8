/*
 * Holds three title timings, fade-in, stay and fade-out, as immutable ints with no range checks.
 * The static of method is shorthand for the constructor.
 */
package brirotro.lshops.library.nms.utils;

public class Duration {
    private final int fadeIn;
    private final int stay;
    private final int fadeOut;

    public Duration(int fadeIn, int stay, int fadeOut) {
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    public int getFadeIn() {
        return fadeIn;
    }

    public int getStay() {
        return stay;
    }

    public int getFadeOut() {
        return fadeOut;
    }

    public static Duration of(int fadeIn, int stay, int fadeOut) {
        return new Duration(fadeIn, stay, fadeOut);
    }
}
