/*
 * Reads and writes a set of levels in a binary format through DataInputStream and
 * DataOutputStream. readLevel builds a new vector of ZendaTixLevel objects. Each one gets its tile
 * grid, start and goal positions and a list of door entities chosen by a type code. writeLevel
 * emits the same fields in the same order, so a written set can be read back.
 */
package zendaTix.game;

import zendaTix.entity.ZendaTixDoubleDoor;
import zendaTix.entity.ZendaTixEntity;
import zendaTix.entity.ZendaTixFall;
import zendaTix.entity.ZendaTixSwitch;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import org.apogames.ApoIO;

public class ZendaTixIO extends ApoIO {

	/**
	 * Levels of the current set in file order; each readLevel replaces the whole vector.
	 */
	private Vector levels;
	
	public ZendaTixIO() {
		this.levels = new Vector();
	}
	
	public Vector getLevels() {
		return levels;
	}

	public void setLevels(Vector levels) {
		this.levels = levels;
	}

	public void addLevel(ZendaTixLevel level) {
		this.levels.add(level);
	}
	
	@Override
	public boolean readLevel(DataInputStream data) throws EOFException, IOException {
		int size;
		ZendaTixLevel level;
		int x, y;
		boolean bOpen;
		int d;
		boolean bClose;
		this.levels = new Vector();
		int ent;
		int doorSize;
		
		// Layout per level: width, height, the grid row by row, start x and y, goal x and y, then
		// a door count followed by that many door records.
		size = data.readInt();
		for (int i = 0; i < size; i++) {
			level = new ZendaTixLevel();
			x = data.readInt();
			y = data.readInt();
			// The grid is indexed [row][column], so height is the first array dimension even
			// though width is read first.
			level.setLevel(new int[y][x]);
			for (int yL = 0; yL < level.getLevel().length; yL++) {
				for (int xL = 0; xL < level.getLevel()[0].length; xL++) {
					level.getLevel()[yL][xL] = data.readInt();
				}
			}
			
			// PlayerPos Start
			level.setPlayerPosition( new int[2]);
			level.getPlayerPosition()[0] = data.readInt();
			level.getPlayerPosition()[1] = data.readInt();
			// The current position starts as a copy of the start position, so a freshly read level
			// begins at its start.
			level.setCurPlayerPosition( new int[2]);
			level.getCurPlayerPosition()[0] = level.getPlayerPosition()[0];
			level.getCurPlayerPosition()[1] = level.getPlayerPosition()[1];
			
			// PlayerPos Goal
			level.setGoalPosition( new int[2]);
			level.getGoalPosition()[0] = data.readInt();
			level.getGoalPosition()[1] = data.readInt();

			doorSize = data.readInt();
			level.setMyDoor( new Vector());
			for ( int door = 0; door < doorSize; door++) {
				x = data.readInt();
				y = data.readInt();
				d = data.readInt();
				bOpen = data.readBoolean();
				ent = data.readInt();
				bClose = data.readBoolean();
				
				ZendaTixEntity entity = null;
				// Type code 0 is a plain entity, 1 a double door and 2 a fall; any other value
				// becomes a switch.
				if ( ent == 0) {
					entity = new ZendaTixEntity(x, y, d, bOpen);
				} else if ( ent == 1) {
					entity = new ZendaTixDoubleDoor(x, y, d, bOpen);
				} else if ( ent == 2) {
					entity = new ZendaTixFall(x, y, d, bOpen);
				} else {
					entity = new ZendaTixSwitch(x, y, d, bOpen);
				}
				entity.setBClose( bClose);
				level.getMyDoor().add( entity);
			}
			
			this.levels.add( level);
		}
		return false;
	}

	@Override
	public boolean writeLevel(DataOutputStream data) throws IOException {
		ZendaTixLevel level;
		if (this.levels != null) {
			data.writeInt(this.levels.size());
			for (int i = 0; i < this.levels.size(); i++) {
				level = (ZendaTixLevel) this.levels.get(i);
				// Width is written before height, in the same field order as readLevel uses.
				data.writeInt(level.getLevel()[0].length);
				data.writeInt(level.getLevel().length);
				for (int y = 0; y < level.getLevel().length; y++) {
					for (int x = 0; x < level.getLevel()[0].length; x++) {
						data.writeInt(level.getLevel()[y][x]);
					}
				}
				
				// PlayerPos
				data.writeInt( level.getPlayerPosition()[0]);
				data.writeInt( level.getPlayerPosition()[1]);

				// PlayerPos Goal
				data.writeInt( level.getGoalPosition()[0]);
				data.writeInt( level.getGoalPosition()[1]);
	
				data.writeInt( level.getMyDoor().size());
				for ( int door = 0; door < level.getMyDoor().size(); door++) {
					data.writeInt( ((ZendaTixEntity)level.getMyDoor().get( door)).getX());
					data.writeInt( ((ZendaTixEntity)level.getMyDoor().get( door)).getY());
					data.writeInt( ((ZendaTixEntity)level.getMyDoor().get( door)).getDoor());
					// The original open state is written rather than the current one, so saving
					// during play keeps the level's starting state.
					data.writeBoolean( ((ZendaTixEntity)level.getMyDoor().get( door)).isBOpenOriginal());
					// Type
					if (  level.getMyDoor().get( door) instanceof ZendaTixDoubleDoor) {
						data.writeInt( 1);
					} else if (  level.getMyDoor().get( door) instanceof ZendaTixFall) {
						data.writeInt( 2);
					} else if (  level.getMyDoor().get( door) instanceof ZendaTixSwitch) {
						data.writeInt( 3);
					} else {
						data.writeInt( 0);
					}
					// Close
					data.writeBoolean( ((ZendaTixEntity)level.getMyDoor().get( door)).isBClose());
				}
			}
		}
		return false;
	}

}
