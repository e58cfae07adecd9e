/*
 * Drives a ZendaTixEditor through Play's keys, clicks and ticks, and reads its private level field
 * by reflection to check the cursor, tiles, entities and level list. ZendaTixConstants.bEditor is
 * static and shared with every screen in the run, so it is set before each editor is built and
 * cleared after each test. The last test saves a file and plays it in the game.
 */
package zendaTix.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zendaTix.Play.click;
import static zendaTix.Play.get;
import static zendaTix.Play.key;
import static zendaTix.Play.tick;
import static zendaTix.Play.walk;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zendaTix.Play;
import zendaTix.ZendaTixConstants;
import zendaTix.entity.ZendaTixDoubleDoor;
import zendaTix.entity.ZendaTixEntity;
import zendaTix.entity.ZendaTixFall;
import zendaTix.entity.ZendaTixSwitch;

/**
 * The level editor, driven through its keys and buttons.
 */
public class ZendaTixEditorTest {

	private ZendaTixEditor editor;

	@BeforeEach
	void start() {
		ZendaTixConstants.bEditor = true;
		this.editor = new ZendaTixEditor();
		this.editor.init();
	}

	@AfterEach
	void stop() {
		ZendaTixConstants.bEditor = false;
	}

	private ZendaTixLevelLevel levels() {
		return (ZendaTixLevelLevel) get(this.editor, "level");
	}

	private ZendaTixLevel level() {
		return this.levels().getLevel();
	}

	private int[] cursor() {
		return this.level().getCurPlayerPosition();
	}

	private int tile() {
		// The grid holds rows, so the cursor's y picks the row and x the column.
		return this.level().getLevel()[this.cursor()[1]][this.cursor()[0]];
	}

	private ZendaTixEntity last() {
		return (ZendaTixEntity) this.level().getMyDoor().lastElement();
	}

	@Test
	void startsOnTheBuiltInLevelsWithGridAndButtons() {
		assertEquals(3, this.levels().getLevels().size());
		assertEquals(0, this.levels().getCurLevel());
		assertEquals(10, this.editor.getButtons().length);
		tick(this.editor, 1);
		BufferedImage image = new BufferedImage(960, 720, BufferedImage.TYPE_INT_RGB);
		// Tiles are 48 pixels, so 9 * 48 = 432 across and 6 * 48 = 288 down leave margins of (960
		// - 432) / 2 = 264 and (720 - 288) / 2 = 216.
		this.editor.render(image.createGraphics());
		// Level one is 9 by 6 tiles, centred at (264, 216); each grid corner has a cross.
		assertEquals(Color.black.getRGB(), image.getRGB(264, 216));
		// The third corner along the top lies at 264 + 2 * 48 = 360, and the pixel checked is one
		// step right and down from it.
		assertEquals(Color.black.getRGB(), image.getRGB(264 + 2 * 48 + 1, 216 + 1));
	}

	@Test
	void cursorMovesThroughWallsButStaysInTheGrid() {
		assertArrayEquals(new int[] { 1, 3 }, this.cursor());
		walk(this.editor, "LL");
		assertArrayEquals(new int[] { 0, 3 }, this.cursor());
		walk(this.editor, "RRR");
		assertArrayEquals(new int[] { 3, 3 }, this.cursor(), "through the door at (3, 3)");
	}

	@Test
	void keysFAndGStepTheTileAndWrap() {
		walk(this.editor, "L");
		assertEquals(0, this.tile());
		key(this.editor, KeyEvent.VK_G);
		// G steps the tile value down and wraps from 0 to 15; two presses of F then go up through
		// 0 to 1.
		assertEquals(15, this.tile());
		key(this.editor, KeyEvent.VK_F);
		key(this.editor, KeyEvent.VK_F);
		assertEquals(1, this.tile());

		// A tile walled all round outside a room is shaded as a room of its own, the one below not.
		key(this.editor, KeyEvent.VK_G);
		key(this.editor, KeyEvent.VK_G);
		// G twice takes the tile from 1 through 0 back to 15; N then P leave the level and return
		// to it before the drawing.
		key(this.editor, KeyEvent.VK_N);
		key(this.editor, KeyEvent.VK_P);
		BufferedImage image = new BufferedImage(960, 720, BufferedImage.TYPE_INT_RGB);
		this.editor.render(image.createGraphics());
		// This is the centre of tile (0, 3), the one just edited; the next pixel is the centre of
		// tile (0, 4).
		assertEquals(ZendaTixConstants.COLOR_TILE.getRGB(), image.getRGB(264 + 24, 216 + 3 * 48 + 24));
		assertEquals(Color.black.getRGB(), image.getRGB(264 + 24, 216 + 4 * 48 + 24));
	}

	@Test
	void keyHPutsTheGoalUnderTheBox() {
		walk(this.editor, "U");
		key(this.editor, KeyEvent.VK_H);
		assertArrayEquals(new int[] { 1, 2 }, this.level().getGoalPosition());
		walk(this.editor, "R");
		assertArrayEquals(new int[] { 1, 2 }, this.level().getGoalPosition());
	}

