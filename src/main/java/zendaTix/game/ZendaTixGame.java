/*
 * Runs a grid puzzle in a 960x720 area in which the player moves one 48-pixel cell at a time with
 * the cursor keys. Levels come from files read by ZendaTixIO and are held in ZendaTixLevelLevel.
 * Each tick, think either advances the step already under way or starts a new one from the held
 * keys, and a finished step that reaches the goal opens the win panel. Key, mouse and button input
 * reset or switch levels through a few helpers that all clear the same state: moves, the running
 * step and the help and win overlays. init must run before think or render, because it creates the
 * level holder and the IO object and loads the first file.
 */
package zendaTix.game;

import zendaTix.ZendaTixComponent;
import zendaTix.ZendaTixConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import org.apogames.ApoConstants;
import org.apogames.entity.ApoButton;

public class ZendaTixGame extends ZendaTixComponent {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the levels of the loaded file and which one is current. think, render and centerCamera
	 * call getLevel() on it, so it has to exist before they run, which init ensures.
	 */
	private ZendaTixLevelLevel level;

	/**
	 * True while a one-cell step is being animated. While it is set, think advances the offset
	 * instead of reading the cursor keys.
	 */
	private boolean bMove;
	/**
	 * Pixel offset of the running step, passed to the level's render. A step ends when either
	 * offset reaches 48, one cell.
	 */
	private float changePlayerX, changePlayerY;
	/**
	 * Direction of the running step as a unit vector: one of (-1,0), (1,0), (0,-1) or (0,1).
	 */
	private int curChangePlayerX, curChangePlayerY;

	private boolean bWin;
	private boolean bFps;
	private boolean bHelp;
	/**
	 * Offsets that centre the grid in the 960x720 area, recomputed each tick by centerCamera.
	 */
	private int changeX, changeY;

	private ZendaTixIO io;

	/**
	 * Steps started on the current level. A step is counted when it begins, not when it ends.
	 */
	private int moves;

	/**
	 * Rotation in degrees of the two squares on the win panel. It is set to 0 on a win and raised
	 * by one each tick while the panel shows.
	 */
	private int winArc;

	/**
	 * Index into ZendaTixConstants.LEVELS, which selects the level file. This is separate from the
	 * level index inside that file.
	 */
	private int curLevelString;

	public ZendaTixGame() {
		super();
	}

