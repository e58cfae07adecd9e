/*
 * Stand-in for the framework's image helper, which no registry serves: it draws the images of the
 * buttons.
 */
package org.apogames;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Makes images for the framework's entities.
 */
public class ApoImages {
	private static final Font FONT_BUTTON = new Font(Font.SANS_SERIF, Font.BOLD, 13);

	/**
	 * Draws the three frames of a button side by side, each width / 3 wide: normal (background,
	 * text in foreground, border), under the mouse (a frame in foreground) and pressed (background
	 * and foreground swapped).
	 * 
	 * @param round
	 *            the arc of the corners, 0 for square ones.
	 */
	public BufferedImage getButtonImage(int width, int height, String text, Color background,
			Color foreground, Color border, int round) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(FONT_BUTTON);
		int frameWidth = width / 3;
		int textWidth = g.getFontMetrics().stringWidth(text);
		int textY = (height + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2;
		for (int frame = 0; frame < 3; frame++) {
			int x = frame * frameWidth;
			g.setColor(frame == 2 ? foreground : background);
			g.fillRoundRect(x, 0, frameWidth - 1, height - 1, round, round);
			g.setColor(frame == 0 ? border : foreground);
			g.drawRoundRect(x, 0, frameWidth - 1, height - 1, round, round);
			if (frame == 1) {
				g.drawRoundRect(x + 1, 1, frameWidth - 3, height - 3, round, round);
			}
			g.setColor(frame == 2 ? background : foreground);
			g.drawString(text, x + (frameWidth - textWidth) / 2, textY);
		}
		g.dispose();
		return image;
	}
}
