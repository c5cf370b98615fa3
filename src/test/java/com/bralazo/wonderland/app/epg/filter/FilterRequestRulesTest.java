package com.bralazo.wonderland.app.epg.filter;

import com.bralazo.wonderland.app.epg.common.data.TagRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * A sidebar tag string selects values in the tag rows, and the rows become the search request:
 * categories joined as "value;must", sort and charge control by their row's target.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterRequestRulesTest {

    private static TagRow row(String name, String target, String... values) {
        TagRow row = new TagRow();
        row.originTagName = name;
        row.target = target;
        row.list = new ArrayList<>();
        for (String value : values) {
            TagRow.Tag tag = new TagRow.Tag();
            tag.showName = value;
            tag.value = value;
            row.list.add(tag);
        }
        return row;
    }

    @Test
    public void tagStringSelectsRowValuesAndUnknownKeysBecomeCategories() {
        List<TagRow> rows = new ArrayList<>();
        rows.add(row("filtertag_sort", "sort", "4", "11"));
        rows.add(row("filtertag_type", null, "儿歌", "动画"));
        rows.add(row("filtertag_charge", "chargeControl", "free", "vip"));

        FilterRequestBean bean = FilterRequestBean.create("filtertag_sort#11,filtertag_type#动画,filtertag_age#4-6岁", rows);
        Map<String, String> params = bean.toMap();

        assertEquals("动画;must,4-6岁;must", params.get("threeCategory"));
        assertEquals("11", params.get("sort"));
        assertEquals("", params.get("chargeControl"));
        assertEquals("a key without a row is added as a row", 4, rows.size());
    }
}
