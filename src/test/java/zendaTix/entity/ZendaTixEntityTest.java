/*
 * Checks the door, switch and trapdoor rules by calling changeStatus, canBeWalk and think on
 * entities directly. One test instead routes a push through a ZendaTixLevel so that it reaches a
 * neighbour. Each test builds fresh entities and runs settle after any change that starts a swing,
 * before it reads isBOpen, getArc or canBeWalk. Cells are tile coordinates and steps are unit
 * vectors, such as (1, 0) for a step right.
 */
package zendaTix.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import zendaTix.game.ZendaTixLevel;

/**
 * The rules of the doors, switches and trapdoors, on a door at (1, 1).
 */
public class ZendaTixEntityTest {

	/**
	 * Per hinge corner 0 to 3: the mover's cell and step that push the closed door open, then the
	 * step out of (1, 1) that the closed leaf blocks and the one that the open leaf blocks.
	 */
	private static final int[][] CORNERS = {
			{ 1, 0, 0, 1, 0, -1, 1, 0 },
			{ 2, 1, -1, 0, 1, 0, 0, 1 },
			{ 1, 2, 0, -1, 0, 1, -1, 0 },
			{ 0, 1, 1, 0, -1, 0, 0, -1 } };

	/**
	 * Thirty ticks of 20 ms, 600 ms in all, which the tests treat as long enough for any swing to
	 * end.
	 */
	private static void settle(ZendaTixEntity e) {
		for (int i = 0; i < 30; i++) {
			e.think(20);
		}
	}

	@Test
	void singleDoorOpensToOnePushAndItsLeafBlocks() {
		for (int c = 0; c < 4; c++) {
			int[] k = CORNERS[c];
			ZendaTixEntity door = new ZendaTixEntity(1, 1, c);
			// Cell 2 - k mirrors the mover across (1, 1) and the step is reversed: for corner 0
			// the push from (1, 0) stepping (0, 1) becomes (1, 2) stepping (0, -1).
			assertFalse(door.changeStatus(2 - k[0], 2 - k[1], -k[2], -k[3]), "the other way, corner " + c);
			assertFalse(door.canBeWalk(1, 1, k[4], k[5]), "closed leaf, corner " + c);
			assertTrue(door.canBeWalk(1, 1, -k[4], -k[5]), "corner " + c);
			assertTrue(door.changeStatus(k[0], k[1], k[2], k[3]), "push, corner " + c);
			settle(door);
			assertTrue(door.isBOpen());
			assertEquals(-90, door.getArc());
			assertTrue(door.canBeWalk(1, 1, k[4], k[5]), "corner " + c);
			assertFalse(door.canBeWalk(1, 1, k[6], k[7]), "open leaf, corner " + c);
		}
	}

	@Test
	void closedDoorMovesOnlyBySwitchAndBlocksFromOutside() {
		ZendaTixEntity door = new ZendaTixEntity(1, 1, 3);
		door.setBClose(true);
		// For corner 3 this is exactly the opening push in CORNERS, so only the closed flag can
		// refuse it.
		assertFalse(door.changeStatus(0, 1, 1, 0));
		assertFalse(door.canBeWalk(0, 1, 1, 0));
		assertTrue(door.changeStatus(0, 0, 0, 0, true));
		settle(door);
		assertTrue(door.isBOpen());
		door.init();
		assertFalse(door.isBOpen());
		assertEquals(0, door.getArc());
	}

