/*
 * Stand-in for the framework class org.apogames.ApoIO, which no registry serves: it opens a level
 * file and hands its data stream to the subclass that reads or writes the format.
 */
package org.apogames;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes level files through the format of a subclass.
 */
public abstract class ApoIO {
	/**
	 * The name of the file last read, without folder and ".door".
	 */
	private String levelName = "";

	public abstract boolean readLevel(DataInputStream data) throws EOFException, IOException;

	public abstract boolean writeLevel(DataOutputStream data) throws IOException;

	/**
	 * Reads the file through readLevel(DataInputStream).
	 * 
	 * @return true when the file was read to the end of the format without an exception, false
	 *         when it could not be read.
	 */
	public boolean readLevel(String fileName) {
		try (DataInputStream data = new DataInputStream(new BufferedInputStream(new FileInputStream(fileName)))) {
			this.readLevel(data);
		} catch (Exception ex) {
			return false;
		}
		String name = new File(fileName).getName();
		if (name.endsWith(".door")) {
			name = name.substring(0, name.length() - ".door".length());
		}
		this.levelName = name;
		return true;
	}

	/**
	 * Writes the file through writeLevel(DataOutputStream).
	 * 
	 * @return false when the file could not be written.
	 */
	public boolean writeLevel(String fileName) {
		try (DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)))) {
			this.writeLevel(data);
		} catch (IOException ex) {
			return false;
		}
		return true;
	}

	public String getLevelName() {
		return this.levelName;
	}
}
