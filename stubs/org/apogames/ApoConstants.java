/*
 * Stand-in for the framework class org.apogames.ApoConstants, which no registry serves: only the
 * constant that the project reads.
 */
package org.apogames;

/**
 * Settings of the framework.
 */
public class ApoConstants {
	/**
	 * Whether the program runs as an applet in a browser. No applet host exists here: the desktop
	 * program is the start.
	 */
	public static final boolean B_APPLET = false;
}
