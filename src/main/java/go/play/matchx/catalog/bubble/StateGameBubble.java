/*
 * Runs a bubble-shooter level on a BubbleBoard. Dragging above the launcher aims and updates a
 * dotted preview, and releasing fires the current piece. Each update call moves the flying bubble
 * along the aim, bouncing it off the side walls until it touches a bubble or the ceiling. It then
 * sticks to the nearest cell, and any connected group of three or more same-type pieces is
 * resolved as a match. Otherwise the shot is counted, and every eighth counted shot lowers the
 * ceiling one row, which shifts all row positions and raises the game-over line. When threaded is
 * set, a TickThread is started for each level and woken after every landing.
 */
package go.play.matchx.catalog.bubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import go.play.lib.ui.input.ClickArea;
import go.play.matchx.AbstractMainGame;
import go.play.matchx.AbstractMainGame.Difficult;
import go.play.matchx.catalog.bubble.cluster.TickThread;
import go.play.matchx.common.core.Board;
import go.play.matchx.common.core.CellPosition;
import go.play.matchx.common.core.Match;
import go.play.matchx.common.core.MultipleMatch;
import go.play.matchx.common.core.Piece;
import go.play.matchx.common.screen.BaseGameState;
import go.play.matchx.common.screen.ScoreTable;
import go.play.matchx.common.screen.StateGame.State;
import go.play.matchx.common.screen.StateGame.StatePopup;
import go.play.matchx.common.screen.newui.GameHud;
import go.play.matchx.helper.CommonAssets;
import go.play.matchx.helper.Effects;

import java.util.ArrayList;
import java.util.List;

public final class StateGameBubble extends BaseGameState {
	/**
	 * Colour of the status text drawn by drawLauncher, which restores white afterwards.
	 */
	private final static Color overlayColor = Color.valueOf("ffffffbb");
	
	//dimension of a bubble tile
	private static int bubbleSize = 48;
	
	//distance pow2 for collision test, 44 * 44
	public static double collisionRadiusSquared = 1936.0;
	/**
	 * Created only by resetGame when threaded is true, and shut down both before it is replaced
	 * and in hide.
	 */
	private TickThread tickThread;
	
	Piece currentPiece;//piece to toss
	Piece nextPiece;//next piece to toss
	Piece firedPiece;//flying piece
	Sprite bubbleSprite;

	/**
	 * In radians; the bubble travels along (-cos, -sin), so PI/2 goes straight up (y decreasing)
	 * and PI goes right.
	 */
	double aimAngle;			//aim angle
	
	/**
	 * Counts only shots that made no match, and is reset to zero whenever it reaches 8 and the
	 * ceiling drops.
	 */
	int shotsFired;
	int rowsDropped;	//number of rows the ceiling has dropped
	
	boolean aiming;
	boolean hoveringSwap;
	/**
	 * Set to -1 in resetGame; cellIndexAt clamps to values of zero or more, so it never equals -1.
	 */
	int lastHoverIndex;
	List hoverNeighbors;
	
	boolean movingLeft=false;

	float stateTime;
	
	/**
	 * The sprites are built in touchDown before aiming is set, so every path that reads them while
	 * aiming finds them filled.
	 */
	private Sprite[] trajectorySprites = new Sprite[10];
	/**
	 * Index of the first preview dot that was mirrored off a wall, or -1; drawLauncher shows dots
	 * only before it when it is above zero.
	 */
	int blockedIndex=0;
	
	//penguin animation state
	PenguinState penguinState = PenguinState.STATE_VOID;
	
	/**
	 * Must be set before resetGame runs for a TickThread to start.
	 */
	public boolean threaded=false;
	
	ClickArea swapArea;
	
	public StateGameBubble(AbstractMainGame game,Difficult difficult) {
		super(game, difficult);
	
		cellSize=bubbleSize;
		
		// Covers the current piece at (216,604) and the next piece at (216,674), so tapping either
		// one swaps them.
		swapArea=new ClickArea(new Rectangle(200,600,80,160));
	}
	
