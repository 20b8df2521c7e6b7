/*
 * Tallies, for one cell, how many lines of each kind the cell would create, and is the element
 * type of GomokuPlayer's candidate lists. Sorting goes through the owner's compareCandidates,
 * strongest first. Equality and hashCode look only at position, which lets pickFirstCandidate
 * match candidates from different sides' lists by cell.
 */
package com.renmelix.five.search;

//一个走法点的分析/计数结果
class MoveCandidate implements Comparable{

    final GomokuPlayer owner;

    //含有对该点的同向的分析结果
    int fourCount;  //该点走成四连的点数
    int openThreeCount;  //该点走成活三的点数（对方可以阻断四连）
    int blockedFourCount;    //该点走成被对方阻断的四连的点数
    int blockedThreeCount;   //该点走成被阻断的三连的点数
    int twoCount;   //该点走成连二的点数

    Point position;

    MoveCandidate(GomokuPlayer gomokuPlayer, Point p) {
        owner = gomokuPlayer;
        fourCount = 0;
        openThreeCount = 0;
        blockedFourCount = 0;
        blockedThreeCount = 0;
        twoCount = 0;
        position = p;
    }

    //比较两个走法点，this应排在d1之前时返回负值
    public int compareWith(MoveCandidate d1) {
        return owner.compareCandidates(this, d1);
    }

    @Override
    public int compareTo(Object obj)
    {
        return compareWith((MoveCandidate)obj);
    }

    @Override
    public boolean equals(Object obj) {
        MoveCandidate t = (MoveCandidate)obj;
        return position == null ? t.position == null : position.equals(t.position);
    }

    @Override
    public int hashCode() {
        int i = position != null ? position.hashCode() : 0;
        return i + 31;
    }
}
