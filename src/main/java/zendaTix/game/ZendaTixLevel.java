package zendaTix.game;

import zendaTix.ZendaTixConstants;
import zendaTix.entity.ZendaTixEntity;
import zendaTix.entity.ZendaTixFall;
import zendaTix.entity.ZendaTixSwitch;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * The class of level.
 */
public class ZendaTixLevel {
	/**
	 * The tiles of the level (level[y][x]). Each value stands for the walls
	 * on the sides of the tile:<br>
	 * 0: none;<br>
	 * 1: above;<br>
	 * 2: left;<br>
	 * 3: right;<br>
	 * 4: down;<br>
	 * 5: right, above;<br>
	 * 6: left, above;<br>
	 * 7: right, down;<br>
	 * 8: left, down;<br>
	 * 9: above, down;<br>
	 * 10: left, right;<br>
	 * 11: left, above, down;<br>
	 * 12: right, above, down;<br>
	 * 13: left, right, above;<br>
	 * 14: left, right, down;<br>
	 * 15: all sides.
	 */
	private int[][] level;
	
	/** The player's current position in level: (current x, current y); */
	private int[] curPlayerPosition;
	
	/** The start position of player: (player x, player y); */
	private int[] playerPosition;
	
	/** The goal position of the level; */
	private int[] goalPosition;
	
	/** If the tile isIn[y][x] is in the room (00 is top left). */
	private boolean[][] isIn;
	
	/**
	 * The doors and other entities of the level.
	 */
	private Vector myDoor;
	
	/**
	 * The constructor.
	 */
	public ZendaTixLevel() {
		init();
	}
	
	/**
	 * The initialize method.
	 */
	public void init() {
		curPlayerPosition = new int[2];
		playerPosition = new int[2];
		goalPosition = new int[2];
		myDoor = new Vector();
		// The default grid has 10 rows of 17 columns. isIn is only ever allocated here, so it
		// keeps this size when setLevel later swaps in another grid, and any level may have at
		// most 10 rows and 17 columns.
		level = new int[10][17];
		isIn = new boolean[level.length][level[0].length];
	}
	
	/**
	 * Make all to start point.
	 */
	public void restart() {
		// Values are copied rather than the array, so later moves leave playerPosition unchanged
		// as long as the two fields hold different arrays.
		curPlayerPosition[0] = playerPosition[0];
		curPlayerPosition[1] = playerPosition[1];
		
		for (int i = 0; i < myDoor.size(); i++) {
			((ZendaTixEntity)myDoor.get(i)).init();
		}
		// The room shading is rebuilt only here; setLevel alone leaves isIn as it was.
		makeIsInArray();
	}
	
	/**
	 * Get the level.
	 * 
	 * @return
	 */
	public int[][] getLevel() {
		return level;
	}
	
	/**
	 * Make a level.
	 * 
	 * @param level
	 */
	public void setLevel(int[][] level) {
		this.level = level;
	}
	
	/**
	 * Make isIn array.
	 */
	public void makeIsInArray() {
		// Each column is scanned top to bottom. A tile with a wall above (1, 5, 6, 9, 11, 12, 13, 15)
		// opens the room, and a tile with a wall below closes it after itself, so both edge tiles
		// count as inside. In level one, column 1 holds 6 at row 2 and 8 at row 3, so rows 2 and 3
		// are inside. Column 5 holds 9 at row 2, which opens and closes on the same tile. Side
		// walls (2, 3, 10) never change the state.
		boolean[] in = new boolean[level[0].length];	// if a column is in the room?
		
		for (int x = 0; x < level[0].length; x++) {
			for (int y = 0; y < level.length; y++) {
				if (!in[x] && (level[y][x] == 1 || level[y][x] == 6
						|| level[y][x] == 13 || level[y][x] == 9|| level[y][x] == 11||
						level[y][x] == 12 || level[y][x] == 5 || level[y][x] == 15)) {
					in[x] = true;
				}
				
				// Written before the closing checks, so a tile with a wall below still counts as
				// inside.
				isIn[y][x] = in[x];
				
				if (in[x]) {
					if (level[y][x] == 4 || level[y][x] == 8
							|| level[y][x] == 14 || level[y][x] == 7) {
						in[x] = false;
					}
					
					if (level[y][x] == 9 || level[y][x] == 11 || level[y][x] == 12
							|| level[y][x] == 15) {
						in[x] = false;
					}
				} else {
					if (level[y][x] == 9 || level[y][x] == 11 || level[y][x] == 12
							|| level[y][x] == 15) {
						in[x] = true;
					}
				}
			}
		}
	}
	