	@Override
	public void init() {
		// May run more than once. The level holder, the buttons and the IO object are built only
		// while they are still null, so a repeat call keeps them and only clears the running step.
		super.init();

		if (this.level == null) {
			this.level = new ZendaTixLevelLevel();
		}

		this.bMove = false;
		this.changePlayerX = 0;
		this.changePlayerY = 0;
		this.curChangePlayerX = 0;
		this.curChangePlayerY = 0;
		
		// Eight buttons whose function strings are handled by mouseButtonFunction. The layout is
		// relative to x=480, the middle of the area: the top row at y=5 switches the level file,
		// and the row at y=30 switches the level within the file and holds reset, load and help.
		// Example: reset sits at 480-2*50-50-5 = 325.
		if (this.getButtons() == null) {
			this.setButtons(new ApoButton[8]);
			String text = "quit";
			String function = "quit";
			int width = 50;
			int height = 20;
			// Bottom-right corner, 5 px in from both edges.
			int x = this.getWidth() - 5 - width;
			int y = this.getHeight() - 1 * height - 5;
			this.getButtons()[0] = new ApoButton(this.getImages().getButtonImage(width * 3, 1 * height, text, Color.white, Color.black, Color.white, 0), x, y, width, height, function);
			// Quit is hidden in applet mode. Load is hidden the same way below, and help takes its
			// place.
			if (ApoConstants.B_APPLET) {
				this.getButtons()[0].setBVisible(false);
			}
			
			text = "reset";
			function = "reset";
			width = 50;
			height = 20;
			x = 480 - 2 * width - 50 - 5;
			y = 5 + height * 1 + 5;
			this.getButtons()[1] = new ApoButton(this.getImages().getButtonImage(width * 3, 1 * height, text, Color.white, Color.black, Color.white, 0), x, y, width, height, function);
			
			text = "load";
			function = "load";
			width = 50;
			height = 20;
			x = 480 + 1 * width + 50 + 5;
			y = 5 + height * 1 + 5;
			this.getButtons()[2] = new ApoButton(this.getImages().getButtonImage(width * 3, 1 * height, text, Color.white, Color.black, Color.white, 0), x, y, width, height, function);
			if (ApoConstants.B_APPLET) {
				this.getButtons()[2].setBVisible(false);
			}
			
			text = "<";
			function = "prevLevel";
			width = 20;
			height = 20;
			x = 480 - width - 50;
			y = 5 + height * 1 + 5;
			this.getButtons()[3] = new ApoButton(this.getImages().getButtonImage(width * 3, 1 * height, text, Color.white, Color.black, Color.white, 0), x, y, width, height, function);
			
			text = ">";
			function = "nextLevel";
			width = 20;
			height = 20;
			x = 530;
			y = 5 + height * 1 + 5;
			this.getButtons()[4] = new ApoButton(this.getImages().getButtonImage(width * 3, 1 * height, text, Color.white, Color.black, Color.white, 0), x, y, width, height, function);
			
			text = "help";
			function = "help";
			width = 50;
			height = 20;
			// In applet mode help uses the slot of the hidden load button; otherwise it sits left
			// of reset.
			if (ApoConstants.B_APPLET) {
				x = 480 + 1 * width + 50 + 5;
				y = 5 + height * 1 + 5;
			} else {
				x = 480 - 3 * width - 50 - 15;
				y = 5 + height * 1 + 5;				
			}
			this.getButtons()[5] = new ApoButton(this.getImages().getButtonImage(width * 3, 1 * height, text, Color.white, Color.black, Color.white, 0), x, y, width, height, function);
			
			text = "<";
			function = "prevLevelString";
			width = 20;
			height = 20;
			x = 480 - width - 50;
			y = 5 + height * 0 + 0;
			this.getButtons()[6] = new ApoButton(this.getImages().getButtonImage(width * 3, 1 * height, text, Color.white, Color.black, Color.white, 0), x, y, width, height, function);
			
			text = ">";
			function = "nextLevelString";
			width = 20;
			height = 20;
			x = 530;
			y = 5 + height * 0 + 0;
			this.getButtons()[7] = new ApoButton(this.getImages().getButtonImage(width * 3, 1 * height, text, Color.white, Color.black, Color.white, 0), x, y, width, height, function);
		}
		// The first file in LEVELS is loaded once, together with creating the IO object. In applet
		// mode the path starts from a fixed base location; otherwise it is the working directory's
		// levels folder. Either way it ends in .door.
		if (this.io == null) {
			this.io = new ZendaTixIO();
			curLevelString = 0;
			if (ApoConstants.B_APPLET) {
				this.loadLevel(new StringBuilder("http://games.example/door/levels/").append(ZendaTixConstants.LEVELS[curLevelString]).append(".door").toString());
			} else {
				this.loadLevel(new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append(File.separator).append("levels").append(File.separator).append(ZendaTixConstants.LEVELS[curLevelString]).append(".door").toString());
			}
		}
	}

