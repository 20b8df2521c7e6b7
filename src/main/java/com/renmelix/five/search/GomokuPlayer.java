/*
 * Picks this player's next stone with fixed rules. addMove calls chooseMove, which answers a lone
 * opposing stone with defaultMove. Otherwise it fits a box around all stones and scores every free
 * cell inside it along four lines for both sides. It stops at a cell where this player completes
 * five, or else takes a cell where the opponent would. Cached scores are then turned into
 * MoveCandidate objects and filed into category lists, and pickMove with findMoveByPriority takes
 * the first non-empty category in a fixed order. Caches, lists, bounds and a scratch LineScore are
 * fields cleared and reused on every call, so calls must not overlap.
 */
package com.renmelix.five.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Rule-based player. In chooseMove and findFiveMove, own holds this player's moves and opponent
 * the stones passed to addMove. For evaluateLine and countInDirection, excluded holds the stones
 * of the other side, which block a line.
 */
public class GomokuPlayer extends BasePlayer {

    /**
     * Inclusive search box rebuilt by updateBounds before each choice; minX and maxX bound rows,
     * and minY and maxY bound columns, as findFiveMove compares them.
     */
    SearchBounds bounds = new SearchBounds(this, 0, 0, 0, 0);
    /**
     * Maps each free Point, the LineScore end, to the list of its line scores for this player;
     * findFiveMove fills it and collectCandidates reads it.
     */
    private final Map ownThreatCache = new HashMap(); //自己各线各点考察结果
    private final Map oppThreatCache = new HashMap(); //对手各线各点考察结果
    /**
     * Every MoveCandidate built from ownThreatCache; pickMove sorts it strongest first, and it
     * then serves as a tie-break order in pickFirstCandidate.
     */
    protected final List ownMoves = new ArrayList(); //自己的候选点
    protected final List oppMoves = new ArrayList(); //对手的候选点
    /**
     * Gets one entry per blocked-four line, so a candidate with two such lines appears twice;
     * pickMove plays its first entry before anything else.
     */
    protected final List ownFours = new ArrayList(2); //自己走一步成被阻断的四的点
    /**
     * A candidate enters ownThrees on its first open three and this list on each further one.
     */
    protected final List ownOpenThrees = new ArrayList(4); //自己走一步成双活三的点
    protected final List ownThrees = new ArrayList(5); //自己走一步成活三的点
    /**
     * The same split applies to twos: the first two goes to ownSingles, and each further one comes
     * here.
     */
    protected final List ownTwos = new ArrayList(); //自己走一步成双连二的点
    protected final List ownSingles = new ArrayList(); //自己走一步成连二的点
    protected final List ownBlockedThrees = new ArrayList(); //自己走一步成被阻断的三的点
    /**
     * Opponent candidates with a line that becomes an open four; pickMove blocks these before any
     * lower-ranked threat.
     */
    protected final List oppFours = new ArrayList(2); //对方走一步成活四的点
    protected final List oppBlockedFours = new ArrayList(5); //对方有威胁的阻断的四的点
    protected final List oppOpenThrees = new ArrayList(2); //对方走一步成双活三的点
    protected final List oppThrees = new ArrayList(10); //对方有威胁的三的点
    protected final List oppTwos = new ArrayList(3); //对方有威胁的连二的点
    protected final List oppSingles = new ArrayList(); //对方有威胁的单一的点
    protected final List oppBlockedThrees = new ArrayList(); //对方有威胁的阻断的三的点
    /**
     * The only LineScore that evaluateLine writes; each call overwrites it, so any score that must
     * be kept has to be copied.
     */
    private final LineScore scratch = new LineScore(this, 1, null, 0);


    public GomokuPlayer() {
    }

