/*
 * Runs the shared play screen of a match-three game as a per-frame state machine. update2 moves
 * the State field through loading, the intro drop, waiting, swapping, clearing, falling and the
 * end of the level, timing each phase by adding frame time to stateTimer and comparing it with
 * stateDuration or introDuration. render reads the same state and timers to ease gem positions and
 * to layer banners, popups, floating scores and particles over the board. Touch and key handlers
 * give input to whichever popup is open, and otherwise to the pause button or the board.
 * startDisappearing begins a clear by starting boost tweens, awarding score and entering
 * DisappearingGems, and tween timelines report back through callback objects that receive this
 * screen.
 */
package go.play.matchx.common.screen;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quart;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import go.play.lib.ui.input.ClickArea;
import go.play.lib.util.random.RandomUtil;
import go.play.matchx.AbstractMainGame;
import go.play.matchx.AbstractMainGame.Difficult;
import go.play.matchx.AbstractMainGame.Type;
import go.play.matchx.common.FadingLabel;
import go.play.matchx.common.config.GameConfig;
import go.play.matchx.common.config.GameService;
import go.play.matchx.common.core.Board;
import go.play.matchx.common.core.BoostedPiece;
import go.play.matchx.common.core.CellPosition;
import go.play.matchx.common.core.Match;
import go.play.matchx.common.core.MultipleMatch;
import go.play.matchx.common.core.Piece;
import go.play.matchx.common.core.Piece.Boost;
import go.play.matchx.common.core.Square.Bar;
import go.play.matchx.common.core.score.ScoreCounter;
import go.play.matchx.common.core.score.goal.Goal;
import go.play.matchx.helper.Animation;
import go.play.matchx.helper.CommonAssets;
import go.play.matchx.helper.Effects;
import go.play.matchx.helper.SpriteAccessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses supply the board, the score table and the time-limit rule, and they must set
 * scoreCounter before resetBoard or update2 use it.
 */
public abstract class StateGame extends BaseScreen {

    /**
     * Translucent black drawn over the whole screen behind any popup; set in the static block
     * below.
     */
    private static final Color overlayColor;

    /**
     * Cell backing shades, chosen by the parity test in drawBoard; both are black, and the dark
     * one has the higher alpha.
     */
    protected static final Color darkCellColor;

    protected static final Color lightCellColor;

    /**
     * Full 480 by 800 area that drawOverlay fills.
     */
    private static final Rectangle screenBounds;

    /**
     * Hit area of the pause button and the rectangle its image is drawn into.
     */
    private static final Rectangle buttonBounds;

    /**
     * Shared, mutable board geometry: every pixel-to-cell and cell-to-pixel conversion in this
     * class uses these two values.
     */
    public static int cellSize;
    public static Vector2 boardOrigin;
    /**
     * Seconds of idle play left before the wiggle hint starts; reset to 5 when a hint starts, when
     * the board resets and during every clear frame.
     */
    protected double hintTimer;
    /**
     * True while the hint timeline runs; drawGems then hides the hinted gems, because their
     * wiggling sprites stand in for them.
     */
    protected boolean hintActive;
    /**
     * Becomes true once the target banner has been shown for its 2 seconds; while false, render
     * draws the target texts.
     */
    protected boolean targetReady;
    public Board board;
    /**
     * Groups of matched cells for the current clear; removeMatches, spawnEffects, drawGems and the
     * stBoost3 effect all read it.
     */
    protected MultipleMatch matches;
    protected ScoreTable scoreTable;
    protected Popup pauseTable;
    protected GuideTable guideTable;
    public ScoreCounter scoreCounter;
    protected boolean targetAnimStarted;
    /**
     * Countdown for the target banner, set to 2 when it appears and -1 on reset.
     */
    private double showTargetTimer;
    /**
     * Fixed at stateDuration when a clear starts; drawGems fades matched gems only while it is
     * below 0.01.
     */
    private float tweenDuration;
    protected final int padding;
    protected final int iconSize;
    protected final int iconSizeLarge;
    public StatePopup popupState;
    public StateRobot robotState;
    /**
     * Alternates on each finished swap phase: the first phase sets it true and exchanges the two
     * cells so that the swap animates back, and the second clears it and returns to Wait.
     */
    private boolean swapReversed;
    /**
     * Cells of a possible move taken from board.getHint() after the intro; they are the cells the
     * idle hint wiggles.
     */
    protected ArrayList matchedPositions;
    /**
     * Pieces whose boost plays an effect when a clear starts.
     */
    protected List boostedPieces;
    /**
     * Sprites for boost effects, drawn only in DisappearingGems and Wait and cleared at the start
     * of each clear.
     */
    protected List effectSprites;
    /**
     * Hint sprites, rebuilt each time the hint fires.
     */
    protected List transitionSprites;
    /**
     * Banner and bonus sprites that render draws only in TargetFinished.
     */
    protected List targetSprites;
    /**
     * Chain counter: Wait sets it to 0 and each clear adds 1, so the first clear of a chain scores
     * at 1x, the next at 2x, and so on.
     */
    protected int comboMultiplier;
    /**
     * Scratch vector that holds the pointer position and is unprojected in place into world
     * coordinates.
     */
    protected Vector3 touchPoint;
    /**
     * Reused cell object that drawGems moves over the board, so the loop creates no new cell per
     * gem.
     */
    protected CellPosition hoverCell;
    /**
     * When true, a finished swap phase goes straight to Wait, without the return phase.
     */
    protected boolean swapBlocked;
    protected boolean targetSkipped;
    protected boolean endless;
    protected double elapsed;
    protected Difficult difficulty;
    protected ShapeRenderer shapeRenderer;
    protected GameConfig gameConfig;
    public State state;
    /**
     * Both cells start at (-1, -1), which is outside the board, so no cell counts as selected or
     * swapped until they are set.
     */
    protected CellPosition selectedCell;
    protected CellPosition swapCell;
    protected ArrayList floatingTexts;
    /**
     * Template effect loaded once; spawnEffects copies it for each matched cell and never starts
     * it.
     */
    protected ParticleEffect starEffect;
    protected ArrayList particles;
    /**
     * Seconds spent in the current timed state, reset to 0 whenever a phase completes.
     */
    protected double stateTimer;
    /**
     * Length of the swap, clear, fall and end phases (0.3 s); the intro and the board clear use
     * introDuration (1 s) instead.
     */
    protected double stateDuration;
    private double introDuration;
    protected ClickArea clickArea;

