package com.flipboard.bottomsheet.commons;

/**
 * Stand-in for Flipboard's {@code MenuSheetView.MenuType} under its obfuscated name {@code d}
 * (bottomsheet-commons 1.5.3, not served): the grid layout the code asks for.
 */
public enum d {
    /**
     * Only GRID exists here; Flipboard's enum also has LIST.
     */
    GRID
}
