package com.quanevan.tyty.common.customView;

/**
 * Styles of the anchored sheet menu (ActionSheet).
 */
public class LSSheetMenu {

    public enum Style { normal, itemStyle }

    public static final Style STYLE_DEFAULT = Style.normal;
}