    /**
     * Sets up the renderer, the effect template and the empty lists, and starts in Loading; the
     * board and score counter are created elsewhere.
     */
    public StateGame(AbstractMainGame game, Difficult difficulty) {
        super(game);
        padding = 4;
        iconSize = 48;
        iconSizeLarge = 96;
        popupState = StatePopup.None;
        robotState = StateRobot.None;
        swapReversed = false;
        matchedPositions = new ArrayList();
        boostedPieces = new ArrayList();
        effectSprites = new ArrayList();
        transitionSprites = new ArrayList();
        targetSprites = new ArrayList();
        // comboMultiplier and touchPoint are assigned twice here; the values that hold after
        // construction are 1 and a fresh vector.
        comboMultiplier = 0;
        touchPoint = null;
        hoverCell = new CellPosition();
        swapBlocked = false;
        targetSkipped = false;
        endless = false;
        elapsed = 0.0D;

        this.difficulty = difficulty;
        this.shapeRenderer = new ShapeRenderer();
        // The shape renderer uses the camera's combined matrix, so filled rectangles share the
        // world coordinates of the sprite batch.
        this.shapeRenderer.setProjectionMatrix(game.getCamera().combined);
        this.gameConfig = GameConfig.getInstance();
        this.state = State.Loading;
        this.selectedCell = new CellPosition(-1, -1);
        this.swapCell = new CellPosition(-1, -1);
        floatingTexts = new ArrayList();
        touchPoint = new Vector3();
        starEffect = new ParticleEffect();
        // The second argument is the folder the particle file's images are loaded from.
        starEffect.load(Gdx.files.internal("gfx/stars.particle"), Gdx.files.internal("gfx"));
        particles = new ArrayList();
        stateTimer = 0.0D;
        stateDuration = 0.3D;
        introDuration = 1.0D;
        comboMultiplier = 1;
        // The pause hit area is built from the same rectangle that drawButton fills.
        clickArea = new ClickArea(buttonBounds);
    }

    /**
     * Always false in this class.
     */
    public static boolean isDemo() {
        return false;
    }
    /**
     * Picks the texture for a piece from its type and its boost. Red, orange, green, blue, purple
     * and white have their own art for stBoost1, stBoost11 and stBoost2, every colour shares
     * CommonAssets.boost3 for stBoost3, and an unboosted piece gets its plain colour. Yellow and
     * cyan ignore the boost. Types not listed give null, and every caller in this class skips
     * drawing on null.
     */
    protected static TextureRegion getPieceRegion(Piece piece) {
        TextureRegion localTextureRegion;
        switch (piece.getType()) {
            case sqRed:
                switch (piece.getBoost()) {
                    case stBoost1:
                        localTextureRegion = CommonAssets.redBoost1;
                        break;
                    case stBoost11:
                        localTextureRegion = CommonAssets.redBoost11;
                        break;
                    case stBoost2:
                        localTextureRegion = CommonAssets.redBoost2;
                        break;
                    case stBoost3:
                        localTextureRegion = CommonAssets.boost3;
                        break;
                    default:
                        localTextureRegion = CommonAssets.red;
                        break;
                }
                break;
            case sqOrange:
                switch (piece.getBoost()) {
                    case stBoost1:
                        localTextureRegion = CommonAssets.orangeBoost1;
                        break;
                    case stBoost11:
                        localTextureRegion = CommonAssets.orangeBoost11;
                        break;
                    case stBoost2:
                        localTextureRegion = CommonAssets.orangeBoost2;
                        break;
                    case stBoost3:
                        localTextureRegion = CommonAssets.boost3;
                        break;
                    default:
                        localTextureRegion = CommonAssets.orange;
                        break;
                }
                break;
            case sqYellow:
                localTextureRegion = CommonAssets.yellow;
                break;
            case sqGreen:
                switch (piece.getBoost()) {
                    case stBoost1:
                        localTextureRegion = CommonAssets.greenBoost1;
                        break;
                    case stBoost11:
                        localTextureRegion = CommonAssets.greenBoost11;
                        break;
                    case stBoost2:
                        localTextureRegion = CommonAssets.greenBoost2;
                        break;
                    case stBoost3:
                        localTextureRegion = CommonAssets.boost3;
                        break;
                    default:
                        localTextureRegion = CommonAssets.green;
                        break;
                }
                break;
            case sqCyan:
                localTextureRegion = CommonAssets.cyan;
                break;
            case sqBlue:
                switch (piece.getBoost()) {
                    case stBoost1:
                        localTextureRegion = CommonAssets.blueBoost1;
                        break;
                    case stBoost11:
                        localTextureRegion = CommonAssets.blueBoost11;
                        break;
                    case stBoost2:
                        localTextureRegion = CommonAssets.blueBoost2;
                        break;
                    case stBoost3:
                        localTextureRegion = CommonAssets.boost3;
                        break;
                    default:
                        localTextureRegion = CommonAssets.blue;
                        break;
                }
                break;
            case sqPurple:
                switch (piece.getBoost()) {
                    case stBoost1:
                        localTextureRegion = CommonAssets.purpleBoost1;
                        break;
                    case stBoost11:
                        localTextureRegion = CommonAssets.purpleBoost11;
                        break;
                    case stBoost2:
                        localTextureRegion = CommonAssets.purpleBoost2;
                        break;
                    case stBoost3:
                        localTextureRegion = CommonAssets.boost3;
                        break;
                    default:
                        localTextureRegion = CommonAssets.purple;
                        break;
                }
                break;
            case sqWhite:
                switch (piece.getBoost()) {
                    case stBoost1:
                        localTextureRegion = CommonAssets.whiteBoost1;
                        break;
                    case stBoost11:
                        localTextureRegion = CommonAssets.whiteBoost11;
                        break;
                    case stBoost2:
                        localTextureRegion = CommonAssets.whiteBoost2;
                        break;
                    case stBoost3:
                        localTextureRegion = CommonAssets.boost3;
                        break;
                    default:
                        localTextureRegion = CommonAssets.white;
                        break;
                }
                break;
            case sqDown1:
                localTextureRegion = CommonAssets.down1;
                break;
            case sqDown2:
                localTextureRegion = CommonAssets.down2;
                break;
            case sqDown3:
                localTextureRegion = CommonAssets.down3;
                break;
            // sqNA draws with the same image as an stBoost3 piece.
            case sqNA:
                localTextureRegion = CommonAssets.boost3;
                break;
            default:
                localTextureRegion = null;
                break;
        }

        return localTextureRegion;
    }

    /**
     * Draws one translucent filled rectangle. Blending is enabled with source-alpha factors so the
     * colour's alpha shows the scene underneath, and it is disabled again afterwards. Callers must
     * end the sprite batch first, because a ShapeRenderer cannot draw while a SpriteBatch is open.
     */
    private void fillRect(float x, float y, float width, float height,
            Color color) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        this.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        this.shapeRenderer.setColor(color);
        this.shapeRenderer.rect(x, y, width, height);
        this.shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    @Override
    public final void activateInput() {
        super.activateInput();
        // Makes this screen receive keys and touches; activateInput is called from update2 once
        // loading finishes.
        Gdx.input.setInputProcessor(this);
    }

    /**
     * Pixel point inside a cell, found by adding a fixed 38 to the cell's left edge; column 2
     * gives 13 + 2*65 + 38 = 181. The row argument does not change the result.
     */
    protected float cellCenterX(int column, int row) {
        return cellX(column, row) + 38.0F;
    }