	/**
	 * Get the start position of player.
	 * 
	 * @return
	 */
	public int[] getPlayerPosition() {
		return playerPosition;
	}
	
	/**
	 * Make the start position of player.
	 * 
	 * @param playerPosition
	 */
	public void setPlayerPosition(int[] playerPosition) {
		this.playerPosition = playerPosition;
	}
	
	/**
	 * Get the goal position.
	 * 
	 * @return
	 */
	public int[] getGoalPosition() {
		return goalPosition;
	}
	
	/**
	 * Make the goal position.
	 * 
	 * @param goalPosition
	 */
	public void setGoalPosition(int[] goalPosition) {
		this.goalPosition = goalPosition;
	}
	
	/**
	 * Get the list of doors.
	 * 
	 * @return
	 */
	public Vector getMyDoor() {
		return myDoor;
	}
	
	/**
	 * Make a list of doors.
	 * 
	 * @param myDoor
	 */
	public void setMyDoor(Vector myDoor) {
		this.myDoor = myDoor;
	}
	
	/**
	 * Make the player position.
	 * 
	 * @param curPlayerPosition
	 */
	public void setCurPlayerPosition(int[] curPlayerPosition) {
		this.curPlayerPosition = curPlayerPosition;
	}
	
	/**
	 * Get the player position.
	 * 
	 * @return
	 */
	public int[] getCurPlayerPosition() {
		return curPlayerPosition;
	}
	
