/*
 * A switch tile where code 8 is a horizontal slider and code 9 a vertical one. It reuses the
 * door's swing timing, reading arc only as how far the knob has slid, and a step across it in the
 * matching direction starts a swing. It never blocks movement, and neighbours never drive it.
 */
package zendaTix.entity;

import zendaTix.ZendaTixConstants;

import java.awt.Color;
import java.awt.Graphics;

public class ZendaTixSwitch extends ZendaTixEntity {

	public ZendaTixSwitch(int x, int y, int door) {
		super(x, y, door);

	}

	public ZendaTixSwitch(int x, int y, int door, boolean open) {
		super(x, y, door, open);
	}

	/**
	 * change switch status.
	 * 
	 * @param bSwitch
	 *            can change door when close.
	 * @return whether a change was started.
	 */
	@Override
	public boolean changeStatus(int x, int y, int changeX, int changeY,
			boolean bSwitch) {
		// Unlike the base door, bSwitch does not bypass the position checks; the step must still
		// start or end on this cell.
		if (!bSwitch && isBClose()) {
			return false;
		}

		if (this.getX() != x && this.getX() != x + changeX) {
			return false;
		}
		if (this.getY() != y && this.getY() != y + changeY) {
			return false;
		}

		boolean bChange = false;

		// Code 8 reacts to leftward steps when open and rightward steps when shut, whether the
		// step starts or ends here; code 9 does the same vertically, upward when open and downward
		// when shut. Other codes never start a swing.
		if (this.getDoor() == 8) {
			if (this.isBOpen()) {
				if (this.getX() == x + changeX && changeX < 0) {
					bChange = true;
				} else if (this.getX() == x && changeX < 0) {
					bChange = true;
				}
			} else {
				if (this.getX() == x + changeX && changeX > 0) {
					bChange = true;
				} else if (this.getX() == x && changeX > 0) {
					bChange = true;
				}
			}
		} else if (this.getDoor() == 9) {
			if (this.isBOpen()) {
				if (this.getY() == y && changeY < 0) {
					bChange = true;
				} else if (this.getY() == y + changeY && changeY < 0) {
					bChange = true;
				}
			} else {
				if (this.getY() == y + changeY && changeY > 0) {
					bChange = true;
				} else if (this.getY() == y && changeY > 0) {
					bChange = true;
				}
			}
		}

		// As in the base class, a push during a running swing is ignored.
		if (!this.isBChange() && bChange) {
			this.setBChange(true);
			return true;
		}

		return false;
	}

	@Override
	public boolean canBeWalk(int x, int y, int changeX, int changeY) {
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
		g.setColor(ZendaTixConstants.COLOR_SWITCH);
		g.fillRoundRect(this.getX() * 48 + 3 + changeX, this.getY() * 48 + changeY
				+ 3, 42, 42, 10, 10);

		g.setColor(Color.black);
		g.drawRoundRect(this.getX() * 48 + 3 + changeX, this.getY() * 48 + changeY
				+ 3, 42, 42, 10, 10);

		// The knob slides up to 27 pixels: offset = 27 * |arc| / 90, e.g. arc -45 gives 13, so it
		// sits at the start when shut and at the far end when open.
		int offset = 9 * 3;
		offset = (int) (offset * Math.abs(this.getArc()) / 90f);
		// Code 8 draws a horizontal black track with an 8-by-40 knob moving right; code 9 draws a
		// vertical track with a 40-by-8 knob moving down.
		if (this.getDoor() == 8) {
			this.drawRect(g, Color.black, this.getX() * 48 + changeX + 4 + 3,
					this.getY() * 48 + changeY + 24 - 3, 34, 6);

			this.drawRect(g, ZendaTixConstants.COLOR_DOOR, this.getX() * 48 + changeX
					+ 4 + 3 + offset, this.getY() * 48 + changeY + 4, 8,
					30 + 9 + 1);
		} else if (this.getDoor() == 9) {
			this.drawRect(g, Color.black, this.getX() * 48 + 24 + changeX - 3,
					this.getY() * 48 + changeY + 4 + 3, 6, 34);

			this.drawRect(g, ZendaTixConstants.COLOR_DOOR, this.getX() * 48 + 4
					+ changeX, this.getY() * 48 + changeY + 4 + 3 + offset,
					30 + 9 + 1, 8);
		}

	}

	/**
	 * Fills in the given colour and outlines in black, leaving the graphics colour set to black.
	 */
	private void drawRect(Graphics g, Color color, int x, int y, int width,
			int height) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
		g.setColor(Color.black);
		g.drawRect(x, y, width, height);
	}

}