    protected float cellCenterY(int row) {
        return cellY(row) + 38.0F;
    }

    /**
     * Tints the region, stretches it to one cell, and restores white so that later draws in the
     * batch are not tinted.
     */
    protected static void drawRegion(SpriteBatch spritebatch, TextureRegion region,
            float x, float y, Color color) {
        spritebatch.setColor(color);
        spritebatch.draw(region, x, y, cellSize, cellSize);
        spritebatch.setColor(Color.WHITE);
    }

    /**
     * Left edge of a column; only the column affects the result.
     */
    protected float cellX(int column, int row) {
        return boardOrigin.x + cellSize * column;
    }

    protected float cellY(int row) {
        return boardOrigin.y + cellSize * row;
    }

    /**
     * Turns world coordinates into the nearest board cell, clamped inside the board. Example:
     * (150, 300) gives ((150-13)/65, (300-159)/65) = (2, 2). Java integer division rounds toward
     * zero, so x from 0 to 12 already gives column 0, and points further out are pulled back by
     * the clamps below.
     */
    private CellPosition toCell(int x, int y) {
        CellPosition cell = new CellPosition((x - (int) boardOrigin.x)
                / cellSize, (y - (int) boardOrigin.y) / cellSize);
        if (cell.x > this.board.columns - 1) {
            cell.x = (this.board.columns - 1);
        }

        if (cell.y > this.board.rows - 1) {
            cell.y = (this.board.rows - 1);
        }

        if (cell.x < 0) {
            cell.x = 0;
        }

        if (cell.y < 0) {
            cell.y = 0;
        }

        return cell;
    }

    protected abstract Board createBoard();

    /**
     * Empties every cell of every match on the board; cells shared by two matches are removed
     * twice.
     */
    private void removeMatches() {
        for (int i = 0; i < this.matches.size(); i++) {
            for (int j = 0; j < matches.get(i).size(); j++) {
                int k = matches.get(i).get(j).x;
                int m = matches.get(i).get(j).y;
                this.board.removePiece(k, m);
            }
        }
    }

    /**
     * Drops completed effects in place; the index and the size step back after each removal so the
     * element that shifts into the freed slot is still checked.
     */
    private void removeFinishedParticles() {
        int size = particles.size();
        for (int i = 0; i < size; i++) {
            if (((ParticleEffect) this.particles.get(i)).isComplete()) {
                this.particles.remove(i);
                i--;
                size--;
            }
        }
    }

    /**
     * Same in-place removal as for particles, applied to finished score labels.
     */
    private void removeFinishedTexts() {
        int size = floatingTexts.size();
        for (int i = 0; i < size; i++) {
            if (((FadingLabel) this.floatingTexts.get(i)).isFinished()) {
                this.floatingTexts.remove(i);
                i--;
                size--;
            }
        }
    }

    private void drawOverlay() {
        fillRect(screenBounds.x, screenBounds.y, screenBounds.width, screenBounds.height,
                overlayColor);
    }

    /**
     * For each match, shows a floating score at its first cell, starts one copy of the star effect
     * at each matched cell, and adds the same score to the counter. The score is the match size
     * times 10 times the combo multiplier, so a 3-gem match on the second clear of a chain gives
     * 3*10*2 = 60. Matches that score 0 or less get particles but no label and no score.
     */
    private void spawnEffects() {
        int i = matches.size();
        for (int j = 0; j < i; j++) {
            Match localMatch = matches.get(j);
            int k = localMatch.size();
            if (scoreForMatch(k) > 0) {
                floatingTexts.add(new FadingLabel(game, CommonAssets.scoreFont, scoreForMatch(k) * comboMultiplier,
                        cellX(localMatch.getFirst().x, localMatch.getFirst().y) + 5.0F, cellY(localMatch
                                .getFirst().y) + 5.0F));
            }
            for (int m = 0; m < k; m++) {
                ParticleEffect localParticleEffect = new ParticleEffect(starEffect);
                localParticleEffect.setPosition(cellCenterX(localMatch.get(m).x, localMatch.get(m).y),
                        cellCenterY(localMatch.get(m).y));
                localParticleEffect.start();
                particles.add(localParticleEffect);
            }
            if (scoreForMatch(k) > 0) {
                scoreCounter.addScore(scoreForMatch(k) * comboMultiplier);
            }
        }
    }

    /**
     * Always stBoost2 in this class.
     */
    protected static Boost defaultBoost() {
        return Boost.stBoost2;
    }

    /**
     * Reads the stored best score under a key chosen by difficulty; every difficulty other than
     * Easy and Normal shares the "master" key.
     */
    public final long getBestScore() {
        long best;
        switch (this.difficulty) {
            case Easy:
                best = this.game.preferences.getLong("highlevel");
                break;
            case Normal:
                best = this.game.preferences.getLong("normal");
                break;
            default:
                best = this.game.preferences.getLong("master");
                break;
        }
        return best;
    }

    /**
     * Ten points per matched cell; subclasses can override this.
     */
    protected int scoreForMatch(int size) {
        return size * 10;
    }

    /**
     * Builds and fills a new board, then clears the hint, target and score state so a restarted
     * level replays the intro and target banner. scoreCounter must already exist.
     */
    protected void resetBoard() {
        board = createBoard();
        board.generate();
        hintTimer = 5.0D;
        hintActive = false;
        showTargetTimer = -1.0D;
        targetReady = false;
        scoreCounter.reset();
        if (guideTable != null)
            guideTable.reset();
        targetAnimStarted = false;
    }

