/*
 * Holds the integer IDs of the attribute resources read by views, styles and themes, one constant
 * per attribute name. Every value shares the prefix 0x7f03, which is the package byte and then the
 * attribute type byte. The low 16 bits are an entry index assigned in ASCII name order. The
 * indices run without gaps from 0x00 to 0x72, which gives 115 constants.
 */
package com.bralazo.wonderland;

public final class R$attr {
  /**
   * Index 0, because uppercase 'I' (0x49) sorts before every lowercase first letter, so this comes
   * ahead of bgFocus at 0x01.
   */
  public static final int IQButtonStyle = 0x7f030000;
  public static final int bgFocus = 0x7f030001;
  public static final int bgNormal = 0x7f030002;
  public static final int borderRadius = 0x7f030003;
  public static final int bottomLeftRadius = 0x7f030004;
  public static final int bottomRightRadius = 0x7f030005;
  /**
   * The card* names share a prefix and sort together, so they run contiguously from 0x06 to 0x0c.
   */
  public static final int cardBackgroundColor = 0x7f030006;
  public static final int cardCornerRadius = 0x7f030007;
  public static final int cardElevation = 0x7f030008;
  public static final int cardMaxElevation = 0x7f030009;
  public static final int cardPreventCornerOverlap = 0x7f03000a;
  public static final int cardUseCompatPadding = 0x7f03000b;
  public static final int cardViewStyle = 0x7f03000c;
  public static final int chooseBgFocus = 0x7f03000d;
  public static final int chooseBgNormal = 0x7f03000e;
  public static final int chooseBorderRadius = 0x7f03000f;
  public static final int chooseLeftTxt = 0x7f030010;
  public static final int chooseStrokeWidth = 0x7f030011;
  public static final int contentPadding = 0x7f030012;
  public static final int contentPaddingBottom = 0x7f030013;
  public static final int contentPaddingLeft = 0x7f030014;
  public static final int contentPaddingRight = 0x7f030015;
  public static final int contentPaddingTop = 0x7f030016;
  public static final int effectGap = 0x7f030017;
  /**
   * endColor, endX and endY take 0x18 to 0x1a, while startColor, startX and startY sit far away at
   * 0x6d to 0x6f, since placement follows name order alone.
   */
  public static final int endColor = 0x7f030018;
  public static final int endX = 0x7f030019;
  public static final int endY = 0x7f03001a;
  public static final int font = 0x7f03001b;
  /** The authority of the Font Provider to be used for the request.
  */
  public static final int fontProviderAuthority = 0x7f03001c;
  /**
   * The font* and fontProvider* names sort next to each other, so together they span 0x1b to 0x23
   * with these undocumented entries among them.
   */
  public static final int fontProviderCerts = 0x7f03001d;
  public static final int fontProviderFetchStrategy = 0x7f03001e;
  /** The amount of time the operation should at most take before timing out.
  */
  public static final int fontProviderFetchTimeout = 0x7f03001f;
  /** The package for the Font Provider to be used for the request.
  */
  public static final int fontProviderPackage = 0x7f030020;
  /** The query to be sent over to the provider.
  */
  public static final int fontProviderQuery = 0x7f030021;
  /** Specifies the desired font style.
  */
  public static final int fontStyle = 0x7f030022;
  /** Specifies the desired font weight.
  */
  public static final int fontWeight = 0x7f030023;
  public static final int funcIcon = 0x7f030024;
  public static final int funcText = 0x7f030025;
  /**
   * The iqui_ block starts here at 0x26 and runs through iqui_zoomAnimationEnable at 0x5f, which
   * is 0x5f - 0x26 + 1 = 58 entries.
   */
  public static final int iqui_alpha_disabled = 0x7f030026;
  public static final int iqui_alpha_pressed = 0x7f030027;
  public static final int iqui_background = 0x7f030028;
  /**
   * A name that is a prefix of another sorts first, so iqui_background (0x28) comes before
   * iqui_backgroundColor (0x29), and iqui_padding (0x4c) comes before iqui_paddingBottom (0x4d).
   */
  public static final int iqui_backgroundColor = 0x7f030029;
  public static final int iqui_button_focus_background_color = 0x7f03002a;
  public static final int iqui_button_size = 0x7f03002b;
  public static final int iqui_button_style = 0x7f03002c;
  public static final int iqui_default_backgroundEndColor = 0x7f03002d;
  public static final int iqui_default_backgroundStartColor = 0x7f03002e;
  public static final int iqui_duration = 0x7f03002f;
  /** 省略位置
   */
  public static final int iqui_ellipsize = 0x7f030030;
  public static final int iqui_enabled = 0x7f030031;
  public static final int iqui_focus_backgroundEndColor = 0x7f030032;
  public static final int iqui_focus_backgroundStartColor = 0x7f030033;
  public static final int iqui_focused = 0x7f030034;
  public static final int iqui_gradientOrientation = 0x7f030035;
  public static final int iqui_height = 0x7f030036;
  /** 图标
   */
  public static final int iqui_icon = 0x7f030037;
  public static final int iqui_iconPadding = 0x7f030038;
  /** icon大小
   */
  public static final int iqui_iconSize = 0x7f030039;
  public static final int iqui_isRound = 0x7f03003a;
  /**
   * The iqui_label_ entries fill 0x3b to 0x47 contiguously. Because each hex value only reflects
   * its name's position in this ordering, code should refer to the constant names rather than
   * their literal values.
   */
  public static final int iqui_label_background = 0x7f03003b;
  public static final int iqui_label_height = 0x7f03003c;
  public static final int iqui_label_marginBottom = 0x7f03003d;
  public static final int iqui_label_marginLeft = 0x7f03003e;
  public static final int iqui_label_marginRight = 0x7f03003f;
  public static final int iqui_label_marginTop = 0x7f030040;
  public static final int iqui_label_orientation = 0x7f030041;
  public static final int iqui_label_text = 0x7f030042;
  public static final int iqui_label_textColor = 0x7f030043;
  public static final int iqui_label_textSize = 0x7f030044;
  public static final int iqui_label_textStyle = 0x7f030045;
  public static final int iqui_label_visible = 0x7f030046;
  public static final int iqui_label_width = 0x7f030047;
  public static final int iqui_lineSpace = 0x7f030048;
  public static final int iqui_maxEms = 0x7f030049;
  /** 最大行数
   */
  public static final int iqui_maxLines = 0x7f03004a;
  /** 水平方向组件最大宽度
   */
  public static final int iqui_maxWidth = 0x7f03004b;
  public static final int iqui_padding = 0x7f03004c;
  public static final int iqui_paddingBottom = 0x7f03004d;
  public static final int iqui_paddingLeft = 0x7f03004e;
  public static final int iqui_paddingRight = 0x7f03004f;
  public static final int iqui_paddingTop = 0x7f030050;
  public static final int iqui_pageTitleIcon = 0x7f030051;
  public static final int iqui_pageTitleText = 0x7f030052;
  public static final int iqui_repeatLimit = 0x7f030053;
  public static final int iqui_scale = 0x7f030054;
  /**
   * iqui_state_disabled and iqui_state_focused sit at 0x55 and 0x56, well apart from iqui_enabled
   * (0x31) and iqui_focused (0x34), because ordering looks only at characters.
   */
  public static final int iqui_state_disabled = 0x7f030055;
  public static final int iqui_state_focused = 0x7f030056;
  public static final int iqui_text = 0x7f030057;
  public static final int iqui_textColor = 0x7f030058;
  public static final int iqui_textEndColor = 0x7f030059;
  public static final int iqui_textEndIcon = 0x7f03005a;
  public static final int iqui_textSize = 0x7f03005b;
  public static final int iqui_textStartColor = 0x7f03005c;
  public static final int iqui_theme = 0x7f03005d;
  public static final int iqui_width = 0x7f03005e;
  public static final int iqui_zoomAnimationEnable = 0x7f03005f;
  public static final int leftText = 0x7f030060;
  /**
   * max falls between leftText (0x60) and radius (0x62), since single-word names interleave with
   * prefixed groups by spelling.
   */
  public static final int max = 0x7f030061;
  public static final int radius = 0x7f030062;
  public static final int rightText = 0x7f030063;
  public static final int roundCornerEnabled = 0x7f030064;
  public static final int shadowColor = 0x7f030065;
  /** x方向阴影偏移量
   */
  public static final int shadowDx = 0x7f030066;
  /** y方向阴影偏移量
   */
  public static final int shadowDy = 0x7f030067;
  /**
   * shadowRadius, shadowShape and shadowSide continue the shadow* run that begins with shadowColor
   * at 0x65 and ends at 0x6a.
   */
  public static final int shadowRadius = 0x7f030068;
  public static final int shadowShape = 0x7f030069;
  public static final int shadowSide = 0x7f03006a;
  /**
   * srcFocus (0x6b) and srcNormal (0x6c) precede startColor (0x6d) because 'r' sorts before 't'.
   */
  public static final int srcFocus = 0x7f03006b;
  public static final int srcNormal = 0x7f03006c;
  public static final int startColor = 0x7f03006d;
  public static final int startX = 0x7f03006e;
  public static final int startY = 0x7f03006f;
  /** stroke lines width
   */
  public static final int strokeWidth = 0x7f030070;
  /** corner radius of top left
   */
  public static final int topLeftRadius = 0x7f030071;
  /** corner radius of top right
   */
  public static final int topRightRadius = 0x7f030072;

  /**
   * The private constructor keeps the class from being instantiated from outside, so it is used
   * only through its static constants.
   */
  private R$attr() {}
}
