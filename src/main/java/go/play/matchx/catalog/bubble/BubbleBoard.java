package go.play.matchx.catalog.bubble;

import go.play.lib.util.random.RandomUtil;
import go.play.matchx.common.config.LevelSpec;
import go.play.matchx.common.core.BoardBase;
import go.play.matchx.common.core.Match;
import go.play.matchx.common.core.Piece;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A hexagonal bubble board, based on flood-filled mechanics.
 *
 */
public final class BubbleBoard extends BoardBase{
	
	/**
	 * 0 when the board is empty or only row 0 holds pieces.
	 */
	int lowestFilledRow;
	
	/**
	 * Indices reachable from the top row. This is also the colour pool for new pieces, and empty
	 * means the board is cleared.
	 */
	Vector spawnCells=new Vector();
	
	public BubbleBoard(LevelSpec spec) {
		super(spec);
	}
	
	/**
	 * Recursive depth-first fill. The depth can reach the number of connected bubbles.
	 */
	private void markConnectedFromTop(Vector list,int idx) {
		if (!list.contains(idx)) {
			list.add(idx);
			List neighbors = getNeighbors(idx);
			for (int i = 0; i < neighbors.size(); i++) {
				int ni = (Integer) neighbors.get(i);
				if (!getPiece(ni).isEmpty()) {
					markConnectedFromTop(list, ni);
				}
			}
		}
	}
	
	/**
	 * find bubble neighbors of the current index
	 * 
	 * @param idx
	 * @return neighbor list of index in grid
	 */
	 public final List getNeighbors(int idx) {
		// Odd rows sit half a bubble right, so their diagonal neighbours are columns gx and gx+1.
		// Even rows use gx-1 and gx. Example: 8 columns, idx 9 (row 1) gives 8, 10, 1, 2, 17, 18.
		// Edge cells get only the straight up and down neighbours.
		List l = new ArrayList();

		// calculate around of this tile
		int gx = idx % columns;
		int gy = idx / columns;

		// since the bubble layout is like row major we have an another
		// explantion:
		// based on even and odd rows, move it to the right
		if (gy % 2 == 1) {
			if (gx > 0) {
				l.add(idx - 1);
			}

			if (gx < columns - 1) {
				l.add(idx + 1);
				if (gy > 0) {
					l.add(idx - columns);
					l.add(idx - columns + 1);
				}

				if (gy < rows - 1) {
					l.add(columns + idx);
					l.add(columns + idx + 1);
				}
			} else {
				if (gy > 0) {
					l.add(idx - columns);
				}

				if (gy < rows - 1) {
					l.add(columns + idx);
				}
			}
		} else {
			if (gx < columns - 1) {
				l.add(idx + 1);
			}

			if (gx > 0) {
				l.add(idx - 1);

				if (gy > 0) {
					l.add(idx - columns);
					l.add(idx - columns - 1);
				}
				if (gy < rows - 1) {
					l.add(columns + idx);
					l.add(columns + idx - 1);
				}
			} else {
				if (gy > 0) {
					l.add(idx - columns);
				}

				if (gy < rows - 1) {
					l.add(columns + idx);
				}
			}
		}

		return l;
	}
	
	/**
	 * removes every bubble that is not connected to the top row
	 */
	@Override
	public final void updateConnectivity() {
		// Index is x + y*columns, while the grid is indexed [x][y].
		spawnCells.clear();
		
		//check top row for connectivity
		for(int x=0;x<columns;x++){
			if(!getGrid()[x][0].isEmpty()){
				markConnectedFromTop(spawnCells, x);
			}
		}
		
		// Pieces not reached from the top row are removed.
		for(int x=0;x<columns;x++){
			for(int y=0;y<rows;y++){
				if(!spawnCells.contains((x)+(y*columns))&&!getGrid()[x][y].isEmpty()){
					//destroy unreached bricks
					removePiece(x, y);
				}
			}
		}
		updateLowestRow();
	}
	
	/**
	 * Flood fill over neighbours whose piece matches the current one. The start cell is always
	 * added.
	 */
	final void collectCluster(ArrayList candidate,int off) {
		candidate.add(off);
		List l=getNeighbors(off);
		for(int d=0;d<l.size();d++){
			int n=(Integer)l.get(d);
			if(!candidate.contains(n)&&(getPiece(n).matches(getPiece(off)))){
				collectCluster(candidate, n);
			}
		}
	}
	
	/**
	 * Scans upward from the bottom row and stops at the first row holding a piece. Row 0 is never
	 * tested, so the result is 0.
	 */
	public final void updateLowestRow(){
		int r=rows-1, lowest=0;
		while(r>0){
			for(int x=0;x<columns;x++){
				if(!getGrid()[x][r].isEmpty()){
					lowest=r;
					break;
				}
			}
	    	if (lowest == r) {
	    	    break;
	    	}
	    	r--;
		}
	    //also remember which row is the lowest
	    lowestFilledRow = lowest;
	}
	
	@Override
    protected final void resetBoard() {
        super.resetBoard();
        super.fillBoard();

    }
	
	@Override
	public final void refresh() {
		this.resetBoard();
		updateConnectivity();
	}
	
	public final Piece pickRandomPiece(){
		// Copies a bubble still attached to the top, so only colours present on the board are
		// offered.
		int idx=(Integer)spawnCells.get(RandomUtil.nextInt(spawnCells.size()));
		return new Piece(getPiece(idx));
	}
	
	@Override
	public final ArrayList newMatchList() {
		return new Match();
	}
}
