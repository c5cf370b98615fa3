package com.norlelor.video.lib.share.flatbuffer;

import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.ItemData;
import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.ItemMap;
import com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle.ItemTemplet;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Reads the item-style FlatBuffer into an ItemMap. Schema: the root table holds templets
 * (vector of ItemTemplet); ItemTemplet is {styleType: string, itemList: [ItemData]}; ItemData is
 * {id: string, type: string, z_order: int, style: Style}; Style's fields follow the order of
 * ItemData.Style's fields (int, float or string each).
 */
public class ItemStyleBuilder {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private ByteBuffer bb;

    public ItemMap buildTempletList(ByteBuffer buffer) {
        bb = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ItemMap map = new ItemMap();
        int root = bb.getInt(0);
        int templets = vector(root, 0);
        for (int i = 0; templets != 0 && i < bb.getInt(templets); i++) {
            int table = element(templets, i);
            ItemTemplet templet = new ItemTemplet();
            templet.styleType = string(table, 0);
            int items = vector(table, 1);
            int count = items == 0 ? 0 : bb.getInt(items);
            templet.itemList = new ItemData[count];
            for (int j = 0; j < count; j++) {
                templet.itemList[j] = itemData(element(items, j));
            }
            map.put(templet.styleType, templet);
        }
        return map;
    }

    private ItemData itemData(int table) {
        ItemData data = new ItemData();
        data.id = string(table, 0);
        data.type = string(table, 1);
        int o = field(table, 2);
        data.z_order = o == 0 ? 0 : bb.getInt(table + o);
        int style = reference(table, 3);
        if (style != 0) {
            data.style = new ItemData.Style();
            Field[] fields = ItemData.Style.class.getFields();
            for (int k = 0; k < fields.length; k++) {
                try {
                    Class<?> t = fields[k].getType();
                    int f = field(style, k);
                    if (f == 0) {
                        continue;
                    }
                    if (t == int.class) {
                        fields[k].setInt(data.style, bb.getInt(style + f));
                    } else if (t == float.class) {
                        fields[k].setFloat(data.style, bb.getFloat(style + f));
                    } else {
                        fields[k].set(data.style, string(style, k));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return data;
    }

    /** Offset of field i inside the table, 0 when absent. */
    private int field(int table, int index) {
        int vtable = table - bb.getInt(table);
        int slot = 4 + 2 * index;
        return slot < (bb.getShort(vtable) & 0xffff) ? bb.getShort(vtable + slot) & 0xffff : 0;
    }

    private int reference(int table, int index) {
        int o = field(table, index);
        return o == 0 ? 0 : table + o + bb.getInt(table + o);
    }

    private int vector(int table, int index) {
        return reference(table, index);
    }

    private int element(int vector, int index) {
        int at = vector + 4 + 4 * index;
        return at + bb.getInt(at);
    }

    private String string(int table, int index) {
        int at = reference(table, index);
        if (at == 0) {
            return null;
        }
        byte[] bytes = new byte[bb.getInt(at)];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bb.get(at + 4 + i);
        }
        return new String(bytes, UTF8);
    }
}
