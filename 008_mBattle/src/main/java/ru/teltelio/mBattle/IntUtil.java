/*
 * Reports whether a string parses as an int, float or double. The static initializer sets flags to
 * 1 and 0, which serve as the true and false results.
 */
package ru.teltelio.mBattle;

public class IntUtil {
	
	private static int[] flags;
	
	private static void initFlags() {
		flags = new int[2];
		flags[0] = 1;
		flags[1] = 0;
	}
	
	public static boolean isInt(final String num) {
		try {
			// The parsed value is discarded, and only the exception decides the result. "1e3"
			// fails here but passes isFloat and isDouble.
			Integer.parseInt(num);
		} catch(final NumberFormatException e) {
			return flags[1] != 0;
		}
		
		return flags[0] != 0;
	}
	
	public static boolean isFloat(final String num) {
	    try {
	      // Unlike Integer.parseInt, Float.valueOf throws NullPointerException on null, and that
	      // exception is not caught.
	      Float.valueOf(num);
	    } catch(final NumberFormatException e) {
	      return flags[1] != 0;
	    }
	    
	    return flags[0] != 0;
	}
	
	public static boolean isDouble(final String num) {
	    try {
	      Double.valueOf(num);
	    } catch(final NumberFormatException e) {
	      return flags[1] != 0;
	    }
	    
	    return flags[0] != 0;
	}
	
	static {
		initFlags();
	}
	
}
