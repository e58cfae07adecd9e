/*
 * Plays ZendaTixGame as a player would, through Play's arrow and letter keys, button clicks and
 * loop ticks. It reads private fields by reflection: level, moves, the bWin and bHelp flags, and
 * the io object that names the loaded file. The static editor flag is cleared before each game is
 * built, so a preceding editor test cannot leave walls ignored. Routes are strings of L, R, U and
 * D, walked from each level's start.
 */
package zendaTix.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zendaTix.Play.click;
import static zendaTix.Play.get;
import static zendaTix.Play.key;
import static zendaTix.Play.tick;
import static zendaTix.Play.walk;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zendaTix.Play;
import zendaTix.ZendaTixConstants;
import zendaTix.entity.ZendaTixEntity;

/**
 * The game, played through its keys, buttons and loop.
 */
public class ZendaTixGameTest {

	private ZendaTixGame game;

	@BeforeEach
	void start() {
		ZendaTixConstants.bEditor = false;
		this.game = new ZendaTixGame();
		this.game.init();
	}

	private ZendaTixLevelLevel levels() {
		return (ZendaTixLevelLevel) get(this.game, "level");
	}

	private ZendaTixLevel level() {
		return this.levels().getLevel();
	}

	private int moves() {
		return (Integer) get(this.game, "moves");
	}

	private boolean flag(String name) {
		return (Boolean) get(this.game, name);
	}

	private ZendaTixEntity entity(int i) {
		return (ZendaTixEntity) this.level().getMyDoor().get(i);
	}

	private String title() {
		return ((ZendaTixIO) get(this.game, "io")).getLevelName();
	}

	private BufferedImage render() {
		BufferedImage image = new BufferedImage(960, 720, BufferedImage.TYPE_INT_RGB);
		this.game.render(image.createGraphics());
		return image;
	}

	/** Steps to the file of LEVELS at index file and to its level at index level. */
	private void open(int file, int level) {
		// The top row button at (540, 15) steps to the next file, and each N then steps to the
		// next level in it.
		for (int i = 0; i < file; i++) {
			click(this.game, 540, 15);
		}
		for (int i = 0; i < level; i++) {
			key(this.game, KeyEvent.VK_N);
		}
	}

	@Test
	void startsOnTheFirstLevelOfTheFirstFile() {
		assertEquals(ZendaTixConstants.LEVELS[0], this.title());
		assertEquals(0, this.levels().getCurLevel());
		assertEquals(3, this.levels().getLevels().size());
		assertArrayEquals(new int[] { 1, 3 }, this.level().getCurPlayerPosition());
		assertEquals(0, this.moves());
		assertEquals(8, this.game.getButtons().length);
		// The room of the first level is shaded once the file is loaded.
		tick(this.game, 1);
		// 264 + 2 * 48 + 24 and 216 + 2 * 48 + 24 give the centre of tile (2, 2) on the 48-pixel
		// grid.
		assertEquals(ZendaTixConstants.COLOR_TILE.getRGB(), this.render().getRGB(264 + 2 * 48 + 24, 216 + 2 * 48 + 24));
	}

	@Test
	void arrowKeysSlideTheBoxOneTileAndWallsBlock() {
		Play.press(this.game, KeyEvent.VK_RIGHT);
		tick(this.game, 5);
		// Five ticks of 20 ms are too few to finish the step; the position changes only when the
		// slide ends.
		assertArrayEquals(new int[] { 1, 3 }, this.level().getCurPlayerPosition(), "still sliding");
		assertTrue((Float) get(this.game, "changePlayerX") > 0);
		Play.release(this.game, KeyEvent.VK_RIGHT);
		tick(this.game, 20);
		assertArrayEquals(new int[] { 2, 3 }, this.level().getCurPlayerPosition());
		// Although the key was released early, the step still completes within the next 20 ticks
		// and counts as one move.
		assertEquals(1, this.moves());

		// Tile (2, 3) has a wall below; the door at (3, 3) does not block the way in.
		walk(this.game, "D");
		assertArrayEquals(new int[] { 2, 3 }, this.level().getCurPlayerPosition());
		assertEquals(1, this.moves());
	}

	@Test
	void pushedDoorSwingsAndItsNeighbourIsPushedAlong() {
		walk(this.game, "R");
		Play.press(this.game, KeyEvent.VK_RIGHT);
		tick(this.game, 3);
		// After three ticks the door at (3, 3) is part way through its swing, between 0 and -90.
		assertTrue(this.entity(0).getArc() < 0 && this.entity(0).getArc() > -90, "swinging");
		Play.release(this.game, KeyEvent.VK_RIGHT);
		tick(this.game, 40);
		assertTrue(this.entity(0).isBOpen());

		// open(1, 3) takes the fourth level of the second file, where the first step left opens
		// door 0 and carries door 1 along with it.
		this.open(1, 3);
		walk(this.game, "L");
		assertTrue(this.entity(0).isBOpen());
		assertTrue(this.entity(1).isBOpen(), "pushed along");
		walk(this.game, "LDRR");
		assertArrayEquals(new int[] { 2, 2 }, this.level().getCurPlayerPosition(), "the pushed leaf blocks");
		walk(this.game, "ULDRR");
		assertTrue(this.flag("bWin"));
	}

