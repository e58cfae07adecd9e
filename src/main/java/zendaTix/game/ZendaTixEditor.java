/*
 * Level editor screen. It builds its button bar once and turns key releases into edits of the
 * current level's tile grid and entity list at the cursor cell. It turns button functions into
 * level navigation, adding and removing levels, and load and save. Each think tick recentres the
 * grid, advances the current level, and then either continues a running one-tile step or polls the
 * arrow keys to start one. bMove, changePlayerX/Y and curChangePlayerX/Y hold that step, and
 * switching levels clears the flag and offsets.
 */
package zendaTix.game;

import zendaTix.ZendaTixComponent;
import zendaTix.ZendaTixConstants;
import zendaTix.entity.ZendaTixDoubleDoor;
import zendaTix.entity.ZendaTixEntity;
import zendaTix.entity.ZendaTixFall;
import zendaTix.entity.ZendaTixSwitch;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.apogames.entity.ApoButton;

public class ZendaTixEditor extends ZendaTixComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the list of levels and the current index; getLevel() is the single level that every
	 * edit, move and render below acts on.
	 */
	private ZendaTixLevelLevel level;
	
	/**
	 * True while a one-tile step animates; checkCanMakeMove sets it and checkMakeMove clears it,
	 * so exactly one of the two runs per tick.
	 */
	private boolean bMove;
	/**
	 * Pixel offset of the running step, moved 3 at a time from 0 towards plus or minus 48, and
	 * passed to render so the player slides between cells.
	 */
	private float changePlayerX;
	private float changePlayerY;
	/**
	 * Direction of the running step; each is -1, 0 or 1, and checkCanMakeMove always leaves
	 * exactly one of the pair non-zero.
	 */
	private int curChangePlayerX;
	private int curChangePlayerY;
	
	/**
	 * When true, render adds a border frame over the level.
	 */
	private boolean bMenu;
	
	/**
	 * Pixel origin of the grid, recomputed by centerCamera every tick.
	 */
	private int changeX;
	private int changeY;
	
	/**
	 * die Leveldateien
	 */
	private ZendaTixIO io;
	
	/**
	 * Creates the level holder, buttons and IO only when absent, so calling init again keeps edits
	 * and buttons and only resets the step state.
	 */
	public void init() {
		super.init();
		if (this.level == null) {
			this.level = new ZendaTixLevelLevel();
		}
		
		this.bMove = false;
		this.changePlayerX = 0;
		this.changePlayerY = 0;
		this.curChangePlayerX = 0;
		this.curChangePlayerY = 0;
		
		if (super.getButtons() == null) {
			String text, function;
			int x, y, width, height;
			// Ten slots, each filled below; the function string given to every button is what
			// mouseButtonFunction dispatches on.
			super.setButtons(new ApoButton[10]);
			// Knopf zum Beenden
			text = "X";
			function = "quit";
			width = 20;
			height = 20;
			// Anchors quit to the bottom-right corner with a 5 px margin.
			x = this.getWidth() - 5 - width;
			y = this.getHeight() - 1*height - 5;
			super.getButtons()[0] = new ApoButton( super.getImages().getButtonImage(width*3, height, text, Color.black, Color.white, Color.white, 0),
				x, y, width, height, function);
			// neue level laden
			text = "new";
			function = "new";
			width = 50;
			height = 20;
			x = 5;
			y = 5;
			super.getButtons()[1] = new ApoButton( super.getImages().getButtonImage(width*3, height, text, Color.black, Color.white, Color.white, 0),
					x, y, width, height, function);
			// alle possible level laden
			text = "load";
			function = "load";
			width = 50;
			height = 20;
			x = 5 + 1*width + 5;
			y = 5;
			super.getButtons()[2] = new ApoButton( super.getImages().getButtonImage(width*3, height, text, Color.black, Color.white, Color.white, 0),
					x, y, width, height, function);
			// alle level speichern
			text = "save";
			function = "save";
			width = 50;
			height = 20;
			// Top row at y = 5: new at x = 5, load at 60, save at 5 + 100 + 10 = 115.
			x = 5 + 2*width + 10;
			y = 5;
			super.getButtons()[3] = new ApoButton( super.getImages().getButtonImage(width*3, height, text, Color.black, Color.white, Color.white, 0),
					x, y, width, height, function);
			// neues Level hinzufügen
			text = "add";
			function = "add";
			width = 50;
			height = 20;
			x = 5 + 0*width + 0;
			// Second row at y = 30: add at x = 5, rem at x = 60.
			y = 5 + height * 1 + 5;
			super.getButtons()[4] = new ApoButton( super.getImages().getButtonImage(width*3, height, text, Color.black, Color.white, Color.white, 0),
					x, y, width, height, function);
			// vorheriges Level
			text = "<";
			function = "prevLevel";
			width = 50;
			height = 20;
			// Level arrows sit at x = 480 - 50 - 20 = 410 and x = 500, on row y = 30 here and y =
			// 5 + 40 + 10 = 55 for the change arrows.
			x = 480 - width - 20;
			y = 5 + height * 1 + 5;
			super.getButtons()[5] = new ApoButton( super.getImages().getButtonImage(width*3, height, text, Color.white, Color.black, Color.white, 0),
					x, y, width, height, function);
			// nächstes Level
			text = ">";
			function = "nextLevel";
			width = 50;
			height = 20;
			x = 500;
			y = 5 + height * 1 + 5;
			super.getButtons()[6] = new ApoButton( super.getImages().getButtonImage(width*3, height, text, Color.white, Color.black, Color.white, 0),
					x, y, width, height, function);
			// aktuelle Level löschen
			text = "rem";
			function = "remove";
			width = 50;
			height = 20;
			x = 5 + 1*width + 5;
			y = 5 + height * 1 + 5;
			super.getButtons()[7] = new ApoButton( super.getImages().getButtonImage(width*3, height, text, Color.black, Color.white, Color.white, 0),
					x, y, width, height, function);
			// vorheriger Wechsel raus
			text = "<";
			function = "prevLevelChange";
			width = 50;
			height = 20;
			x = 480 - width - 20;
			y = 5 + height * 2 + 10;
			super.getButtons()[8] = new ApoButton( super.getImages().getButtonImage(width*3, height, text, Color.white, Color.black, Color.white, 0),
					x, y, width, height, function);
			// nächster Wechsel raus
			text = ">";
			function = "nextLevelChange";
			width = 50;
			height = 20;
			x = 500;
			y = 5 + height * 2 + 10;
			super.getButtons()[9] = new ApoButton( super.getImages().getButtonImage(width*3, height, text, Color.white, Color.black, Color.white, 0),
					x, y, width, height, function);
		}
		
		if (this.io == null) {
			this.io = new ZendaTixIO();
		}
	}
	
	/**
	 * Every edit acts on the cursor cell from getCurPlayerPosition, read as {x, y}.
	 */
	public void keyButtonReleased(int button) {
		if (button == KeyEvent.VK_N) {
			this.bMove = false;
			this.changePlayerX = 0;
			this.changePlayerY = 0;
			this.level.loadNextLevel(1);
		}
		if (button == KeyEvent.VK_P) {
			this.bMove = false;
			this.changePlayerX = 0;
			this.changePlayerY = 0;
			this.level.loadNextLevel(-1);
		}
		if (button == KeyEvent.VK_H) {
			// Copies the two values into a fresh array so the goal does not share the cursor's
			// array.
			this.level.getLevel().setGoalPosition(new int[] { this.level.getLevel().getCurPlayerPosition()[0], this.level.getLevel().getCurPlayerPosition()[1] });
		}
		if (button == KeyEvent.VK_D) {
			// Adds a plain entity with door value 0 without checking the cell, so entities can
			// stack.
			this.level.getLevel().getMyDoor().add(new ZendaTixEntity( this.level.getLevel().getCurPlayerPosition()[0], this.level.getLevel().getCurPlayerPosition()[1], 0 ));
		}
		if (button == KeyEvent.VK_S) {
			// Scans downward so the most recently added entity at the cursor is found first, and
			// break limits the change to that one.
			for ( int i = this.level.getLevel().getMyDoor().size()-1; i >= 0; i-- ) {
				ZendaTixEntity entity = (ZendaTixEntity)this.level.getLevel().getMyDoor().get( i );
				int plus = 0;
				// Door values fall into bands 0-3, 4-7 and 8-9; plus is the band start, and
				// cycling stays inside it.
				if ( entity.getDoor() >= 8 ) {
					plus = 8;
				} else if ( entity.getDoor() >= 4 ) {
					plus = 4;
				}
				if ( entity.getX() == this.level.getLevel().getCurPlayerPosition()[0] ) {
					if ( entity.getY() == this.level.getLevel().getCurPlayerPosition()[1]) {
						// Each press moves closed to open, or open to closed with the next door
						// value; for example open door 3 becomes 4, which exceeds 3 + 0 and wraps
						// to 0, and door 9 becomes 10 and wraps to 8.
						if (!entity.isBOpenOriginal()) {
							entity.setBOpenOriginal( !entity.isBOpenOriginal() );
							entity.init();
						} else {
							entity.setBOpenOriginal( false );
							entity.setDoor(entity.getDoor() + 1);
							if ( plus >= 8 ) {
								if ( entity.getDoor() > 9) {
									entity.setDoor( 8 );
								}
							} else {
								if ( entity.getDoor() > (3+plus)) {
									entity.setDoor( 0+plus );
								}
							}
							entity.init();
						}
						break;
					}
				}
			}
		}
		if (button == KeyEvent.VK_A) {
			// Starting at 4 puts double doors in the 4-7 band of the S cycle, and switches at 8 in
			// the 8-9 band.
			this.level.getLevel().getMyDoor().add(new ZendaTixDoubleDoor(this.level.getLevel().getCurPlayerPosition()[0], this.level.getLevel().getCurPlayerPosition()[1], 4 ));
		}
		if (button == KeyEvent.VK_T) {
			this.level.getLevel().getMyDoor().add(new ZendaTixSwitch(this.level.getLevel().getCurPlayerPosition()[0], this.level.getLevel().getCurPlayerPosition()[1], 8 ));
		}
		if (button == KeyEvent.VK_R) {
			for ( int i = this.level.getLevel().getMyDoor().size()-1; i >= 0; i-- ) {
				ZendaTixEntity entity = (ZendaTixEntity)this.level.getLevel().getMyDoor().get( i );
				if ( entity.getX() == this.level.getLevel().getCurPlayerPosition()[0] ) {
					if ( entity.getY() == this.level.getLevel().getCurPlayerPosition()[1]) {
						// Toggles the closed flag of the topmost entity at the cursor only.
						entity.setBClose( !entity.isBClose() );
						break;
					}
				}
			}
		}
		if (button == KeyEvent.VK_Z) {
			// Removes every entity at the cursor, with no break; the downward index keeps removals
			// from skipping the entries still to check. The fall is then the only entity on that
			// cell.
			for ( int i = this.level.getLevel().getMyDoor().size()-1; i >= 0; i-- ) {
				ZendaTixEntity entity = (ZendaTixEntity)this.level.getLevel().getMyDoor().get( i );
				if ( entity.getX() == this.level.getLevel().getCurPlayerPosition()[0] ) {
					if ( entity.getY() == this.level.getLevel().getCurPlayerPosition()[1]) {
						this.level.getLevel().getMyDoor().remove( entity );
					}
				}
			}
			this.level.getLevel().getMyDoor().add(new ZendaTixFall(this.level.getLevel().getCurPlayerPosition()[0], this.level.getLevel().getCurPlayerPosition()[1], 0 ));
		}
		if (button == KeyEvent.VK_E) {
			// Unlike Z, removes only the topmost entity at the cursor.
			for ( int i = this.level.getLevel().getMyDoor().size()-1; i >= 0; i-- ) {
				ZendaTixEntity entity = (ZendaTixEntity)this.level.getLevel().getMyDoor().get( i );
				if ( entity.getX() == this.level.getLevel().getCurPlayerPosition()[0] ) {
					if ( entity.getY() == this.level.getLevel().getCurPlayerPosition()[1]) {
						this.level.getLevel().getMyDoor().remove( entity );
						break;
					}
				}
			}
		}
		if (button == KeyEvent.VK_F) {
			// The grid is indexed [row][column], so y comes first; F steps the tile value up and
			// wraps 15 to 0, and G steps it down and wraps 0 to 15, keeping tiles within 0-15.
			this.level.getLevel().getLevel()[this.level.getLevel().getCurPlayerPosition()[1]][this.level.getLevel().getCurPlayerPosition()[0]]++;
			if (this.level.getLevel().getLevel()[this.level.getLevel().getCurPlayerPosition()[1]][this.level.getLevel().getCurPlayerPosition()[0]] > 15) {
				this.level.getLevel().getLevel()[this.level.getLevel().getCurPlayerPosition()[1]][this.level.getLevel().getCurPlayerPosition()[0]] = 0;
			}
		}
		if (button == KeyEvent.VK_G) {
			this.level.getLevel().getLevel()[this.level.getLevel().getCurPlayerPosition()[1]][this.level.getLevel().getCurPlayerPosition()[0]]--;
			if (this.level.getLevel().getLevel()[this.level.getLevel().getCurPlayerPosition()[1]][this.level.getLevel().getCurPlayerPosition()[0]] < 0) {
				this.level.getLevel().getLevel()[this.level.getLevel().getCurPlayerPosition()[1]][this.level.getLevel().getCurPlayerPosition()[0]] = 15;
			}
		}
		
	}
	
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
	}
	
	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
	}
	
	public void mouseButtonFunction(String function) {
		if (function.equals("quit")) {
			// Ends the whole JVM, not just the editor.
			System.exit(0);
		} else if (function.equals("prevLevel")) {
			this.bMove = false;
			this.changePlayerX = 0;
			this.changePlayerY = 0;
			this.level.loadNextLevel(-1);
		} else if (function.equals("nextLevel")) {
			this.bMove = false;
			this.changePlayerX = 0;
			this.changePlayerY = 0;
			this.level.loadNextLevel(1);
		} else if (function.equals("save")) {
			super.levelSave();
		} else if (function.equals("load")) {
			super.levelLoad(null);
		} else if (function.equals("new")) {
			this.initLevel();
		} else if (function.equals("add")) {
			// Stores the cursor as the start position of the level being left, then appends a
			// blank level and selects it by its index size - 1; an offset of 0 reloads that index
			// without stepping.
			this.level.getLevel().setPlayerPosition( new int[] { this.level.getLevel().getCurPlayerPosition()[0], this.level.getLevel().getCurPlayerPosition()[1] } );
			this.level.getLevels().add( new ZendaTixLevel() );
			this.level.setCurLevel(this.level.getLevels().size()-1);
			this.level.loadNextLevel(0);
		} else if ( function.equals("remove")) {
			// Removes the current level and reloads with offset 0 at the same index.
			this.level.getLevels().remove( this.level.getLevel() );
			this.level.loadNextLevel(0);
		} else if ( function.equals("prevLevelChange")) {
			this.level.changeLevel(-1);
		} else if ( function.equals("nextLevelChange")) {
			this.level.changeLevel(1);
		}
	}
	
	/**
	 * Level neu generieren
	 */
	private void initLevel() {
		// Resets the current level in place: a blank 10-row by 17-column grid, cursor and start at
		// (1, 1), goal at (2, 2) and no entities.
		this.level.getLevel().setLevel(new int[10][17]);
		this.level.getLevel().setCurPlayerPosition( new int[] { 1, 1 } );
		this.level.getLevel().setPlayerPosition( new int[] { 1, 1 } );
		this.level.getLevel().setGoalPosition( new int[] { 2, 2 } );
		this.level.getLevel().setMyDoor(new Vector<ZendaTixEntity>());
	}
	
	/**
	 * Level laden
	 * @param fileName
	 */
	public void loadLevel(final String fileName) {
		// Replaces the level list only when reading succeeds, so a failed read leaves the current
		// levels untouched; the first level is then selected.
		if (this.io.readLevel( fileName )) {
			this.level.setLevels(this.io.getLevels());
			this.level.setCurLevel( 0 );
		}
	}
	
	/**
	 * aktuelles Level speichern
	 * @param fileName
	 */
	public void saveLevel(final String fileName) {
		// Writes the cursor position into the player start first, so the saved start is wherever
		// the cursor stands, then hands the whole list to io.
		this.level.getLevel().setPlayerPosition( new int[] { this.level.getLevel().getCurPlayerPosition()[0], this.level.getLevel().getCurPlayerPosition()[1] } );
		this.io.setLevels(this.level.getLevels());
		this.io.writeLevel(fileName);
	}
	
	public void think(int delta) {
		super.think(delta);
		// Centring runs before the level's think and the movement step, so this tick's render uses
		// the current grid size.
		this.centerCamera();
		if (this.level != null) {
			this.level.getLevel().think(delta);
		}
		if (this.bMove) {
			this.checkMakeMove(delta);
		} else {
			this.checkCanMakeMove(delta);
		}
	}
	
	private void centerCamera() {
		// Centres the grid in a 960x720 area with 48-pixel tiles. For example, 17 columns give 816
		// px, so changeX = (960 - 816) / 2 = 72; 10 rows give 480 px, so changeY = 120. A grid
		// that does not fit starts at the edge.
		if (this.level.getLevel().getLevel()[0].length * 48 < 960) {
			this.changeX = (960 - this.level.getLevel().getLevel()[0].length * 48)/2;
		} else {
			this.changeX = 0;
		}
		if (this.level.getLevel().getLevel().length * 48 < 720) {
			this.changeY = (720 - this.level.getLevel().getLevel().length * 48)/2;
		} else {
			this.changeY = 0;
		}
	}
	
	private void checkMakeMove(int delta) {
		// Advances 3 px per tick whatever delta is, so a step takes 48 / 3 = 16 ticks.
		if (this.curChangePlayerX > 0) {
			this.changePlayerX += 3;
		} else if (this.curChangePlayerX < 0) {
			this.changePlayerX -= 3;
		} else if (this.curChangePlayerY > 0) {
			this.changePlayerY += 3;
		} else if (this.curChangePlayerY < 0) {
			this.changePlayerY -= 3;
		}
		// Once a full tile is covered, commits the move and zeroes the offset in the same tick, so
		// the player is drawn at the new cell with no leftover slide.
		if (Math.abs(this.changePlayerX) >= 48) {
			this.level.getLevel().makePlayerChange(this.curChangePlayerX, this.curChangePlayerY);
			
			this.changePlayerX = 0;
			this.bMove = false;
		}
		if (Math.abs(this.changePlayerY) >= 48) {
			this.level.getLevel().makePlayerChange(this.curChangePlayerX, this.curChangePlayerY);
			this.changePlayerY = 0;
			this.bMove = false;
		}
	}
	
	private void checkCanMakeMove(int delta) {
		// The first held key in the order left, right, up, down wins; a step starts only if
		// canMakeMove allows it, and the level is told through playerWillMove before the animation
		// runs.
		if (super.getKeys()[KeyEvent.VK_LEFT]) {
			if (this.level.getLevel().canMakeMove(-1, 0)) {
				this.curChangePlayerX = -1;
				this.curChangePlayerY = 0;
				this.bMove = true;

				this.level.getLevel().playerWillMove(this.curChangePlayerX, this.curChangePlayerY);
			}
		} else if (super.getKeys()[KeyEvent.VK_RIGHT]) {
			if (this.level.getLevel().canMakeMove(1, 0)) {
				this.curChangePlayerX = 1;
				this.curChangePlayerY = 0;
				this.bMove = true;
				
				this.level.getLevel().playerWillMove(this.curChangePlayerX, this.curChangePlayerY);
			}
		} else if (super.getKeys()[KeyEvent.VK_UP]) {
			if (this.level.getLevel().canMakeMove(0, -1)) {
				this.curChangePlayerX = 0;
				this.curChangePlayerY = -1;
				this.bMove = true;
				
				this.level.getLevel().playerWillMove(this.curChangePlayerX, this.curChangePlayerY);
			}
		} else if (super.getKeys()[KeyEvent.VK_DOWN]) {
			if (this.level.getLevel().canMakeMove(0, 1)) {
				this.curChangePlayerX = 0;
				this.curChangePlayerY = 1;
				this.bMove = true;
				
				this.level.getLevel().playerWillMove(this.curChangePlayerX, this.curChangePlayerY);
			}
		}
	}
	
	public void render(Graphics2D g) {
		// Measures draw time with nanoTime; dividing by 1,000,000 truncates to whole milliseconds,
		// so 2.7 ms shows as 2.
		long t = System.nanoTime();
		if (this.level != null) {
			this.level.getLevel().render( g, this.changeX, this.changeY, (int)this.changePlayerX, (int)this.changePlayerY );
		}
		
		if (bMenu) {
			this.renderMenu(g);
		}
		
		this.renderStatistics(g);
		
		renderButtons( g );
		
		t = (System.nanoTime() - t) / 1000000;
		g.setColor( Color.black );
		// Drawn last so the readout sits over the level and buttons.
		g.drawString( "draw time: " + t + " ms", 5, 15 );
	}
	
	private void renderStatistics(Graphics g) {
		g.setColor( Color.black );
		g.setFont( ZendaTixConstants.FONT_STATISTICS );
		String s = "Level";
		g.drawString( s, 462, 25 );
		// Shows a 1-based index, so index 0 of 3 levels reads "1/3".
		s = String.valueOf(this.level.getCurLevel()+1) + "/" + this.level.getLevels().size();
		g.drawString( s, 470, 45  );
	}
	
	private void renderMenu(Graphics g) {
		g.setColor( Color.black );
		int margin = 5;
		// Frames the 960x720 area, inset 5 px on the left and right.
		g.drawRect( margin, 0, 960 - 2*margin, 720 );
	}
	
}
