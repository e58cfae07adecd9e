package zendaTix;

import javax.swing.JFrame;

import zendaTix.game.ZendaTixEditor;
import zendaTix.game.ZendaTixGame;

/**
 * The start: opens the game, or the level editor when given the argument "editor".
 */
public class ZendaTix {

	public static void main(String[] args) {
		ZendaTixConstants.bEditor = args.length > 0 && args[0].equals("editor");
		ZendaTixComponent component = ZendaTixConstants.bEditor ? new ZendaTixEditor() : new ZendaTixGame();
		JFrame frame = new JFrame("ZendaTix");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setResizable(false);
		frame.add(component);
		frame.pack();
		component.init();
		frame.setVisible(true);
		component.start();
	}
}
