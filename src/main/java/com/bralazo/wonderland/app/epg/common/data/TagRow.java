/*
 * Models one row of selectable tags, where each Tag pairs a display name with a value, and the row
 * records which value is selected. getDefaultValuePosition maps selectedValue back to an index in
 * list. The copy constructors give a caller an independent copy of a row to edit.
 */
package com.bralazo.wonderland.app.epg.common.data;

import java.util.ArrayList;
import java.util.List;

public class TagRow {
    public String originTagName;
    public String target;
    public String selectedValue;
    public List<Tag> list;

    public static class Tag {
        public String showName;
        public String value;

        @Override
        public String toString() {
            return "Tag{" +
                    "showName='" + showName + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }

        public Tag(){}

        public Tag(Tag tag) {
            showName = tag.showName;
            value = tag.value;
        }
    }

    /**
     * 从自己的list中获取默认设置的position
     * @see TagRow#selectedValue
     * @return position
     */
    public int getDefaultValuePosition() {
        if (list == null || list.isEmpty() ||
                selectedValue == null) {
            // With no list, an empty list or no selection, the method falls back to position 0,
            // even though an empty list has no item there.
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            if (selectedValue.equals(list.get(i).value)) {
                return i;
            }
        }
        // When no tag's value equals selectedValue it also returns 0; for example, "b" against
        // values [a, c] gives 0.
        return 0;
    }

    @Override
    public String toString() {
        return "TagRow{" +
                "originTagName='" + originTagName + '\'' +
                ", target='" + target + '\'' +
                ", selectedValue='" + selectedValue + '\'' +
                ", list=" + list +
                '}';
    }

    public TagRow(){}

    public TagRow(TagRow tagRow) {
        originTagName = tagRow.originTagName;
        target = tagRow.target;
        selectedValue = tagRow.selectedValue;
        if (tagRow.list != null) {
            // Each Tag is copied too, so editing the copy's tags leaves the source row untouched.
            // A null source list stays null.
            list = new ArrayList<>(tagRow.list.size());
            for (Tag tag : tagRow.list) {
                list.add(new Tag(tag));
            }
        }
    }
}
