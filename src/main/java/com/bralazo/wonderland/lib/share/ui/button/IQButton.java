/*
 * A focusable single-line button whose background, text colour and icon tint come from a theme
 * held by ThemeHelper. A named style key can override individual colours through
 * ThemeColorResolver. After construction, initAttrs applies the styleable attributes, then sets
 * theme 0, style 0 and size 2 for any value still at -1. applyTheme rebuilds the background and
 * the text colour list, and updateIconState tints the icon from that text colour when focus or
 * selection changes. onDraw shifts the canvas so the text and icon are centred or end-aligned as
 * one block, and focus changes can drive a scale animation.
 */
package com.bralazo.wonderland.lib.share.ui.button;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;

import app.ui.AttributesParser;
import app.ui.BackgroundHelper;
import app.ui.ThemeResolver;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.drawable.ButtonDrawableFactory;
import com.bralazo.wonderland.lib.share.icon.IconLoader;
import com.bralazo.wonderland.lib.share.buttonstyle.ButtonSizeHelper;
import com.bralazo.wonderland.lib.share.buttonshape.ButtonStyleHelper;
import com.bralazo.wonderland.lib.share.theme.ThemeColorResolver;

public class IQButton  extends Button {
    /**
     * Custom drawable states that onCreateDrawableState merges in when iqEnabled is false or
     * iqFocused is true.
     */
    protected static final int[] EXT_ATTR_ENABLED = new int[] {com.bralazo.wonderland.lib.share.R.attr.iqui_state_disabled};
    protected static final int[] EXT_ATTR_FOCUSED = new int[] {com.bralazo.wonderland.lib.share.R.attr.iqui_state_focused};
    protected ThemeHelper mHandler;
    protected Drawable mIcon;
    private Drawable backgroundDrawable;
    private ColorStateList backgroundColorList;
    /**
     * Gradient colours for the normal and focused background, used only while both focus colours
     * are non-zero.
     */
    private int defaultBgStartColor;
    private int defaultBgEndColor;
    private int focusBgStartColor;
    private int focusBgEndColor;
    /**
     * Named style used for ThemeColorResolver lookups; when it is empty or null, theme attributes
     * alone decide the colours.
     */
    private String styleKey;
    private boolean iqEnabled;
    private boolean iqFocused;
    private boolean radiusAdjustBounds;
    /**
     * Normal text colour from the style key, set by createTextColorList; while it is 0,
     * updateIconState leaves the icon untinted.
     */
    private int textColor;
    private float focusScale;
    /**
     * Edge length for the icon bounds, where 0 means the drawable's intrinsic size;
     * drawWithIconAlignment replaces a 0 with the icon's intrinsic width.
     */
    private int iconSize;
    private ValueAnimator scaleAnimator;
    private OvershootInterpolator overshootInterpolator;
    private LinearInterpolator linearInterpolator;
    /**
     * A value of -1 marks theme, size and style as unset, so initAttrs can apply defaults for any
     * that are still unset after parsing.
     */
    private int theme;
    private int size;
    private int style;
    private boolean zoomAnimationEnabled;
    private int gravity;
    private int animationDuration;

    public IQButton(Context context){
        this(context, null);
    }

    public IQButton(Context context, AttributeSet attrs) {
        this(context, attrs, com.bralazo.wonderland.lib.share.R.attr.IQButtonStyle);
    }