	@Override
	public void keyButtonReleased(int button) {
		// N and P step forward and back within the file, R restarts the level, and F toggles the
		// timing display.
		if (button == KeyEvent.VK_N) {
			this.loadNextLevel(1);
		}
		if (button == KeyEvent.VK_P) {
			this.loadNextLevel(-1);
		}
		if (button == KeyEvent.VK_R) {
			this.resetLevel();
		}
		if (button == KeyEvent.VK_F) {
			this.bFps = !this.bFps;
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// While help shows, any key only closes it. After a win, any key moves to the next level.
		// Otherwise the event goes to the base class.
		if (bHelp) {
			this.bHelp = !this.bHelp;
		} else {
			if (!this.bWin) {
				super.keyPressed(e);
			} else {
				this.loadNextLevel(1);
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Follows the same rules as keyPressed: a click that closes help or leaves the win panel
		// does nothing else.
		if (bHelp) {
			this.bHelp = !this.bHelp;
		} else {
			if (!this.bWin) {
				super.mousePressed(e);
			} else {
				this.loadNextLevel(1);
			}
		}
	}

	/**
	 * Steps within the loaded file's levels and clears the move count, a running step and the
	 * overlays first.
	 */
	private void loadNextLevel(int plus) {
		this.moves = 0;
		this.bMove = false;
		this.changePlayerX = 0;
		this.changePlayerY = 0;
		this.bWin = false;
		this.bHelp = false;
		this.level.loadNextLevel(plus);
	}

	@Override
	public void mouseButtonFunction(String function) {
		// The strings match those given to the buttons in init; an unknown string is ignored.
		if (function.equals("quit")) {
			System.exit(0);
		} else if (function.equals("prevLevel")) {
			this.loadNextLevel(-1);
		} else if (function.equals("nextLevel")) {
			this.loadNextLevel(1);
		} else if (function.equals("reset")) {
			this.resetLevel();
		} else if (function.equals("load")) {
			super.levelLoad(null);
		} else if (function.equals("help")) {
			this.bHelp = !this.bHelp;
		} else if (function.equals("prevLevelString")) {
			this.nextLevelString(-1);
		} else if (function.equals("nextLevelString")) {
			this.nextLevelString(1);
		}
	}

	/**
	 * Moves to the neighbouring file in LEVELS with wrap-around and loads its first level. Example
	 * with three files: from 2 with +1 the index becomes 3 and wraps to 0; from 0 with -1 it
	 * becomes -1 and wraps to 2.
	 */
	private void nextLevelString(int plus) {
		this.curLevelString += plus;
		if (this.curLevelString >= ZendaTixConstants.LEVELS.length) {
			this.curLevelString = 0;
		} else if (this.curLevelString < 0) {
			this.curLevelString = ZendaTixConstants.LEVELS.length - 1;
		}
		if (ApoConstants.B_APPLET) {
			this.loadLevel(new StringBuilder("http://games.example/door/levels/").append(ZendaTixConstants.LEVELS[curLevelString]).append(".door").toString());
		} else {
			this.loadLevel(new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append(File.separator).append("levels").append(File.separator).append(ZendaTixConstants.LEVELS[curLevelString]).append(".door").toString());
		}
	}
	
	/**
	 * Restarts the current level in place without rereading any file, and clears the move count,
	 * the running step and the overlays.
	 */
	private void resetLevel() {
		this.moves = 0;
		this.bMove = false;
		this.changePlayerX = 0;
		this.changePlayerY = 0;
		this.level.getLevel().restart();
		this.bWin = false;
		this.bHelp = false;
	}

	@Override
	public void loadLevel(String fileName) {
		// State changes only on a successful read. On failure the current level, moves, a running
		// step and overlays stay as they were.
		if (this.io.readLevel(fileName)) {
			this.moves = 0;
			this.bMove = false;
			this.changePlayerX = 0;
			this.changePlayerY = 0;
			this.bWin = false;
			this.bHelp = false;
			// The new levels replace the old set, and play starts at the first of them in its
			// initial state.
			this.level.setLevels(this.io.getLevels());
			this.level.setCurLevel(0);
			this.level.getLevel().restart();
		}
	}

	@Override
	public void saveLevel(String fileName) {

	}

	@Override
	public void think(int delta) {
		// The base think runs first. The grid is then recentred each tick because a level switch
		// can change its size.
		super.think(delta);

		centerCamera();

		// Help pauses everything, including the level's own think. After a win only the win
		// animation advances.
		if (!bHelp) {
			if (!bWin) {
				if (this.level != null) {
					this.level.getLevel().think(delta);
				}

				// A new step is looked for only once the previous one has finished.
				if (this.bMove) {
					checkMakeMove(delta);
				} else {
					checkCanMakeMove(delta);
				}
			} else {
				this.winArc++;
			}
		}
	}

	private void centerCamera() {
		// Cells are 48 px. Example: a 10-column grid is 480 px wide, so changeX = (960-480)/2 =
		// 240; a grid as wide as the area or wider gets 0 and starts at the left edge. The column
		// count comes from row 0, so the grid needs at least one row.
		if (this.level.getLevel().getLevel()[0].length * 48 < 960) {
			changeX = (960 - this.level.getLevel().getLevel()[0].length * 48) / 2;
		} else {
			changeX = 0;
		}
		if (this.level.getLevel().getLevel().length * 48 < 720) {
			changeY = (720 - this.level.getLevel().getLevel().length * 48) / 2;
		} else {
			changeY = 0;
		}
	}

	private void checkMakeMove(int delta) {
		if (this.curChangePlayerX > 0) {
			// delta/10 is integer division, so a tick under 10 ms adds nothing. Example: delta 20
			// gives 2*0.5*3 = 3 px, so one 48 px cell takes 16 such ticks.
			this.changePlayerX += (delta / 10 * 0.5f * 3);
		} else if (this.curChangePlayerX < 0) {
			this.changePlayerX -= (delta / 10 * 0.5f * 3);
		} else if (this.curChangePlayerY > 0) {
			this.changePlayerY += (delta / 10 * 0.5f * 3);
		} else if (this.curChangePlayerY < 0) {
			this.changePlayerY -= (delta / 10 * 0.5f * 3);
		}
		// Once the offset covers a full cell, the step is committed in the level, the offset is
		// cleared and the win state is checked. X and Y are checked separately because each step
		// moves along one axis.
		if (Math.abs(this.changePlayerX) >= 48) {
			this.level.getLevel().makePlayerChange(this.curChangePlayerX, this.curChangePlayerY);
			this.changePlayerX = 0;
			this.bMove = false;

			if (this.level.getLevel().isWin()) {
				this.bWin = true;
				this.winArc = 0;
			}
		}
		if (Math.abs(this.changePlayerY) >= 48) {
			this.level.getLevel().makePlayerChange(this.curChangePlayerX, this.curChangePlayerY);
			this.changePlayerY = 0;
			this.bMove = false;

			if (this.level.getLevel().isWin()) {
				this.bWin = true;
				this.winArc = 0;
			}
		}
	}

	private void checkCanMakeMove(int delta) {
		// Only one direction is taken per tick, with left first, then right, up and down. A step
		// starts only if the level allows it. The level is told before the animation begins, and
		// the move is counted at once.
		if (this.getKeys()[KeyEvent.VK_LEFT]) {
			if (this.level.getLevel().canMakeMove(-1, 0)) {
				this.curChangePlayerX = -1;
				this.curChangePlayerY = 0;
				this.bMove = true;
				this.level.getLevel().playerWillMove(this.curChangePlayerX, this.curChangePlayerY);
				this.moves++;
			}
		} else if (this.getKeys()[KeyEvent.VK_RIGHT]) {
			if (this.level.getLevel().canMakeMove(1, 0)) {
				this.curChangePlayerX = 1;
				this.curChangePlayerY = 0;
				this.bMove = true;
				this.level.getLevel().playerWillMove(this.curChangePlayerX, this.curChangePlayerY);
				this.moves++;
			}
		} else if (this.getKeys()[KeyEvent.VK_UP]) {
			if (this.level.getLevel().canMakeMove(0, -1)) {
				this.curChangePlayerX = 0;
				this.curChangePlayerY = -1;
				this.bMove = true;
				this.level.getLevel().playerWillMove(this.curChangePlayerX, this.curChangePlayerY);
				this.moves++;
			}
		} else if (this.getKeys()[KeyEvent.VK_DOWN]) {
			if (this.level.getLevel().canMakeMove(0, 1)) {
				this.curChangePlayerX = 0;
				this.curChangePlayerY = 1;
				this.bMove = true;
				this.level.getLevel().playerWillMove(this.curChangePlayerX, this.curChangePlayerY);
				this.moves++;
			}
		}
	}

	@Override
	public void render(Graphics2D g) {
		// Times the drawing itself; the result is shown only while the F key has the display
		// switched on.
		long t = System.nanoTime();
		g.setColor(Color.white);
		// Clears the whole area each frame. The level is then drawn with the centring offsets and
		// the pixel offset of the running step.
		g.fillRect(0, 0, 960, 720);

		if (this.level != null) {
			this.level.getLevel().render(g, this.changeX, this.changeY, (int) this.changePlayerX, (int) this.changePlayerY);
		}

		// Help takes priority over the win panel. Statistics and buttons are drawn only when
		// neither overlay is up.
		if (this.bHelp) {
			renderHelp(g);
		} else if (this.bWin) {
			renderWin(g);
		} else {
			renderStatistics(g);

			super.renderButtons(g);
		}

		t = System.nanoTime() - t;
		
		if (this.bFps) {
			g.setColor(Color.black);
			g.setFont(ZendaTixConstants.FONT_FPS);
			g.drawString(new StringBuilder("draw time: ").append(t).append(" ns").toString(), 5, 720 - 25);
			// Integer division truncates, so draw times under 1 ms show as 0 ms.
			g.drawString(new StringBuilder("draw time: ").append(t / 1000000).append(" ms").toString(), 5, 720 - 15);
			g.drawString(new StringBuilder("FPS: ").append(super.getFPS()).toString(), 5, 720 - 5);
		}
	}

	private void renderStatistics(Graphics g) {
		g.setColor(Color.black);
		g.setFont(ZendaTixConstants.FONT_STATISTICS);
		String s = new StringBuilder("Moves: ").append(this.moves).toString();
		g.drawString(s, 450, 70);

		// The file name and the level counter are centred on x=480. The counter is one-based:
		// index 1 of 5 levels shows 2/5.
		s = this.io.getLevelName();
		int w = g.getFontMetrics().stringWidth(s);
		g.drawString(s, 480 - w / 2, 25);
		s = new StringBuilder().append(this.level.getCurLevel() + 1).append("/").append(this.level.getLevels().size()).toString();
		w = g.getFontMetrics().stringWidth(s);
		g.drawString(s, 480 - w / 2, 45);
	}

	private void renderHelp(Graphics g) {
		g.setColor(new Color(255, 255, 255, 200));
		// Semi-transparent panel centred on (480,360), the middle of the area.
		g.fillRect(480 - 150, 360 - 75, 300, 150);
		g.setColor(Color.black);
		g.drawRect(480 - 150, 360 - 75, 300, 150);
		g.setFont(ZendaTixConstants.FONT_STATISTICS);
		String s = "Help";
		int w = g.getFontMetrics().stringWidth(s);
		g.drawString(s, 480 - w / 2, 305);
		g.setFont(ZendaTixConstants.FONT_ANALYSIS);
		s = "1.) Move the Box by pressing the cursor keys";
		g.drawString(s, 480 - 145, 330);
		s = "2.) Get the Box to the X to pass the level";
		g.drawString(s, 480 - 145, 360);
		s = "3.) The doors only open in one direction";
		g.drawString(s, 480 - 145, 390);
		s = "Good Luck!";
		w = g.getFontMetrics().stringWidth(s);
		g.drawString(s, 480 - w / 2, 430);
	}

	private void renderWin(Graphics g) {
		int width = 300;
		int height = 200;
		g.setColor(new Color(255, 255, 255, 200));
		g.fillRect(480 - width / 2, 360 - height / 2, width, height);
		g.setColor(Color.black);
		g.drawRect(480 - width / 2, 360 - height / 2, width, height);
		g.setFont(ZendaTixConstants.FONT_STATISTICS);
		String s = "Congratulation";
		int w = g.getFontMetrics().stringWidth(s);
		g.drawString(s, 480 - w / 2, 360 - height / 2 + 25);
		g.setFont(ZendaTixConstants.FONT_ANALYSIS);
		s = "You solve the level";
		w = g.getFontMetrics().stringWidth(s);
		g.drawString(s, 480 - w / 2, 360);
		s = new StringBuilder("in ").append(this.moves).append(" steps").toString();
		w = g.getFontMetrics().stringWidth(s);
		g.drawString(s, 480 - w / 2, 360 + 15 );
		s = "Press any key to continue";
		w = g.getFontMetrics().stringWidth(s);
		g.drawString(s, 480 - w / 2, 360 + height/2 - 5 );
		// Two spinning squares, one just inside each side of the panel, both turned by winArc.
		this.drawWinRectangles(g, 0, 0, 24, 24, 480 - width / 2 + 24 + 3, 360, this.winArc);
		this.drawWinRectangles(g, 0, 0, 24, 24,480 + width / 2 - 24 - 3, 360, this.winArc);
	}

	/**
	 * Rotates the four corners of a width x height rectangle centred on (x,y) by arc degrees using
	 * the rotation formulas, then shifts them to (middleX,middleY). Example: 24x24 at arc 0 gives
	 * corners (-12,-12), (12,-12), (12,12) and (-12,12) around the middle; at arc 90 the first
	 * corner maps to about (12,-12). The int casts truncate toward zero.
	 */
	private void drawWinRectangles(Graphics g, int x, int y, int width, int height, int middleX, int middleY, int arc) {
		Polygon p = new Polygon();

		int x1 = (int) (Math.cos(Math.toRadians(arc)) * (x - width / 2) - Math.sin(Math.toRadians(arc)) * (y - height / 2));
		int y1 = (int) (Math.cos(Math.toRadians(arc)) * (y - height / 2) + Math.sin(Math.toRadians(arc)) * (x - width / 2));
		p.addPoint(x1 + middleX, y1 + middleY);

		int x2 = (int) (Math.cos(Math.toRadians(arc)) * (x + width / 2) - Math.sin(Math.toRadians(arc)) * (y - height / 2));
		int y2 = (int) (Math.cos(Math.toRadians(arc)) * (y - height / 2) + Math.sin(Math.toRadians(arc)) * (x + width / 2));
		p.addPoint(x2 + middleX, y2 + middleY);

		int x3 = (int) (Math.cos(Math.toRadians(arc)) * (x + width / 2) - Math.sin(Math.toRadians(arc)) * (y + height / 2));
		int y3 = (int) (Math.cos(Math.toRadians(arc)) * (y + height / 2) + Math.sin(Math.toRadians(arc)) * (x + width / 2));
		p.addPoint(x3 + middleX, y3 + middleY);

		int x4 = (int) (Math.cos(Math.toRadians(arc)) * (x - width / 2) - Math.sin(Math.toRadians(arc)) * (y + height / 2));
		int y4 = (int) (Math.cos(Math.toRadians(arc)) * (y + height / 2) + Math.sin(Math.toRadians(arc)) * (x - width / 2));
		p.addPoint(x4 + middleX, y4 + middleY);

		g.setColor(ZendaTixConstants.COLOR_PLAYER);
		g.fillPolygon(p);
		g.setColor(Color.BLACK);
		g.drawPolygon(p);
	}

}
