/*
 * Holds attribute id arrays that styled-attribute readers index by position, plus named aliases
 * for some of them. An alias is the same array object, not a copy, so changing an element through
 * one name changes it under the other. Every array lists its values in ascending order, and an
 * index refers to a position, so inserting a value moves every later index.
 */
package com.evrotia.go.mini.launcher;

public final class StyleableAttrIds {
    /**
     * Six entries, aliased below as widgetGridAttrs.
     */
    public static final int[] attrIdsA = {
        2130772012, 
        2130772013,
        2130772014, 
        2130772015,
        2130772016,
        2130772017
    };
    
    /**
     * Five entries, with no alias in this class.
     */
    public static final int[] attrIdsB = {
        2130771993,
        2130771994,
        2130771995,
        2130771996, 
        2130771997
    };
    
    /**
     * One entry, aliased below as dockViewAttrs; only index 0 exists.
     */
    public static final int[] attrIdsC = {
        2130771989
    };

    /**
     * Fourteen entries; favoriteAttrs below names this same array.
     */
    public static final int[] attrIdsD = {
        2130772018,
        2130772019,
        2130772020,
        2130772021,
        2130772022,
        2130772023,
        2130772024,
        2130772025,
        2130772026,
        2130772027,
        2130772028,
        2130772029,
        2130772030,
        2130772031
    };

    /**
     * The default workspace's favorite attributes, in the index order LauncherDatabaseHelper reads.
     */
    public static final int[] favoriteAttrs = attrIdsD;

    
    /**
     * One entry, aliased below as handleView.
     */
    public static final int[] attrIdsE = {
        2130771988
    };
    
    /**
     * Aliased below as hotseatAttrs; its two values also open attrIdsH and close attrIdsN.
     */
    public static final int[] attrIdsF = {
        2130771991, 
        2130771992
    };
    
    public static final int[] attrIdsG = {
        2130772033,
        2130772034,
        2130772035,
        2130772036
    };
    
    /**
     * Eleven entries; the first two match attrIdsF, so those attributes sit at indices 0 and 1
     * here too.
     */
    public static final int[] attrIdsH = {
        2130771991, 
        2130771992,
        2130772003,
        2130772004,
        2130772005,
        2130772006,
        2130772007,
        2130772008,
        2130772009,
        2130772010,
        2130772011
    };
    
    /**
     * Aliased below as cellCountAttrs. attrIdsJ holds the same two values in a separate array, so
     * editing one leaves the other unchanged.
     */
    public static final int[] attrIdsI = {
        2130772001,
        2130772002,
    };
    
    public static final int[] attrIdsJ = {
        2130772001,
        2130772002,
    };
    
    /**
     * One entry, aliased below as newTagAttrs.
     */
    public static final int[] attrIdsK = {
        2130772032,
    };

    /**
     * The setting rows' "show new tag" flag (attr showNewTag), read at index 0.
     */
    public static final int[] newTagAttrs = attrIdsK;
    
    /**
     * Twenty consecutive values, with no alias in this class.
     */
    public static final int[] attrIdsL = {
        2130771968,
        2130771969,
        2130771970,
        2130771971,
        2130771972,
        2130771973,
        2130771974,
        2130771975,
        2130771976,
        2130771977,
        2130771978,
        2130771979,
        2130771980,
        2130771981,
        2130771982,
        2130771983,
        2130771984,
        2130771985,
        2130771986,
        2130771987
    };
    
    /**
     * Three entries, with no alias in this class.
     */
    public static final int[] attrIdsM = {
        2130771998,
        2130771999,
        2130772000,
    };
    
    public static final int[] attrIdsN = {        
        2130771990,
        2130771991,
        2130771992
    };

    /**
     * The app drawer: its app grid (appCellCountX/Y) and its widget grid (widgetGapX/Y,
     * widgetCountX/Y, widgetOffsetX/Y), in the index order AppsCustomizePagedView reads.
     */
    public static final int[] cellCountAttrs = attrIdsI;
    public static final int[] widgetGridAttrs = attrIdsA;

    /**
     * The home screen's views: HandleView's direction, DockView's default page, Hotseat's
     * cellCountX/cellCountY (attrs.xml names them).
     */
    public static final int[] handleView = attrIdsE;
    public static final int[] dockViewAttrs = attrIdsC;
    public static final int[] hotseatAttrs = attrIdsF;
}