	/**
	 * The angle is taken from the launcher centre to the touch point. A touch straight above gives
	 * atan2 = PI/2 and an aim of PI/2, which is a rotation of 0 degrees. A touch level to the
	 * right gives an aim of PI and a rotation of 90 degrees.
	 */
	private void updateAim() {
		//move aiming to center-pointing
		aimAngle = Math.PI - Math.atan2(604+cellSize/2 - touchPoint.y, touchPoint.x - 216 - cellSize/2);
		BubbleAssets.launcherSprite.setRotation((float) (aimAngle * 180 / Math.PI)-90);
		
		blockedIndex=-1;
		
		for(int d=0;d<trajectorySprites.length;d++){
			// The dots are spaced 36 units apart, starting 72 units from the launcher, since d+2
			// is 2 for the first dot.
			double nX = 216 + (d+2) * 36 * -Math.cos(aimAngle);
			double nY = 604 + (d+2) * 36 * -Math.sin(aimAngle);
			if (nX >= 432 - bubbleSize) {
				// inverted x
				nX = 864 - nX - (bubbleSize * 2);
				if(blockedIndex==-1){
					blockedIndex=d;
				}
			} else if (nX <= 48) {
				// This mirrors about the left wall at x = 48, so nX = 30 becomes 66.
				nX = 96 - nX;
				if(blockedIndex==-1){
					blockedIndex=d;
				}
			}
			trajectorySprites[d].setPosition((float)nX, (float) nY);
		}
	}
	
	/**
	 * The launched type is copied before currentPiece is replaced, and the new next piece is drawn
	 * from the board's top-connected cells. stateTime is reset so the launch animation starts from
	 * its first frame.
	 */
	private void fireBubble() {
		if(game.soundEnabled)BubbleAssets.launchSound.play();
		firedPiece=new Piece(currentPiece);
		
		bubbleSprite=new Sprite(getPieceRegion(currentPiece));
		bubbleSprite.setPosition(216, 604);
		movingLeft=false;
		
		currentPiece=nextPiece;
		
		nextPiece=((BubbleBoard)board).pickRandomPiece();
		state=State.FiringBubble;
		
		penguinState=PenguinState.STATE_LAUNCH;
		stateTime=0;
	}


	
	/**
	 * Maps the point to a cell and reports a hit when any occupied neighbour's centre lies within
	 * the collision radius; the cell itself is not tested. When the index equals lastHoverIndex,
	 * the method returns false without scanning.
	 */
	private boolean wouldHitAt(double pX, double pY) {
		boolean hits = false;
		int idx = cellIndexAt((int) pX, (int) pY);
		if (lastHoverIndex != idx) {
			hoverNeighbors = ((BubbleBoard)board).getNeighbors(idx);
			hits = false;
			for (int n = 0; n < hoverNeighbors.size(); n++) {
				int ni = (Integer) hoverNeighbors.get(n);
				int gx = ni % board.columns;
				int gy = ni / board.columns;
				
				Piece np = board.getPiece(gx, gy);
				if (!np.isEmpty()) {
					double ddx = cellCenterX(gx, gy) - pX;
					double ddy = rowMidY(gy) - pY;
					if (ddx * ddx + ddy * ddy < collisionRadiusSquared)  {
						hits = true;
					}
				}
			}
		}
		return hits;
	}

	//returns center x of the cell
	protected float cellCenterX(int gx, int gy) {
		return cellX(gx, gy)+bubbleSize / 2;
	}

