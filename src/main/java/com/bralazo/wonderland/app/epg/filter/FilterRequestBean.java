/*
 * Turns selected tag rows into search parameters. fromTagRows sorts each row's non-empty selected
 * value into threeCategory, sort or chargeControl according to the row's target, and toMap
 * flattens them into a string map for the request body. create first applies a selected-tag string
 * to the rows through TagRowHelper and then builds from them, so it changes the rows that are
 * passed in.
 */
package com.bralazo.wonderland.app.epg.filter;

import com.bralazo.wonderland.app.epg.common.data.TagRow;
import com.bralazo.wonderland.lib.share.fragment.ModeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterRequestBean {
    private List<String> threeCategory = new ArrayList<>();

    /**
     * In mode one, a fixed category is appended after the user's choices, so toMap sends it as a
     * required category as well.
     */
    private void addDefaultLanguage() {
        if (ModeManager.getInstance().isModeOne()) {
            String defaultCategory = "英语";
            threeCategory.add(defaultCategory);
        }
    }

    private String sort;
    private String chargeControl;

    public static FilterRequestBean create(String selectedTagRows, List<TagRow> tagRows) {
        TagRowHelper.parseSelectedTagString(selectedTagRows, tagRows, true);
        return FilterRequestBean.fromTagRows(tagRows);
    }

    public static FilterRequestBean fromTagRows(List<TagRow> tagRows) {
        FilterRequestBean bean = new FilterRequestBean();
        if (tagRows != null) {
            for (TagRow tagRow : tagRows) {
                String value = tagRow.selectedValue;
                if (value != null && !value.isEmpty()) {
                    String target = tagRow.target;
                    // A row with no target counts as a category; rows with any other target are
                    // ignored. For sort and chargeControl, the last matching row wins.
                    if (target == null || "threeCategory".equals(target)) {
                        bean.threeCategory.add(value);
                    } else if ("sort".equals(target)) {
                        bean.sort = value;
                    } else if ("chargeControl".equals(target)) {
                        bean.chargeControl = value;
                    }
                }
            }
        }
        // The default is added after the loop, so it is present even when tagRows is null.
        bean.addDefaultLanguage();
        return bean;
    }

    /**
     * Each category becomes value;must, joined by commas; for example, [A, B] gives
     * "A;must,B;must", because setLength removes the final comma. An empty list gives "". All
     * three keys are always present, with null fields sent as "".
     */
    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        if (!threeCategory.isEmpty()) {
            for (String value : threeCategory) {
                sb.append(value);
                sb.append(";");
                sb.append("must");
                sb.append(",");
            }
            sb.setLength(sb.length() - 1);
        }
        params.put("threeCategory", sb.toString());
        params.put("sort", sort == null ? "" : sort);
        params.put("chargeControl", chargeControl == null ? "" : chargeControl);
        return params;
    }

    @Override
    public String toString() {
        return "FilterRequestBean{" +
                "threeCategory=" + threeCategory +
                ", sort='" + sort + '\'' +
                ", chargeControl='" + chargeControl + '\'' +
                '}';
    }
}
