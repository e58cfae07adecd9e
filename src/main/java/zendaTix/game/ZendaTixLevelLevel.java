/*
 * Builds a fixed list of three puzzle levels and tracks which one is current, so the game can step
 * through or reorder them. Each makeLevel method fills a given ZendaTixLevel with a wall-code
 * grid, the player start, the goal tile and its entities. loadNextLevel and changeLevel move the
 * current index with wrap-around and then restart the chosen level. restart rebuilds the level's
 * room-tile array and puts the player on the start tile, so a level should be restarted before it
 * is drawn.
 */
package zendaTix.game;

import zendaTix.entity.ZendaTixEntity;

import java.util.Vector;

/**
 * The class to control the level system.
 */
public class ZendaTixLevelLevel {
	/**
	 * Holds ZendaTixLevel objects in play order; changeLevel can reorder them, so an index does
	 * not always mean the same level.
	 */
	private Vector levels;
	/**
	 * Index into levels; loadNextLevel and changeLevel wrap it so it stays within 0 and
	 * levels.size() - 1.
	 */
	private int curLevel;
	
	public ZendaTixLevelLevel() {
		init();
	}

	/**
	 * Initialize the class.
	 */
	public void init() {
		// Replaces the whole list, so every level returns to its built layout and any reordering
		// by changeLevel is lost.
		curLevel = 0;
		levels = new Vector();
		
		ZendaTixLevel level;
		
		level = new ZendaTixLevel();
		makeLevelOne(level);
		levels.add(level);
		
		level = new ZendaTixLevel();
		makeLevelTwo(level);
		levels.add(level);
		
		level = new ZendaTixLevel();
		makeLevelThree(level);
		levels.add(level);
	}

	/**
	 * Get levels.
	 * 
	 * @return
	 */
	public Vector getLevels() {
		return levels;
	}

	/**
	 * Make levels.
	 * 
	 * @param levels
	 */
	public void setLevels(Vector levels) {
		this.levels = levels;
	}
	
	/**
	 * Get one level.
	 * 
	 * @param level
	 */
	private ZendaTixLevel getLevel(int level) {
		return (ZendaTixLevel)levels.get(level);
	}
	
	/**
	 * Get the current level.
	 * 
	 * @return
	 */
	public ZendaTixLevel getLevel() {
		return (ZendaTixLevel)levels.get(curLevel);
	}

	/**
	 * Get current level in this system.
	 * 
	 * @return
	 */
	public int getCurLevel() {
		return curLevel;
	}

	/**
	 * Make current level.
	 * 
	 * @param curLevel
	 */
	public void setCurLevel(int curLevel) {
		this.curLevel = curLevel;
	}
	
	/**
	 * Load next level.
	 * 
	 * @param plus
	 */
	public void loadNextLevel(int plus) {
		curLevel += plus;
		
		// Wrapping jumps to the far end instead of taking a remainder: with three levels, curLevel
		// 0 and plus -1 gives 2, and curLevel 2 with plus 5 gives 0.
		if (curLevel < 0) {
			curLevel = levels.size() - 1;
		} else if (curLevel >= levels.size()) {
			curLevel = 0;
		}
		
		// restart copies the start into the current position, re-inits every entity and rebuilds
		// the room tiles used for drawing.
		getLevel().restart();
	}
	
	/**
	 * Change the level.
	 * 
	 * @param plus
	 */
	public void changeLevel(int plus) {
		// Moves the current level within the list. It is removed first, so the shorter list may
		// take it at its end (index size); past that it goes to the front, and below zero to the
		// back. With three levels and curLevel 2, plus 1 puts the level at index 0 and curLevel
		// becomes 0.
		ZendaTixLevel level = (ZendaTixLevel)levels.get(curLevel);
		
		levels.remove(curLevel);
		
		if (curLevel + plus < 0) {
			levels.add(level);
		} else if (curLevel + plus > levels.size()) {
			levels.add(0, level);
		} else {
			levels.add(curLevel + plus, level);
		}
		
		// The index follows the moved level and wraps the same way as in loadNextLevel, so it
		// points at the moved level after the move.
		curLevel += plus;
		
		if (curLevel < 0) {
			curLevel = levels.size() - 1;
		} else if (curLevel >= levels.size()) {
			curLevel = 0;
		}
		
		getLevel().restart();		
	}
	