	/**
	 * Rows are 42 units tall (bubbleSize - 6) and start lower by one row height per dropped row.
	 * For example, with the origin at (48,76) and no drops, point (150,160) gives row 84/42 = 2;
	 * row 2 is even, so there is no shift, and the column is 102/48 = 2. Results are clamped into
	 * the grid, so points outside the board map to edge cells.
	 */
	private int cellIndexAt(int wx, int wy) {
		//row, taking the dropped ceiling into account
		int ry = (wy - (int)boardOrigin.y - rowsDropped *(bubbleSize-6))/(bubbleSize-6);
		
		//column, odd rows are shifted by half a bubble
		int cx = ((wx - (int)boardOrigin.x - (ry % 2) * bubbleSize / 2)) / bubbleSize;

		if (cx > board.columns - 1) {
			cx = board.columns - 1;
		}
		if (ry > board.rows - 1) {
			ry = board.rows - 1;
		}
		if (cx < 0) {
			cx = 0;
		}
		if (ry < 0) {
			ry = 0;
		}
		//return the index
		return (board.columns * ry) + cx;
	}

	//returns y center of the cell
	private float rowMidY(int gy) {
		return rowY(gy) + (bubbleSize-6) / 2;
	}

	//x of the cell
	@Override
	protected final float cellX(int gx, int gy) {
		// Operators group left to right here, so odd rows shift by (1*48)/2 = 24 and even rows by
		// 0.
		return boardOrigin.x + bubbleSize * gx + (gy % 2 * bubbleSize / 2);
	}
	
	@Override
	protected final int getRowColor(int gy) {
		return 0;
	}
	
	@Override
	protected final void resetGame() {
		super.resetGame();

		// These match the left wall at x = 48 and the ceiling at y = 76 used when moving the
		// bubble in update.
		boardOrigin.x=48;
		boardOrigin.y=76;
		
		// pickRandomPiece draws from the board's cells connected to the top, so the board must
		// already have computed them.
		currentPiece=((BubbleBoard)board).pickRandomPiece();
		nextPiece=((BubbleBoard)board).pickRandomPiece();
		shotsFired=0;
		rowsDropped = 0;
		
		BubbleAssets.launcherSprite.setPosition(165, 550);
		BubbleAssets.launcherSprite.setRotation(0);
		penguinState=PenguinState.STATE_VOID;
		
		lastHoverIndex = -1;
		hoverNeighbors=new ArrayList();
		
		if(threaded){
			// the player of the level before stops, so one plays at a time
			if(tickThread!=null){
				tickThread.shutdown();
			}
			tickThread=new TickThread(this);
			tickThread.start();
		}
		
	}

	@Override
	public final void hide() {
		super.hide();
		// the computer player ends with the level; opening a level starts a new one in resetGame
		if(tickThread!=null){
			tickThread.shutdown();
		}
	}

