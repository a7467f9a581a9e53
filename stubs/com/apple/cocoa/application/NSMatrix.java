// Stand-in for Cocoa's Java bridge (AppKit): a matrix of cells, one selected.
package com.apple.cocoa.application;

public class NSMatrix extends NSControl {
    int rows;
    int columns;
    int selectedRow = -1;

    public void renewRowsAndColumns(int rowCount, int columnCount) {
        rows = rowCount;
        columns = columnCount;
    }

    public void selectCellAtLocation(int row, int column) {
        if (row >= 0 && row < rows && column >= 0 && column < columns) selectedRow = row;
    }

    public int selectedRow() {
        return selectedRow;
    }
}