    /**
     * Orders candidates for Collections.sort, stronger first, by comparing fourCount, then
     * blockedFourCount, openThreeCount, twoCount and blockedThreeCount; the larger value wins at
     * the first difference. Example: d1 with one blocked four against d2 with none and two open
     * threes gives -1, so d1 sorts first.
     */
    int compareCandidates(MoveCandidate d1, MoveCandidate d2) {
        int result = -1;//d1应靠前返回负值,靠后返回正值
        if (d1.fourCount > d2.fourCount)
            result = -1;
        else if (d1.fourCount < d2.fourCount)
            result = 1;
        else if (d1.blockedFourCount > d2.blockedFourCount)
            result = -1;
        else if (d1.blockedFourCount < d2.blockedFourCount)
            result = 1;
        else if (d1.openThreeCount > d2.openThreeCount)
            result = -1;
        else if (d1.openThreeCount < d2.openThreeCount)
            result = 1;
        else if (d1.twoCount > d2.twoCount)
            result = -1;
        else if (d1.twoCount < d2.twoCount)
            result = 1;
        else if (d1.blockedThreeCount > d2.blockedThreeCount)
            result = -1;
        else if (d1.blockedThreeCount < d2.blockedThreeCount)
            result = 1;
        else
            result = 0;

        return result;
    }

    /**
     * Counts the cells on the line through p, both ways, that are not in excluded and stay on the
     * 15 by 15 board, starting from count for p itself. p is left moved and the caller resets it.
     */
    private int countInDirection(Point p, List excluded, int direction, int count) {

        // Saved so the second pass can restart from p after the first pass has moved it.
        int originRow = p.getRow();
        int originCol = p.getCol();

        switch (direction) {
            case 0:
                // Each pass steps before it tests, so p is counted only through the starting
                // count. A pass ends at an excluded stone or the board edge, and here also once
                // count reaches 6, which is enough for evaluateLine to tell five cells of room
                // from more.
                for (; !excluded.contains(p.setRow(p.getRow() - 1)) && p.getRow() >= 0; count++)
                    if (count >= 6)
                        break;

                for (p.setRow(originRow); !excluded.contains(p.setRow(p.getRow() + 1)) && p.getRow() < height; count++)
                    if (count >= 6)
                        break;

                break;

            case 1:
                // Example: p=(7,0) with an excluded stone at (7,3); this pass stops at column -1
                // at once, and the next counts (7,1) and (7,2). That returns 3, too little room
                // for evaluateLine.
                for (; !excluded.contains(p.setCol(p.getCol() - 1)) && p.getCol() >= 0;
                        count++) ;
                for (p.setCol(originCol); !excluded.contains(p.setCol(p.getCol() + 1)) && p.getCol() < width; count++) {
                    if (count >= 6)
                        break;
                }

                break;

            case 2:
                // Row falls while column rises here, the reverse of step's forward move for
                // direction 2.
                for (; !excluded.contains(p.setRow(p.getRow() - 1).setCol(p.getCol() + 1)) && p.getRow() >= 0 && p.getCol() < width; count++)
                    ;
                for (p.setRow(originRow).setCol(originCol); !excluded.contains(p.setRow(p.getRow() + 1).setCol(p.getCol() - 1)) && p.getRow() < height && p.getCol() >= 0; count++)
                    if (count >= 6)
                        break;

                break;

            case 3:
                while (!excluded.contains(p.setRow(p.getRow() - 1).setCol(p.getCol() - 1)) && p.getRow() >= 0 && p.getCol() >= 0)
                    count++;
                for (p.setRow(originRow).setCol(originCol); !excluded.contains(p.setRow(p.getRow() + 1).setCol(p.getCol() + 1)) && p.getRow() < height && p.getCol() < width; count++)
                    if (count >= 6)
                        break;

                break;
        }

        return count;
    }