	@Test
	void keysAddStepCloseAndRemoveEntities() {
		int size = this.level().getMyDoor().size();
		key(this.editor, KeyEvent.VK_D);
		assertEquals(0, this.last().getDoor());
		key(this.editor, KeyEvent.VK_S);
		assertTrue(this.last().isBOpen());
		key(this.editor, KeyEvent.VK_S);
		// S opens the new door, and a second press moves it on to value 1, closed.
		assertEquals(1, this.last().getDoor());
		assertFalse(this.last().isBOpen());

		key(this.editor, KeyEvent.VK_A);
		assertTrue(this.last() instanceof ZendaTixDoubleDoor);
		for (int i = 0; i < 8; i++) {
			key(this.editor, KeyEvent.VK_S);
		}
		// Eight presses, two per value as with the single door above, cover the four values and
		// come round to 4.
		assertEquals(4, this.last().getDoor(), "wraps within 4 to 7");
		key(this.editor, KeyEvent.VK_R);
		assertTrue(this.last().isBClose());

		key(this.editor, KeyEvent.VK_T);
		assertTrue(this.last() instanceof ZendaTixSwitch);
		assertEquals(8, this.last().getDoor());
		key(this.editor, KeyEvent.VK_Z);
		assertEquals(size + 1, this.level().getMyDoor().size(), "the trapdoor replaces all on the cell");
		assertTrue(this.last() instanceof ZendaTixFall);
		key(this.editor, KeyEvent.VK_E);
		assertEquals(size, this.level().getMyDoor().size());
	}

	@Test
	void newAddRemoveStepAndMoveLevels() {
		click(this.editor, 30, 15);
		// The new level is 17 tiles wide and 10 high, because the array holds rows. It has no
		// entities and the cursor starts at (1, 1).
		assertEquals(10, this.level().getLevel().length);
		assertEquals(17, this.level().getLevel()[0].length);
		assertEquals(0, this.level().getMyDoor().size());
		assertArrayEquals(new int[] { 1, 1 }, this.cursor());
		ZendaTixLevel empty = this.level();

		click(this.editor, 30, 40);
		assertEquals(4, this.levels().getLevels().size());
		// Adding appends a level and selects it, index 3 of four; removing that level selects
		// index 0 again.
		assertEquals(3, this.levels().getCurLevel());
		click(this.editor, 85, 40);
		assertEquals(3, this.levels().getLevels().size());
		assertEquals(0, this.levels().getCurLevel());

		click(this.editor, 435, 40);
		assertEquals(2, this.levels().getCurLevel());
		click(this.editor, 525, 40);
		assertEquals(0, this.levels().getCurLevel());

		click(this.editor, 525, 65);
		// The second row of buttons moves the current level itself: forward takes the empty level
		// from index 0 to 1 and keeps it selected.
		assertEquals(1, this.levels().getCurLevel());
		assertSame(empty, this.levels().getLevels().get(1));
		click(this.editor, 435, 65);
		click(this.editor, 435, 65);
		assertEquals(2, this.levels().getCurLevel(), "before the first goes to the end");
		assertSame(empty, this.levels().getLevels().get(2));
		click(this.editor, 435, 65);
		click(this.editor, 525, 65);
		assertEquals(2, this.levels().getCurLevel());
		assertSame(empty, this.levels().getLevel(), "the middle one goes to the end");

		Play.press(this.editor, KeyEvent.VK_DOWN);
		tick(this.editor, 5);
		Play.release(this.editor, KeyEvent.VK_DOWN);
		key(this.editor, KeyEvent.VK_P);
		// The DOWN key is released after 5 ticks while the cursor is still sliding; P then changes
		// level, and the cursor must sit on that level's start.
		assertArrayEquals(this.level().getPlayerPosition(), this.cursor(), "the step under way is dropped");
	}

	@Test
	void savedFileLoadsInTheEditorAndPlaysInTheGame(@TempDir Path dir) {
		String file = dir.resolve("made.door").toString();
		walk(this.editor, "R");
		key(this.editor, KeyEvent.VK_A);
		this.editor.saveLevel(file);

		ZendaTixEditor other = new ZendaTixEditor();
		other.init();
		other.loadLevel(file);
		ZendaTixLevel read = ((ZendaTixLevelLevel) get(other, "level")).getLevel();
		// The saved start is (2, 3), where the cursor stood after one step right.
		assertArrayEquals(new int[] { 2, 3 }, read.getPlayerPosition());
		assertEquals(3, ((ZendaTixLevelLevel) get(other, "level")).getLevels().size());
		assertTrue(read.getMyDoor().lastElement() instanceof ZendaTixDoubleDoor);

		ZendaTixConstants.bEditor = false;
		ZendaTixGame game = new ZendaTixGame();
		game.init();
		game.loadLevel(file);
		// From (2, 3) the route needs one R fewer than the game's own winning route RRRURRRD from
		// (1, 3).
		walk(game, "RRURRRD");
		assertTrue((Boolean) get(game, "bWin"));
	}

	@Test
	void xButtonEndsTheProgram() {
		Play.assertClickExits(this.editor, 945, 705);
	}
}