	@Test
	void switchTogglesTheClosedDoor() {
		this.open(1, 0);
		walk(this.game, "RR");
		// The second R is refused by closed door 0, which leaves the box at (2, 1).
		assertArrayEquals(new int[] { 2, 1 }, this.level().getCurPlayerPosition(), "the closed door blocks");
		assertFalse(this.entity(0).isBOpen());
		// R resets the level; after the steps D and R that follow, door 0 is open.
		key(this.game, KeyEvent.VK_R);
		walk(this.game, "DR");
		assertTrue(this.entity(0).isBOpen());
		walk(this.game, "URRR");
		assertTrue(this.flag("bWin"));
	}

	@Test
	void trapdoorOpensWhenLeftAndBlocks() {
		this.open(1, 1);
		walk(this.game, "R");
		assertFalse(this.entity(0).isBOpen());
		walk(this.game, "R");
		// The trapdoor stays shut after the first step and opens after the second, as the box
		// leaves it.
		assertTrue(this.entity(0).isBOpen());
		walk(this.game, "L");
		// Stepping back left is refused, so the open trapdoor keeps the box at (3, 1).
		assertArrayEquals(new int[] { 3, 1 }, this.level().getCurPlayerPosition());
		walk(this.game, "DD");
		assertTrue(this.flag("bWin"));
	}

	@Test
	void doubleDoorIsPushedOpenAndBack() {
		this.open(1, 2);
		walk(this.game, "LLD");
		assertTrue(this.entity(0).isBOpen());
		walk(this.game, "U");
		// Stepping back up is refused by the open leaf; the step left then swings the door shut
		// again.
		assertArrayEquals(new int[] { 3, 2 }, this.level().getCurPlayerPosition(), "the open leaf blocks");
		walk(this.game, "L");
		assertFalse(this.entity(0).isBOpen());
		walk(this.game, "L");
		assertTrue(this.flag("bWin"));
	}

	@Test
	void winShowsTheBoxAndAnyKeyOrClickGoesOn() {
		walk(this.game, "RRRURRRD");
		assertTrue(this.flag("bWin"));
		assertEquals(8, this.moves());
		int arc = (Integer) get(this.game, "winArc");
		tick(this.game, 3);
		assertEquals(arc + 3, (int) (Integer) get(this.game, "winArc"));
		BufferedImage image = this.render();
		// The pixel at x = 480 - 150 + 27 = 357, y = 360 must carry the player colour while the
		// win is shown.
		assertEquals(ZendaTixConstants.COLOR_PLAYER.getRGB(), image.getRGB(480 - 150 + 27, 360), "spinning square");
		key(this.game, KeyEvent.VK_SPACE);
		assertFalse(this.flag("bWin"));
		// Space leaves the win and opens the next level with the move count back at 0.
		assertEquals(1, this.levels().getCurLevel());
		assertEquals(0, this.moves());

		walk(this.game, "DDDRURDRUULL");
		assertTrue(this.flag("bWin"));
		click(this.game, 10, 10);
		assertEquals(2, this.levels().getCurLevel());
	}

	@Test
	void resetPutsBoxDoorsAndMovesBack() {
		walk(this.game, "RR");
		key(this.game, KeyEvent.VK_R);
		assertArrayEquals(new int[] { 1, 3 }, this.level().getCurPlayerPosition());
		assertFalse(this.entity(0).isBOpen());
		assertEquals(0, this.moves());
		walk(this.game, "RR");
		click(this.game, 350, 40);
		assertArrayEquals(new int[] { 1, 3 }, this.level().getCurPlayerPosition());
		assertFalse(this.entity(0).isBOpen());
		assertEquals(0, this.moves());
		this.slide();
		key(this.game, KeyEvent.VK_R);
		// The key is released mid-slide, and the reset drops the step instead of letting it
		// finish.
		assertArrayEquals(new int[] { 1, 3 }, this.level().getCurPlayerPosition(), "the step under way is dropped");
	}

	/** Starts a step to the right and lets go while the box is still sliding. */
	private void slide() {
		Play.press(this.game, KeyEvent.VK_RIGHT);
		tick(this.game, 5);
		Play.release(this.game, KeyEvent.VK_RIGHT);
	}