    /**
     * 某方一条线某端的结果分析
     */
    private LineScore evaluateLine(List own, List excluded, Point p, int direction) {
        int originRow = p.getRow();//点的行（原点）
        int originCol = p.getCol();//点的列（原点）
        //考察从(originRow, originCol)点到某端，断（棋子或边界）之前有多少连续点
        int count = countInDirection(p, excluded, direction, 1);
        // Fewer than five free cells through p means no five can be made on this line, so the line
        // scores nothing.
        if (count < 5)
            return null;
        else {
            LineScore result = null;
            //使用scratch临时存放分析结果，有机会复用，但也有副本机会
            //一次在判断中只会存在一个LineScore实例，所以可以重用临时存放结果数组
            result = scratch.reset(p,direction, count == 5 ? 0 : 1);
            // Both calls move p, so it is reset before each. The first call counts own stones on
            // the forward side and the second on the backward side, and either may set open to 0.
            // Example: two own stones just forward of p, then an empty cell on the board, and no
            // own stone behind p give count 3 with open unchanged.
            updateLineScore(own, excluded, p.setRow(originRow).setCol(originCol), result, direction, true);
            updateLineScore(own, excluded, p.setRow(originRow).setCol(originCol), result, direction, false);
            // A count of 3 or more is kept, and so is a count of 2 with open 1; a lone p or a
            // blocked two gives null.
            if (result.count > 1) {
                if (!(result.count == 2 && result.open == 0))
                    return result.copy(); //必须返回LineScore实例的拷贝,因为上层使用的是返回的LineScore实例
            }
            return null;
        }

    }

    /**
     * Moves p one cell in place and returns it, so calls can sit inside contains tests. Direction
     * 0 changes the row, 1 the column, 2 both in opposite senses and 3 both the same way. Forward
     * adds to the row for 0, 2 and 3 and to the column for 1; any other direction leaves p alone.
     */
    private Point step(Point p, int direction, boolean forward) {
        switch (direction) {
            case 0:
                if (forward)
                    p.row++;
                else
                    p.row--;
                break;

            case 1:
                if (forward)
                    p.col++;
                else
                    p.col--;
                break;

            case 2:
                if (forward) {
                    p.row++;
                    p.col--;
                } else {
                    p.row--;
                    p.col++;
                }
                break;

            case 3:
                if (forward) {
                    p.row++;
                    p.col++;
                } else {
                    p.row--;
                    p.col--;
                }
                break;

            default:
                break;
        }
        return p;
    }

    /**
     * Reply to the opponent's only stone: the centre (7,7) if that stone is on an edge row or
     * column, otherwise the cell one row lower in index. Example: (3,5) gives (2,5), and (0,9)
     * gives (7,7). Either way the result is a new Point, not an element of freePoints.
     */
    private Point defaultMove(List opponent) {
        Point result = (Point) opponent.get(0);
        if (result.getRow() == 0 || result.getCol() == 0 || result.getRow() == 14 || result.getCol() == 14)
            result = new Point(7, 7);
        else {
            result = new Point(result.getRow() - 1, result.getCol());
        }
        return result;
    }

    /**
     * Turns ownThreatCache into one MoveCandidate per cell, tallying its line scores and filing it
     * into the category lists, so one candidate can sit in several lists. An open four ends the
     * scan and its cell is returned at once; otherwise every candidate goes into moves and null is
     * returned.
     */
    private Point collectCandidates(Map lines, List moves) {
        Iterator iterator = lines.keySet().iterator();
        do {
            if (!iterator.hasNext())
                break;
            Point p = (Point) iterator.next();
            MoveCandidate d = new MoveCandidate(this, p);
            Iterator iterator1 = ((List) lines.get(p)).iterator();
            do {
                if (!iterator1.hasNext())
                    break;
                LineScore c = (LineScore) iterator1.next();
                // Counts other than 3 and 4 fall through to the last branch and are tallied as
                // twos.
                if (c.count == 4) {
                    if (c.open == 1)
                        return c.end;
                    //如果该点有活四,则返回对应点的坐标
                    d.blockedFourCount++;
                    ownFours.add(d);
                } else if (c.count == 3)
                    if (c.open == 1) {
                        d.openThreeCount++;
                        // The first open three files the cell as a three, and each further one as
                        // a double three.
                        if (d.openThreeCount == 1)
                            ownThrees.add(d);
                        else
                            ownOpenThrees.add(d);
                    } else {
                        d.blockedThreeCount++;
                        ownBlockedThrees.add(d);
                    }
                else {
                    d.twoCount++;
                    if (d.twoCount == 1)
                        ownSingles.add(d);
                    else
                        ownTwos.add(d);
                }
            } while (true);
            moves.add(d);
        } while (true);
        return null;
    }

