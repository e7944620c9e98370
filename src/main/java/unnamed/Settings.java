/*
 * Static drawing settings and message codes shared by DrawView; randomInt returns a value from min
 * to max inclusive.
 */
package unnamed;

import java.util.Random;

public class Settings {
    public static int MSG_DOWN = 2;

	
    public static int lineColor = 0xFF00FFFF;
	public static int lineStyle = 1;
	
	public static int colorGreen = 0xFF00FF00;
	
	public static int MSG_UP = 1;
	
	public static int randomInt(int min, int max) {
	    return new Random().nextInt((max - min) + 1) + min;
	}

}