	@Test
	void closedNeighbourIsNotPushedAlong() {
		ZendaTixLevel level = new ZendaTixLevel();
		ZendaTixEntity pushed = new ZendaTixEntity(2, 1, 1);
		ZendaTixEntity neighbour = new ZendaTixEntity(2, 2, 0);
		ZendaTixEntity closed = new ZendaTixDoubleDoor(2, 2, 4);
		closed.setBClose(true);
		level.setMyDoor(new Vector<ZendaTixEntity>(java.util.List.of(pushed, neighbour, closed)));
		// The box at (3, 1) stepping (-1, 0) meets the corner 1 door at (2, 1) from the side that
		// CORNERS row 1 gives, so the door opens.
		level.setPlayerPosition(new int[] { 3, 1 });
		level.restart();
		level.playerWillMove(-1, 0);
		for (int i = 0; i < 60; i++) {
			level.think(20);
		}
		assertTrue(pushed.isBOpen());
		assertTrue(neighbour.isBOpen());
		assertFalse(closed.isBOpen());
		closed.setBClose(false);
		level.restart();
		level.playerWillMove(-1, 0);
		for (int i = 0; i < 60; i++) {
			level.think(20);
		}
		assertTrue(closed.isBOpen(), "a double door is pushed along as its corner");
	}

	@Test
	void doubleDoorOpensBothWaysAndBlocksAsItsCorner() {
		// Stepping down into a closed door 3 never starts it; the double door of that corner starts.
		assertFalse(new ZendaTixEntity(1, 1, 3).changeStatus(1, 0, 0, 1));
		ZendaTixEntity door = new ZendaTixDoubleDoor(1, 1, 7);
		// Door 7 is tried as corner 3 and then as corner 3 in the opposite state, so this step
		// down succeeds where the single door above failed.
		assertTrue(door.changeStatus(1, 0, 0, 1));
		settle(door);
		assertTrue(door.isBOpen());
		assertEquals(7, door.getDoor());
		assertFalse(door.canBeWalk(1, 1, 0, -1));
		assertTrue(door.changeStatus(1, 1, -1, 0));
		settle(door);
		assertFalse(door.isBOpen());
	}

	@Test
	void doubleDoorIsDrawnAtItsCornerAndToldFromASingleDoor() {
		for (int c = 0; c < 4; c++) {
			BufferedImage single = draw(new ZendaTixEntity(1, 1, c));
			BufferedImage twin = draw(new ZendaTixDoubleDoor(1, 1, c + 4));
			int drawn = 0;
			int differ = 0;
			for (int x = 0; x < 144; x++) {
				for (int y = 0; y < 144; y++) {
					// -1 is opaque white as a packed RGB int, the colour draw fills with, so drawn
					// counts the pixels the single door changed.
					drawn += single.getRGB(x, y) != -1 ? 1 : 0;
					differ += single.getRGB(x, y) != twin.getRGB(x, y) ? 1 : 0;
				}
			}
			assertTrue(drawn > 200, "corner " + c);
			// The lower bound shows that a middle line was drawn; the upper bound keeps the rest
			// of the picture equal to the single door of value c.
			assertTrue(differ > 20 && differ < 100, "only the middle line differs, corner " + c);
		}
	}

	private static BufferedImage draw(ZendaTixEntity e) {
		BufferedImage image = new BufferedImage(144, 144, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(0, 0, 144, 144);
		e.render(image.getGraphics());
		return image;
	}

	@Test
	void switchAlongYAndTrapdoorRules() {
		ZendaTixSwitch bar = new ZendaTixSwitch(1, 1, 9);
		assertFalse(bar.changeStatus(0, 1, 1, 0));
		assertTrue(bar.changeStatus(1, 0, 0, 1));
		settle(bar);
		assertFalse(bar.changeStatus(1, 1, 0, 1));
		assertTrue(bar.changeStatus(1, 1, 0, -1));
		assertTrue(bar.canBeWalk(1, 1, 1, 0));

		ZendaTixFall fall = new ZendaTixFall(1, 1, 0);
		fall.setBClose(true);
		// A closed trapdoor refuses a step off its cell, while the switch call starts it whatever
		// the cell, here (5, 5).
		assertFalse(fall.changeStatus(1, 1, 1, 0));
		assertTrue(fall.changeStatus(5, 5, 0, 0, true));
		settle(fall);
		assertFalse(fall.canBeWalk(0, 1, 1, 0));
		assertTrue(fall.canBeWalk(0, 0, 1, 0));
	}
}
