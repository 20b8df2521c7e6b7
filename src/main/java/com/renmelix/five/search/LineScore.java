/*
 * One side's score for a single line through an empty cell. count is that cell plus the
 * consecutive own stones next to it, and end is the cell itself. open drops to 0 when the run is
 * closed by an opposing stone, by the edge or by too little room. GomokuPlayer refills one
 * instance with reset and keeps only copies.
 */
package com.renmelix.five.search;

class LineScore{

    final GomokuPlayer owner;
    int count = 1;    //同向(同一条线)上连成的棋子数
    Point end = null;     //考察的空位点
    int direction = 0;      //同向(同一条线)上的方向,

    int open = 1;     //open为0表示连成的四或五的末尾为对方或边界阻断

    LineScore(GomokuPlayer gomokuPlayer, int count, Point end, int direction) {
        this(gomokuPlayer, count, end, direction, 1);
    }

    private LineScore(GomokuPlayer gomokuPlayer, int count, Point end, int direction, int open) {
        this.owner = gomokuPlayer;
        this.count = count;
        this.end = end;
        this.direction = direction;
        this.open = open;
    }

    //返回LineScore副本
    final LineScore copy() {
        return new LineScore(owner, count, end, direction, open);
    }

    //清空数据（复用）
    final LineScore reset(Point p, int direction, int open) {
        count = 1;
        this.end = p;
        this.direction = direction;
        this.open = open;
        return this;
    }
}
