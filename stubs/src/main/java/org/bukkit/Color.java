// Stand-in for the Bukkit API's Color: an RGB color.
package org.bukkit;

public final class Color {
    private final int red;
    private final int green;
    private final int blue;

    private Color(int red, int green, int blue) {
        if (red < 0 || red > 255 || green < 0 || green > 255 || blue < 0 || blue > 255) {
            throw new IllegalArgumentException("Color parts must be 0 to 255: " + red + "," + green + "," + blue);
        }
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red, green, blue);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Color && ((Color) obj).red == red && ((Color) obj).green == green
                && ((Color) obj).blue == blue;
    }

    @Override
    public int hashCode() {
        // Packed RGB alone, unlike Bukkit, which XORs that value with Color.class.hashCode().
        return (red << 16) | (green << 8) | blue;
    }

    @Override
    public String toString() {
        return "Color:" + red + "," + green + "," + blue;
    }
}
