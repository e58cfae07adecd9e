/*
 * Per-tick update and offset drawing that each grid entity provides.
 */
package zendaTix.entity;

import java.awt.Graphics;

public interface ZendaTixEntityInterface {
	public void think(int delta);

	public void render(Graphics g);
	
	public void render(Graphics g, int changeX, int changeY);
}
