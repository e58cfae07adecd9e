package zendaTix;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.jupiter.api.Assertions;

/**
 * Drives a screen as a player does: keys, clicks and the loop's ticks.
 */
public class Play {

	/**
	 * Holds the key for one tick, releases it and lets the step and the doors finish.
	 */
	public static void key(ZendaTixComponent c, int code) {
		press(c, code);
		c.think(ZendaTixComponent.DELTA);
		release(c, code);
		tick(c, 40);
	}

	public static void press(ZendaTixComponent c, int code) {
		c.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	public static void release(ZendaTixComponent c, int code) {
		c.keyReleased(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * Walks the arrow keys named by the letters L, R, U and D.
	 */
	public static void walk(ZendaTixComponent c, String steps) {
		for (char step : steps.toCharArray()) {
			key(c, new int[] { KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_DOWN }["LRUD".indexOf(step)]);
		}
	}

	public static void click(ZendaTixComponent c, int x, int y) {
		c.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
		c.mouseReleased(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	public static void tick(ZendaTixComponent c, int ticks) {
		for (int i = 0; i < ticks; i++) {
			c.think(ZendaTixComponent.DELTA);
		}
	}

	/**
	 * Reads a private field of the screen, such as its move count.
	 */
	public static Object get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}

	/**
	 * Asserts that the click at (x, y) ends the program with status 0.
	 */
	@SuppressWarnings("removal")
	public static void assertClickExits(ZendaTixComponent c, int x, int y) {
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			SecurityException ex = Assertions.assertThrows(SecurityException.class, () -> click(c, x, y));
			Assertions.assertEquals("exit 0", ex.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
	}
}