    public IQButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not passed to Button; only initAttrs uses it, to read the IQButton
        // styleable.
        super(context, attrs, 0);
        iqEnabled = true;
        iqFocused = false;
        // 0 means no gravity cached yet. onDraw records it from the real gravity.
        gravity = 0;
        theme = -1;
        size = -1;
        style = -1;
        // Focus zooms to 110% over 300 ms unless setScale or setDuration change these values.
        focusScale = 1.1f;
        animationDuration = 300;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // mHandler must exist before initAttrs runs, because setTheme and applyTheme both call it.
        mHandler = ThemeHelper.create();
        setFocusable(true);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        initAttrs(context, attrs, defStyleAttr);
    }

    /**
     * A colour state list, when one is present, takes precedence over the four gradient colours.
     */
    private void updateBackground() {
        if (backgroundColorList != null) {
            backgroundDrawable = ButtonDrawableFactory.createTintedDrawable(backgroundColorList, radiusAdjustBounds);
        } else {
            backgroundDrawable = ButtonDrawableFactory.createStateDrawable(defaultBgStartColor, defaultBgEndColor, focusBgStartColor, focusBgEndColor, radiusAdjustBounds);
        }

        BackgroundHelper.setBackground(this, backgroundDrawable);
    }

    /**
     * Example: iconSize 48 gives bounds 0,0,48,48 whatever the drawable's own size; iconSize 0
     * with a 24x32 drawable keeps 24x32.
     */
    private void applyIconBounds(Drawable icon) {
        int w = icon.getIntrinsicWidth();
        int h = icon.getIntrinsicHeight();
        int tw = iconSize != 0 ? iconSize : w;
        int th = iconSize != 0 ? iconSize : h;
        icon.setBounds(0, 0, tw, th);
    }

    private void initAnimators() {
        scaleAnimator = new ValueAnimator();
        // A tension of 3.0 overshoots past focusScale when gaining focus; losing focus runs
        // linearly back to 1.
        overshootInterpolator = new OvershootInterpolator(3.0f);
        linearInterpolator = new LinearInterpolator();
        scaleAnimator.setDuration((long) animationDuration);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                // A null animated value falls back to scale 1.
                float scale = value == null? 1.0f: ((Float) value).floatValue();
                setScaleX(scale);
                setScaleY(scale);
            }
        });
    }

    /**
     * Without a style key, or when either style lookup returns -2, the colours come from the
     * theme's iqui_textColor. Otherwise, focused, pressed and custom-focused states use the normal
     * colour, selected uses the unfocused-selection colour, and any other state uses the
     * iqui_button_text_color resource.
     */
    private ColorStateList createTextColorList(Context context, Resources.Theme theme) {
        if (TextUtils.isEmpty(styleKey)) {
            return ThemeResolver.resolveColorStateList(context, theme, com.bralazo.wonderland.lib.share.R.attr.iqui_textColor);
        } else {
            int normalColor = ThemeColorResolver.getInstance().resolve(styleKey, "uk_iqbutton_text_color");
            int nofocusSelectColor = ThemeColorResolver.getInstance().resolve(styleKey, "uk_unfocus_select_color");
            if (normalColor == -2 || nofocusSelectColor == -2) {
                return ThemeResolver.resolveColorStateList(context, theme, com.bralazo.wonderland.lib.share.R.attr.iqui_textColor);
            }
            textColor = normalColor;
            int[] colors = {
                    normalColor,
                    normalColor,
                    normalColor,
                    nofocusSelectColor,
                    getResources().getColor(com.bralazo.wonderland.lib.share.R.color.iqui_button_text_color)
            };
            // ColorStateList takes the first entry that matches, so a button that is both focused
            // and selected gets the normal colour, and the empty set must stay last.
            int[][] state = {
                    {android.R.attr.state_focused},
                    {android.R.attr.state_pressed},
                    {com.bralazo.wonderland.lib.share.R.attr.iqui_state_focused},
                    {android.R.attr.state_selected},
                    {}
            };
            return new ColorStateList(state, colors);
        }
    }

    /**
     * The default start and end colours always come from the theme; the focus pair comes from the
     * style key when both resolve, and from the theme otherwise.
     */
    private void applyTheme(Context context) {
        Resources.Theme resolveTheme = this.mHandler.resolveTheme(context);
        this.defaultBgStartColor = ThemeResolver.resolveIntAttr(resolveTheme, com.bralazo.wonderland.lib.share.R.attr.iqui_default_backgroundStartColor);
        this.defaultBgEndColor = ThemeResolver.resolveIntAttr(resolveTheme, com.bralazo.wonderland.lib.share.R.attr.iqui_default_backgroundEndColor);
        if (TextUtils.isEmpty(styleKey)) {
            this.focusBgStartColor = ThemeResolver.resolveIntAttr(resolveTheme, com.bralazo.wonderland.lib.share.R.attr.iqui_focus_backgroundStartColor);
            this.focusBgEndColor = ThemeResolver.resolveIntAttr(resolveTheme, com.bralazo.wonderland.lib.share.R.attr.iqui_focus_backgroundEndColor);
        } else {
            this.focusBgStartColor = ThemeColorResolver.getInstance().resolve(styleKey, "uk_iqbutton_bg_start_color");
            this.focusBgEndColor = ThemeColorResolver.getInstance().resolve(styleKey, "uk_iqbutton_bg_end_color");
            if (this.focusBgStartColor == -2 || this.focusBgEndColor == -2) {
                this.focusBgStartColor = ThemeResolver.resolveIntAttr(resolveTheme, com.bralazo.wonderland.lib.share.R.attr.iqui_focus_backgroundStartColor);
                this.focusBgEndColor = ThemeResolver.resolveIntAttr(resolveTheme, com.bralazo.wonderland.lib.share.R.attr.iqui_focus_backgroundEndColor);
            }
        }

        // If either focus colour is 0, the gradient is dropped and the background uses the
        // iqui_backgroundColor state list instead.
        if (focusBgStartColor != 0 && focusBgEndColor != 0) {
            backgroundColorList = null;
        } else {
            backgroundColorList = ThemeResolver.resolveColorStateList(context, resolveTheme, com.bralazo.wonderland.lib.share.R.attr.iqui_backgroundColor);
        }
        updateBackground();
        // The text colour list is set after the background; building it also refreshes textColor,
        // which updateIconState reads.
        setTextColor(createTextColorList(context, resolveTheme));
    }

    // Shifts the canvas so that the text and its compound icon are laid out together as one block.
    private void drawWithIconAlignment(Canvas canvas, int gravity) {
        Drawable[] arr$ = getCompoundDrawables();
        if (arr$ != null) {
            Drawable leftDrawable = arr$[0];
            Drawable rightDrawable = arr$[2];
            float textWidth = getPaint().measureText(getText().toString());
            float drawWidth = (float)getCompoundDrawablePadding() + textWidth;
            // countPart is the free horizontal space. Example: width 300, padding 20 on each side,
            // text 100 and drawable padding 10 give 150; a 40-pixel icon leaves 110, and when
            // centred the canvas shifts 55 to the right.
            float countPart = (float)getMeasuredWidth() - drawWidth - (float)getPaddingLeft() - (float)getPaddingRight();
            if (leftDrawable != null) {
                // A zero iconSize is replaced for good by the icon's intrinsic width.
                iconSize = iconSize != 0? iconSize: leftDrawable.getIntrinsicWidth();
                countPart -= (float) (iconSize);
                // Gravity is forced to start so the shift counts from the left edge; the gravity
                // argument decides between half the space (centring) and all of it (end
                // alignment).
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                if (countPart > 0.0F) {
                    if (gravity != Gravity.RIGHT && gravity != Gravity.END) {
                        canvas.translate(countPart / 2.0F, 0.0F);
                    } else {
                        canvas.translate(countPart, 0.0F);
                    }
                }
            }

            if (rightDrawable != null) {
                iconSize = iconSize != 0? iconSize: rightDrawable.getIntrinsicWidth();
                countPart -= (float) (iconSize);
                // A right icon mirrors the left case with end gravity and a negative shift; when
                // both icons are present, both shifts apply and the icon width is subtracted
                // twice.
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                if (countPart > 0.0F) {
                    if (gravity != Gravity.RIGHT && gravity != Gravity.END) {
                        canvas.translate(-countPart / 2.0F, 0.0F);
                    } else {
                        canvas.translate(-countPart, 0.0F);
                    }
                }
            }

            // With no icons, the text is start-aligned and shifted by half the free space,
            // whatever gravity was passed.
            if (rightDrawable == null && leftDrawable == null) {
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                if (countPart > 0.0F) {
                    canvas.translate(countPart / 2.0F, 0.0F);
                }
            }
        }
    }

    protected void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        // Reads the IQButton styleable with defStyle as the fallback, and the parser applies each
        // attribute to this view.
        TypedArray t = context.obtainStyledAttributes(attrs, com.bralazo.wonderland.lib.share.R.styleable.IQButton, defStyle, 0);
        AttributesParser.getInstance().applyAttributes(this, t);
        if (theme == -1) {
            setTheme(0);
        }

        if (style == -1) {
            setStyle(0);
        }

        if (size == -1) {
            setSize(2);
        }

        t.recycle();
    }

    /**
     * Stores the flag and rebuilds the background so the drawable uses it.
     */
    public void isRadiusAdjustBounds(boolean adjustBounds) {
        radiusAdjustBounds = adjustBounds;
        updateBackground();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots are requested so both custom states can be merged into the array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        // The disabled state depends only on iqEnabled, not on View's own enabled flag.
        if (!iqEnabled) {
            mergeDrawableStates(drawableState, EXT_ATTR_ENABLED);
        }

        if (iqFocused) {
            mergeDrawableStates(drawableState, EXT_ATTR_FOCUSED);
        }

        return drawableState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore pair limits the translation to this draw pass.
        int saveCount = canvas.save();
        // Centre or end-centre-vertical gravity is cached in the field once seen, because
        // drawWithIconAlignment then changes the real gravity to start or end; the cached value
        // keeps later draws on the same branch. Any other gravity draws without a shift.
        if (getGravity() == Gravity.CENTER || gravity == Gravity.CENTER) {
            gravity = Gravity.CENTER;
            drawWithIconAlignment(canvas, Gravity.CENTER);
        } else if (getGravity() == (Gravity.END | Gravity.CENTER_VERTICAL) || getGravity() == (Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                || gravity == (Gravity.END | Gravity.CENTER_VERTICAL)) {
            gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            drawWithIconAlignment(canvas, Gravity.END | Gravity.CENTER_VERTICAL);
        }

        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (zoomAnimationEnabled) {
            if (scaleAnimator == null) {
                initAnimators();
            }

            // Cancelling a running animation lets a quick focus change restart from the fixed
            // start value.
            if (scaleAnimator.isStarted()) {
                scaleAnimator.cancel();
            }

            if (focused) {
                scaleAnimator.setFloatValues(1.0f, focusScale);
                scaleAnimator.setInterpolator(overshootInterpolator);
            } else {
                scaleAnimator.setFloatValues(focusScale, 1.0f);
                scaleAnimator.setInterpolator(linearInterpolator);
            }

            scaleAnimator.start();
        }

        // The icon tint is updated on every focus change, even when zoom is off.
        updateIconState(focused, this.isSelected());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 1073741824 is MeasureSpec.EXACTLY; with an exact width, all padding is cleared after
        // measuring.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == 1073741824) {
            this.setPadding(0, 0, 0, 0);
        }

    }

    /**
     * This takes effect only before the first zoom animation, because initAnimators reads the
     * value once.
     */
    public void setDuration(int duration) {
        animationDuration = duration;
    }

    /**
     * Changes only the custom disabled drawable state, and refreshes only when the value actually
     * changes.
     */
    public void setIQEnable(boolean enabled) {
        if (iqEnabled != enabled) {
            iqEnabled = enabled;
            refreshDrawableState();
        }

    }

    public void setIQFocused(boolean isfocused) {
        if (iqFocused != isfocused) {
            iqFocused = isfocused;
            refreshDrawableState();
        }

    }

    /**
     * An id of -1 is ignored; other ids are resolved through IconLoader.
     */
    public void setIcon(int iconColorId) {
        if (iconColorId != -1) {
            this.setIcon(IconLoader.resolveIcon(getContext(), iconColorId));
        }

    }

    /**
     * A null drawable is ignored and the previous icon kept. The icon always goes on the left, and
     * with iconSize -1 it is stored but not shown.
     */
    public void setIcon(Drawable d) {
        if (d != null) {
            mIcon = d;
            LogUtils.d("AttributesParser","icon drawable ",d," icon size ",iconSize);
            if (iconSize != -1) {
                applyIconBounds(d);
                this.setCompoundDrawables(mIcon, null, null, null);
            }
        }
    }

    /**
     * Showing re-applies the stored icon; hiding clears all four compound drawables but keeps
     * mIcon.
     */
    public void setIconShow(boolean show) {
        if (show) {
            setIcon(mIcon);
        } else {
            this.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Negative sizes are ignored, and 0 restores the intrinsic size.
     */
    public void setIconSize(int widthAndHeight) {
        if (widthAndHeight >= 0) {
            iconSize = widthAndHeight;
            setIcon(mIcon);
        }
    }

    /**
     * Becomes the zoom target on the next focus change.
     */
    public void setScale(float scale) {
        focusScale = scale;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateIconState(isFocused(), selected);
    }

    /**
     * The size is applied only when it changes, so repeating the same value does nothing.
     */
    public IQButton setSize(int size) {
        if (this.size != size) {
            this.size = size;
            ButtonSizeHelper.applySizeStyle(this, size);
        }

        return this;
    }

    /**
     * A value that ButtonStyleHelper does not list as a shape is treated as a style resource and
     * its attributes are applied. It is not stored in the style field.
     */
    public IQButton setStyle(int style) {
        if (!ButtonStyleHelper.isSupportedShape(style)) {
            TypedArray styleAttrs = getContext().obtainStyledAttributes(style, com.bralazo.wonderland.lib.share.R.styleable.IQButton);
            AttributesParser.getInstance().applyAttributes(this, styleAttrs);
            styleAttrs.recycle();
        } else if (this.style != style) {
            this.style = style;
            ButtonStyleHelper.applyShapeStyle(this, style);
        }

        return this;
    }

    /**
     * A new theme id rebuilds the cached theme and reapplies every theme colour; repeating the
     * current id does nothing.
     */
    public IQButton setTheme(int theme) {
        if (this.theme != theme) {
            this.theme = theme;
            mHandler.setTheme(theme, getContext());
            applyTheme(getContext());
        }

        return this;
    }

    /**
     * An empty or null key is ignored; a new key re-resolves the colours against the theme already
     * cached in mHandler.
     */
    public IQButton setTheme(String style) {
        if (!TextUtils.isEmpty(style)) {
            styleKey = style;
            applyTheme(getContext());
        }

        return this;
    }

    public void setZoomAnimationEnable(boolean enable) {
        zoomAnimationEnabled = enable;
    }

    /**
     * Tints only when a style-key text colour and an icon both exist. With focus, the icon is
     * multiplied by the text colour; when selected without focus, it is replaced by the
     * unfocused-selection colour if the style defines one; otherwise it is multiplied by white,
     * which leaves its colours unchanged.
     */
    public void updateIconState(boolean focus, boolean selected) {
        if (this.textColor != 0 && this.mIcon != null) {
            int unFocusSelectedColor = ThemeColorResolver.getInstance().resolve(styleKey, "uk_unfocus_select_color");
            if (focus) {
                this.mIcon.setColorFilter(this.textColor, PorterDuff.Mode.MULTIPLY);
            } else if (selected && unFocusSelectedColor != -2) {
                this.mIcon.setColorFilter(unFocusSelectedColor, PorterDuff.Mode.SRC_IN);
            } else {
                this.mIcon.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
            }
        }

    }
}