	@Test
	void levelButtonsAndKeysWrap() {
		key(this.game, KeyEvent.VK_P);
		// P from level 0 wraps to the last of the three levels, and N wraps back to 0.
		assertEquals(2, this.levels().getCurLevel());
		key(this.game, KeyEvent.VK_N);
		assertEquals(0, this.levels().getCurLevel());
		click(this.game, 420, 40);
		assertEquals(2, this.levels().getCurLevel());
		click(this.game, 540, 40);
		assertEquals(0, this.levels().getCurLevel());
		click(this.game, 540, 40);
		assertEquals(1, this.levels().getCurLevel());
		this.slide();
		key(this.game, KeyEvent.VK_P);
		// The new level's start equals the cursor, so the unfinished slide did not carry over.
		assertArrayEquals(this.level().getPlayerPosition(), this.level().getCurPlayerPosition(), "the step under way is dropped");
	}

	@Test
	void topRowStepsThroughTheFilesAndWraps() {
		click(this.game, 540, 15);
		// With two files in LEVELS, next and previous on the top row both wrap between them.
		assertEquals(ZendaTixConstants.LEVELS[1], this.title());
		assertEquals(0, this.levels().getCurLevel());
		click(this.game, 540, 15);
		assertEquals(ZendaTixConstants.LEVELS[0], this.title());
		click(this.game, 420, 15);
		assertEquals(ZendaTixConstants.LEVELS[1], this.title());
		this.slide();
		click(this.game, 540, 15);
		// Twenty ticks would end a slide still under way, so an equal start and cursor show that
		// the step was dropped.
		tick(this.game, 20);
		assertArrayEquals(this.level().getPlayerPosition(), this.level().getCurPlayerPosition(), "the step under way is dropped");
	}

	@Test
	void loadPlaysTheFileAndAnUnreadableFileChangesNothing(@TempDir Path dir) throws IOException {
		ZendaTixIO io = new ZendaTixIO();
		// A one-level file holding level 1 of the first file is written with ZendaTixIO itself.
		io.getLevels().add(this.levels().getLevels().get(1));
		File mine = dir.resolve("mine.door").toFile();
		assertTrue(io.writeLevel(mine.getPath()));
		walk(this.game, "R");

		this.game.loadLevel(mine.getPath());
		// The title is the file name without .door, and the file's single level opens at its start
		// (1, 1).
		assertEquals("mine", this.title());
		assertEquals(1, this.levels().getLevels().size());
		assertEquals(0, this.moves());
		assertArrayEquals(new int[] { 1, 1 }, this.level().getCurPlayerPosition());

		walk(this.game, "D");
		File broken = dir.resolve("broken.door").toFile();
		try (FileOutputStream out = new FileOutputStream(broken)) {
			out.write(new byte[] { 0, 0, 0, 1, 0, 0 });
		}
		Object before = this.level();
		this.game.loadLevel(broken.getPath());
		this.game.loadLevel(dir.resolve("missing.door").toString());
		assertEquals("mine", this.title());
		// Neither the unreadable file nor the missing one replaces the level, the title, the move
		// count or the box at (1, 2).
		assertEquals(before, this.level());
		assertEquals(1, this.moves());
		assertArrayEquals(new int[] { 1, 2 }, this.level().getCurPlayerPosition());
	}

	@Test
	void helpShowsAndAnyKeyOrClickClosesIt() {
		click(this.game, 290, 40);
		assertTrue(this.flag("bHelp"));
		key(this.game, KeyEvent.VK_RIGHT);
		assertFalse(this.flag("bHelp"));
		// The key that closes the help is used up and does not also step the box right.
		assertEquals(0, this.moves(), "the closing key does not move");
		click(this.game, 290, 40);
		assertTrue(this.flag("bHelp"));
		click(this.game, 10, 10);
		assertFalse(this.flag("bHelp"));
	}

	@Test
	void keyFShowsAndHidesTheDrawTime() {
		assertFalse(this.hasText(this.render()));
		key(this.game, KeyEvent.VK_F);
		assertTrue(this.hasText(this.render()));
		key(this.game, KeyEvent.VK_F);
		assertFalse(this.hasText(this.render()));
	}

	/** Whether the lower left corner, where the draw time stands, holds any dark pixel. */
	private boolean hasText(BufferedImage image) {
		// The draw time stands within the 150 by 40 pixels of the lower left corner; any pixel
		// whose red part is below 128 counts as text.
		for (int x = 0; x < 150; x++) {
			for (int y = 680; y < 720; y++) {
				if (new Color(image.getRGB(x, y)).getRed() < 128) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	void quitButtonEndsTheProgram() {
		Play.assertClickExits(this.game, 930, 705);
	}
}