    /**
     * Tallies the opponent's cache the same way, except that an open four is filed in oppFours
     * instead of returned; every path returns null, so chooseMove always goes on to pickMove after
     * this.
     */
    private Point collectOpponentCandidates(Map lines, List moves) {
        Iterator iterator = lines.keySet().iterator();
        do {
            if (!iterator.hasNext())
                break;
            Point p = (Point) iterator.next();
            MoveCandidate d = new MoveCandidate(this, p);
            Iterator iterator1 = ((List) lines.get(p)).iterator();
            do {
                if (!iterator1.hasNext())
                    break;
                LineScore c = (LineScore) iterator1.next();
                if (c.count == 4) {
                    if (c.open == 1)
                        oppFours.add(d);
                    else {
                        d.blockedFourCount++;
                        oppBlockedFours.add(d);
                    }
                } else if (c.count == 3)
                    if (c.open == 1) {
                        d.openThreeCount++;
                        if (d.openThreeCount == 1)
                            oppThrees.add(d);
                        else
                            oppOpenThrees.add(d);
                    } else {
                        d.blockedThreeCount++;
                        oppBlockedThrees.add(d);
                    }
                else {
                    d.twoCount++;
                    if (d.twoCount == 1)
                        oppSingles.add(d);
                    else
                        oppTwos.add(d);
                }
            } while (true);
            moves.add(d);
        } while (true);
        return null;
    }

    /**
     * 添加到缓存
     */
    private void addLineScore(LineScore eval, Map lineScoreCache) {
        // Groups scores by their end cell; the keys are the free Points themselves, looked up by
        // row and column.
        if (lineScoreCache.containsKey(eval.end))
            ((List) lineScoreCache.get(eval.end)).add(eval);
        else {
            List list = new ArrayList(1);
            list.add(eval);
            lineScoreCache.put(eval.end, list);
        }
    }

    /**
     * Walks up to four cells from origin in one sense, adding 1 to eval.count for each consecutive
     * own stone. At the first cell that is not an own stone, an excluded stone or a position off
     * the board sets open to 0, while an empty cell leaves open as it is. After four own stones
     * nothing more is checked. open can only be lowered here, and origin is left on the last cell
     * examined.
     */
    private void updateLineScore(List own, List excluded, Point origin, LineScore eval, int direction, boolean forward) {
        if (own.contains(step(origin, direction, forward))) {
            eval.count++;
            if (own.contains(step(origin, direction, forward))) {
                eval.count++;
                if (own.contains(step(origin, direction, forward))) {
                    eval.count++;
                    if (own.contains(step(origin, direction, forward)))
                        eval.count++;
                    else if (excluded.contains(origin) || isOutOfBounds(origin, direction))
                        eval.open = 0;
                } else if (excluded.contains(origin) || isOutOfBounds(origin, direction))
                    eval.open = 0;
            } else if (excluded.contains(origin) || isOutOfBounds(origin, direction))
                eval.open = 0;
        } else if (excluded.contains(origin) || isOutOfBounds(origin, direction))
            eval.open = 0;
    }

    /**
     * Only rows matter for direction 0 and only columns for direction 1, matching the coordinate
     * step changes; diagonals test both.
     */
    private boolean isOutOfBounds(Point p, int direction) {
        boolean result = false;
        if (direction == 0) {
            if (p.getRow() < 0 || p.getRow() >= height)
                result = true;
        } else if (direction == 1) {
            if (p.getCol() < 0 || p.getCol() >= width)
                result = true;
        } else if (p.getRow() < 0 || p.getCol() < 0 || p.getRow() >= height || p.getCol() >= width)
            result = true;
        return result;
    }