    @Override
    public void update2(double delta) {
        // The pointer is read and unprojected every frame, including frames without touches.
        super.update2(delta);
        this.touchPoint.x = Gdx.input.getX();
        this.touchPoint.y = Gdx.input.getY();
        this.game.getCamera().unproject(this.touchPoint);
        if (state == State.Loading) {
            // The asset manager loads a step per call and returns true once everything is loaded;
            // only then does input start and the intro drop begin.
            if (this.game.getAssetManager().update()) {
                activateInput();
                startInitialGems();
            }
        } else {
            int i = particles.size();
            for (int j = 0; j < i; j++)
                ((ParticleEffect) this.particles.get(j)).update(Gdx.graphics.getDeltaTime());
            // Time-up checks and the hint run only during active play with no popup open; intro,
            // target banner, target animation and end-of-time frames skip them.
            if ((state != State.TimeFinished) && (state != State.InitialGems)
                    && (state != State.ShowingTarget) && (state != State.TargetFinished)
                    && (popupState == StatePopup.None)) {
                // checkTimeUp is called here only for its side effects; the result is ignored.
                if ((scoreCounter.getGoal() instanceof Goal) && (!scoreCounter.isPaused()))
                    scoreCounter.checkTimeUp();
                // after a few idle seconds, wiggle the gems of a possible move
                if ((!hintActive) && (this.game.gameType == Type.gmMatch3GemSwap)) {
                    // The hint applies only to the gem-swap game type. When the timer runs out, it
                    // builds one sprite per hinted cell and runs all their wiggles in parallel.
                    // Each wiggle grows the sprite to 1.1x, rotates it to 15 degrees, swings it to
                    // -15 degrees and back five times, returns it to 0 and shrinks it to 1x.
                    this.hintTimer -= delta;
                    if (this.hintTimer < 0.0D) {
                        transitionSprites.clear();
                        SwapCallback callback = new SwapCallback(this);
                        Timeline localTimeline = Timeline.createSequence();
                        localTimeline.beginParallel();
                        for (CellPosition cell : (ArrayList<CellPosition>) matchedPositions) {
                            TextureRegion region = getPieceRegion(this.board.getPiece(cell.x, cell.y));
                            if (region != null) {
                                float f1 = boardOrigin.x + cell.x * cellSize;
                                float f2 = boardOrigin.y + cell.y * cellSize;
                                Sprite hintSprite = new Sprite(region);
                                hintSprite.setPosition(f1, f2);
                                // The sprite rotates about the middle of the cell; 65/2 is 32 in
                                // integer division.
                                hintSprite.setOrigin(cellSize / 2, cellSize / 2);
                                transitionSprites.add(hintSprite);
                                localTimeline.push(Timeline
                                        .createSequence()
                                        .push(Tween.to(hintSprite, SpriteAccessor.SCALE, 0.2F).target(1.1F, 1.1F))
                                        .push(Tween.to(hintSprite, SpriteAccessor.ROTATION, 0.2F).target(15.0F)
                                                .delay(0.1F))
                                        .push(Tween.to(hintSprite, SpriteAccessor.ROTATION, 0.2F).target(-15.0F)
                                                .repeatYoyo(5, 0.1F).delay(0.1F))
                                        .push(Tween.to(hintSprite, SpriteAccessor.ROTATION, 0.2F).target(0.0F)
                                                .delay(0.1F))
                                        .push(Tween.to(hintSprite, SpriteAccessor.SCALE, 0.2F).target(1.0F, 1.0F)
                                                .delay(0.1F)));
                            }
                        }
                        // SwapCallback runs when the whole hint timeline ends.
                        localTimeline.setCallback(callback).start(tweenManager);
                        hintActive = true;
                        hintTimer = 5.0D;
                    }
                }
            }
            removeFinishedTexts();
            removeFinishedParticles();
            // When the intro drop ends, the game shows the target banner if it has not been shown
            // or skipped, and otherwise goes to Wait. In both cases the board settles and the hint
            // cells are fetched once for later idle hints.
            if (state == State.InitialGems) {
                stateTimer += delta;
                if (stateTimer >= introDuration) {
                    if ((!targetReady) && (!targetSkipped)) {
                        state = State.ShowingTarget;
                        showTargetTimer = 2.0D;
                        CommonAssets.targetBanner.setPosition(-10.0F, 320.0F);
                        // The banner stays in place for 2 s and then slides to y 800 in 0.3 s;
                        // leaving ShowingTarget is left to ShowTargetCallback, since this loop
                        // only counts down.
                        Timeline localTimeline = Timeline
                                .createSequence()
                                .pushPause(2.0F)
                                .push(Tween.to(CommonAssets.targetBanner, SpriteAccessor.POSITION, 0.3F).target(-10.0F, 800.0F))
                                .setCallback(new ShowTargetCallback(this));
                        localTimeline.start(tweenManager);
                    } else {
                        state = State.Wait;
                    }
                    board.settle();
                    stateTimer = 0.0D;
                    matchedPositions = this.board.getHint();
                }
            }
            if (state == State.ShowingTarget) {
                showTargetTimer -= delta;
                if (showTargetTimer < 0.0D) {
                    targetReady = true;
                }
            }
            // The state blocks are separate ifs, so a state set by an earlier block in this frame
            // runs its later block in the same frame; here, a Wait that becomes TimeFinished also
            // starts its end timer at once.
            if (state == State.Wait) {
                // Resets the chain so that the next startDisappearing raises the multiplier to 1.
                comboMultiplier = 0;
                if (isTimeUp()) {
                    // In endless mode, time running out does not end the level, and no target
                    // check runs either.
                    if (!endless)
                        state = State.TimeFinished;
                } else if (canCheckTarget()) {
                    checkTarget();
                }
            }
            // The selection only loops its timer; leaving SelectedGem happens elsewhere.
            if (state == State.SelectedGem) {
                stateTimer += delta;
                if (stateTimer >= stateDuration) {
                    stateTimer = 0.0D;
                }
            }
            // A swap lasts one stateDuration. After the first phase, unless the swap is blocked,
            // the selected and target cells are exchanged and the same easing in drawGems plays
            // the gems back. The second phase then returns to Wait, so a full unblocked swap takes
            // 0.6 s.
            if (state == State.SwappingGems) {
                stateTimer += delta;
                if (stateTimer >= stateDuration) {
                    if (!swapBlocked) {
                        swapReversed = (!swapReversed);
                        if (swapReversed) {
                            int j = selectedCell.x;
                            int k = selectedCell.y;
                            selectedCell.x = swapCell.x;
                            selectedCell.y = swapCell.y;
                            swapCell.x = j;
                            swapCell.y = k;
                        } else {
                            state = State.Wait;
                        }
                    } else {
                        state = State.Wait;
                    }
                    stateTimer = 0.0D;
                }
            }
            // After the fade, matched pieces are removed, the board collapses and falling starts;
            // because FallingGems is checked next, the fall's first frame time is added in the
            // same update.
            if (state == State.DisappearingGems) {
                hintTimer = 5.0D;
                stateTimer += delta;
                if (stateTimer >= stateDuration) {
                    removeMatches();
                    this.board.collapse();
                    startFalling();
                    stateTimer = 0.0D;
                }
            }
            // Each finished fall phase settles the board and restarts the timer, staying in
            // FallingGems; leaving it happens elsewhere.
            if (state == State.FallingGems) {
                stateTimer += delta;
                if (this.stateTimer >= this.stateDuration) {
                    this.stateTimer = 0.0D;
                    this.board.settle();
                }
            } else if (state == State.DisappearingBoard) {
                this.stateTimer += delta;
                if (this.stateTimer >= this.introDuration) {
                    this.board.generate();
                    state = State.InitialGems;
                    this.stateTimer = 0.0D;
                }
            } else if (state == State.TimeFinished) {
                this.stateTimer += delta;
                if (stateTimer >= stateDuration) {
                    scoreTable = createScoreTable();
                    state = State.End;
                    popupState = StatePopup.ShowingScoreTable;
                    finishLevel();
                    stateTimer = 0.0D;
                }
            }
        }
    }

