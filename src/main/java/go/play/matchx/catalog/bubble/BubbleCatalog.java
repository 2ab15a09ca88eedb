package go.play.matchx.catalog.bubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.common.config.LevelManager;
import go.play.matchx.common.config.LevelSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BubbleCatalog extends LevelManager {

	public BubbleCatalog( AbstractMainGame game) {
		super( game);
	}

	/**
	 * Lower scores count as better; a stored 0 means no score yet, so any result replaces it.
	 */
	@Override
	protected final boolean isBetterScore(int index, long score) {
		return (score < scores[index]) || (scores[index] == 0L);
	}

	@Override
	public final LevelSpec loadLevel( int level) {
		// Level numbers start at 1, so levelData[0] holds level 1.
		String str = levelData[(level - 1)];

		LevelSpec localLevelSpec = new LevelSpec( this);

		localLevelSpec.columns = 13;
		localLevelSpec.rowStride = 8;
		localLevelSpec.rows = 8;

		localLevelSpec.mode = 10;
		localLevelSpec.target = -1;
		localLevelSpec.quotas = new int[] { 2000, 3000, 4000 };

		int colorCount;

		// Level 100 gets six colours because this first test is strict.
		if (level < 100) {
			colorCount = 5;
		} else if (level <= 200) {
			colorCount = 6;
		} else if (level <= 300) {
			colorCount = 7;
		} else {
			colorCount = 8;
		}

		// Indexed [column][row]: 8 cells across and 13 rows down, every cell starting empty (-1).
		byte[][] grid = new byte[8][13];

		for (int row = 0; row < 13; row++) {
			for (int column = 0; column < 8; column++) {
				grid[column][row] = -1;
			}
		}
		int currentX= 0;
		int currentY = 0;

		// excessColors collects colours above colorCount in order of first use; unusedColors
		// starts as 1..colorCount and drops each colour the level uses.
		List<Byte> excessColors = new ArrayList();
		List<Byte> unusedColors = new ArrayList();
		for (int x = 0; x < colorCount; x++) {
			unusedColors.add((byte) (x + 1));
		}

		int j = 0;
		// Digits '0' to '7' become colours 1 to 8 and '-' leaves a gap; any other character, line
		// breaks included, is skipped without moving along.
		while (j < str.length()) {
			int k = str.charAt(j);

			if ((k >= '0') && (k <= '7')) {
				grid[currentX][currentY] = (byte) (k - '0' + 1);
				if ((grid[currentX][currentY] > colorCount)
						&& (!excessColors.contains( grid[currentX][currentY]))) {
					excessColors.add(Byte.valueOf( grid[currentX][currentY]));
				}
				if (unusedColors.contains( grid[currentX][currentY])) {
					unusedColors.remove(Byte.valueOf( grid[currentX][currentY]));
				}

				currentX++;
			} else if (k == '-') {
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
		Map<Byte, Byte> replacements = new HashMap();
		// Each excess colour takes the lowest unused colour, in order of first use, until
		// unusedColors runs out.
		Iterator<Byte> localIterator2 = excessColors.iterator();
		while (localIterator2.hasNext()) {
			Byte localByte = localIterator2.next();

			if (!unusedColors.isEmpty()) {
				replacements.put(localByte, unusedColors.remove(0));
			}
		}
		int m = 0;
		// Replacements never exceed colorCount, so a remapped cell can never match a later
		// excessColors entry.
		while (m < excessColors.size()) {
			for (int row = 0; row < 13; row++) {
				for (int column = 0; column < 8; column++) {
					if (grid[column][row] == excessColors.get(m)
							.byteValue()) {
						if (replacements.containsKey(Byte
								.valueOf( grid[column][row]))) {
							grid[column][row] = replacements
									.get(Byte.valueOf( grid[column][row]));
						} else {
							// With no unused colour left, the colour wraps down instead; for
							// example, colour 7 with five colours becomes 2.
							grid[column][row] = (byte) ( grid[column][row] - colorCount);
						}
					}
				}
			}

			m++;
		}
		// odd rows were read starting at column 1; shift them back by one cell
		for (int row = 0; row < 13; row++) {
			for (int column = 0; column < 8; column++) {
				if (row % 2 == 1) {
					if (column < 7) {
						grid[column][row] = grid[(column + 1)][row];
					} else {
						grid[column][row] = -1;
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