	/**
	 * Make a level.
	 * 
	 * @param loadLevel
	 * @param level
	 */
	public void makeLevel(int loadLevel, ZendaTixLevel level) {
		// Any number other than 0, 1 or 2 builds level one. The level is not restarted here, so
		// its room tiles stay as they were until restart is called.
		if (loadLevel == 0) {
			makeLevelOne(level);
		} else if (loadLevel == 1) {
			makeLevelTwo(level);
		} else if (loadLevel == 2) {
			makeLevelThree(level);
		} else {
			makeLevelOne(level);
		}
	}
	
	/**
	 * Make level one.
	 * 
	 * @param level
	 */
	public void makeLevelOne(ZendaTixLevel level) {
		// The grid is indexed level[y][x], so this is 6 rows of 9 columns.
		level.setLevel(new int[6][9]);
		
		for (int y = 0; y < level.getLevel().length; y++) {
			for (int x = 0; x < level.getLevel()[0].length; x++) {
				level.getLevel()[y][x] = 0;
			}
		}
		
		// Row 2 holds tiles with walls above and row 3 tiles with walls below, so makeIsInArray
		// marks the tiles between them in rows 2 and 3 as inside the room.
		level.getLevel()[2][1] = 6;
		level.getLevel()[2][2] = 5;
		level.getLevel()[2][4] = 6;
		level.getLevel()[2][5] = 9;
		level.getLevel()[2][6] = 1;
		level.getLevel()[2][7] = 5;
		
		level.getLevel()[3][1] = 8;
		level.getLevel()[3][2] = 4;
		level.getLevel()[3][3] = 9;
		level.getLevel()[3][4] = 7;
		level.getLevel()[3][6] = 8;
		level.getLevel()[3][7] = 7;
		
		level.setPlayerPosition(new int[2]);
		level.getPlayerPosition()[0] = 1;
		level.getPlayerPosition()[1] = 3;
		
		// A separate array from the start position, because makePlayerChange edits the current
		// position in place and would otherwise move the start that restart copies back.
		level.setCurPlayerPosition(new int[2]);
		level.getCurPlayerPosition()[0] = level.getPlayerPosition()[0];
		level.getCurPlayerPosition()[1] = level.getPlayerPosition()[1];
		
		level.setGoalPosition(new int[2]);
		level.getGoalPosition()[0] = 7;
		level.getGoalPosition()[1] = 3;
		
		// A new Vector replaces any entities the level already had, so calling this twice on one
		// level does not duplicate them.
		level.setMyDoor(new Vector());
		
		level.getMyDoor().add(new ZendaTixEntity(
				3, 3, 3));
		
		level.getMyDoor().add(new ZendaTixEntity(
				4, 2, 2));
		
		level.getMyDoor().add(new ZendaTixEntity(
				6, 2, 3));
	}
	
	
	/**
	 * Make level two.
	 * 
	 * @param level
	 */
	public void makeLevelTwo(ZendaTixLevel level) {
		// Six rows of six columns; the walls enclose rows 1 to 4 in columns 1 to 4, with inner
		// walls splitting that area.
		level.setLevel(new int[6][6]);
		
		for (int y = 0; y < level.getLevel().length; y++) {
			for (int x = 0; x < level.getLevel()[0].length; x++) {
				level.getLevel()[y][x] = 0;
			}
		}
		
		level.getLevel()[1][1] = 6;
		level.getLevel()[1][2] = 9;
		level.getLevel()[1][3] = 9;
		level.getLevel()[1][4] = 5;
		
		level.getLevel()[2][1] = 10;
		level.getLevel()[2][2] = 6;
		level.getLevel()[2][3] = 9;
		level.getLevel()[2][4] = 3;
		
		level.getLevel()[3][1] = 10;
		level.getLevel()[3][2] = 2;
		level.getLevel()[3][3] = 1;
		level.getLevel()[3][4] = 3;
		
		level.getLevel()[4][1] = 8;
		level.getLevel()[4][2] = 7;
		level.getLevel()[4][3] = 8;
		level.getLevel()[4][4] = 7;
		
		level.setPlayerPosition(new int[2]);
		level.getPlayerPosition()[0] = 1;
		level.getPlayerPosition()[1] = 1;
		
		level.setCurPlayerPosition(new int[2]);
		level.getCurPlayerPosition()[0] = level.getPlayerPosition()[0];
		level.getCurPlayerPosition()[1] = level.getPlayerPosition()[1];
		
		level.setGoalPosition(new int[2]);
		level.getGoalPosition()[0] = 2;
		level.getGoalPosition()[1] = 2;
		
		level.setMyDoor(new Vector());
		
		level.getMyDoor().add(new ZendaTixEntity(
				1, 4, 3, true));
		
		level.getMyDoor().add(new ZendaTixEntity(
				2, 3, 3, true));
		
		level.getMyDoor().add(new ZendaTixEntity(
				4, 1, 2, true));
		
		level.getMyDoor().add(new ZendaTixEntity(
				4, 3, 3));
		
		level.getMyDoor().add(new ZendaTixEntity(
				4, 4, 2, true));

	}
	