	@Override
	public final void update(double delta) {
		super.update(delta);
		
		if (state == State.FiringBubble) {
			// The step is a fixed 12 units per update call and does not depend on delta.
			double delX = 12 * -Math.cos(aimAngle);
			double delY = 12 * -Math.sin(aimAngle);
			double nextX = bubbleSprite.getX() + (movingLeft?-delX:delX);
			// The sprite origin is its centre by default, so aX and aY give the bubble centre at
			// the next position; cellIndexAt and wouldHitAt both use that centre.
			double aX = bubbleSprite.getX() + (bubbleSprite.getOriginX()) + (movingLeft?-delX:delX);

			if (nextX >= 432 - bubbleSize || nextX <= 48) {
				// bouncing
				movingLeft=!movingLeft;
				// The step is recomputed from the current x with the reversed direction, so the
				// bubble never crosses the wall on the frame it bounces.
				nextX=bubbleSprite.getX() + (movingLeft?-delX:delX);
				aX=nextX + bubbleSprite.getOriginX();
				if(game.soundEnabled)BubbleAssets.reboundSound.play();
			}
			
			double nextY = bubbleSprite.getY() + delY;
			double aY = bubbleSprite.getY() + (bubbleSprite.getOriginY()) + delY;
			
			bubbleSprite.setPosition((float) nextX, (float) nextY);
			// The bubble also sticks once it passes the current ceiling line, which is 76 plus 42
			// per dropped row.
			if (wouldHitAt(aX, aY) || nextY < 76 + (rowsDropped * (bubbleSize-6))) {
				//attach the bubble
				int idx = cellIndexAt((int) aX, (int) aY);
				
				board.getPiece(idx).setType(firedPiece.getType());
				//collect the cluster of same pieces
				MultipleMatch list=new MultipleMatch();
				ArrayList candidate = new ArrayList();
				( (BubbleBoard)board ).collectCluster(candidate,idx);
				
				if(candidate.size()>=3){
					Match data=new Match();
					for(Integer cell:(ArrayList<Integer>)candidate){
						// Cell indices are row-major, so each is converted back to a column (x)
						// and a row (y).
						data.add(new CellPosition(cell%board.columns,cell/board.columns));
					}
					list.add(data);
				}
				matches=list;
				
				if(!matches.isEmpty()){
					resolveMatches();
				}else{
					if(game.soundEnabled)BubbleAssets.stickSound.play();
					
					// For example, with two rows dropped, a non-matching bubble landing in row 10
					// or lower ends the game, because 10 >= 12 - 2.
					if (idx / board.columns >= 12 - rowsDropped) {
						// the game is over
						//no more tiles can be placed
						state = State.TimeFinished;
					} else {
						shotsFired++;
						state = State.Wait;
						if (shotsFired == 8) {
							rowsDropped++;
							shotsFired=0;
						}
					}
					((BubbleBoard)board).updateLowestRow();
				}

				// A move is counted for every landing, whether or not it made a match.
				levelStats.addMoves(1);
				
				// wake() takes the thread's monitor itself and keeps the wake for a thread that
				// is still busy.
				if(threaded)
				synchronized(this){
					tickThread.wake();
				}
			}
		}
	}
	
	@Override
	protected final void renderBackground(SpriteBatch batch) {
		
	}

	@Override
	protected final float rowY(int gy) {
		// For example, with one row dropped, row 0 is drawn at y = 76 + 42 = 118.
		return boardOrigin.y + (rowsDropped + gy) * (bubbleSize-6);
	}

	@Override
	protected final float getCellCenterX(int gx, int gy) {
		return cellCenterX(gx, gy);
	}

	@Override
	public final String getWinMessage() {
		return "Amazing! I win the level "+super.getLevelNumber()+" .\r";
	}
	
	/**
	 * Fires without touch input, using the given angle in the same radians convention as aimAngle;
	 * it is ignored once the level is over.
	 */
	public final void launchAt(double an) {
		if (!isLevelOver()) {
			this.aimAngle = an;
			fireBubble();
		}
	}

	@Override
	protected final void drawBoard(SpriteBatch batch) {
		for (int x = 0; x < board.columns; x++) {
			for (int y = 0; y < board.rows; y++) {
				// cellCursor is updated before drawCellOverlay so that the overlay receives the
				// cell currently being drawn.
				this.cellCursor.x = x;
				this.cellCursor.y = y;

				Piece data = board.getPiece(x, y);
				TextureRegion region = getPieceRegion(data);

				if (region != null) {
					float cX = cellX(x, y);
					float rY = rowY(y);
					
					drawRegion(batch, region, cX, rY,Color.WHITE);
				}
				drawCellOverlay(batch, cellCursor);

			}
		}
		
		if(state== State.FiringBubble){
			bubbleSprite.draw(batch);
		}
	}
	
	@Override
	protected final float rowCenterY(int gy) {
		//to center
		return rowMidY(gy);
	}
	
	@Override
	public final String getThemeName() {
		return "default";
	}
	