    /**
     * Stores the score under the same key that getBestScore reads; Easy also updates
     * game.highLevel. flush writes the preferences at once.
     */
    public final void setBestScore(long score) {
        switch (difficulty) {
            case Easy:
                game.preferences.putLong("highlevel", score);
                this.game.highLevel = score;
                break;
            case Normal:
                game.preferences.putLong("normal", score);
                break;
            default:
                game.preferences.putLong("master", score);
                break;
        }
        game.preferences.flush();
    }

    /**
     * Always true in this class; finishLevel uses it to choose between the "win" and "pause"
     * events.
     */
    public boolean canCheckTarget() {
        return true;
    }

    /**
     * If the goal is over, the level ends. Otherwise the first call shows the bonus banner and
     * marks the animation started. Later calls, once all particles are gone, drop the goal's bonus
     * count onto random unlocked inner cells. Each chosen cell is removed from the candidate list,
     * so no cell gets two bonuses. Both paths enter TargetFinished and end in
     * TargetFinishedCallback.
     */
    protected void checkTarget() {
        if (scoreCounter.getGoal().isOver()) {
            state = State.TimeFinished;
        } else {
            TargetFinishedCallback localFinishedCallback = new TargetFinishedCallback(this);
            if (!targetAnimStarted) {
                state = State.TargetFinished;
                targetAnimStarted = true;
                targetSprites.clear();
                CommonAssets.bonusBanner.setPosition(0.0F, 300.0F);
                targetSprites.add(CommonAssets.bonusBanner);
                Effects.showBanner(CommonAssets.bonusBanner, this.tweenManager, localFinishedCallback, 0.5F);
            } else if (particles.isEmpty()) {
                state = State.TargetFinished;
                targetSprites.clear();
                Timeline localTimeline = Timeline.createParallel();
                // inner cells that can receive a bonus
                List localFreeCells = new ArrayList();
                // Border rows and columns are excluded; on an 8 by 8 board, for example, this
                // leaves 6*6 = 36 candidate cells before locked pieces are dropped.
                for (int k = 1; k < this.board.columns - 1; k++) {
                    for (int m = 1; m < this.board.rows - 1; m++) {
                        CellPosition localCellPosition = new CellPosition(k, m);
                        if (!this.board.getPiece(localCellPosition.x, localCellPosition.y).isLocked()) {
                            localFreeCells.add(localCellPosition);
                        }
                    }
                }
                int bonusCount = scoreCounter.getGoal().getBonusCount();
                int i = 0;
                while (i < bonusCount) {
                    CellPosition localCellPosition = (CellPosition) localFreeCells
                            .remove(RandomUtil.nextInt(localFreeCells.size()));
                    i++;
                    Sprite localSprite = new Sprite(CommonAssets.bonus);
                    // Each bonus sprite starts at (210, 48) and flies to its cell over 1 s;
                    // BonusDropCallback gets the sprite and the target cell when that tween
                    // finishes.
                    localSprite.setPosition(210.0F, 48.0F);
                    targetSprites.add(localSprite);
                    float f2 = boardOrigin.x + localCellPosition.x * cellSize;
                    float f3 = boardOrigin.y + localCellPosition.y * cellSize;
                    BonusDropCallback localDropCallback = new BonusDropCallback(this, localSprite, localCellPosition);
                    localTimeline.push(Tween.to(localSprite, SpriteAccessor.POSITION, 1.0F).target(f2, f3)
                            .setCallback(localDropCallback));
                }
                // All drops run in parallel after a 0.1 s delay, and the finished callback fires
                // when the last one lands.
                localTimeline.delay(0.1F).setCallback(localFinishedCallback).start(this.tweenManager);
            }
        }
    }

    /**
     * Draws the backing and fixed overlays of every non-empty cell. The sprite batch is ended and
     * begun again around each filled rectangle because shape and sprite drawing cannot overlap.
     * The dark or light shade depends on whether columns*k + m is even.
     */
    protected void drawBoard(SpriteBatch spritebatch) {
        for (int k = 0; k < this.board.columns; k++) {
            for (int m = 0; m < this.board.rows; m++) {
                if (this.board.getPiece(k, m).isEmpty())
                    continue;
                float f1 = boardOrigin.x + cellSize * k;
                float f2 = boardOrigin.y + cellSize * m;
                spritebatch.end();
                if ((this.board.columns * k + m) % 2 == 0)
                    fillRect(f1, f2, cellSize, cellSize, darkCellColor);
                else
                    fillRect(f1, f2, cellSize, cellSize, lightCellColor);
                spritebatch.begin();
                // Obstacle and fixed-piece images are drawn at their natural size at the cell
                // corner, not stretched to cellSize.
                if (board.getSquare(k, m).getBar() == Bar.stObstacle1)
                    spritebatch.draw(CommonAssets.obstacle1, f1, f2);
                switch (this.board.getPiece(k, m).getType()) {
                    case sqFixed1:
                        spritebatch.draw(CommonAssets.fixed1, f1, f2);
                        break;
                    case sqFixed2:
                        spritebatch.draw(CommonAssets.fixed2, f1, f2);
                        break;
                    case sqFixed3:
                        spritebatch.draw(CommonAssets.fixed3, f1, f2);
                        break;
                    default:
                        break;
                }

            }

        }

    }

    protected void drawButton(SpriteBatch spritebatch) {
        spritebatch.draw(CommonAssets.pauseButton, buttonBounds.x, buttonBounds.y, buttonBounds.width,
                buttonBounds.height);
    }

    /**
     * Draws the highlight image over a cell whose piece is flagged as highlighted.
     */
    protected final void drawHover(SpriteBatch spritebatch, CellPosition cell) {
        if (this.board.getPiece(cell.x, cell.y).highlighted)
            spritebatch.draw(CommonAssets.highlight, boardOrigin.x + cell.x * cellSize,
                    boardOrigin.y + cell.y * cellSize);
    }

    /**
     * Draws the selection frame tinted yellow only in SelectedGem, then restores white so that the
     * gems drawn next are not tinted.
     */
    protected final void drawSelection(SpriteBatch spritebatch) {
        if (state == State.SelectedGem) {
            spritebatch.setColor(1.0F, 1.0F, 0.0F, 1.0F);
            spritebatch.draw(CommonAssets.selection, (int) boardOrigin.x + selectedCell.x * cellSize,
                    (int) boardOrigin.y + selectedCell.y * cellSize);
            spritebatch.setColor(Color.WHITE);
        }
    }