	/**
	 * If the player can be move to next step?
	 * 
	 * @param nextX Plus to current X;
	 * @param nextY Plus to current Y;
	 * @return
	 */
	public boolean canMakeMove(int nextX, int nextY) {
		int curTile;
		
		// Bounds come first so the tile lookups below never index outside the grid.
		// level[0].length is the width and level.length the height.
		if (curPlayerPosition[0] + nextX >= level[0].length) {
			return false;
		}
		
		if (curPlayerPosition[0] + nextX < 0) {
			return false;
		}
		
		if (curPlayerPosition[1] + nextY >= level.length) {
			return false;
		}
		
		if (curPlayerPosition[1] + nextY < 0) {
			return false;
		}
		
		// In the editor only the bounds apply; walls and entities are ignored.
		if (ZendaTixConstants.bEditor) {
			return true;
		}
		
		// Only the walls of the tile being left are read, so a wall stored only on the target
		// tile's facing side does not stop this step. For a diagonal step only the horizontal
		// direction is tested.
		curTile = level[curPlayerPosition[1]][curPlayerPosition[0]];
		
		// Is walls anywhere?
		if (nextX > 0) {
			// Cannot go right.
			if (curTile == 3 || curTile == 15 || curTile == 13
					|| curTile == 5 || curTile == 12
					|| curTile == 14 || curTile == 7 || curTile == 10) {
				return false;
			}
		} else if (nextX < 0) {
			// Cannot go left.
			if (curTile == 2 || curTile == 15 ||
					curTile == 13 || curTile == 6
					|| curTile == 14 || curTile == 11 || curTile == 8|| curTile == 10) {
				return false;
			}
		} else if (nextY > 0) {
			// Cannot go down.
			if (curTile == 4 || curTile == 15
					|| curTile == 9 || curTile == 11 || curTile == 12
					|| curTile == 14 || curTile == 7 || curTile == 8) {
				return false;
			}
		} else if (nextY < 0) {
			// Cannot go up.
			if (curTile == 1 || curTile == 15
					|| curTile == 9 || curTile == 11 || curTile == 12
					|| curTile == 13 || curTile == 5 || curTile == 6) {
				return false;
			}
		}
		
		// Is objects anywhere?
		for (int i = 0; i < myDoor.size(); i++) {
			// A single entity refusing blocks the move; an empty list adds no limit.
			ZendaTixEntity entity = (ZendaTixEntity)myDoor.get(i);
			
			if (!entity.canBeWalk(curPlayerPosition[0], curPlayerPosition[1],
					nextX, nextY)) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * If the player will move to next step?
	 * 
	 * @param changeX Plus to current X;
	 * @param changeY Plus to current Y;
	 */
	public void playerWillMove(int changeX, int changeY) {
		// The editor moves the player without changing any entity.
		if (ZendaTixConstants.bEditor) {
			return;
		}
		
		// Entities get the position before the step plus the step, so this call belongs before
		// makePlayerChange. When a switch reports a change, closed entities are toggled at once,
		// in the middle of this loop. Entities later in the list are then asked with that toggle
		// already applied.
		for (int i = 0; i < myDoor.size(); i++) {
			ZendaTixEntity entity = (ZendaTixEntity)myDoor.get(i);
			
			boolean bChange = entity.changeStatus(
					curPlayerPosition[0], curPlayerPosition[1], changeX, changeY);
			
			if (bChange && entity instanceof ZendaTixSwitch) {
				changeCloseEntites();
			}
		}
	}
	
	/**
	 * Change the status of all closed entities after a switch was used.
	 */
	private void changeCloseEntites() {
		// Runs once per switch that reported a change, so two such switches in one step toggle
		// closed entities twice.
		for (int i = 0; i < myDoor.size(); i++) {
			ZendaTixEntity entity = (ZendaTixEntity)myDoor.get(i);
			
			if (entity.isBClose()) {
				entity.changeStatus(0, 0, 0, 0, true);
			}
		}
	}
	
	/**
	 * If the player can make the turn, change it.
	 * 
	 * @param changeX Plus to current X;
	 * @param changeY Plus to current Y;
	 */
	public void makePlayerChange(int changeX, int changeY) {
		// Bounds and walls are not checked here; only canMakeMove tests them.
		curPlayerPosition[0] += changeX;
		curPlayerPosition[1] += changeY;
	}
	
	/**
	 * Let the other entities react to every moved entity, then reset the move flags.
	 */
	private void doorFallCheck() {
		// A moving entity that is not an ZendaTixFall is passed to every other entity, never to
		// itself. A moving ZendaTixFall notifies no one.
		for (int i = 0; i < myDoor.size(); i++) {
			ZendaTixEntity entity = (ZendaTixEntity)myDoor.get(i);
			
			if (entity.isBMove()) {
				if (!(entity instanceof ZendaTixFall)) {
					for (int j = 0; j < myDoor.size(); j++) {
						if (i != j) {
							ZendaTixEntity newEntity = (ZendaTixEntity)myDoor.get(j);
							
							newEntity.mustChange(entity);
						}
					}
				}
			}
		}
		
		// Move flags are cleared only after every entity has been seen. This way each move is
		// reported once, and all moving entities reach the others in the same pass.
		for (int i = 0; i < myDoor.size(); i++) {
			ZendaTixEntity entity = (ZendaTixEntity)myDoor.get(i);
			
			entity.setBMove(false);
		}
	}
	
	/**
	 * Is player win the game?
	 * 
	 * @return
	 */
	public boolean isWin() {
		if (curPlayerPosition[0] == goalPosition[0]
		    && curPlayerPosition[1] == goalPosition[1]) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * The think method. Let doors know if it can move or not, and make change.
	 * 
	 * @param delta
	 */
	public void think(int delta) {
		boolean bMove = false;
		boolean bChange = false;
		
		// Every entity thinks first; bChange only counts among entities that are moving.
		for (int i = 0; i < myDoor.size(); i++) {
			ZendaTixEntity entity = (ZendaTixEntity)myDoor.get(i);
			
			entity.think(delta);
			
			if (entity.isBMove()) {
				bMove = true;
				
				if (entity.isBChange()) {
					bChange = true;
				}
			}
			
		}
		
		// Reactions wait until no moving entity reports a change. Until then the move flags stay
		// set and carry over to later calls.
		if (bMove) {
			if (!bChange) {
				doorFallCheck();
			}
		}
	}
	
	/**
	 * Render all objects in game.
	 * 
	 * @param g
	 */
	public void render(Graphics g) {
		render(g, 0, 0, 0, 0);
	}
	
	/**
	 * Render all objects in game.
	 * 
	 * @param g 
	 * @param changeX Plus current X to show.
	 * @param changeY Plus current Y to show.
	 * @param playerChangeX   Only to change player position.
	 * @param playerChangeY
	 */
	public void render(Graphics g, int changeX, int changeY, int playerChangeX, int playerChangeY) {
		// The drawing order sets the layering: tiles, goal, entities, then the player on top.
		if (level != null) {
			g.setColor(Color.black);
			
			for (int y = 0; y < level.length; y++) {
				for (int x = 0; x < level[0].length; x++) {
					drawLevel(g, x, y, changeX, changeY);
				}
			}
		}
		
		if (goalPosition != null) {
			drawGoal(g, changeX, changeY);
		}
		
		if (myDoor != null) {
			for (int i = 0; i < myDoor.size(); i++) {
				((ZendaTixEntity)myDoor.get(i)).render(g, changeX, changeY);
			}
		}
		
		if (this.curPlayerPosition != null) {
			drawPlayer(g, changeX, changeY, playerChangeX, playerChangeY);
		}
	}
	
	/**
	 * Draw the player.
	 * 
	 * @param g
	 * @param changeX
	 * @param changeY
	 * @param playerChangeX
	 * @param playerChangeY
	 */
	private void drawPlayer(Graphics g, int changeX, int changeY, int playerChangeX, int playerChangeY) {
		g.setColor(ZendaTixConstants.COLOR_PLAYER);
		
		// A tile is 48 pixels, and the 24-pixel player inset by 12 sits centred. For example, x =
		// 2 gives a left edge of 2 * 48 + 12 = 108 before offsets. playerChangeX and playerChangeY
		// shift only the player.
		final int inset = 12;
		
		g.fillRect(curPlayerPosition[0] * 48 + inset + changeX + playerChangeX,
                curPlayerPosition[1] * 48 + inset + changeY + playerChangeY,
				24, 24);
		
		g.setColor(Color.BLACK);
		g.drawRect(curPlayerPosition[0] * 48 + inset + changeX + playerChangeX,
                curPlayerPosition[1] * 48 + inset + changeY + playerChangeY,
				24, 24);
	}
	
	/**
	 * Draw the goal.
	 * 
	 * @param g
	 * @param changeX
	 * @param changeY
	 */
	private void drawGoal(Graphics g, int changeX, int changeY) {
		g.setColor(ZendaTixConstants.COLOR_GOAL);
		
		// The goal is an X inset 5 pixels from the tile corners. Each stroke is drawn twice, 1
		// pixel apart, for thickness. Goal (7, 3) runs from (341, 149) to (379, 187).
		final int inset = 5;
		g.drawLine(goalPosition[0] * 48 + inset + changeX,
                goalPosition[1] * 48 + inset + changeY,
                (goalPosition[0] + 1) * 48 - inset  + changeX,
                (goalPosition[1] + 1) * 48 - inset  + changeY);
		g.drawLine(goalPosition[0] * 48 + inset + changeX + 1,
                goalPosition[1] * 48 + inset + changeY,
                (goalPosition[0] + 1) * 48 - inset  + changeX  + 1,
                (goalPosition[1] + 1) * 48 - inset  + changeY);
		g.drawLine(goalPosition[0] * 48 + inset + changeX,
                (goalPosition[1] + 1) * 48 - inset  + changeY,
                (goalPosition[0] + 1) * 48 - inset  + changeX,
                (goalPosition[1] + 0) * 48 + inset  + changeY);
		g.drawLine(goalPosition[0] * 48 + inset + changeX + 1,
                (goalPosition[1] + 1) * 48 - inset  + changeY,
                (goalPosition[0] + 1) * 48 - inset  + changeX + 1,
                (goalPosition[1] + 0) * 48 + inset  + changeY);
	}
	
	/**
	 * Draw the level.
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param changeX
	 * @param changeY
	 */
	private void drawLevel(Graphics g, int x, int y, int changeX, int changeY) {
		if (ZendaTixConstants.bEditor) {
			final int size = 3;
			// The editor marks each tile's top-left grid corner with a 6-pixel cross.
			g.drawLine(x * 48 - size + changeX, y * 48 - size + changeY,
                    x * 48 + size + changeX, y * 48 + size + changeY);
			g.drawLine(x * 48 - size + changeX, y * 48 + size + changeY,
                    x * 48 + size + changeX, y * 48 - size + changeY);
		}
		
		// The fill comes before the walls so the walls stay visible on top.
		if (this.isIn[y][x]) {
			g.setColor(ZendaTixConstants.COLOR_TILE);
			g.fillRect(x * 48 + changeX, y * 48 + changeY, 48, 48);
		}
		
		// Reset after the fill, which changed the colour.
		g.setColor(Color.black);
		
		// Same wall codes as the level field; 0 and any unlisted value draw no wall.
		if (level[y][x] == 15) {
			drawLineLeft(g, x, y, changeX, changeY);
			drawLineRight(g, x, y, changeX, changeY);
			drawLineAbove(g, x, y, changeX, changeY);
			drawLineDown(g, x, y, changeX, changeY);
		} else if (level[y][x] == 11) {
			drawLineLeft(g, x, y, changeX, changeY);
			drawLineAbove(g, x, y, changeX, changeY);
			drawLineDown(g, x, y, changeX, changeY);
		} else if (level[y][x] == 13) {
			drawLineLeft(g, x, y, changeX, changeY);
			drawLineRight(g, x, y, changeX, changeY);
			drawLineAbove(g, x, y, changeX, changeY);
		} else if (level[y][x] == 12) {
			drawLineRight(g, x, y, changeX, changeY);
			drawLineAbove(g, x, y, changeX, changeY);
			drawLineDown(g, x, y, changeX, changeY);
		} else if (level[y][x] == 14) {
			drawLineLeft(g, x, y, changeX, changeY);
			drawLineRight(g, x, y, changeX, changeY);
			drawLineDown(g, x, y, changeX, changeY);
		} else if (level[y][x] == 6) {
			drawLineLeft(g, x, y, changeX, changeY);
			drawLineAbove(g, x, y, changeX, changeY);
		} else if (level[y][x] == 5) {
			drawLineRight(g, x, y, changeX, changeY);
			drawLineAbove(g, x, y, changeX, changeY);
		} else if (level[y][x] == 9) {
			drawLineAbove(g, x, y, changeX, changeY);
			drawLineDown(g, x, y, changeX, changeY);
		} else if (level[y][x] == 8) {
			drawLineLeft(g, x, y, changeX, changeY);
			drawLineDown(g, x, y, changeX, changeY);
		} else if (level[y][x] == 7) {
			drawLineRight(g, x, y, changeX, changeY);
			drawLineDown(g, x, y, changeX, changeY);
		} else if (level[y][x] == 10) {
			drawLineLeft(g, x, y, changeX, changeY);
			drawLineRight(g, x, y, changeX, changeY);
		} else if (level[y][x] == 1) {
			drawLineAbove(g, x, y, changeX, changeY);
		} else if (level[y][x] == 2) {
			drawLineLeft(g, x, y, changeX, changeY);
		} else if (level[y][x] == 3) {
			drawLineRight(g, x, y, changeX, changeY);
		} else if (level[y][x] == 4) {
			drawLineDown(g, x, y, changeX, changeY);
		}
	}
	
	/**
	 * Make the left line.
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param changeX
	 * @param changeY
	 */
	private void drawLineLeft(Graphics g, int x, int y, int changeX, int changeY) {
		// Each wall is two lines 1 pixel apart. Left and above walls sit on the tile's own first
		// pixel column or row.
		g.drawLine(x * 48 + 1 + changeX, y * 48 + changeY,
                x * 48 + 1 + changeX, (y + 1) * 48 + changeY);
		g.drawLine(x * 48 + changeX, y * 48 + changeY,
                x * 48 + changeX, (y + 1) * 48 + changeY);
	}
	
	/**
	 * Make the right line.
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param changeX
	 * @param changeY
	 */
	private void drawLineRight(Graphics g, int x, int y, int changeX, int changeY) {
		// Right and down walls also use the edge at (x + 1) * 48 or (y + 1) * 48. That line is the
		// first column or row of the next tile, so it overlaps that tile's own left or above wall
		// if both are set.
		g.drawLine((x + 1) * 48 - 1 + changeX, y * 48 + changeY,
                (x + 1) * 48 - 1 + changeX, (y + 1) * 48 + changeY);
		g.drawLine((x + 1) * 48 + changeX, y * 48 + changeY,
                (x + 1) * 48 + changeX, (y + 1) * 48 + changeY);
	}
	
	/**
	 * Make the above line.
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param changeX
	 * @param changeY
	 */
	private void drawLineAbove(Graphics g, int x, int y, int changeX, int changeY) {
		g.drawLine(x * 48 + changeX, y * 48 + 1 + changeY,
                (x + 1) * 48 + changeX, y * 48 + 1 + changeY);
		g.drawLine(x * 48 + changeX, y * 48 + changeY,
                (x + 1) * 48 + changeX, y * 48 + changeY);
	}
	
	/**
	 * Make the down line.
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param changeX
	 * @param changeY
	 */
	private void drawLineDown(Graphics g, int x, int y, int changeX, int changeY) {
		g.drawLine(x * 48 + changeX, (y + 1) * 48 - 1 + changeY,
                (x + 1) * 48 + changeX, (y + 1) * 48 - 1 + changeY);
		g.drawLine(x * 48 + changeX, (y + 1) * 48 + changeY,
                (x + 1) * 48 + changeX, (y + 1) * 48 + changeY);
	}
}
