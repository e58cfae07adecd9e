/*
 * Writes a level holding four entities of different classes to a temporary file, then reads it
 * with a fresh reader. It checks that each entity comes back in the same order with the same
 * class, x, door and flags. It also checks that the level name is taken from the file name.
 */
package zendaTix.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zendaTix.entity.ZendaTixDoubleDoor;
import zendaTix.entity.ZendaTixEntity;
import zendaTix.entity.ZendaTixFall;
import zendaTix.entity.ZendaTixSwitch;

/**
 * The level file keeps each kind of entity with its flags.
 */
public class ZendaTixIOTest {

	@Test
	void everyKindOfEntityIsWrittenAndReadBack(@TempDir Path dir) {
		ZendaTixLevel level = new ZendaTixLevel();
		ZendaTixEntity[] written = { new ZendaTixEntity(1, 2, 3, true), new ZendaTixDoubleDoor(2, 2, 5),
				new ZendaTixFall(3, 2, 0), new ZendaTixSwitch(4, 2, 9, true) };
		// Sets the close flag on the third entity so that a true close value is among those
		// compared.
		written[2].setBClose(true);
		for (ZendaTixEntity e : written) {
			level.getMyDoor().add(e);
		}
		ZendaTixIO io = new ZendaTixIO();
		io.addLevel(level);
		// The ".door" ending is cut off by readLevel, so the name read back is "kinds".
		String file = dir.resolve("kinds.door").toString();
		assertTrue(io.writeLevel(file));

		ZendaTixIO in = new ZendaTixIO();
		assertTrue(in.readLevel(file));
		assertEquals("kinds", in.getLevelName());
		ZendaTixLevel read = (ZendaTixLevel) in.getLevels().get(0);
		assertEquals(17, read.getLevel()[0].length);
		for (int i = 0; i < written.length; i++) {
			ZendaTixEntity e = (ZendaTixEntity) read.getMyDoor().get(i);
			assertEquals(written[i].getClass(), e.getClass());
			assertEquals(written[i].getX(), e.getX());
			assertEquals(written[i].getDoor(), e.getDoor());
			assertEquals(written[i].isBOpenOriginal(), e.isBOpen());
			assertEquals(written[i].isBClose(), e.isBClose());
		}
	}
}
