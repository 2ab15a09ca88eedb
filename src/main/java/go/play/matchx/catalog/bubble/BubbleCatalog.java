package go.play.matchx.catalog.bubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.common.config.LevelManager;
import go.play.matchx.common.config.LevelSpec;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BubbleCatalog extends LevelManager {

	public BubbleCatalog( AbstractMainGame paramMainGame) {
		super( paramMainGame);
	}

	/**
	 * Lower scores count as better; a stored 0 means no score yet, so any result replaces it.
	 */
	@Override
	protected final boolean isBetterScore(int paramInt, long paramLong) {
		return (paramLong < scores[paramInt]) || (scores[paramInt] == 0L);
	}

	@Override
	public final LevelSpec loadLevel( int paramInt) {
		// Level numbers start at 1, so levelData[0] holds level 1.
		String str = levelData[(paramInt - 1)];

		LevelSpec localLevelSpec = new LevelSpec( this);

		localLevelSpec.columns = 13;
		localLevelSpec.rowStride = 8;
		localLevelSpec.rows = 8;

		localLevelSpec.mode = 10;
		localLevelSpec.target = -1;
		localLevelSpec.quotas = new int[] { 2000, 3000, 4000 };

		int colorCount;

		// Level 100 gets six colours because this first test is strict.
		if (paramInt < 100) {
			colorCount = 5;
		} else if (paramInt <= 200) {
			colorCount = 6;
		} else if (paramInt <= 300) {
			colorCount = 7;
		} else {
			colorCount = 8;
		}

		int[] localObject = { 8, 13 };
		// Indexed [column][row]: 8 cells across and 13 rows down, every cell starting empty (-1).
		byte[][] grid = (byte[][]) Array.newInstance( Byte.TYPE, localObject);

		for (int x = 0; x < 13; x++) {
			for (int y = 0; y < 8; y++) {
				grid[y][x] = -1;
			}
		}
		int currentX= 0;
		int currentY = 0;

		// tmp collects colours above colorCount in order of first use; tmp2 starts as
		// 1..colorCount and drops each colour the level uses.
		List<Byte> tmp = new ArrayList();
		List<Byte> tmp2 = new ArrayList();
		for (int x = 0; x < colorCount; x++) {
			tmp2.add((byte) (x + 1));
		}

		int j = 0;
		// Digits '0' to '7' become colours 1 to 8 and '-' leaves a gap; any other character, line
		// breaks included, is skipped without moving along.
		while (j < str.length()) {
			int k = str.charAt(j);

			if ((k >= 48) && (k <= 55)) {
				grid[currentX][currentY] = (byte) (k - 48 + 1);
				if ((grid[currentX][currentY] > colorCount)
						&& (!tmp.contains( grid[currentX][currentY]))) {
					tmp.add(Byte.valueOf( grid[currentX][currentY]));
				}
				if (tmp2.contains( grid[currentX][currentY])) {
					tmp2.remove(Byte.valueOf( grid[currentX][currentY]));
				}

				currentX++;
			} else if (k == 45) {
				grid[currentX][currentY] = -1;
				currentX++;
			}
			if (currentX == 8) {
				currentY++;
				if (currentY == 13) {
					// the grid is full: the rest is not read
					break;
				}

				// Odd rows hold seven cells and start at column 1.
				currentX = currentY % 2;
			}

			j++;
		}
		// colours beyond the level's colour count are mapped onto colours that are still unused
		Map<Byte, Byte> localMap = new HashMap();
		// Each excess colour takes the lowest unused colour, in order of first use, until tmp2
		// runs out.
		Iterator<Byte> localIterator2 = tmp.iterator();
		while (localIterator2.hasNext()) {
			Byte localByte = localIterator2.next();

			if (!tmp2.isEmpty()) {
				localMap.put(localByte, (Byte) tmp2.remove(0));
			}
		}
		int m = 0;
		// Replacements never exceed colorCount, so a remapped cell can never match a later tmp
		// entry.
		while (m < tmp.size()) {
			for (int x = 0; x < 13; x++) {
				for (int y = 0; y < 8; y++) {
					if (grid[y][x] == ((Byte) tmp.get(m))
							.byteValue()) {
						if (localMap.containsKey(Byte
								.valueOf( grid[y][x]))) {
							grid[y][x] = (Byte) localMap
									.get(Byte.valueOf( grid[y][x]));
						} else {
							// With no unused colour left, the colour wraps down instead; for
							// example, colour 7 with five colours becomes 2.
							grid[y][x] = (byte) ( grid[y][x] - colorCount);
						}
					}
				}
			}

			m++;
		}
		// odd rows were read starting at column 1; shift them back by one cell
		for (int x = 0; x < 13; x++) {
			for (int y = 0; y < 8; y++) {
				if (x % 2 == 1) {
					if (y < 7) {
						grid[y][x] = grid[(y + 1)][x];
					} else {
						grid[y][x] = -1;
					}
				}
			}
		}

		localLevelSpec.cells = grid;

		return localLevelSpec;
	}

	@Override
	protected final String[] fetchLevelData() {
		FileHandle localFileHandle = Gdx.files.internal("data/levels.txt");

		return localFileHandle.readString().split("\n\n");
	}

	@Override
	protected final String[] fetchEntryData() {
		return new String[0];
	}
}
