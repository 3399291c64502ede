/*
 * Holds only enum constants, and STYLE_DEFAULT selects the normal style.
 */
package com.quanevan.tyty.common.customView;

/**
 * Styles of the anchored sheet menu (ActionSheet).
 */
public class LSSheetMenu {

    public enum Style { normal, itemStyle }

    public enum PopwindowTextGravity { Left, Center }

    public static final Style STYLE_DEFAULT = Style.normal;
}
