package zendaTix;

import java.awt.Color;
import java.awt.Font;

/**
 * Settings shared by the game, the editor, the levels and the entities.
 */
public class ZendaTixConstants {
	/**
	 * The level files of the game, read as levels/NAME.door from the working directory.
	 */
	public static final String[] LEVELS = new String[] { "basic", "extra" };

	/**
	 * Set by the start when the editor runs: the level then ignores walls and entities.
	 */
	public static boolean bEditor = false;

	public static final Font FONT_FPS = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
	public static final Font FONT_STATISTICS = new Font(Font.SANS_SERIF, Font.BOLD, 18);
	public static final Font FONT_ANALYSIS = new Font(Font.SANS_SERIF, Font.PLAIN, 13);

	public static final Color COLOR_TILE = new Color(235, 225, 200);
	public static final Color COLOR_PLAYER = new Color(200, 60, 40);
	public static final Color COLOR_GOAL = new Color(30, 110, 30);
	public static final Color COLOR_DOOR = new Color(140, 90, 40);
	public static final Color COLOR_DOOR_CLOSE = new Color(90, 90, 160);
	public static final Color COLOR_DOOR_LINE = new Color(100, 100, 100);
	public static final Color COLOR_SWITCH = new Color(190, 190, 190);
	public static final Color COLOR_FALL = new Color(150, 120, 80);
	public static final Color COLOR_FALL_CLOSE = new Color(90, 90, 160);
}
