/*
 * Stand-in for the framework class org.apogames.entity.ApoButton, which no registry serves: a
 * clickable image with a function name, in the members that the project calls.
 */
package org.apogames.entity;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * A button at (x, y). Its image holds three frames side by side: normal, under the mouse and
 * pressed.
 */
public class ApoButton {
	private BufferedImage image;
	private int x;
	private int y;
	private int width;
	private int height;
	private String function;
	private boolean bVisible;
	private boolean bSelect;
	private boolean bPressed;

	public ApoButton(BufferedImage image, int x, int y, int width, int height, String function) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.function = function;
		this.bVisible = true;
	}

	public String getFunction() {
		return this.function;
	}

	public boolean isBVisible() {
		return this.bVisible;
	}

	public void setBVisible(boolean bVisible) {
		this.bVisible = bVisible;
	}

	public void setBSelect(boolean bSelect) {
		this.bSelect = bSelect;
	}

	public boolean isBPressed() {
		return this.bPressed;
	}

	public void setBPressed(boolean bPressed) {
		this.bPressed = bPressed;
	}

	/**
	 * Whether the point lies on the visible button.
	 */
	public boolean contains(int x, int y) {
		return this.bVisible && x >= this.x && x < this.x + this.width && y >= this.y && y < this.y + this.height;
	}

	public void render(Graphics2D g) {
		if (!this.bVisible) {
			return;
		}
		int frame = 0;
		if (this.bPressed) {
			frame = 2;
		} else if (this.bSelect) {
			frame = 1;
		}
		g.drawImage(this.image, this.x, this.y, this.x + this.width, this.y + this.height,
				frame * this.width, 0, (frame + 1) * this.width, this.height, null);
	}
}