	@Override
	protected final void drawLauncher(SpriteBatch batch) {
		//crane slings, one per dropped row
		float craneSlingHeight = BubbleAssets.craneSlingRegion.getRegionHeight();
		for (int i = 0; i < rowsDropped; i++) {
			// Each dropped row adds one pair of slings, with their bottoms at (i+1)*42, and the
			// crane is drawn lowered by the same amount.
			batch.draw(BubbleAssets.craneSlingRegion, 112, (i+1) * (bubbleSize-6) - (craneSlingHeight));
			batch.draw(BubbleAssets.craneSlingRegion, 344, (i+1) * (bubbleSize-6) - (craneSlingHeight));
		}
		//crane draw
		batch.draw(BubbleAssets.craneRegion, 0, rowsDropped * (bubbleSize-6));
		
		CommonAssets.font.setColor(overlayColor);
		CommonAssets.font.draw(batch, levelStats.getStatusText(), 240-CommonAssets.font.getBounds(levelStats.getStatusText()).width/2, 16);
		CommonAssets.font.setColor(Color.WHITE);
		
		//launcher
		batch.draw(getPieceRegion(currentPiece), 216,604);
		batch.draw(getPieceRegion(nextPiece), 216,674);
		BubbleAssets.launcherSprite.draw(batch);

		if (aiming && !hoveringSwap) {
			int d=0;
			for (Sprite s : trajectorySprites) {
				int cX = (int) (s.getX() + (s.getWidth() / 2));
				int cY = (int) (s.getY() + (s.getHeight() / 2));

				Piece data = board.getPiece(cellIndexAt(cX, cY));
				
				// The break hides every later dot as well. The preview therefore stops at the
				// first dot that is over an occupied cell, next to a bubble, past the first wall
				// bounce, or above 20 plus one row more than the ceiling.
				if (data.isEmpty() && !wouldHitAt(cX, cY) 
						&&(blockedIndex<=0||(d<=(blockedIndex-1)))
						&&s.getY() >= 20 + ((rowsDropped+1) * (bubbleSize-6))) {
					s.draw(batch);
				} else {
					break;
				}
				d++;
			}
		}

		TextureRegion frame=BubbleAssets.defaultPenguinFrame;
		
		//draw penguin
		switch (penguinState) {
		case STATE_LAUNCH:
			stateTime+= Gdx.graphics.getDeltaTime();
			// The launch animation plays once and then returns to STATE_VOID, which shows the
			// stopped frame. The win and loss animations loop for as long as their state lasts.
			if(BubbleAssets.penguinAnimations[0].isAnimationFinished(stateTime)){
				penguinState=PenguinState.STATE_VOID;
			}else{
				frame = BubbleAssets.penguinAnimations[0].getKeyFrame(stateTime);
			}
			break;
		case STATE_GAME_WON:
			stateTime+= Gdx.graphics.getDeltaTime();
			frame = BubbleAssets.penguinAnimations[1].getKeyFrame(stateTime,true);
			break;
		case STATE_GAME_LOST:
			stateTime+= Gdx.graphics.getDeltaTime();
			frame = BubbleAssets.penguinAnimations[2].getKeyFrame(stateTime,true);
			break;
		}
		batch.draw(frame, 300,666,frame.getRegionWidth()*1.5f,frame.getRegionHeight()*1.5f);
	}

	@Override
	public final int getStars() {
		// No drops gives 3 stars, one drop gives 2, and two or more drops give 1.
		return rowsDropped <= 0?3:rowsDropped<2?2:1;
	}
	
	@Override
	protected final void setWaiting() {
		state=State.Wait;
	}
	
	@Override
	protected final void resetToWait() {
		state=State.Wait;
	}
	
	@Override
	protected final void onLevelWon() {
		ResetCallback callback = new ResetCallback(this);
		// The finished flag ensures the banner and the win state are set up only once, even if
		// this method is called again.
		if (!finished) {
			state=State.TargetFinished;

			penguinState=PenguinState.STATE_GAME_WON;
			finished=true;
			
			overlaySprites.clear();
			CommonAssets.winBanner.setPosition(0, 300);
			overlaySprites.add(CommonAssets.winBanner);
			Effects.animate(CommonAssets.winBanner, tweenManager, callback, 1.5f);
		}
	}
	
	@Override
	protected final boolean isPowerUpAvailable() {
		return game.powerUps.isAvailable(levelIndex);
	}
	
	@Override
	protected final Board createBoard() {
		return new BubbleBoard(levelSpec);
	}

