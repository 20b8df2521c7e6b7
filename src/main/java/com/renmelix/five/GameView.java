/*
 * Draws a 15 by 15 board and runs turns between playerOne and currentPlayer, which is either
 * playerTwo or the AI player, chosen from AdHelper.gameMode. onSizeChanged works out the cell size
 * and margins, renders the stone bitmaps, builds the grid lines and calls startGame. onDraw then
 * paints from that state. Touches count only while mode is playingMode and touchState is not -1.
 * Lifting a finger on a free point records the move, checks hasWon and the free-point count, then
 * either passes the turn or calls setMode with a result code that opens the activity's result
 * dialog. attach must run before onSizeChanged.
 */
package com.renmelix.five;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renmelix.five.factory.GameFactory;
import com.renmelix.five.board.FreePointsSource;
import com.renmelix.five.board.MoveManager;
import com.renmelix.five.rule.MoveHistory;
import com.renmelix.five.search.Point;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameView extends View implements FreePointsSource {
  /**
   * Static handle set in attach; MainActivity reaches the board through it for new game, undo and
   * the result dialog's player check.
   */
  public static GameView instance;

  /**
   * cellSize and the two offsets are static and set only in onSizeChanged. Every drawing and
   * hit-test method reads them, so they are 0 before the first layout.
   */
  private static int cellSize;
  private static int offsetY;
  private static int offsetX;

  private MainActivity activity;

  public final int idleMode = 1;
  public final int playingMode = 2;
  /**
   * Only playingMode accepts touches. setMode puts it back to idleMode after any result, so the
   * board ignores input until startGame runs again.
   */
  private int mode = idleMode;

  private final Paint paint = new Paint();
  /**
   * Slot 0 holds currentPlayer's stone, slot 1 playerOne's and slot 2 the hover image.
   * onSizeChanged fills them at the current cellSize through loadStone.
   */
  private Bitmap[] stoneBitmaps = new Bitmap[5];
  /**
   * Cell under the finger while a touch is in progress, or null. addMove records this value on
   * release, so it must be set before handleTouch runs.
   */
  private Point hoverPoint = null;

  public MoveManager playerOne = new MoveHistory();
  public final MoveManager aiPlayer = GameFactory.createPlayer(2);
  public MoveHistory playerTwo = new MoveHistory();
  /**
   * Opponent of playerOne, assigned in onSizeChanged. It stays null until then, which
   * drawPlayerTwoStones guards against.
   */
  public MoveManager currentPlayer;
  /**
   * Shared through getFreePoints with both players after startGame registers this view as their
   * source. An empty list is read as a full board, and a size of 225 (15 x 15) as an empty one.
   */
  final List freePoints = new ArrayList();
  /**
   * Grid indices of the five marker dots, drawn at each intersection with the same radius rule as
   * the last-move ring.
   */
  private final Point[] starPoints = new Point[]{
      new Point(3, 3), new Point(11, 3), new Point(7, 7), new Point(3, 11), new Point(11, 11)};
  private List gridLines = new ArrayList();

  /**
   * Given this view; finishHumanTurn schedules it with no delay once the AI has to move.
   */
  private GameHandler aiSearch = new GameHandler(this);
  // 1: first player's turn, 2: second player's turn, -1: input locked
  private int touchState = 1;

  public GameView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Maps a touch to grid indices. Each index owns a one-cell band centred on its line. With
   * cellSize 48 and offsetX 24, band i covers x in [48i, 48i+48), so x=100 gives row 2. Vertical
   * band j gives col j in the same way, with offsetY. A coordinate outside every band leaves -1.
   * onTouchEvent rejects any result that is not in freePoints.
   */
  private Point screenToPoint(float fx, float fy) {
    Point ret = new Point(-1, -1);
    for (int i = 0; i < 15; i++) {
      if ((cellSize * i - cellSize / 2 + offsetX <= fx)
          && (fx < (i + 1) * cellSize - cellSize / 2 + offsetX)) {
        ret.setRow(i);
      }
    }
    for (int j = 0; j < 15; j++) {
      if ((cellSize * j - cellSize / 2 + offsetY <= fy)
          && (fy < (j + 1) * cellSize - cellSize / 2 + offsetY)) {
        ret.setCol(j);
      }
    }
    return ret;
  }

  private void drawGridLines(Canvas canvas) {
    Iterator i = gridLines.iterator();
    while (i.hasNext()) {
      Bounds l = (Bounds) i.next();
      canvas.drawLine(l.left, l.top, l.right, l.bottom, paint);
    }
  }

  /**
   * Shifts the cell-sized bitmap up and left by half a cell so it is centred on the intersection.
   * With cellSize 48 and offsetX 24, row 2 gives x = 96 + 24 - 24 = 96, so the bitmap spans 96 to
   * 144 and is centred on the line at 120.
   */
  private void drawStone(Canvas canvas, Point p, int stoneId) {
    canvas.drawBitmap(this.stoneBitmaps[stoneId], p.row * cellSize + offsetX - cellSize / 2,
            p.col * cellSize - cellSize / 2 + offsetY, this.paint);
  }

  /**
   * Routes a completed tap by touchState. When the state is -1 the tap does nothing.
   */
  private synchronized void handleTouch(MotionEvent event) {
    if (isPlayerOneTurn()) {
      finishHumanTurn(event);
    } else if (isPlayerTwoTurn()) {
      finishPlayerTwoTurn(event);
    }
  }

  /**
   * Shows bitmap slot 2 at the hovered cell. A null point, or a point with -1 in either index,
   * draws nothing.
   */
  private void drawHover(Canvas canvas) {
    if ((this.hoverPoint != null)
        && (this.hoverPoint.row != -1)
        && (this.hoverPoint.col != -1)) {
      canvas.drawBitmap(this.stoneBitmaps[2], hoverPoint.row
          * cellSize + offsetX - cellSize / 2, hoverPoint.col * cellSize - cellSize / 2
          + offsetY, this.paint);
    }
  }

  /**
   * A move for playerOne, scored against currentPlayer's moves. If hasWon is true right after
   * the move, result dialog 1 is shown. If the board is full, result 4 is shown.
   */
  private void finishHumanTurn(MotionEvent event) {
    // Locks input before recording the move, so a second tap cannot place another stone while this
    // one is being scored.
    lockTurn();
    playerOne.addMove(currentPlayer.getMoves(), this.hoverPoint);
    this.hoverPoint = null;
    redraw();
    SoundManager.playEffect(R.raw.button_click);

    if (playerOne.hasWon()) {
      setMode(3);
    } else if (freePoints.size() == 0) {
      setMode(5);
    } else {
      // No result yet, so the turn passes. Against the AI the lock is set again at once, and
      // touches stay ignored until switchToPlayerOne restores state 1.
      switchToPlayerTwo();
      if (currentPlayer == aiPlayer) {
        lockTurn();
        aiSearch.schedule(0L);
      }
    }
  }

  /**
   * Builds 15 vertical and then 15 horizontal lines, each running from index 0 to 14, for 30
   * Bounds in total. Line i sits at i * cellSize from the margin.
   */
  private void buildGridLines() {
    gridLines.clear();
    for (int i = 0; i < 15; i++) {
      gridLines.add(new Bounds(this, i * cellSize + offsetX, offsetY, i
          * cellSize + offsetX, 14 * cellSize + offsetY));
    }
    for (int i = 0; i < 15; i++) {
      gridLines.add(new Bounds(this, offsetX, offsetY + i * cellSize, 14
          * cellSize + offsetX, offsetY + i * cellSize));
    }
  }

  /**
   * Draws playerOne's moves with bitmap 1 and rings the latest one in red; black restores the
   * line colour.
   */
  private void drawPlayerOneStones(Canvas canvas) {
    int size = playerOne.getMoves().size();
    int latestMoveIndex = size - 1;
    if (latestMoveIndex >= 0) {
      for (int i = 0; i <= latestMoveIndex; i++) {
        drawStone(canvas, (Point) playerOne.getMoves().get(i), 1);
      }

      paint.setColor(Color.RED);
      // The ring is centred on the intersection itself, with no half-cell shift. Its radius is 8
      // when screenScale is above 1, otherwise 4.
      canvas.drawCircle(((Point) this.playerOne.getMoves().get(latestMoveIndex)).row * cellSize
              + offsetX, ((Point) this.playerOne.getMoves().get(latestMoveIndex)).col
              * cellSize + offsetY, (AdHelper.screenScale > 1.0F) ? 8 : 4, paint);
      paint.setColor(Color.BLACK);
    }
  }

  /**
   * Mirror of finishHumanTurn for the second human. A win here uses code 4, so the dialog shows
   * result 2, and the turn always goes back to playerOne.
   */
  private void finishPlayerTwoTurn(MotionEvent event) {
    lockTurn();
    currentPlayer.addMove(playerOne.getMoves(), this.hoverPoint);
    this.hoverPoint = null;
    redraw();
    SoundManager.playEffect(R.raw.button_click);

    if (currentPlayer.hasWon()) {
      setMode(4);
    } else if (freePoints.size() == 0) {
      setMode(5);
    } else {
      switchToPlayerOne();
    }
  }

  private void drawPlayerTwoStones(Canvas canvas) {
    // currentPlayer stays null until onSizeChanged, so a draw before the first layout skips this
    // step.
    if (currentPlayer == null) {
      return;
    }
    int size = currentPlayer.getMoves().size();
    int latestMoveIndex = size - 1;
    if (latestMoveIndex >= 0) {
      for (int i = 0; i <= latestMoveIndex; i++) {
        drawStone(canvas, (Point) currentPlayer.getMoves().get(i), 0);
      }

      paint.setColor(Color.RED);
      canvas.drawCircle(((Point) currentPlayer.getMoves().get(latestMoveIndex)).row * cellSize
              + offsetX, ((Point) currentPlayer.getMoves().get(latestMoveIndex)).col
              * cellSize + offsetY, (AdHelper.screenScale > 1.0F) ? 8 : 4, paint);
      paint.setColor(Color.BLACK);
    }
  }

  private boolean isWaitingForInput() {
    return mode == playingMode;
  }

  private void drawStarPoints(Canvas canvas) {
    for (int i = 0; i < 5; i++) {
      canvas.drawCircle(offsetX + starPoints[i].row * cellSize, offsetY
          + starPoints[i].col * cellSize, (AdHelper.screenScale > 1.0F) ? 8 : 4, paint);
    }
  }

  private boolean isLocked() {
    return touchState == -1;
  }

  /**
   * Package-visible, so callers outside this class can hand the turn back, and startGame uses it
   * to reset. The larger icon on the left marks playerOne's turn.
   */
  final void switchToPlayerOne() {
    activity.leftIcon.setBackgroundResource(R.drawable.stone_one_large);
    activity.rightIcon.setBackgroundResource(R.drawable.stone_one);
    touchState = 1;
  }

  private void lockTurn() {
    touchState = -1;
  }

  private boolean isPlayerOneTurn() {
    return touchState == 1;
  }

  private boolean isPlayerTwoTurn() {
    return touchState == 2;
  }

  private void switchToPlayerTwo() {
    activity.leftIcon.setBackgroundResource(R.drawable.stone_one);
    activity.rightIcon.setBackgroundResource(R.drawable.stone_one_large);
    touchState = 2;
  }

  final void redraw() {
    invalidate();
  }

  private void resetFreePoints() {
    freePoints.clear();
    for (int i = 0; i < 15; i++) {
      for (int j = 0; j < 15; j++) {
        freePoints.add(new Point(i, j));
      }
    }
  }

  /**
   * Refills all 225 points before registering the source, sets the turn, then opens input by
   * switching to playingMode. currentPlayer must already be set, which onSizeChanged does first.
   */
  public void startGame() {
    resetFreePoints();
    playerOne.setFreePointsSource(this);
    currentPlayer.setFreePointsSource(this);
    switchToPlayerOne();
    redraw();
    setMode(playingMode);
    SoundManager.playEffect(R.raw.gamestart);
  }

  public void loadStone(int index, Drawable drawable) {
    // Renders the drawable once into a cellSize square, so onDraw can blit it without scaling. A
    // width below 15 makes cellSize 0, and createBitmap rejects a zero size.
    Bitmap bitmap = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, cellSize, cellSize);
    drawable.draw(canvas);
    stoneBitmaps[index] = bitmap;
  }

  /**
   * Stores the activity used by the turn switches and onSizeChanged, and publishes this view
   * through instance. The stroke is 2.5 on screens scaled above 1, otherwise 1.5.
   */
  public void attach(MainActivity activity) {
    this.activity = activity;
    setFocusable(true);
    instance = this;

    paint.setColor(Color.BLACK);
    paint.setStrokeWidth((AdHelper.screenScale > 1.0F) ? 2.5F : 1.5F);
    paint.setAntiAlias(true);
  }

  public void undo() {
    // Against the AI, one undo removes the human's move and the AI's reply together. It is refused
    // while input is locked, which covers both the AI's search and a finished game.
    if (currentPlayer == aiPlayer) {
      if (isLocked()) {
        activity.showToast(R.string.undo_forbidden);
        return;
      }
      playerOne.undo();
      currentPlayer.undo();
    } else if (currentPlayer == playerTwo) {
      // Two-player mode: if playerOne is to move, playerTwo moved last, so that move is removed
      // and the turn returns to playerTwo, and the reverse.
      if (isPlayerOneTurn()) {
        currentPlayer.undo();
        switchToPlayerTwo();
      } else {
        playerOne.undo();
        switchToPlayerOne();
      }
    }
    // An empty board always starts with playerOne, whatever the branches above chose.
    if (freePoints.size() == 225) {
      switchToPlayerOne();
    }
    redraw();
  }

  @Override
  public List getFreePoints() {
    return freePoints;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Paint order sets the layering: grid and dots first, then both sets of stones, and the hover
    // stone on top.
    drawGridLines(canvas);
    drawStarPoints(canvas);
    drawPlayerOneStones(canvas);
    drawPlayerTwoStones(canvas);
    drawHover(canvas);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // With w = 720, cellSize is 48 and offsetX is (720 - 672) / 2 = 24, so the grid spans 24 to
    // 696 with equal margins. offsetY reuses this value, so the board sits at the top of the view.
    cellSize = (w / 15);
    AdHelper.cellSize = cellSize;
    Resources res = getContext().getResources();
    loadStone(0, res.getDrawable(R.drawable.stone_one_shadow));
    loadStone(1, res.getDrawable(R.drawable.stone_two_shadow));
    loadStone(2, res.getDrawable(R.drawable.stone_invisible));

    offsetX = (w - (cellSize * 14))/2;
    offsetY = offsetX;
    buildGridLines();
    // gameMode 2 selects the second human; any other value selects the AI.
    currentPlayer = (AdHelper.gameMode == 2) ? playerTwo : aiPlayer;
    activity.statusText.setText((AdHelper.gameMode == 2) ? R.string.two_playing : R.string.one_playing);
    activity.counterText.setText((AdHelper.gameMode == 2) ? R.string.one_first : R.string.ai_first);
    // Each size change, including the first layout, restarts the game.
    startGame();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (isWaitingForInput() && (!isLocked())) {
      hoverPoint = screenToPoint(event.getX(), event.getY());
      // Any point not in freePoints, whether an occupied cell or one outside the grid, clears the
      // hover instead of placing a stone.
      if (!freePoints.contains(hoverPoint)) {
        hoverPoint = null;
        redraw();
      } else {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            this.redraw();
            break;
          case MotionEvent.ACTION_MOVE:
            hoverPoint = screenToPoint(event.getX(), event.getY());
            this.redraw();
            break;
          // Membership is checked again on release before the move is committed.
          case MotionEvent.ACTION_UP:
            if (freePoints.contains(hoverPoint)) {
              this.handleTouch(event);
            } else {
              hoverPoint = null;
              this.redraw();
            }
            break;
          // Other actions, such as a cancel, drop the hover without a redraw.
          default:
            hoverPoint = null;
        }
      }
    }
    // Returning true for every event keeps the rest of the gesture (move and up) coming to this
    // view.
    return true;
  }

  public void setMode(int mode) {
    this.mode = mode;
    // Maps game results to dialogs: 3 means playerOne won (dialog 1), 4 means currentPlayer won
    // (dialog 2), 5 means a full board (dialog 4) and 6 shows dialog 3. Each result returns mode
    // to idleMode, while playingMode falls through to default and stays.
    switch (mode) {
      case 6:
        activity.showResultDialog(3);
        this.mode = idleMode;
        SoundManager.playEffect(R.raw.victory);
        break;
      case 5:
        activity.showResultDialog(4);
        this.mode = idleMode;
        SoundManager.playEffect(R.raw.victory);
        break;
      case 3:
        activity.showResultDialog(1);
        this.mode = idleMode;
        SoundManager.playEffect(R.raw.victory);
        break;
      case 4:
        activity.showResultDialog(2);
        this.mode = idleMode;
        SoundManager.playEffect(R.raw.fail);
        break;
      default:
        break;
    }
  }
}