	/**
	 * Make level three.
	 * 
	 * @param level
	 */
	public void makeLevelThree(ZendaTixLevel level) {
		// Eight rows of eleven columns; the player starts at (1, 1) and the goal is at (9, 1).
		level.setLevel(new int[8][11]);
		
		for (int y = 0; y < level.getLevel().length; y++) {
			for (int x = 0; x < level.getLevel()[0].length; x++) {
				level.getLevel()[y][x] = 0;
			}
		}
		
		// Column 3 shows a room that opens low: it has 1 at row 4, 0 at row 5 and 14 at row 6, so
		// makeIsInArray marks rows 4 to 6 as inside there.
		level.getLevel()[1][1] = 13;
		level.getLevel()[1][5] = 13;
		level.getLevel()[1][9] = 13;
		
		level.getLevel()[2][1] = 2;
		level.getLevel()[2][2] = 5;
		level.getLevel()[2][4] = 6;
		level.getLevel()[2][6] = 5;
		level.getLevel()[2][8] = 6;
		level.getLevel()[2][9] = 3;
		
		level.getLevel()[3][1] = 8;
		level.getLevel()[3][2] = 3;
		level.getLevel()[3][4] = 2;
		level.getLevel()[3][5] = 4;
		level.getLevel()[3][6] = 3;
		level.getLevel()[3][8] = 2;
		level.getLevel()[3][9] = 7;
		
		level.getLevel()[4][2] = 2;
		level.getLevel()[4][3] = 1;
		level.getLevel()[4][4] = 3;
		level.getLevel()[4][6] = 2;
		level.getLevel()[4][7] = 1;
		level.getLevel()[4][8] = 3;
		
		level.getLevel()[5][2] = 8;
		level.getLevel()[5][4] = 7;
		level.getLevel()[5][6] = 8;
		level.getLevel()[5][8] = 7;
		
		level.getLevel()[6][3] = 14;
		level.getLevel()[6][7] = 14;
		
		level.setPlayerPosition(new int[2]);
		level.getPlayerPosition()[0] = 1;
		level.getPlayerPosition()[1] = 1;
		
		level.setCurPlayerPosition(new int[2]);
		level.getCurPlayerPosition()[0] = level.getPlayerPosition()[0];
		level.getCurPlayerPosition()[1] = level.getPlayerPosition()[1];
		
		level.setGoalPosition(new int[2]);
		level.getGoalPosition()[0] = 9;
		level.getGoalPosition()[1] = 1;
		
		level.setMyDoor(new Vector());
		
		level.getMyDoor().add(new ZendaTixEntity(
				2, 4, 0));
		
		level.getMyDoor().add(new ZendaTixEntity(
				4, 4, 3, true));

		level.getMyDoor().add(new ZendaTixEntity(
				6, 3, 2));
		
		level.getMyDoor().add(new ZendaTixEntity(
				7, 4, 0, true));
		
		level.getMyDoor().add(new ZendaTixEntity(
				7, 5, 0, true));
		
		level.getMyDoor().add(new ZendaTixEntity(
				8, 4, 3, true));
	}
}
