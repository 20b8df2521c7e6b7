package com.renmelix.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmelix.five.board.FreePointsSource;
import com.renmelix.five.rule.MoveHistory;
import com.renmelix.five.search.GomokuPlayer;
import com.renmelix.five.search.Point;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules the board rests on: five in a row (BasePlayer.hasWon), undo, and the computer's
 * choice of a winning or blocking point.
 */
public class BoardRulesTest {
    private final List free = new ArrayList();
    private final FreePointsSource board = new FreePointsSource() {
        public List getFreePoints() {
            return free;
        }
    };

    public BoardRulesTest() {
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 15; j++) {
                free.add(new Point(i, j));
            }
        }
    }

    /** A player whose stones are placed in the given order, as (row, col) pairs. */
    private MoveHistory stones(int... rc) {
        MoveHistory player = new MoveHistory();
        player.setFreePointsSource(board);
        for (int i = 0; i < rc.length; i += 2) {
            player.addMove(null, new Point(rc[i], rc[i + 1]));
        }
        return player;
    }

    @Test
    public void fiveInEachDirectionWins() {
        assertTrue(stones(3, 4, 4, 4, 5, 4, 6, 4, 7, 4).hasWon());
        assertTrue(stones(2, 9, 2, 8, 2, 7, 2, 6, 2, 5).hasWon());
        assertTrue(stones(1, 1, 2, 2, 4, 4, 5, 5, 3, 3).hasWon());
        assertTrue(stones(5, 9, 6, 8, 7, 7, 8, 6, 9, 5).hasWon());
        // Reaching the last row or column, the last stone at the other end.
        assertTrue(stones(14, 3, 13, 3, 12, 3, 11, 3, 10, 3).hasWon());
        assertTrue(stones(6, 14, 6, 13, 6, 12, 6, 11, 6, 10).hasWon());
        assertTrue(stones(14, 14, 13, 13, 12, 12, 11, 11, 10, 10).hasWon());
    }

    @Test
    public void fourDoesNotWin() {
        assertFalse(stones(5, 5, 5, 6, 5, 7, 5, 8).hasWon());
        assertFalse(stones(0, 0, 5, 5, 5, 6, 5, 7, 5, 8).hasWon());
    }

    @Test
    public void undoEmptiesTheBoard() {
        MoveHistory human = stones(7, 7);
        GomokuPlayer computer = new GomokuPlayer();
        computer.setFreePointsSource(board);
        assertTrue(computer.addMove(human.getMoves(), null));
        human.addMove(computer.getMoves(), new Point(7, 8));
        assertTrue(computer.addMove(human.getMoves(), null));
        assertEquals(221, free.size());
        for (int i = 0; i < 3; i++) {
            human.undo();
            computer.undo();
        }
        assertTrue(human.getMoves().isEmpty() && computer.getMoves().isEmpty());
        assertEquals(225, free.size());
    }

    /** The computer with the given stones, (row, col) pairs, taken off the board. */
    private GomokuPlayer computer(int... rc) {
        GomokuPlayer computer = new GomokuPlayer();
        computer.setFreePointsSource(board);
        for (int i = 0; i < rc.length; i += 2) {
            Point p = new Point(rc[i], rc[i + 1]);
            free.remove(p);
            computer.getMoves().add(p);
        }
        return computer;
    }

    @Test
    public void computerCompletesFiveBeforeBlocking() {
        // Its four reaches row 14 and is closed at row 9: only (10, 3) makes five.
        MoveHistory human = stones(9, 3, 5, 6, 5, 7, 5, 8, 5, 9);
        GomokuPlayer computer = computer(11, 3, 12, 3, 13, 3, 14, 3);
        computer.addMove(human.getMoves(), null);
        assertEquals(new Point(10, 3), computer.getMoves().get(4));
        assertTrue(computer.hasWon());
    }

    @Test
    public void computerBlocksOpenFour() {
        MoveHistory human = stones(7, 4, 7, 5, 7, 6, 7, 7);
        GomokuPlayer computer = computer(3, 3, 10, 10, 12, 2);
        computer.addMove(human.getMoves(), null);
        Point last = (Point) computer.getMoves().get(3);
        assertTrue(last.equals(new Point(7, 3)) || last.equals(new Point(7, 8)));
    }
}