    /**
     * Works out each gem's on-screen position from the state. The intro drops and the board exit
     * move gems along board.getMoves() over introDuration. Waiting, selected and falling gems ease
     * along the axes they are flagged as moving on. The two swap cells ease toward each other.
     * Each easing call gets the elapsed time, the start pixel, the pixel distance and the
     * duration.
     */
    protected void drawGems(SpriteBatch spritebatch) {
        for (int k = 0; k < this.board.columns; k++)
            for (int m = 0; m < this.board.rows; m++) {
                hoverCell.x = k;
                hoverCell.y = m;
                TextureRegion localTextureRegion = getPieceRegion(this.board.getPiece(k, m));
                if (localTextureRegion != null) {
                    float f2 = boardOrigin.x + k * cellSize;
                    float f3 = boardOrigin.y + m * cellSize;
                    Color localColor = Color.WHITE;
                    if (state == State.InitialGems) {
                        f3 = Animation.easeOut(stateTimer, boardOrigin.y + this.board.getMoves()[k][m].startY * cellSize,
                                this.board.getMoves()[k][m].deltaY * cellSize, introDuration);
                    } else if (state == State.DisappearingBoard) {
                        // The board exit eases in (slow start) while the intro drop eases out,
                        // both from the same recorded start and distance.
                        f3 = Animation.easeIn(stateTimer, boardOrigin.y + this.board.getMoves()[k][m].startY * cellSize,
                                this.board.getMoves()[k][m].deltaY * cellSize, introDuration);
                    } else if ((state == State.Wait) || (state == State.SelectedGem)
                            || (state == State.FallingGems)) {
                        if (this.board.getPiece(k, m).movingX)
                            f2 = Animation.easeOut(stateTimer,
                                    boardOrigin.x + this.board.getMoves()[k][m].startX * cellSize,
                                    this.board.getMoves()[k][m].deltaX * cellSize, stateDuration);
                        if (this.board.getPiece(k, m).movingY)
                            f3 = Animation.easeOut(stateTimer,
                                    boardOrigin.y + this.board.getMoves()[k][m].startY * cellSize,
                                    this.board.getMoves()[k][m].deltaY * cellSize, stateDuration);
                    } else if (state == State.SwappingGems) {
                        if ((k == selectedCell.x) && (m == selectedCell.y)) {
                            f2 = Animation.easeOut(stateTimer, boardOrigin.x + k * cellSize,
                                    (swapCell.x - selectedCell.x) * cellSize, stateDuration);
                            f3 = Animation.easeOut(stateTimer, boardOrigin.y + m * cellSize,
                                    (swapCell.y - selectedCell.y) * cellSize, stateDuration);
                        } else if ((k == swapCell.x) && (m == swapCell.y)) {
                            f2 = Animation.easeOut(stateTimer, boardOrigin.x + k * cellSize,
                                    (selectedCell.x - swapCell.x) * cellSize, stateDuration);
                            f3 = Animation.easeOut(stateTimer, boardOrigin.y + m * cellSize,
                                    (selectedCell.y - swapCell.y) * cellSize, stateDuration);
                        }
                    } else if (state == State.DisappearingGems) {
                        // A gem is faded if any current match contains the cell; the alpha is 1
                        // minus the phase fraction, so 0.15 s into 0.3 s gives 0.5.
                        MultipleMatch localMultipleMatch = matches;
                        CellPosition localCellPosition = hoverCell;
                        boolean matched = false;
                        for (int j = 0; j < localMultipleMatch.size(); j++) {
                            if (!localMultipleMatch.get(j).contains(localCellPosition))
                                continue;
                            matched = true;
                        }
                        if ((matched) && (tweenDuration < 0.01D))
                            localColor = new Color(1.0F, 1.0F, 1.0F,
                                    1.0F - (float) (stateTimer / stateDuration));
                    }
                    // Gems in the hint set are skipped only while the hint runs, since their
                    // wiggling sprites are drawn after the loop instead.
                    if ((!matchedPositions.contains(hoverCell)) || (!hintActive))
                        drawRegion(spritebatch, localTextureRegion, f2, f3, localColor);
                }
                drawHover(spritebatch, hoverCell);
            }
        if (hintActive) {
            for (Sprite localSprite : (List<Sprite>) transitionSprites)
                localSprite.draw(spritebatch);
        }
    }

    /**
     * Uses the difficulty's enum position as the leaderboard lookup index, so reordering Difficult
     * changes the id returned.
     */
    public String getDifficultyName() {
        int i = this.difficulty.ordinal();
        return GameService.getLeaderboardId(i);
    }

    public abstract boolean isTimeLimited();

    /**
     * Delegates to the score counter; in this class, Wait uses it to end the level.
     */
    public boolean isTimeUp() {
        return this.scoreCounter.checkTimeUp();
    }

    protected void startInitialGems() {
        state = State.InitialGems;
    }

    protected void startFalling() {
        state = State.FallingGems;
    }

    protected abstract ScoreTable createScoreTable();

    /**
     * Always false in this class.
     */
    protected boolean isAnimationBlocked() {
        return false;
    }

    /**
     * Draws in layers: background, board backing, pause button, then selection and gems unless the
     * score table is up, then effect, bonus and banner sprites for their states, popups over a
     * dimming overlay, and finally score labels and particles, which stay on top of any popup.
     */
    @Override
    public final void render() {
        SpriteBatch spritebatch = game.getBatch();
        if (state != State.Loading) {
            spritebatch.draw(CommonAssets.background, 0.0F, 0.0F);
            drawBoard(spritebatch);
            drawButton(spritebatch);
            if (popupState != StatePopup.ShowingScoreTable) {
                drawSelection(spritebatch);
                drawGems(spritebatch);
            }
            if (((state == State.DisappearingGems) || (state == State.Wait))
                    && (!effectSprites.isEmpty())) {
                for (Sprite localSprite : (List<Sprite>) effectSprites)
                    localSprite.draw(spritebatch);
            }
            if (state == State.TargetFinished) {
                for (Sprite localSprite : (List<Sprite>) targetSprites)
                    localSprite.draw(spritebatch);
            }
            if (state == State.ShowingTarget) {
                CommonAssets.targetBanner.draw(spritebatch);
                if (!targetReady) {
                    int i = 344;
                    // Reaching ShowingTarget requires this screen to be a TargetGame, since both
                    // target lines are read through that cast. Each line is drawn twice, first as
                    // a half-transparent black shadow 1 px right and 2 px up, then in white. When
                    // the first line is present, the second line is placed 40 px higher, at 384.
                    if (((TargetGame) this).getTargetTexts()[0] != null) {
                        CommonAssets.targetFont.setColor(0.0F, 0.0F, 0.0F, 0.5F);
                        CommonAssets.targetFont.draw(spritebatch, ((TargetGame) this).getTargetTexts()[0], 201.0F, 346.0F);
                        CommonAssets.targetFont.setColor(Color.WHITE);
                        CommonAssets.targetFont.draw(spritebatch, ((TargetGame) this).getTargetTexts()[0], 200.0F, i);
                        i += 40;
                    }
                    if (((TargetGame) this).getTargetTexts()[1] != null) {
                        CommonAssets.targetFont.setColor(0.0F, 0.0F, 0.0F, 0.5F);
                        CommonAssets.targetFont.draw(spritebatch, ((TargetGame) this).getTargetTexts()[1], 201.0F, i + 2);
                        CommonAssets.targetFont.setColor(Color.WHITE);
                        CommonAssets.targetFont.draw(spritebatch, ((TargetGame) this).getTargetTexts()[1], 200.0F, i);
                    }
                }
            }
            // Each popup is preceded by ending the batch, drawing the dimming overlay and
            // beginning the batch again, so the overlay lands above the board but below the popup.
            if ((scoreTable != null) && (popupState == StatePopup.ShowingScoreTable)) {
                spritebatch.end();
                drawOverlay();
                spritebatch.begin();
                scoreTable.draw();
            }
            if ((pauseTable != null) && (popupState == StatePopup.ShowingPauseTable)) {
                spritebatch.end();
                drawOverlay();
                spritebatch.begin();
                pauseTable.draw();
            }
            if ((guideTable != null) && (popupState == StatePopup.ShowingGuideTable)) {
                spritebatch.end();
                drawOverlay();
                spritebatch.begin();
                guideTable.draw();
            }
            if (!floatingTexts.isEmpty()) {
                for (Iterator localIterator2 = this.floatingTexts.iterator(); localIterator2
                        .hasNext();) {
                    FadingLabel localFadingLabel = (FadingLabel) localIterator2.next();
                    localFadingLabel.draw();
                }
            }
            if (!particles.isEmpty())
                for (ParticleEffect localParticleEffect : (ArrayList<ParticleEffect>) particles)
                    localParticleEffect.draw(spritebatch);
        }
    }