    /**
     * Fits the box around every stone of both sides, padded by two cells and clamped to 0..14.
     * Example: an opponent stone at (3,4) and an own stone at (6,13) give rows 1 to 8 and columns
     * 2 to 14, with 15 clamped to 14.
     */
    private void updateBounds(List own, List opponent) {
        // With no opponent stones the box starts as the single cell (0,0) and grows only from own
        // stones.
        if (opponent.size() == 0) {
            bounds.minX = 0;
            bounds.minY = 0;
            bounds.maxX = 0;
            bounds.maxY = 0;
        } else {
            bounds.minX = ((Point) opponent.get(0)).getRow() - 2;
            bounds.minY = ((Point) opponent.get(0)).getCol() - 2;
            bounds.maxX = ((Point) opponent.get(0)).getRow() + 2;
            bounds.maxY = ((Point) opponent.get(0)).getCol() + 2;
        }
        for (Iterator iterator = opponent.iterator(); iterator.hasNext();) {
            Point d = (Point) iterator.next();
            if (d.getRow() - 2 < bounds.minX)
                bounds.minX = d.getRow() - 2;
            else if (d.getRow() + 2 > bounds.maxX)
                bounds.maxX = d.getRow() + 2;
            if (d.getCol() - 2 < bounds.minY)
                bounds.minY = d.getCol() - 2;
            else if (d.getCol() + 2 > bounds.maxY)
                bounds.maxY = d.getCol() + 2;
        }

        for (Iterator iterator1 = own.iterator(); iterator1.hasNext();) {
            Point e = (Point) iterator1.next();
            if (e.getRow() - 2 < bounds.minX)
                bounds.minX = e.getRow() - 2;
            else if (e.getRow() + 2 > bounds.maxX)
                bounds.maxX = e.getRow() + 2;
            if (e.getCol() - 2 < bounds.minY)
                bounds.minY = e.getCol() - 2;
            else if (e.getCol() + 2 > bounds.maxY)
                bounds.maxY = e.getCol() + 2;
        }

        bounds.minX = bounds.minX < 0 ? 0 : bounds.minX;
        bounds.minY = bounds.minY < 0 ? 0 : bounds.minY;
        bounds.maxX = bounds.maxX > 14 ? 14 : bounds.maxX;
        bounds.maxY = bounds.maxY > 14 ? 14 : bounds.maxY;
    }

