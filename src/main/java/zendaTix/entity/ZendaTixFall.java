/*
 * A floor tile that reuses the door's state and think timing but replaces its rules and drawing:
 * stepping onto its cell starts a swing, an open tile blocks any step into or out of its cell, and
 * neighbours never drive it.
 */
package zendaTix.entity;

import zendaTix.ZendaTixConstants;

import java.awt.Color;
import java.awt.Graphics;

public class ZendaTixFall extends ZendaTixEntity {

	public ZendaTixFall(int x, int y, int door) {
		super(x, y, door);
	}

	public ZendaTixFall(int x, int y, int door, boolean open) {
		super(x, y, door, open);
	}

	@Override
	public boolean changeStatus(int x, int y, int changeX, int changeY,
			boolean bSwitch) {

		if (!bSwitch && isBClose()) {
			return false;
		}
		// With bSwitch passed, a tile with bClose set starts its swing wherever the step is.
		if (isBClose() && !isBChange()) {
			this.setBChange(true);
			return true;
		}
		if (this.getX() != x && this.getX() != x + changeX) {
			return false;
		}
		if (this.getY() != y && this.getY() != y + changeY) {
			return false;
		}
		// Otherwise only a mover standing on the tile's own cell triggers it.
		if (this.getX() == x && this.getY() == y && !this.isBChange()) {
			this.setBChange(true);
			return true;
		}

		return false;
	}

	@Override
	public boolean canBeWalk(int x, int y, int changeX, int changeY) {
		if (this.getX() != x && this.getX() != x + changeX) {
			return true;
		}
		if (this.getY() != y && this.getY() != y + changeY) {
			return true;
		}

		// While open, every step that starts or ends here is blocked.
		if (this.isBOpen()) {
			return false;
		}

		return true;
	}

	/**
	 * Must close me?
	 */
	@Override
	public void mustChange(ZendaTixEntity e) {
	}

	@Override
	public void render(Graphics g, int changeX, int changeY) {
		g.setColor(Color.black);
		g.fillRect((this.getX() * 48) + 4 + changeX, (this.getY() * 48) + 4
				+ changeY, 40, 40);

		if (this.isBClose()) {
			g.setColor(ZendaTixConstants.COLOR_FALL_CLOSE);
		} else {
			g.setColor(ZendaTixConstants.COLOR_FALL);
		}

		// Each panel is 18 pixels wide at arc 0 and shrinks with the angle, e.g. arc -45 gives 9,
		// so at -90 only the black 40-pixel square shows.
		float width = 18;
		width = width * (90 - Math.abs(this.getArc())) / 90;
		g.fillRect((this.getX() * 48) + 5 + changeX, (this.getY() * 48) + changeY
				+ 5, (int) width, 38);
		g.fillRect(((this.getX() + 1) * 48) - 5 + changeX - ((int) width),
				(this.getY() * 48) + changeY + 5, (int) width, 38);
	}

}
