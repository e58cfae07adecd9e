package zendaTix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apogames.ApoImages;
import org.apogames.entity.ApoButton;

/**
 * The 960x720 screen of the game and the editor: it runs the loop, keeps the held keys and hands
 * button clicks on as functions.
 */
public abstract class ZendaTixComponent extends JPanel implements KeyListener, MouseListener, MouseMotionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The fixed step of the loop in milliseconds, handed to think.
	 */
	public static final int DELTA = 20;

	private boolean[] keys;
	private ApoButton[] buttons;
	private ApoImages images;

	private int fps;
	private int frames;
	private long fpsTime;

	public ZendaTixComponent() {
		super();
		this.setPreferredSize(new Dimension(960, 720));
		this.setSize(960, 720);
		this.setBackground(Color.white);
		this.setFocusable(true);
		this.addKeyListener(this);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.images = new ApoImages();
	}

	/**
	 * Clears the held keys. Subclasses build their buttons and levels after calling it.
	 */
	public void init() {
		this.keys = new boolean[256];
	}

	/**
	 * Sets the loop going: think(DELTA) and a repaint every DELTA milliseconds.
	 */
	public void start() {
		new Timer(DELTA, e -> {
			this.think(DELTA);
			this.repaint();
		}).start();
		this.requestFocusInWindow();
	}

	/**
	 * Advances the screen by delta milliseconds; the base has nothing to advance.
	 */
	public void think(int delta) {
	}

	public abstract void render(Graphics2D g);

	public abstract void keyButtonReleased(int button);

	public abstract void mouseButtonFunction(String function);

	public abstract void loadLevel(String fileName);

	public abstract void saveLevel(String fileName);

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		this.render((Graphics2D) g);
		this.frames++;
		long now = System.nanoTime();
		if (now - this.fpsTime >= 1000000000L) {
			this.fps = this.frames;
			this.frames = 0;
			this.fpsTime = now;
		}
	}

	/**
	 * The frames drawn in the last second.
	 */
	public int getFPS() {
		return this.fps;
	}

	/**
	 * The held keys, by key code.
	 */
	public boolean[] getKeys() {
		return this.keys;
	}

	public ApoButton[] getButtons() {
		return this.buttons;
	}

	public void setButtons(ApoButton[] buttons) {
		this.buttons = buttons;
	}

	public ApoImages getImages() {
		return this.images;
	}

	public void renderButtons(Graphics2D g) {
		for (int i = 0; i < this.buttons.length; i++) {
			this.buttons[i].render(g);
		}
	}

	/**
	 * Asks for a .door file and loads it.
	 * 
	 * @param directory
	 *            the folder the dialog opens in, the working directory when null.
	 */
	public void levelLoad(String directory) {
		JFileChooser chooser = this.getChooser(directory);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			this.loadLevel(chooser.getSelectedFile().getPath());
		}
	}

	/**
	 * Asks for a file to save the levels in; ".door" is added when the name lacks it.
	 */
	public void levelSave() {
		JFileChooser chooser = this.getChooser(null);
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			String fileName = chooser.getSelectedFile().getPath();
			if (!fileName.endsWith(".door")) {
				fileName = new StringBuilder(fileName).append(".door").toString();
			}
			this.saveLevel(fileName);
		}
	}

	private JFileChooser getChooser(String directory) {
		JFileChooser chooser = new JFileChooser(directory != null ? directory : System.getProperty("user.dir"));
		chooser.setFileFilter(new FileNameExtensionFilter("levels (*.door)", "door"));
		return chooser;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() < this.keys.length) {
			this.keys[e.getKeyCode()] = true;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() < this.keys.length) {
			this.keys[e.getKeyCode()] = false;
		}
		this.keyButtonReleased(e.getKeyCode());
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		for (int i = 0; i < this.buttons.length; i++) {
			this.buttons[i].setBPressed(this.buttons[i].contains(e.getX(), e.getY()));
		}
	}

	/**
	 * A button pressed and released under the mouse hands on its function.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		for (int i = 0; i < this.buttons.length; i++) {
			boolean bClick = this.buttons[i].isBPressed() && this.buttons[i].contains(e.getX(), e.getY());
			this.buttons[i].setBPressed(false);
			if (bClick) {
				this.mouseButtonFunction(this.buttons[i].getFunction());
			}
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		for (int i = 0; i < this.buttons.length; i++) {
			this.buttons[i].setBSelect(this.buttons[i].contains(e.getX(), e.getY()));
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		this.mouseMoved(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
