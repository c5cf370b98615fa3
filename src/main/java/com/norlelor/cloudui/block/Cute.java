package com.norlelor.cloudui.block;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * One block of an item style: where it sits in the item (size, margins, paddings, gravity, z-order)
 * and whether it shows. CuteImage, CuteText and CuteBg add what they draw.
 */
public class Cute {
    /**
     * Told when a block lets go of a drawable it showed.
     */
    public interface OnDrawableClearListener {
        void onDrawableClear(android.graphics.drawable.Drawable drawable);
    }

    private String id;
    private String type;
    private int zOrder;
    private short width;
    private short height;
    private short marginLeft;
    private short marginTop;
    private short marginRight;
    private short marginBottom;
    private short paddingLeft;
    private short paddingTop;
    private short paddingRight;
    private short paddingBottom;
    private int visible = 1;
    private int gravity;

    /**
     * Takes over every property of another block of the same kind (a template or a reset block).
     */
    public void suck(Cute other) {
        if (other == null || other.getClass() != getClass()) {
            return;
        }
        for (Class<?> cls = getClass(); cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(this, field.get(other));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public short getWidth() {
        return width;
    }

    public void setWidth(short width) {
        this.width = width;
    }

    public short getHeight() {
        return height;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public void setMarginLeft(short marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(short marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginRight(short marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginBottom(short marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setPaddingLeft(short paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(short paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingRight(short paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingBottom(short paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