    @Override
    public final void resetState() {
        // Returning to Loading makes update2 wait for assets again and re-register input before
        // play resumes.
        state = State.Loading;
        popupState = StatePopup.None;
    }

    @Override
    public final void restart() {
        resetBoard();
    }

    /**
     * The back or escape key opens the pause menu only when no pause or score popup is open; an
     * open popup instead handles back itself, and its result is returned.
     */
    @Override
    public boolean keyDown(int keycode) {
        boolean bool = false;
        if (popupState == StatePopup.ShowingPauseTable) {
            bool = pauseTable.onBack();
        } else if (popupState == StatePopup.ShowingScoreTable) {
            bool = scoreTable.onBack();
        } else {
            // While the pause or score popup is open, that popup gets the key first and the pause
            // menu is not opened again.
            if (Keys.BACK == keycode || Keys.ESCAPE == keycode) {
                showPauseMenu();
            }
        }
        return bool;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    /**
     * Starts a clear: enters DisappearingGems, stops the hint, raises the combo, and plays one of
     * three match sounds (1, 2, or 3 and up). It then starts a parallel effect for every boosted
     * piece and awards the match scores at once, before the gems have faded. BoostCallback runs
     * when all boost tweens finish; with no boosted pieces the timeline is empty.
     */
    protected final void startDisappearing() {
        state = State.DisappearingGems;
        if (hintActive)
            hintActive = false;
        comboMultiplier += 1;
        if (this.game.soundEnabled)
            if (comboMultiplier == 1)
                CommonAssets.matchSound1.play();
            else if (comboMultiplier == 2)
                CommonAssets.matchSound2.play();
            else
                CommonAssets.matchSound3.play();
        effectSprites.clear();
        tweenDuration = (float) stateDuration;
        Timeline localTimeline = Timeline.createParallel();
        Iterator<BoostedPiece> localIterator1 = boostedPieces.iterator();
        while (localIterator1.hasNext()) {
            BoostedPiece localBoostedPiece = localIterator1.next();
            float f2 = boardOrigin.x + localBoostedPiece.x * cellSize;
            float f3 = boardOrigin.y + localBoostedPiece.y * cellSize;
            switch (localBoostedPiece.getBoost()) {
                // stBoost1 starts two beams at the cell centre, rotated 90 degrees, that slide
                // apart vertically to y -100 and y 900 across the clear duration.
                case stBoost1:
                    Sprite localSprite1 = new Sprite(CommonAssets.beam);
                    localSprite1.setPosition(f2 + cellSize / 2, f3 + cellSize / 2
                            - localSprite1.getRegionHeight() / 2);
                    localSprite1.setOrigin(0.0F, localSprite1.getHeight() / 2.0F);
                    localSprite1.rotate(90.0F);
                    effectSprites.add(localSprite1);
                    Sprite localSprite2 = new Sprite(CommonAssets.beam);
                    localSprite2.setPosition(f2 + cellSize / 2, f3 + cellSize / 2
                            - localSprite2.getRegionHeight() / 2);
                    localSprite2.setOrigin(0.0F, localSprite1.getHeight() / 2.0F);
                    localSprite2.rotate(90.0F);
                    effectSprites.add(localSprite2);
                    Timeline localTimeline1 = Timeline
                            .createSequence()
                            .beginParallel()
                            .push(Tween.to(localSprite1, SpriteAccessor.POSITION, tweenDuration).target(f2, -100.0F))
                            .push(Tween.to(localSprite2, SpriteAccessor.POSITION, tweenDuration).target(f2, 900.0F)).end();
                    localTimeline.push(localTimeline1);
                    break;
                // stBoost11 starts two unrotated beams at the cell that slide apart horizontally
                // to x -100 and x 580.
                case stBoost11:
                    Sprite localSprite3 = new Sprite(CommonAssets.beam);
                    effectSprites.add(localSprite3);
                    localSprite3.setPosition(f2 + cellSize / 2, f3);
                    Sprite localSprite4 = new Sprite(CommonAssets.beam);
                    localSprite4.setPosition(f2 + cellSize / 2, f3);
                    effectSprites.add(localSprite4);
                    Timeline localTimeline2 = Timeline.createSequence().beginParallel()
                            .push(Tween.to(localSprite3, SpriteAccessor.POSITION, tweenDuration).target(-100.0F, f3))
                            .push(Tween.to(localSprite4, SpriteAccessor.POSITION, tweenDuration).target(580.0F, f3))
                            .end();
                    localTimeline.push(localTimeline2);
                    break;
                // stBoost2 copies the piece's own image and grows it to twice its size while
                // fading it out.
                case stBoost2:
                    TextureRegion localTextureRegion = getPieceRegion(this.board
                            .getPiece(localBoostedPiece.x, localBoostedPiece.y));
                    if (localTextureRegion != null) {
                        Sprite localSprite5 = new Sprite(localTextureRegion);
                        localSprite5.setPosition(f2, f3);
                        effectSprites.add(localSprite5);
                        Timeline localTimeline3 = Timeline
                                .createSequence()
                                .beginParallel()
                                .push(Tween.to(localSprite5, SpriteAccessor.SCALE, tweenDuration).target(2.0F, 2.0F))
                                .push(Tween.to(localSprite5, SpriteAccessor.ALPHA, tweenDuration).target(0.0F)).end();
                        localTimeline.push(localTimeline3);
                    }
                    break;
                // stBoost3 sends a spark from the boosted cell to every matched cell whose piece
                // has the same colour; each spark fades to 0.1 alpha with a quartic ease-in while
                // it flies.
                case stBoost3:
                    Timeline localTimeline4 = Timeline.createParallel();
                    Iterator<Match> localIterator2 = matches.iterator();
                    while (localIterator2.hasNext()) {
                        Match localMatch = localIterator2.next();
                        Iterator<CellPosition> localIterator3 = localMatch.iterator();
                        while (localIterator3.hasNext()) {
                            CellPosition localCellPosition = localIterator3.next();
                            if ((this.board.getPiece(localCellPosition.x, localCellPosition.y)
                                    .sameColor(this.board.getPiece(localBoostedPiece.x, localBoostedPiece.y)))) {
                                Sprite localSprite6 = new Sprite(CommonAssets.spark);
                                localSprite6.setPosition(f2, f3);
                                localSprite6.setScale(0.75F);
                                effectSprites.add(localSprite6);
                                float f4 = boardOrigin.x + localCellPosition.x * cellSize;
                                float f5 = boardOrigin.y + localCellPosition.y * cellSize;
                                Timeline localTimeline5 = Timeline
                                        .createSequence()
                                        .beginParallel()
                                        .push(Tween.to(localSprite6, SpriteAccessor.POSITION, tweenDuration).target(f4, f5))
                                        .push(Tween.to(localSprite6, SpriteAccessor.ALPHA, tweenDuration)
                                                .target(0.1F).ease(Quart.IN)).end();
                                localTimeline4.push(localTimeline5);
                            }
                        }
                    }
                    localTimeline.push(localTimeline4);
                    break;
                default:
                    break;
            }
        }
        localTimeline.setCallback(new BoostCallback(this))
                .start(tweenManager);
        spawnEffects();
    }

    /**
     * Popups get touches first. Board touches are ignored during the intro and the target
     * animations, and once the target animation has started. Inside the board, a touch only goes
     * to the guide popup; outside it, a touch on the pause area with no popup open plays a click
     * and opens the pause menu. Strict comparisons mean a touch exactly on the board edge counts
     * as outside.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean bool = false;
        if (popupState == StatePopup.ShowingPauseTable) {
            bool = pauseTable.handleTouch(button);
        } else if (popupState == StatePopup.ShowingScoreTable) {
            bool = scoreTable.handleTouch(button);
        } else if ((state != State.ShowingTarget) && (state != State.TargetFinished)
                && (!targetAnimStarted) && (state != State.InitialGems)) {
            touchPoint.x = screenX;
            touchPoint.y = screenY;
            this.game.getCamera().unproject(touchPoint);
            int i = (int) touchPoint.x;
            int j = (int) touchPoint.y;
            if ((i > boardOrigin.x)
                    && (i < boardOrigin.x + cellSize * this.board.columns)
                    && (j > boardOrigin.y)
                    && (j < boardOrigin.y + cellSize * this.board.rows)) {
                CellPosition localCellPosition1 = toCell((int) touchPoint.x, (int) touchPoint.y);
                if (popupState == StatePopup.ShowingGuideTable) {
                    bool = guideTable.onTouchDown(localCellPosition1);
                }
            } else if ((popupState == StatePopup.None)
                    && (clickArea.contains((int) touchPoint.x, (int) touchPoint.y))) {
                game.playClickSound();
                showPauseMenu();
            }
        }

        return bool;
    }

    /**
     * Reports the drag as handled when the pointer is over the selected cell, and otherwise passes
     * the cell to the guide popup when it is open.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        touchPoint.x = screenX;
        touchPoint.y = screenY;
        this.game.getCamera().unproject(touchPoint);
        CellPosition localCellPosition = toCell((int) touchPoint.x, (int) touchPoint.y);
        boolean bool = false;
        if (localCellPosition.equals(this.selectedCell)) {
            bool = true;
        } else {
            if (popupState == StatePopup.ShowingGuideTable) {
                bool = this.guideTable.onTouchDragged(localCellPosition);
            }
        }
        return bool;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        touchPoint.x = screenX;
        touchPoint.y = screenY;
        this.game.getCamera().unproject(touchPoint);
        // The cell found here is not used; the result depends only on whether the guide popup is
        // open.
        toCell((int) touchPoint.x, (int) touchPoint.y);
        boolean bool = false;
        if (popupState == StatePopup.ShowingGuideTable) {
            bool = true;
        }
        return bool;
    }

    /**
     * Saves the score as the new best only when it is strictly higher, then sends "win" when the
     * target can be checked (always, in this class) and "pause" otherwise.
     */
    protected void finishLevel() {
        if (this.scoreCounter.getScore() > this.getBestScore())
            this.setBestScore(this.scoreCounter.getScore());
        String str = (this.canCheckTarget()) ? "win" : "pause";
        this.game.eventListener.onEvent(str);
    }

    /**
     * Each call builds a new pause popup and sends a "pause" event to the listener.
     */
    protected void showPauseMenu() {
        this.pauseTable = new PauseTable(this);
        this.popupState = StatePopup.ShowingPauseTable;
        this.game.eventListener.onEvent("pause");
    }

    public final void goToLevels() {
        this.game.showScreen("StateLevels");
    }

    public String buildShareText() {
        long score = this.scoreCounter.getScore();
        String str = Difficult.Easy == difficulty ? "easy"
                : Difficult.Normal == difficulty ? "normal" : "master";
        StringBuilder localStringBuilder = new StringBuilder("Amazing! I get ").append(score)
                .append(" points in ").append(str).append(" mode.\r");
        return localStringBuilder.toString();
    }

    /**
     * Play phases that update2 advances and render and drawGems read to choose timers, easing and
     * overlays.
     */
    public static enum State {
        Loading, InitialGems, ShowingTarget, Wait, SelectedGem, SwappingGems, DisappearingGems, FallingGems,
        DisappearingBoard, FiringBubble, TargetFinished, TimeFinished, End
    }

    /**
     * Which popup is open; a popup takes keys and touches before the board does.
     */
    public static enum StatePopup {
        None, ShowingPauseTable, ShowingScoreTable, ShowingGuideTable
    }

    public static enum StateRobot {
        None
    }

    static {
        // Color.valueOf reads RRGGBBAA hex, so the overlay is black at 0x99/255 (about 60
        // percent), and the cell shades are black at about 39 and 20 percent.
        overlayColor = Color.valueOf("00000099");
        darkCellColor = Color.valueOf("00000064");
        lightCellColor = Color.valueOf("00000032");
        screenBounds = new Rectangle(0.0F, 0.0F, 480.0F, 800.0F);
        // The pause button covers x 400 to 480 and y 0 to 80 of the 480 by 800 screen.
        buttonBounds = new Rectangle(400.0F, 0.0F, 80.0F, 80.0F);

        cellSize = 65;
        // With 65-pixel cells, column c starts at x = 13 + 65c and row r at y = 159 + 65r.
        boardOrigin = new Vector2(13.0F, 159.0F);
    }
}
