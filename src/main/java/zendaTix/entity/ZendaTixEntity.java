/*
 * Models a hinged door on a 48-pixel grid cell whose state is an open flag plus a swing angle,
 * arc, that rests at 0 when shut and -90 when open. A caller asks changeStatus whether a step from
 * cell (x, y) by (changeX, changeY) pushes the door, which only marks a pending swing. mustChange
 * lets a neighbouring door mark it too. think then turns arc a little per tick and flips the open
 * flag when the swing ends, while canBeWalk answers whether the same step is blocked. render draws
 * the hinge marker and the rotated leaf, shifted by a pixel offset, and subclasses reuse the state
 * and think loop but replace the rules and drawing.
 */
package zendaTix.entity;

import zendaTix.ZendaTixConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class ZendaTixEntity implements ZendaTixEntityInterface {
	/**
	 * Grid cell coordinates; render multiplies them by 48 to get pixel positions.
	 */
	private int x;
	private int y;
	/**
	 * Door code that picks the hinge corner in render: 3 top-left, 0 top-right, 2 bottom-left, 1
	 * bottom-right; canBeWalk treats 4 to 7 like 0 to 3, and other codes match no branch.
	 */
	private int door;
	/**
	 * Current state; apart from setBOpen, only think flips it, and only once a swing has fully
	 * finished.
	 */
	private boolean bOpen;
	/**
	 * Starting state that init restores, so the door can be reset.
	 */
	private boolean bOpenOriginal;
	/**
	 * Set while a swing is pending or running; think clears it when arc reaches its end, and while
	 * it is set changeStatus returns false.
	 */
	private boolean bChange;
	/**
	 * Swing angle in degrees, between 0 (shut) and -90 (open), added to the corner's base angle in
	 * drawDoor.
	 */
	private int arc;
	/**
	 * Set by think whenever it advances a swing; nothing in this class clears it.
	 */
	private boolean bMove;

	/**
	 * When set, the door is drawn in the closed colour, changeStatus ignores it unless bSwitch is
	 * passed, mustChange skips it, and canBeWalk also blocks some steps into its cell.
	 */
	private boolean bClose;

	/**
	 * Creates a door that starts shut.
	 */
	public ZendaTixEntity(int x, int y, int door) {
		this(x, y, door, false);
	}

	public ZendaTixEntity(int x, int y, int door, boolean bOpen) {
		super();

		this.x = x;
		this.y = y;
		this.door = door;
		this.bOpenOriginal = bOpen;
		this.bClose = false;

		// init derives bOpen, bChange and arc from bOpenOriginal, so bOpenOriginal must be
		// assigned before this call.
		this.init();
	}

	/**
	 * Restores the starting state and drops any pending swing; arc gets the matching rest angle,
	 * e.g. an open door gets -90 so it is drawn fully open at once.
	 */
	public void init() {
		this.bOpen = this.bOpenOriginal;
		this.bChange = false;
		this.arc = 0;

		if (this.bOpen) {
			this.arc = -90;
		}
	}

	public boolean isBClose() {
		return bClose;
	}

	public void setBClose(boolean bClose) {
		this.bClose = bClose;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getDoor() {
		return door;
	}

	public boolean isBOpenOriginal() {
		return bOpenOriginal;
	}

	public void setBOpenOriginal(boolean openOriginal) {
		this.bOpenOriginal = openOriginal;
	}

	public void setDoor(int door) {
		this.door = door;
	}

	public boolean isBMove() {
		return bMove;
	}

	public void setBMove(boolean move) {
		this.bMove = move;
	}

	public boolean isBOpen() {
		return bOpen;
	}

	public boolean isBChange() {
		return bChange;
	}

	public void setBChange(boolean change) {
		this.bChange = change;
	}

	public void setBOpen(boolean open) {
		this.bOpen = open;
	}

	public int getArc() {
		return arc;
	}

	/**
	 * Same as the five-argument form with bSwitch false, so a door with bClose set never reacts.
	 */
	public boolean changeStatus(int x, int y, int changeX, int changeY) {
		return changeStatus(x, y, changeX, changeY, false);
	}

	/**
	 * change switch status.
	 * 
	 * @param bSwitch
	 *            can change door when close.
	 * @return whether a change was started.
	 */
	public boolean changeStatus(int x, int y, int changeX, int changeY, boolean bSwitch) {
		// Local flag for this call only, shadowing the field; the field is set at the end so a
		// swing already running is not restarted.
		boolean bChange = false;

		if (!bSwitch && isBClose()) {
			return false;
		}
		// With bSwitch passed, a door with bClose set swings no matter where the step is.
		if (isBClose()) {
			bChange = true;
		}
		if (!bChange) {
			// The door's cell must match the start or the target cell on each axis; e.g. door at
			// (3, 5) and a step from (2, 5) by (1, 0): this.x equals x + changeX and this.y equals
			// y, so the checks go on.
			if (this.x != x && this.x != x + changeX) {
				return false;
			}
			if (this.y != y && this.y != y + changeY) {
				return false;
			}
		}

		if (!bChange) {
			// Each code and state lists the steps that push the leaf; e.g. for door 3 open,
			// stepping down into its row (this.y equals y + changeY with changeY > 0) starts a
			// swing, as does stepping left from its column.
			if (this.getDoor() == 3) {
				if (this.bOpen) {
					if (this.y == y + changeY && changeY > 0) {
						bChange = true;
					}
					if (this.x == x && changeX < 0) {
						bChange = true;
					}
				} else {
					if (this.x == x + changeX && changeX > 0) {
						bChange = true;
					}
					if (this.y == y + changeX && changeY < 0) {
						bChange = true;
					}
				}
			} else if (this.getDoor() == 1) {
				if (this.bOpen) {
					if (this.y == y + changeY && changeY < 0) {
						bChange = true;
					}
					if (this.x == x && changeX > 0) {
						bChange = true;
					}
				} else {
					if (this.x == x + changeX && changeX < 0) {
						bChange = true;
					}
					if (this.y == y && changeY > 0) {
						bChange = true;
					}
				}
			} else if (this.getDoor() == 0) {
				if (this.bOpen) {
					if (this.x == x + changeX && changeX < 0) {
						bChange = true;
					}
					if (this.y == y && changeY < 0) {
						bChange = true;
					}
				} else {
					if (this.y == y + changeY && changeY > 0) {
						bChange = true;
					}
					if (this.x == x && changeX > 0) {
						bChange = true;
					}
				}
			} else if (this.getDoor() == 2) {
				if (this.bOpen) {
					if (this.x == x + changeX && changeX > 0) {
						bChange = true;
					}
					if (this.y == y && changeY > 0) {
						bChange = true;
					}
				} else {
					if (this.y == y + changeY && changeY < 0) {
						bChange = true;
					}
					if (this.x == x && changeX < 0) {
						bChange = true;
					}
				}
			}
		}

		// Returns true only when this call starts a swing; another push during the animation is
		// ignored until think clears the field.
		if (!this.bChange && bChange) {
			this.bChange = true;
			return true;
		}

		return false;
	}

	/**
	 * Returns false when the step crosses the leaf; any step that neither starts nor ends on the
	 * door's cell is allowed.
	 */
	public boolean canBeWalk(int x, int y, int changeX, int changeY) {
		if (this.x != x && this.x != x + changeX) {
			return true;
		}
		if (this.y != y && this.y != y + changeY) {
			return true;
		}

		// Each group first blocks one step out of the door's own row or column (this.y == y or
		// this.x == x) and, only while bClose is set, one step into it; e.g. door 3 open at (4, 4)
		// with a step from (4, 4) by (0, -1) returns false.
		if (this.getDoor() == 3 || this.getDoor() == 7) {
			if (this.bOpen) {
				if (this.y == y && changeY < 0) {
					return false;
				}

				if (this.isBClose() && (this.y == y + changeY && changeY > 0)) {
					return false;
				}
			} else {
				if (this.x == x && changeX < 0) {
					return false;
				}

				if (this.isBClose() && (this.x == x + changeX && changeX > 0)) {
					return false;
				}
			}
		} else if (this.getDoor() == 2 || this.getDoor() == 6) {
			if (this.bOpen) {
				if (this.x == x && changeX < 0) {
					return false;
				}

				if (this.isBClose() && (this.x == x + changeX && changeX > 0)) {
					return false;
				}
			} else {
				if (this.y == y && changeY > 0) {
					return false;
				}

				if (this.isBClose() && (this.y == y + changeY && changeY < 0)) {
					return false;
				}
			}
		} else if (this.getDoor() == 0 || this.getDoor() == 4) {
			if (this.bOpen) {
				if (this.x == x && changeX > 0) {
					return false;
				}

				if (this.isBClose() && (this.x == x + changeX && changeX < 0)) {
					return false;
				}
			} else {
				if (this.y == y && changeY < 0) {
					return false;
				}

				if (this.isBClose() && (this.y == y + changeY && changeY > 0)) {
					return false;
				}
			}
		} else if (this.getDoor() == 1 || this.getDoor() == 5) {
			if (this.bOpen) {
				if (this.y == y && changeY > 0) {
					return false;
				}

				if (this.isBClose() && (this.y == y + changeY && changeY < 0)) {
					return false;
				}
			} else {
				if (this.x == x && changeX > 0) {
					return false;
				}

				if (this.isBClose() && (this.x == x + changeX && changeX < 0)) {
					return false;
				}
			}
		}

		// Unknown door codes and all remaining steps are walkable.
		return true;
	}

	/**
	 * Must close me?
	 * 
	 * @param e
	 *            the neighbouring door
	 */
	public void mustChange(ZendaTixEntity e) {
		// A door with bClose set is never pushed by a neighbour.
		if (this.isBClose())
			return;

		// Each case inspects one adjacent cell and marks this door to swing when the neighbour
		// there has a given code and state; e.g. door 0 shut at (2, 3) is marked if e sits at (2,
		// 2) with door 1 open or door 2 shut. The field is set directly, without the running-swing
		// check changeStatus makes.
		if (this.getDoor() == 0) {
			if (!this.bOpen) {
				if (e.getX() == this.getX() && e.getY() + 1 == this.getY()
						&& e.getDoor() == 1 && e.isBOpen()) {
					this.bChange = true;
				} else if (e.getX() == this.getX() && e.getY() + 1 == this.getY()
						&& e.getDoor() == 2 && !e.isBOpen()) {
					this.bChange = true;
				}
			} else {
				if (e.getX() - 1 == this.getX() && e.getY() == this.getY()
						&& e.getDoor() == 3 && !e.isBOpen()) {
					this.bChange = true;
				} else if (e.getX() - 1 == this.getX() && e.getY() == this.getY()
						&& e.getDoor() == 2 && e.isBOpen()) {
					this.bChange = true;
				}
			}
		} else if (this.getDoor() == 2) {
			if (this.bOpen) {
				if (e.getX() + 1 == this.getX() && e.getY() == this.getY()
						&& e.getDoor() == 0 && e.isBOpen()) {
					this.bChange = true;
				} else if (e.getX() + 1 == this.getX() && e.getY() == this.getY()
						&& e.getDoor() == 1 && !e.isBOpen()) {
					this.bChange = true;
				}
			} else {
				if (e.getX() == this.getX() && e.getY() - 1 == this.getY()
						&& e.getDoor() == 3 && e.isBOpen()) {
					this.bChange = true;
				} else if (e.getX() == this.getX() && e.getY() - 1 == this.getY()
						&& e.getDoor() == 0 && !e.isBOpen()) {
					this.bChange = true;
				}
			}
		} else if (this.getDoor() == 3) {
			if (!this.bOpen) {
				if (e.getX() + 1 == this.getX() && e.getY() == this.getY()
						&& e.getDoor() == 0 && e.isBOpen()) {
					this.bChange = true;
				} else if (e.getX() + 1 == this.getX() && e.getY() == this.getY()
						&& e.getDoor() == 1 && !e.isBOpen()) {
					this.bChange = true;
				}
			} else {
				if (e.getX() == this.getX() && e.getY() + 1 == this.getY()
						&& e.getDoor() == 1 && e.isBOpen()) {
					this.bChange = true;
				} else if (e.getX() == this.getX() && e.getY() + 1 == this.getY()
						&& e.getDoor() == 2 && !e.isBOpen()) {
					this.bChange = true;
				}
			}
		} else if (this.getDoor() == 1) {
			if (!this.bOpen) {
				if (e.getX() - 1 == this.getX() && e.getY() == this.getY()
						&& e.getDoor() == 2 && e.isBOpen()) {
					this.bChange = true;
				} else if (e.getX() - 1 == this.getX() && e.getY() == this.getY()
						&& e.getDoor() == 3 && !e.isBOpen()) {
					this.bChange = true;
				}
			} else {
				if (e.getX() == this.getX() && e.getY() - 1 == this.getY()
						&& e.getDoor() == 3 && e.isBOpen()) {
					this.bChange = true;
				} else if (e.getX() == this.getX() && e.getY() - 1 == this.getY()
						&& e.getDoor() == 0 && !e.isBOpen()) {
					this.bChange = true;
				}
			}
		}
	}

	/**
	 * Advances a pending swing by (int)(delta / 10.0 * 4.0) degrees, e.g. delta 25 gives 10, so a
	 * full 90-degree swing takes 9 calls; a delta below 3 truncates to 0 and makes no progress.
	 */
	public void think(int delta) {
		if (this.bChange) {
			this.bMove = true;
			int change = (int) (delta / 10.0 * 4.0);
			// An open door swings back toward 0 and a shut one toward -90; overshoot is clamped so
			// arc always ends exactly on a rest angle, and only then does bOpen flip and the
			// pending flag clear.
			if (this.bOpen) {
				this.arc += change;
				if (this.arc >= 0) {
					this.arc = 0;
					this.bChange = false;
					this.bOpen = !this.bOpen;
				}
			} else {
				this.arc -= change;
				if (this.arc <= -90) {
					this.arc = -90;
					this.bChange = false;
					this.bOpen = !this.bOpen;
				}
			}
		}
	}

	/**
	 * Draws with no offset; the call dispatches to any subclass override of the three-argument
	 * form.
	 */
	public void render(Graphics g) {
		this.render(g, 0, 0);
	}

	/**
	 * changeX and changeY are pixel offsets added to every coordinate. The code draws a small
	 * right triangle with 14-pixel legs at the hinge corner, then passes that corner and a base
	 * angle to drawDoor: 3 uses 90, 0 uses 180, 2 uses 0, 1 uses 270; other codes draw nothing.
	 */
	public void render(Graphics g, int changeX, int changeY) {
		if (this.getDoor() == 3) {
			g.setColor(ZendaTixConstants.COLOR_DOOR_LINE);
			g.drawLine((this.x * 48) + 1 + changeX, (this.y * 48) + changeY, (this.x * 48) + 1 + changeX,
					(this.y * 48) + 15 + changeY);
			g.drawLine((this.x * 48) + 1 + changeX, (this.y * 48) + 1 + changeY, (this.x * 48) + 15 + changeX,
					(this.y * 48) + 1 + changeY);
			g.drawLine((this.x * 48) + 15 + changeX, (this.y * 48) + 1 + changeY, (this.x * 48) + 1 + changeX,
					(this.y * 48) + 15 + changeY);

			this.drawDoor(g, this.x, this.y, changeX, changeY, 90);
		} else if (this.getDoor() == 0) {
			g.setColor(ZendaTixConstants.COLOR_DOOR_LINE);
			g.drawLine(((this.x + 1) * 48) - 1 + changeX, (this.y * 48) + changeY, ((this.x + 1) * 48) - 1 + changeX,
					(this.y * 48) + 15 + changeY);
			g.drawLine(((this.x + 1) * 48) - 1 + changeX, (this.y * 48) + 1 + changeY, ((this.x + 1) * 48) - 15
					+ changeX, (this.y * 48) + 1 + changeY);
			g.drawLine(((this.x + 1) * 48) - 15 + changeX, (this.y * 48) + 1 + changeY, ((this.x + 1) * 48) - 1
					+ changeX, (this.y * 48) + 15 + changeY);

			this.drawDoor(g, this.x + 1, this.y, changeX, changeY, 180);
		} else if (this.getDoor() == 2) {
			g.setColor(ZendaTixConstants.COLOR_DOOR_LINE);
			g.drawLine((this.x + 0) * 48 + 1 + changeX, ((this.y + 1) * 48) + changeY, (this.x + 0) * 48 + 1 + changeX,
					((this.y + 1) * 48) - 15 + changeY);
			g.drawLine((this.x + 0) * 48 + 1 + changeX, ((this.y + 1) * 48) - 1 + changeY, (this.x + 0) * 48 + 15
					+ changeX, ((this.y + 1) * 48) - 1 + changeY);
			g.drawLine((this.x + 0) * 48 + 15 + changeX, ((this.y + 1) * 48) + changeY - 1, (this.x + 0) * 48 + 1
					+ changeX, ((this.y + 1) * 48) - 15 + changeY);

			this.drawDoor(g, this.x, this.y + 1, changeX, changeY, 0);
		} else if (this.getDoor() == 1) {
			g.setColor(ZendaTixConstants.COLOR_DOOR_LINE);
			g.drawLine(((this.x + 1) * 48) - 1 + changeX, ((this.y + 1) * 48) + changeY, ((this.x + 1) * 48) - 1
					+ changeX, ((this.y + 1) * 48) - 15 + changeY);
			g.drawLine(((this.x + 1) * 48) - 1 + changeX, ((this.y + 1) * 48) - 1 + changeY, ((this.x + 1) * 48) - 15
					+ changeX, ((this.y + 1) * 48) - 1 + changeY);
			g.drawLine(((this.x + 1) * 48) - 15 + changeX, ((this.y + 1) * 48) - 1 + changeY, ((this.x + 1) * 48) - 1
					+ changeX, ((this.y + 1) * 48) - 15 + changeY);

			this.drawDoor(g, this.x + 1, this.y + 1, changeX, changeY, 270);
		}
	}

	/**
	 * Draws the leaf as a bar from local (0, -3) to (44, 3), rotated by arc + changeArc degrees
	 * about the pivot corner with x' = x cos - y sin and y' = y cos + x sin; since screen y points
	 * down, larger angles turn clockwise.
	 */
	private void drawDoor(Graphics g, int x, int y, int changeX, int changeY,
			int changeArc) {
		int middleX = x * 48 + changeX;
		int middleY = y * 48 + changeY;
		int x1 = (int) (0 * Math.cos(Math.toRadians(this.arc
				+ changeArc)) - 3 * Math.sin(Math.toRadians(this.arc + changeArc)));
		int y1 = (int) (3 * Math.cos(Math.toRadians(this.arc
				+ changeArc)) + 0 * Math.sin(Math.toRadians(this.arc + changeArc)));
		int x2 = (int) (0 * Math.cos(Math.toRadians(this.arc
				+ changeArc)) - (-3) * Math.sin(Math.toRadians(this.arc + changeArc)));
		int y2 = (int) (-3 * Math.cos(Math.toRadians(this.arc
				+ changeArc)) + 0 * Math.sin(Math.toRadians(this.arc + changeArc)));

		// The gap keeps the far end of the leaf 4 pixels short of the 48-pixel cell edge.
		int gap = 4;
		int x3 = (int) ((48 - gap) * Math.cos(Math.toRadians(this.arc
				+ changeArc)) - (-3) * Math.sin(Math.toRadians(this.arc + changeArc)));
		int y3 = (int) ((-3) * Math.cos(Math.toRadians(this.arc
				+ changeArc)) + (48 - gap) * Math.sin(Math.toRadians(this.arc + changeArc)));
		// At right angles cos and sin return values a hair off 0, which the (int) cast truncates
		// toward zero; e.g. at angle -90 x3 works out to -2.99999 and becomes -2, so it is stepped
		// back to -3. The later adjustments do the same for x4 and y4 at the other corner angles.
		if (changeArc == 0 && this.arc == (-90)) {
			x3--;
		}
		int x4 = (int) ((48 - gap) * Math.cos(Math.toRadians(this.arc
				+ changeArc)) - 3 * Math.sin(Math.toRadians(this.arc + changeArc)));
		int y4 = (int) (3 * Math.cos(Math.toRadians(this.arc
				+ changeArc)) + (48 - gap) * Math.sin(Math.toRadians(this.arc + changeArc)));
		if (changeArc == 90 && this.arc == 0) {
			x4--;
		}
		if (changeArc == 180 && this.arc == (-90)) {
			x4--;
		}
		if (changeArc == 180 && this.arc == 0) {
			y4--;
		}

		if (changeArc == 270 && this.arc == 0) {
			x4++;
		}
		if (changeArc == 270 && this.arc == (-90)) {
			y4--;
		}

		// The polygon is filled in the state colour, then outlined in black through drawPolygon,
		// which subclasses may override.
		Polygon p = new Polygon();
		p.addPoint(x1 + middleX, y1 + middleY);
		p.addPoint(x2 + middleX, y2 + middleY);
		p.addPoint(x3 + middleX, y3 + middleY);
		p.addPoint(x4 + middleX, y4 + middleY);

		if (this.isBClose()) {
			g.setColor(ZendaTixConstants.COLOR_DOOR_CLOSE);
		} else {
			g.setColor(ZendaTixConstants.COLOR_DOOR);
		}
		g.fillPolygon(p);
		g.setColor(Color.black);

		this.drawPolygon(g, x1, y1, x2, y2, x3, y3, x4, y4, middleX, middleY);
	}

	/**
	 * Outlines the four rotated corners, each shifted by the pivot position.
	 */
	protected void drawPolygon(Graphics g, int x1, int y1, int x2, int y2,
			int x3, int y3, int x4, int y4, int middleX, int middleY) {
		g.drawLine(x1 + middleX, y1 + middleY, x2 + middleX, y2 + middleY);
		g.drawLine(x2 + middleX, y2 + middleY, x3 + middleX, y3 + middleY);
		g.drawLine(x3 + middleX, y3 + middleY, x4 + middleX, y4 + middleY);
		g.drawLine(x4 + middleX, y4 + middleY, x1 + middleX, y1 + middleY);
	}
}
