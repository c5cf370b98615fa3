/*
 * Attribute tables for views. Each int[] lists attribute resource ids, and each Name_attr constant
 * is the position of that attribute within the array Name. Code that reads styled attributes
 * passes an array to obtainStyledAttributes, then reads the returned TypedArray at these
 * positions. The entries in every array are in ascending numeric order, and the index constants
 * follow that order rather than the alphabetical order of their names.
 */
package com.bralazo.wonderland;

public final class R$styleable {
    /**
     * CardView_android_minHeight is 1 and minWidth is 0 because the array, not the names, fixes
     * the order: CardView[0] is the smaller id, 16843071.
     */
    public static final int CardView_android_minHeight = 1;
    public static final int CardView_android_minWidth = 0;
    public static final int CardView_cardBackgroundColor = 2;
    public static final int CardView_cardCornerRadius = 3;
    public static final int CardView_cardElevation = 4;
    public static final int CardView_cardMaxElevation = 5;
    public static final int CardView_cardPreventCornerOverlap = 6;
    public static final int CardView_cardUseCompatPadding = 7;
    /**
     * The contentPadding group takes positions 8 to 12, the last five of the thirteen CardView
     * entries, so index 12 reads contentPaddingTop.
     */
    public static final int CardView_contentPadding = 8;
    public static final int CardView_contentPaddingBottom = 9;
    public static final int CardView_contentPaddingLeft = 10;
    public static final int CardView_contentPaddingRight = 11;
    public static final int CardView_contentPaddingTop = 12;
    /**
     * FontFamilyFont and FontFamily are separate tables with their own indices: position 0 is font
     * in one and fontProviderAuthority in the other.
     */
    public static final int FontFamilyFont_font = 0;
    public static final int FontFamilyFont_fontStyle = 1;
    public static final int FontFamilyFont_fontWeight = 2;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    /**
     * GradientLayout indices run from 0 to 6, one for each entry of its seven-element array.
     */
    public static final int GradientLayout_endColor = 0;
    public static final int GradientLayout_endX = 1;
    public static final int GradientLayout_endY = 2;
    public static final int GradientLayout_radius = 3;
    public static final int GradientLayout_startColor = 4;
    public static final int GradientLayout_startX = 5;
    public static final int GradientLayout_startY = 6;
    /**
     * IQButton holds 28 attributes, indexed 0 to 27 in the same order as its array.
     */
    public static final int IQButton_android_gravity = 0;
    public static final int IQButton_iqui_backgroundColor = 1;
    public static final int IQButton_iqui_button_size = 2;
    public static final int IQButton_iqui_button_style = 3;
    public static final int IQButton_iqui_default_backgroundEndColor = 4;
    public static final int IQButton_iqui_default_backgroundStartColor = 5;
    public static final int IQButton_iqui_duration = 6;
    public static final int IQButton_iqui_enabled = 7;
    public static final int IQButton_iqui_focus_backgroundEndColor = 8;
    public static final int IQButton_iqui_focus_backgroundStartColor = 9;
    public static final int IQButton_iqui_focused = 10;
    public static final int IQButton_iqui_height = 11;
    public static final int IQButton_iqui_icon = 12;
    public static final int IQButton_iqui_iconPadding = 13;
    public static final int IQButton_iqui_iconSize = 14;
    public static final int IQButton_iqui_isRound = 15;
    public static final int IQButton_iqui_padding = 16;
    public static final int IQButton_iqui_paddingBottom = 17;
    public static final int IQButton_iqui_paddingLeft = 18;
    public static final int IQButton_iqui_paddingRight = 19;
    public static final int IQButton_iqui_paddingTop = 20;
    public static final int IQButton_iqui_scale = 21;
    public static final int IQButton_iqui_text = 22;
    public static final int IQButton_iqui_textColor = 23;
    public static final int IQButton_iqui_textSize = 24;
    public static final int IQButton_iqui_theme = 25;
    public static final int IQButton_iqui_width = 26;
    public static final int IQButton_iqui_zoomAnimationEnable = 27;
    /**
     * IQLabelButton and IQLabelView list identical ids in identical order, so their constants
     * share the same values, 0 to 12.
     */
    public static final int IQLabelButton_iqui_label_background = 0;
    public static final int IQLabelButton_iqui_label_height = 1;
    public static final int IQLabelButton_iqui_label_marginBottom = 2;
    public static final int IQLabelButton_iqui_label_marginLeft = 3;
    public static final int IQLabelButton_iqui_label_marginRight = 4;
    public static final int IQLabelButton_iqui_label_marginTop = 5;
    public static final int IQLabelButton_iqui_label_orientation = 6;
    public static final int IQLabelButton_iqui_label_text = 7;
    public static final int IQLabelButton_iqui_label_textColor = 8;
    public static final int IQLabelButton_iqui_label_textSize = 9;
    public static final int IQLabelButton_iqui_label_textStyle = 10;
    public static final int IQLabelButton_iqui_label_visible = 11;
    public static final int IQLabelButton_iqui_label_width = 12;
    public static final int IQLabelView_iqui_label_background = 0;
    public static final int IQLabelView_iqui_label_height = 1;
    public static final int IQLabelView_iqui_label_marginBottom = 2;
    public static final int IQLabelView_iqui_label_marginLeft = 3;
    public static final int IQLabelView_iqui_label_marginRight = 4;
    public static final int IQLabelView_iqui_label_marginTop = 5;
    public static final int IQLabelView_iqui_label_orientation = 6;
    public static final int IQLabelView_iqui_label_text = 7;
    public static final int IQLabelView_iqui_label_textColor = 8;
    public static final int IQLabelView_iqui_label_textSize = 9;
    public static final int IQLabelView_iqui_label_textStyle = 10;
    public static final int IQLabelView_iqui_label_visible = 11;
    public static final int IQLabelView_iqui_label_width = 12;
    public static final int IQMarqueeText_iqui_maxEms = 0;
    public static final int IQMarqueeText_iqui_repeatLimit = 1;
    /**
     * The same attribute can sit at different positions in different tables. IQButton[22] and
     * IQMarqueeText[2] hold the same id, 2130903127, so iqui_text is index 22 in IQButton and 2
     * here.
     */
    public static final int IQMarqueeText_iqui_text = 2;
    public static final int IQPageTitle_iqui_pageTitleIcon = 0;
    public static final int IQPageTitle_iqui_pageTitleText = 1;
    /**
     * IQText has three entries. textEndColor is 1 and textStartColor is 2 because array order
     * decides the positions, not the names.
     */
    public static final int IQText_iqui_gradientOrientation = 0;
    public static final int IQText_iqui_textEndColor = 1;
    public static final int IQText_iqui_textStartColor = 2;
    public static final int IQWrapText_iqui_ellipsize = 0;
    public static final int IQWrapText_iqui_lineSpace = 1;
    public static final int IQWrapText_iqui_maxLines = 2;
    public static final int IQWrapText_iqui_maxWidth = 3;
    public static final int IQWrapText_iqui_textEndIcon = 4;
    /**
     * The bottom corners are at 0 and 1 and the top corners at 2 and 3, following the ascending
     * ids in RadiusCardView.
     */
    public static final int RadiusCardView_bottomLeftRadius = 0;
    public static final int RadiusCardView_bottomRightRadius = 1;
    public static final int RadiusCardView_topLeftRadius = 2;
    public static final int RadiusCardView_topRightRadius = 3;
    /**
     * RoundCornerView has a single attribute, so its only valid index is 0.
     */
    public static final int RoundCornerView_roundCornerEnabled = 0;
    /**
     * The seven ShadowLayout indices, 0 to 6, match the seven ids in its array.
     */
    public static final int ShadowLayout_effectGap = 0;
    public static final int ShadowLayout_shadowColor = 1;
    public static final int ShadowLayout_shadowDx = 2;
    public static final int ShadowLayout_shadowDy = 3;
    public static final int ShadowLayout_shadowRadius = 4;
    public static final int ShadowLayout_shadowShape = 5;
    public static final int ShadowLayout_shadowSide = 6;
    /**
     * The lowercase style tables follow the same rule: each constant's prefix names the array it
     * indexes. For example, global_func_choose_item_style_chooseStrokeWidth = 4 reads the fifth
     * and last entry of global_func_choose_item_style.
     */
    public static final int global_func_choose_item_style_chooseBgFocus = 0;
    public static final int global_func_choose_item_style_chooseBgNormal = 1;
    public static final int global_func_choose_item_style_chooseBorderRadius = 2;
    public static final int global_func_choose_item_style_chooseLeftTxt = 3;
    public static final int global_func_choose_item_style_chooseStrokeWidth = 4;
    public static final int global_parent_set_item_style_leftText = 0;
    public static final int global_parent_set_item_style_rightText = 1;
    public static final int global_usual_func_item_style_funcIcon = 0;
    public static final int global_usual_func_item_style_funcText = 1;
    /**
     * share_global_button_style has six entries, so its indices stop at 5, with strokeWidth.
     */
    public static final int share_global_button_style_bgFocus = 0;
    public static final int share_global_button_style_bgNormal = 1;
    public static final int share_global_button_style_borderRadius = 2;
    public static final int share_global_button_style_srcFocus = 3;
    public static final int share_global_button_style_srcNormal = 4;
    public static final int share_global_button_style_strokeWidth = 5;
    /**
     * Each array is sized exactly to its index constants: CardView has thirteen ids for indices 0
     * to 12.
     */
    public static final int[] CardView = {16843071, 16843072, 2130903046, 2130903047, 2130903048, 2130903049,
            2130903050, 2130903051, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062};
    /**
     * FontFamily has six ids for indices 0 to 5 and FontFamilyFont has three for 0 to 2; the two
     * arrays share no entry.
     */
    public static final int[] FontFamily = {2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073};
    public static final int[] FontFamilyFont = {2130903067, 2130903074, 2130903075};
    public static final int[] GradientLayout = {2130903064, 2130903065, 2130903066, 2130903138, 2130903149, 2130903150,
            2130903151};
    /**
     * The first IQButton entry is the one that IQButton_android_gravity = 0 reads.
     */
    public static final int[] IQButton = {16842927, 2130903081, 2130903083, 2130903084, 2130903085, 2130903086,
            2130903087, 2130903089, 2130903090, 2130903091, 2130903092, 2130903094, 2130903095, 2130903096, 2130903097,
            2130903098, 2130903116, 2130903117, 2130903118, 2130903119, 2130903120, 2130903124, 2130903127, 2130903128,
            2130903131, 2130903133, 2130903134, 2130903135};
    public static final int[] IQLabelButton = {2130903099, 2130903100, 2130903101, 2130903102, 2130903103, 2130903104,
            2130903105, 2130903106, 2130903107, 2130903108, 2130903109, 2130903110, 2130903111};
    /**
     * The contents match IQLabelButton, but this is a separate array object, so the two are not
     * the same reference.
     */
    public static final int[] IQLabelView = {2130903099, 2130903100, 2130903101, 2130903102, 2130903103, 2130903104,
            2130903105, 2130903106, 2130903107, 2130903108, 2130903109, 2130903110, 2130903111};
    public static final int[] IQMarqueeText = {2130903113, 2130903123, 2130903127};
    public static final int[] IQPageTitle = {2130903121, 2130903122};
    public static final int[] IQText = {2130903093, 2130903129, 2130903132};
    public static final int[] IQWrapText = {2130903088, 2130903112, 2130903114, 2130903115, 2130903130};
    public static final int[] RadiusCardView = {2130903044, 2130903045, 2130903153, 2130903154};
    /**
     * A one-element array, so a TypedArray obtained with it has only index 0.
     */
    public static final int[] RoundCornerView = {2130903140};
    public static final int[] ShadowLayout = {2130903063, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145,
            2130903146};
    public static final int[] global_func_choose_item_style = {2130903053, 2130903054, 2130903055, 2130903056,
            2130903057};
    public static final int[] global_parent_set_item_style = {2130903136, 2130903139};
    public static final int[] global_usual_func_item_style = {2130903076, 2130903077};
    public static final int[] share_global_button_style = {2130903041, 2130903042, 2130903043, 2130903147, 2130903148,
            2130903152};

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private R$styleable() {
    }
}