	@Override
	public final boolean hasTimeLimit() {
		return false;
	}


	@Override
	public final boolean isBoardCleared() {
		// Unconnected bubbles are removed whenever connectivity is updated, so having no cells
		// reached from the top means the board holds no bubbles.
		return ((BubbleBoard)board).spawnCells.isEmpty();
	}

	@Override
	public final boolean isLevelOver() {
		// For example, after three drops the level ends once any bubble sits in row 9 or lower.
		return finished||((BubbleBoard)board).lowestFilledRow >= 12-rowsDropped;
	}
	
	public final int getRowsDropped() {
		return rowsDropped;
	}
	
	public final Piece.Type getCurrentType(){
		return currentPiece.getType();
	}
	
	public final Piece.Type getNextType(){
		return nextPiece.getType();
	}
	
	public final boolean isWaiting(){
		return state==State.Wait;
	}

	@Override
	protected final ScoreTable createUi() {
		return new GameHud(this,levelStats.getConfig().getType());
	}

	
	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		//popups handle the tap first
		boolean status=false;
		// Open popups consume the tap first, and the intro, won, finished and initial-gems states
		// ignore it entirely.
		if (popupState == StatePopup.ShowingPauseTable) {
			status=pauseTable.handleTouch(button);
		}else 
		if (popupState == StatePopup.ShowingScoreTable) {
			status=scoreTable.handleTouch(button);
		}else 
			if(state==State.ShowingTarget||state==State.TargetFinished||finished||state==State.InitialGems){
			return status;
		}else 
		{
			//tap on pause button
			this.touchPoint.x=screenX;
			this.touchPoint.y=screenY;
			game.getCamera().unproject(this.touchPoint);
			if(popupState==StatePopup.None){
				if(clickArea.contains((int)this.touchPoint.x,(int)this.touchPoint.y)){
					game.playClickSound();
					showPauseMenu();
				}else
			
			{
				// A tap during flight does nothing, so neither the pieces nor the preview can
				// change mid-shot.
				if(state==State.FiringBubble){
					//current piece firing, ignore
				}else
					
				//swap area
				if(swapArea.contains((int)this.touchPoint.x, (int)this.touchPoint.y)){
					Piece swap=currentPiece;
					currentPiece=nextPiece;
					nextPiece=	swap;
					if(game.soundEnabled)BubbleAssets.swapSound.play();
				}else{
					//board aiming
					if (this.touchPoint.y < 604) {
						aiming = true;
						hoveringSwap = false;
						float s = 0.3f;
						for(int k=0;k<trajectorySprites.length;k++){
							// The preview is rebuilt with the current piece's image on every new
							// aim, and each dot is 0.95 times the size of the one before it,
							// starting from 0.3.
							trajectorySprites[k] = new Sprite(getPieceRegion(currentPiece));
							trajectorySprites[k].setScale(s);
							s*=0.95f;
						}
						updateAim();
					}
				}
			}
			}
		}
		return status;
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		touchPoint.x = screenX;
		touchPoint.y = screenY;
		game.getCamera().unproject(touchPoint);
		if (touchPoint.y < 604 && aiming) {
			updateAim();
			hoveringSwap = false;
		}else{
			// While the finger is over the swap area, hoveringSwap hides the preview dots.
			if(!swapArea.contains((int)touchPoint.x, (int)touchPoint.y)){
				hoveringSwap=false;
			}else{
				hoveringSwap=true;
			}
		}
		return false;
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		touchPoint.x = screenX;
		touchPoint.y = screenY;
		game.getCamera().unproject(touchPoint);
		
		//stop aiming
		if(!swapArea.contains((int)touchPoint.x, (int)touchPoint.y)){
			// A release fires only if aiming began in touchDown and the board still has bubbles
			// connected to the top. A release over the swap area never fires.
			if(!aiming || ((BubbleBoard)board).spawnCells.isEmpty()){
				
			}else{
				//fire
				fireBubble();
			}
		}
		aiming = false;
		return false;
	}
}
