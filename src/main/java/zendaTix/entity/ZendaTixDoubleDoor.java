package zendaTix.entity;

import java.awt.Graphics;

/**
 * A door that opens both ways. Door values 4 to 7 pick the hinge corner of the value minus 4, and
 * it swings and is drawn by the rules of that single door. A line along the middle of the leaf
 * tells it from a single door.
 */
public class ZendaTixDoubleDoor extends ZendaTixEntity {

	public ZendaTixDoubleDoor(int x, int y, int door) {
		super(x, y, door);
	}

	public ZendaTixDoubleDoor(int x, int y, int door, boolean open) {
		super(x, y, door, open);
	}

	/**
	 * Starts a swing where the single door of its corner would start one, in either of that door's
	 * two states.
	 */
	@Override
	public boolean changeStatus(int x, int y, int changeX, int changeY, boolean bSwitch) {
		this.setDoor(this.getDoor() - 4);
		boolean bChange = super.changeStatus(x, y, changeX, changeY, bSwitch);
		if (!bChange) {
			this.setBOpen(!this.isBOpen());
			bChange = super.changeStatus(x, y, changeX, changeY, bSwitch);
			this.setBOpen(!this.isBOpen());
		}
		this.setDoor(this.getDoor() + 4);
		return bChange;
	}

	/**
	 * Swings along with a neighbour as the single door of its corner does.
	 */
	@Override
	public void mustChange(ZendaTixEntity e) {
		this.setDoor(this.getDoor() - 4);
		super.mustChange(e);
		this.setDoor(this.getDoor() + 4);
	}

	@Override
	public void render(Graphics g, int changeX, int changeY) {
		this.setDoor(this.getDoor() - 4);
		super.render(g, changeX, changeY);
		this.setDoor(this.getDoor() + 4);
	}

	/**
	 * Draws the outline of the leaf and a line along its middle.
	 */
	@Override
	protected void drawPolygon(Graphics g, int x1, int y1, int x2, int y2,
			int x3, int y3, int x4, int y4, int middleX, int middleY) {
		super.drawPolygon(g, x1, y1, x2, y2, x3, y3, x4, y4, middleX, middleY);
		g.drawLine((x1 + x2) / 2 + middleX, (y1 + y2) / 2 + middleY, (x3 + x4) / 2 + middleX, (y3 + y4) / 2 + middleY);
	}
}
