/*
 * Tracks one player's own stones on a 15 by 15 board and judges a win from them alone.
 * setFreePointsSource binds the player to a board's free-point list and starts an empty history.
 * Subclasses then append stones to moveHistory and take them out of freePoints, and undo reverses
 * the latest one. hasWon reads no board state: it walks outward from the newest stone and tests
 * each cell by value against moveHistory.
 */
package com.renmelix.five.search;

import com.renmelix.five.board.FreePointsSource;
import com.renmelix.five.board.MoveManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for players on a 15 by 15 board. hasWon looks only at moveHistory, the stones this player
 * has placed.
 */
public abstract class BasePlayer implements MoveManager{
    protected FreePointsSource board;
    /**
     * Whatever list the board's getFreePoints returns; undo adds cells back to it, so it must
     * accept additions.
     */
    protected List freePoints;//场景中的空位的点
    /**
     * Only this player's stones, oldest first; hasWon and undo both treat the last element as the
     * latest move.
     */
    protected List moveHistory = new ArrayList(200);//走过的棋
    protected final int width = 15;//场景的宽度
    protected final int height = 15;//场景的高度
    /**
     * Scratch point reused by hasWon so the check allocates nothing; every call overwrites it.
     */
    private final Point probe = new Point(0,0);

    public BasePlayer() {
    }

    /**
     * Must run before undo has a stone to return, because freePoints stays null until then;
     * clearing moveHistory lets one player be reused for a new game.
     */
    @Override
    public void setFreePointsSource(FreePointsSource board) {
        this.board = board;
        freePoints = board.getFreePoints();
        moveHistory.clear();
    }

    /**
     * Hands out the live history list itself, so callers see later moves and undos.
     */
    @Override
    public final List getMoves() {
        return moveHistory;
    }

    @Override
    public final boolean hasWon(){
        // Fewer than five own stones cannot form a line of five.
        if (moveHistory.size() < 5) {
            return false;
        } else {
            // Only lines through the newest stone are checked.
            Point newM = (Point) moveHistory.get(moveHistory.size() - 1);
            int count = 1;
            boolean result = false;//并没有胜利
            int newR = newM.getRow();
            int newC = newM.getCol();
            // Each of the four lines is scanned in two halves from the newest stone; contains
            // compares by row and column, so a cell off the board is simply absent and ends a
            // scan.
            probe.setRow(newR).setCol(newC);
            // The row-decreasing half adds to the same count as the row-increasing half after it,
            // since both halves belong to one line.
            for (probe.setRow(probe.getRow() - 1); moveHistory.contains(probe) && probe.getRow() >= 0; probe.setRow(probe.getRow()-1)) {
                count++;
                if (count >= 5) break;
            }
            if (count < 5) {
                probe.setRow(newR).setCol(newC);
                for (probe.setRow(probe.getRow() + 1); moveHistory.contains(probe) && probe.getRow() < height; probe.setRow(probe.getRow()+1)) {
                    count++;
                    if (count >= 5) break;
                }
                if (count < 5) {
                    // A new line starts, so count restarts at the newest stone alone.
                    count = 1;
                    probe.setRow(newR).setCol(newC);
                    // Example: newest stone (7,7) with (7,3) to (7,6) in the history; this scan
                    // counts four more, count reaches 5 and the result is true.
                    for (probe.setCol(probe.getCol() - 1); moveHistory.contains(probe) && probe.getCol() >= 0; probe.setCol(probe.getCol()-1)) {
                        count++;
                    }
                    if (count < 5) {
                        probe.setRow(newR).setCol(newC);
                        for(probe.setCol(probe.getCol() + 1); moveHistory.contains(probe) && probe.getCol() < width; probe.setCol(probe.getCol()+1)) {
                            count++;
                            if (count >= 5) break;
                        }
                        if (count < 5) {
                            count = 1;
                            probe.setRow(newR).setCol(newC);
                            // Line where the row falls as the column rises, finished by the
                            // opposite scan that follows.
                            for(probe.setRow(probe.getRow() - 1).setCol(probe.getCol() + 1); moveHistory.contains(probe) && probe.getRow() >= 0 && probe.getCol() < width; probe.setRow(probe.getRow()-1).setCol(probe.getCol()+1)) {
                                count++;
                            }
                            if (count < 5) {
                                probe.setRow(newR).setCol(newC);
                                for (probe.setRow(probe.getRow()+1).setCol(probe.getCol()-1); moveHistory.contains(probe) && probe.getRow() < height && probe.getCol() >= 0; probe.setRow(probe.getRow() + 1).setCol(probe.getCol() - 1)) {
                                    count++;
                                    if (count >= 5) break;
                                }
                                if (count < 5) {
                                    count = 1;
                                    probe.setRow(newR).setCol(newC);
                                    // Line where row and column fall together, finished by the
                                    // scan where both rise.
                                    for (probe.setRow(probe.getRow() - 1).setCol(probe.getCol() - 1); moveHistory.contains(probe) && probe.getRow() >= 0 && probe.getCol() >= 0; probe.setRow(probe.getRow()-1).setCol(probe.getCol()-1)) {
                                        count++;
                                    }
                                    if (count < 5) {
                                        probe.setRow(newR).setCol(newC);
                                        for (probe.setRow(probe.getRow() + 1).setCol(probe.getCol() + 1); moveHistory.contains(probe) && probe.getRow() < height && probe.getCol() < width; probe.setRow(probe.getRow()+1).setCol(probe.getCol()+1)) {
                                            count++;
                                            if (count >= 5) break;
                                        }
                                        if (count < 5) {
                                            result = false;//无连成五
                                        } else result = true;//胜利，6个以上也算胜利
                                    } else result = true;//胜利
                                } else result = true;//胜利
                            } else result = true;//胜利
                        } else result = true;//胜利
                    } else result = true;//胜利
                } else result = true;//胜利
            } else result = true;//胜利

            return result;
        }
    }

    @Override
    public void undo() {
        // With an empty history undo does nothing.
        if (moveHistory.size() != 0) {
            Point p = (Point) moveHistory.get(moveHistory.size() - 1);
            moveHistory.remove(p);
            // The cell goes back to freePoints so it can be chosen again.
            freePoints.add(p);
        }
    }
}
