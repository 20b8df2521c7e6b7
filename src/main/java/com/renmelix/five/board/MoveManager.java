package com.renmelix.five.board;

import com.renmelix.five.search.Point;

import java.util.List;

/**
 * One side of a game: its moves on the board that FreePointsSource gives.
 */
public interface MoveManager {
    void setFreePointsSource(FreePointsSource board);

    List getMoves();

    /**
     * True when the last move completed five in a row.
     */
    boolean hasWon();

    /**
     * Places a move against the opponent's moves; false when no move could be made.
     */
    boolean addMove(List others, Point currentMove);

    void undo();
}