    /**
     * Order matters: clearState must run before findFiveMove refills the caches, and each later
     * step runs only while result is still null.
     */
    private Point chooseMove(List own, List opponent) {
        Point result = null;
        // A single opposing stone always gets the opening reply, whatever own holds.
        if (opponent.size() == 1)
            result = defaultMove(opponent);
        else {
            //在固定点上展开搜索（局部搜索）
            updateBounds(own, opponent);
            clearState();
            //尝试自己是否有五连、对方是否有五连、通过局部搜索，提前终止搜索
            result = findFiveMove(own, opponent);
            if (result == null) {
                //如果自己没有五连？
                result = collectCandidates(ownThreatCache, ownMoves);//收集自己的威胁定点情况
                if (result == null) {
                    //如果对手没有五连？
                    ownThreatCache.clear();
                    System.gc();
                    result = collectOpponentCandidates(oppThreatCache, oppMoves);
                    if (result == null) {
                        //自己和对方均无五连，开启常规完整搜索
                        oppThreatCache.clear();
                        System.gc();
                        result = pickMove();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Scores each free cell inside bounds along four lines, first for own with opponent stones as
     * blockers, then for opponent with own stones as blockers, and caches every kept score. A cell
     * where own completes five is returned at once. A cell where the opponent would complete five
     * is only remembered, and the latest such cell is returned after the scan, so an own five
     * found later still wins.
     */
    private Point findFiveMove(List own, List opponent) {
        Point result = null;
        for (int i = 0, s = freePoints.size(); i < s; i++) {
            // p is the list's own element and evaluateLine moves it, so its coordinates are
            // restored after every call; returned cells and cache keys are these same objects.
            Point p = (Point) freePoints.get(i);
            int originRow = p.getRow();
            int originCol = p.getCol();
            // Cells outside the box are skipped entirely, so they never become candidates.
            if (originRow >= bounds.minX && originRow <= bounds.maxX && originCol >= bounds.minY && originCol <= bounds.maxY) {
                //水平方向
                LineScore h1 = evaluateLine(own, opponent, p, 0);
                p.setRow(originRow).setCol(originCol);
                if (h1 != null) {
                    // A count of 5 here means p plus four own stones in a row.
                    if (h1.count == 5)
                        return p;
                    addLineScore(h1, ownThreatCache);
                }
                //垂直方向
                LineScore v1 = evaluateLine(own, opponent, p, 1);
                p.setRow(originRow).setCol(originCol);
                if (v1 != null) {
                    if (v1.count == 5)
                        return p;
                    addLineScore(v1, ownThreatCache);
                }
                //正斜线方向
                LineScore d1 = evaluateLine(own, opponent, p, 2);
                p.setRow(originRow).setCol(originCol);
                if (d1 != null) {
                    if (d1.count == 5)
                        return p;
                    addLineScore(d1, ownThreatCache);
                }
                //反斜线方向
                LineScore d2 = evaluateLine(own, opponent, p, 3);
                p.setRow(originRow).setCol(originCol);
                if (d2 != null) {
                    if (d2.count == 5)
                        return p;
                    addLineScore(d2,ownThreatCache);
                }


                //应该说自己的五连比对手的五连还重要

                //对手水平方向
                LineScore oppH1 = evaluateLine(opponent, own, p, 0);
                p.setRow(originRow).setCol(originCol);
                if (oppH1 != null) {
                    if (oppH1.count == 5)
                        result = p;
                    addLineScore(oppH1,oppThreatCache);
                }
                //对手垂直方向
                LineScore oppV1 = evaluateLine(opponent, own, p, 1);
                p.setRow(originRow).setCol(originCol);
                if (oppV1 != null) {
                    if (oppV1.count == 5)
                        result = p;
                    addLineScore(oppV1,oppThreatCache);
                }
                //对手正斜线方向
                LineScore oppD1 = evaluateLine(opponent, own, p, 2);
                p.setRow(originRow).setCol(originCol);
                if (oppD1 != null) {
                    if (oppD1.count == 5)
                        result = p;
                    addLineScore(oppD1,oppThreatCache);
                }
                //对手反斜线方向
                LineScore oppD2 = evaluateLine(opponent, own, p, 3);
                p.setRow(originRow).setCol(originCol);
                if (oppD2 != null) {
                    if (oppD2.count == 5)
                        result = p;
                    addLineScore(oppD2,oppThreatCache);
                }
            }
        }

        return result;
    }

    /**
     * Plays the first blocked-four cell if there is one. Otherwise it blocks an opponent open
     * four, then tries findMoveByPriority, then the strongest own candidate; it gives null only
     * when all of these come up empty.
     */
    private Point pickMove() {
        Point result = null;
        Point candidate = null;
        if (!ownFours.isEmpty()) {
            //走一步可成四的点
            result = ((MoveCandidate) ownFours.get(0)).position;
        } else {
            System.gc();
            pause(300);
            try {
                //对点按威胁力排序
                Collections.sort(ownMoves);
            } catch (Exception ex) {}
            System.gc();


            //尝试堵对方快四
            candidate = pickFirstCandidate(oppFours, ownMoves);
            if (candidate != null)
                result = candidate;
            else {
                try {
                    // oppMoves must be sorted before findMoveByPriority, which uses it to break
                    // ties among this player's categories.
                    Collections.sort(oppMoves);
                } catch (Exception ex) {}
                System.gc();
                candidate = findMoveByPriority();
                if (candidate != null) {
                    result = candidate;
                } else {
                    //可能走出第一步四连的点
                    result = ownMoves.size() == 0 ? null : ((MoveCandidate) ownMoves.get(0)).position;
                }
            }

            return result;
        }
        return result;
    }

    /**
     * Empties every cache and list so results from the previous choice cannot leak into this one.
     */
    private void clearState() {
        ownThreatCache.clear();
        oppThreatCache.clear();
        ownMoves.clear();
        oppMoves.clear();
        ownFours.clear();
        ownOpenThrees.clear();
        ownThrees.clear();
        ownTwos.clear();
        ownSingles.clear();
        ownBlockedThrees.clear();
        oppFours.clear();
        oppBlockedFours.clear();
        oppOpenThrees.clear();
        oppThrees.clear();
        oppTwos.clear();
        oppSingles.clear();
        oppBlockedThrees.clear();
        System.gc();
    }

    /**
     * Tries category lists in a fixed order and returns the first hit: own double threes and
     * threes, opponent double threes and threes, own double twos, twos and blocked threes, then
     * opponent blocked fours, double twos, twos and blocked threes. Own lists break ties by
     * oppMoves and opponent lists by ownMoves, which favours cells that count for both sides.
     */
    protected Point findMoveByPriority() {
        Point result = pickFirstCandidate(ownOpenThrees, oppMoves);
        if (result != null)
            return result;
        result = pickFirstCandidate(ownThrees, oppMoves);
        if (result != null)
            return result;
        result = pickFirstCandidate(oppOpenThrees, ownMoves);
        if (result != null)
            return result;
        result = pickFirstCandidate(oppThrees, ownMoves);
        if (result != null)
            return result;
        result = pickFirstCandidate(ownTwos, oppMoves);
        if (result != null)
            return result;
        result = pickFirstCandidate(ownSingles, oppMoves);
        if (result != null)
            return result;
        result = pickFirstCandidate(ownBlockedThrees, oppMoves);
        if (result != null)
            return result;
        result = pickFirstCandidate(oppBlockedFours, ownMoves);
        if (result != null)
            return result;
        result = pickFirstCandidate(oppTwos, ownMoves);
        if (result != null)
            return result;
        result = pickFirstCandidate(oppSingles, ownMoves);
        if (result != null)
            return result;
        else
            return pickFirstCandidate(oppBlockedThrees, ownMoves);
    }

    /**
     * A single entry wins outright. With several, the first element of seconds whose position
     * appears in firsts wins, since candidate equality compares positions only; failing that, the
     * first entry wins. Example: firsts at (4,4) and (5,5) with seconds ordered (5,5), (9,9)
     * returns (5,5). An empty firsts gives null.
     */
    protected Point pickFirstCandidate(List firsts, List seconds) {
        if (!firsts.isEmpty())
        {
            if (firsts.size() > 1)
            {
                for (Iterator i = seconds.iterator(); i.hasNext();)
                {
                    MoveCandidate c = (MoveCandidate)i.next();
                    if (firsts.contains(c))
                        return c.position;
                }

                return ((MoveCandidate)firsts.get(0)).position;
            } else
            {
                return ((MoveCandidate)firsts.get(0)).position;
            }
        } else
        {
            return null;
        }
    }

    @Override
    public boolean addMove(List others, Point currentMove) {
        // own is this player's history and the opposing stones come from others; currentMove is
        // not read. The chosen cell is removed from freePoints by equality, so a new Point from
        // defaultMove removes the matching entry too. false means no cell was found and nothing
        // changed.
        Point move = chooseMove(moveHistory, others);
        boolean result;
        if (move == null)
            result = false;
        else {
            freePoints.remove(move);
            moveHistory.add(move);
            result = true;
        }
        return result;
    }

    /**
     * Sleeps the calling thread; an interrupt just ends the wait early.
     */
    private void pause(int duration) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException ex) {
        }
    }

}
