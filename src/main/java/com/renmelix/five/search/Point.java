/*
 * Mutable board cell whose setters return this, so moves can be chained inside loop conditions;
 * equality is by row and column. hashCode adds the two, so (1,2) and (2,1) share a hash and equals
 * tells them apart.
 */
package com.renmelix.five.search;

public class Point {

    public int row;
    public int col;

    public Point(int r, int c) {
        row = r;
        col = c;
    }

    public int getRow() {
        return row;
    }

    public Point setRow(int row) {
        this.row = row;
        return this;
    }

    public int getCol() {
        return col;
    }

    public Point setCol(int col) {
        this.col = col;
        return this;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        else if (row != ((Point)obj).row)
            return false;
        else if (col != ((Point)obj).col)
            return false;
        else return true;
    }

    @Override
    public int hashCode() {
        return row + col;
    }
}
