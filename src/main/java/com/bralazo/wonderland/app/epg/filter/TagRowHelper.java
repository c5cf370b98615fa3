/*
 * Builds and updates the rows of filter tags for a filter screen. loadTagRows parses the filter
 * JSON held by AggreResDataManager and drops the language row. getTagRows then applies the
 * chosen-filter string from an EPGData item before filling in defaults, so choices from that
 * string win over defaults. parseSelectedTagString reads that string as key/value pairs and can
 * also append rows it cannot match. The remaining public methods read rows back out as a joined
 * name string, a tag position, a copied list or the name a row should be reported under; the class
 * keeps no state of its own.
 */
package com.bralazo.wonderland.app.epg.filter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.bralazo.wonderland.app.epg.common.data.TagRow;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.aggreres.AggreResDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo.BabyInfoDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.fragment.AgeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagRowHelper {

    /**
     * Returns the row's originTagName, except that an area row containing a tag with the fixed
     * show-name literal checked below is reported as "filtertag_videotype"; a null row gives null.
     */
    public static String resolveTagName(TagRow row) {
        if (row != null && StringUtils2.isEqual(row.originTagName, "filtertag_area") && !com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(row.list)) {
            Iterator<TagRow.Tag> tagIterator = row.list.iterator();

            while(tagIterator.hasNext()) {
                TagRow.Tag tag = tagIterator.next();
                if (StringUtils2.isEqual(tag.showName, "全部类型")) {
                    return "filtertag_videotype";
                }
            }
        }

        return row != null ? row.originTagName : null;
    }

    /**
     * Builds a new list of the same size with each row passed through the TagRow copy constructor,
     * so the returned list can be reordered or grown without affecting the input list; how deep
     * each row is copied depends on that constructor. A null input gives null.
     */
    public static List<TagRow> copyRows(List<TagRow> tagRows) {
        if (tagRows == null) {
            return null;
        } else {
            List<TagRow> newRows = new ArrayList<>(tagRows.size());
            Iterator<TagRow> rowIterator = tagRows.iterator();

            while(rowIterator.hasNext()) {
                TagRow row = rowIterator.next();
                newRows.add(new TagRow(row));
            }

            return newRows;
        }
    }

    /**
     * Fills selectedValue only on rows that have none, so a value set earlier by applyChooseString
     * survives. The age row gets a tag chosen from the baby's age, or the fixed fallback literal
     * when none matches, but only when chooseData and its kvPairs exist and the item's
     * functionType is not the age-screening value. Every other row, including an age row when that
     * check fails, takes its first tag's value. Rows with no tags stay unselected.
     */
    private static void applyDefaultValues(List<TagRow> tagRows, EPGData chooseData) {
        Iterator<TagRow> rowIterator = tagRows.iterator();

        while(true) {
            TagRow row;
            // skip rows that already carry a selection
            do {
                if (!rowIterator.hasNext()) {
                    return;
                }

                row = rowIterator.next();
            } while(row.selectedValue != null && !row.selectedValue.isEmpty());

            if ("filtertag_age".equals(row.originTagName) && chooseData != null && chooseData.kvPairs != null && !StringUtils2.isEqual(chooseData.kvPairs.functionType, BuildConstants.ItemFunctionType.AGE_SCREENING.getValue())) {
                row.selectedValue = findAgeDefaultValue(row.list);
                if (row.selectedValue == null) {
                    row.selectedValue = "4-6岁";
                }
            } else if (row.list != null && !row.list.isEmpty()) {
                row.selectedValue = row.list.get(0).value;
            }
        }
    }

    private static void applyChooseString(List<TagRow> tagRows, EPGData chooseData) {
        String chooseString = getChooseString(chooseData);
        parseSelectedTagString(chooseString, tagRows, false);
    }

    /**
     * Reads the stored birthday from BabyInfoDataManager, converts it to whole years and returns
     * the value of the first tag whose numbers cover that age. For example, age 5 matches a tag
     * valued "4-6". Returns null when the list is empty, no birthday is stored or no tag matches.
     */
    private static String findAgeDefaultValue(List<TagRow.Tag> tagList) {
        String defaultValue = null;
        if (tagList != null && !tagList.isEmpty()) {
            String birthday = BabyInfoDataManager.getInstance().getBirthday();
            if (!TextUtils.isEmpty(birthday)) {
                int ageYears = AgeUtils.getAgeYears(birthday);
                Iterator<TagRow.Tag> tagIterator = tagList.iterator();

                while(tagIterator.hasNext()) {
                    TagRow.Tag tag = tagIterator.next();
                    if (isValueInRange(tag.value, ageYears)) {
                        defaultValue = tag.value;
                        break;
                    }
                }
            }

            LogUtils2.debug("TagRowHelper", "findAgeDefaultValue: ", defaultValue);
        }

        return defaultValue;
    }

    /**
     * Returns the position of the first tag whose showName equals tagName, as a string. A null
     * row, an empty list or no match all give "0", which is the same result as a match at position
     * 0.
     */
    public static String getTagIndex(TagRow tagRow, String tagName) {
        if (tagRow != null && !com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(tagRow.list)) {
            for(int i = 0; i < tagRow.list.size(); ++i) {
                if (StringUtils2.isEqual(tagRow.list.get(i).showName, tagName)) {
                    return String.valueOf(i);
                }
            }
        }

        return "0";
    }

    /**
     * Matches on originTagName only and returns the first row equal to kvKey, or null when none is
     * found.
     */
    private static TagRow findRowByName(List<TagRow> tagRows, String kvKey, String kvValue) {
        Iterator<TagRow> rowIterator = tagRows.iterator();

        while(rowIterator.hasNext()) {
            TagRow row = rowIterator.next();
            if (TextUtils.equals(row.originTagName, kvKey)) {
                return row;
            }
        }

        return null;
    }

    /**
     * Never returns null. An absent or unparseable JSON string leaves tagRows null, and an empty
     * list is used in its place. The language row is removed before returning.
     */
    @NonNull
    public static List<TagRow> loadTagRows() {
        String tagJsonString = AggreResDataManager.getInstance().getPicWordsFilter();
        List<TagRow> tagRows = null;
        try {
            tagRows = JSON.parseArray(tagJsonString, TagRow.class);
        } catch (Throwable ignored) {
            // malformed JSON falls back to an empty list below
        }

        if (tagRows == null) {
            tagRows = new ArrayList<>();
        }

        removeLanguageRow(tagRows);
        return tagRows;
    }

    /**
     * Gives null when either chooseData or its kvPairs is null; parseSelectedTagString then logs
     * the null and changes nothing.
     */
    private static String getChooseString(EPGData chooseData) {
        if (chooseData == null) {
            return null;
        } else {
            return chooseData.kvPairs == null ? null : chooseData.kvPairs.filtertag_choose;
        }
    }

    /**
     * For each row with a selection and a non-empty tag list, appends the showName of the tag at
     * getDefaultValuePosition followed by separator, then cuts the final separator. Rows A and B
     * with " / " give "A / B". No qualifying rows, or a null list, give an empty string.
     */
    public static String joinSelectedNames(List<TagRow> tagRows, String separator) {
        if (tagRows == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();

            Iterator<TagRow> rowIterator = tagRows.iterator();

            while(rowIterator.hasNext()) {
                TagRow row = rowIterator.next();
                if (!TextUtils.isEmpty(row.selectedValue)) {
                    if (row.list != null && !row.list.isEmpty()) {
                        int defaultPosition = row.getDefaultValuePosition();
                        String tagValue = row.list.get(defaultPosition).showName;
                        sb.append(tagValue);
                        sb.append(separator);
                    }
                }
            }

            if (sb.length() > 0) {
                sb.setLength(sb.length() - separator.length());
            }

            return sb.toString();
        }
    }

    /**
     * The order matters: the choose string is applied first, and defaults then fill only the rows
     * it left empty.
     */
    @NonNull
    public static List<TagRow> getTagRows(EPGData chooseData) {
        List<TagRow> tagRows = loadTagRows();
        applyChooseString(tagRows, chooseData);
        applyDefaultValues(tagRows, chooseData);
        return tagRows;
    }

    // value holds either a single age or a range of two numbers, e.g. "4-6"
    private static boolean isValueInRange(String value, int age) {
        // -1 marks "no number found yet". Only the first two runs of digits count, so "4-6" gives
        // 4 and 6 and matches ages 4 to 6 inclusive, while "3" gives only a start and matches age
        // 3 alone. A value with no digits never matches.
        int startAge = -1;
        int endAge = -1;
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(value);

        while(matcher.find()) {
            int tempAge = Integer.parseInt(matcher.group(0));
            if (startAge == -1) {
                startAge = tempAge;
            } else {
                endAge = tempAge;
                break;
            }
        }

        if (startAge == -1) {
            return false;
        } else if (endAge == -1) {
            return startAge == age;
        } else {
            return age >= startAge && age <= endAge;
        }
    }

    /**
     * Splits on commas and '#' and reads the tokens as key/value pairs, so "a,1#b,2" sets row a to
     * 1 and row b to 2. A pair applies only when the row named by the key has a tag with exactly
     * that value. Otherwise, with addMissRows, a new row holding just the key and value is
     * appended; without it the pair is dropped. A trailing unpaired token is ignored because of
     * the i + 1 bound. Any exception is logged, and pairs applied before it stay applied.
     */
    public static void parseSelectedTagString(String kvChosenString, List<TagRow> tagRows, boolean addMissRows) {
        if (kvChosenString != null && !kvChosenString.isEmpty()) {
            if (tagRows == null) {
                LogUtils2.error("TagRowHelper", "parseSelectedTagString: tagRows is null");
            } else {
                try {
                    String[] kvArray = kvChosenString.split("[,#]");

                    for(int i = 0; i + 1 < kvArray.length; i += 2) {
                        String kvKey = kvArray[i];
                        String kvValue = kvArray[i + 1];
                        TagRow chosenRow = findRowByName(tagRows, kvKey, kvValue);
                        if (containsValue(chosenRow, kvValue)) {
                            chosenRow.selectedValue = kvValue;
                        } else if (addMissRows) {
                            TagRow missingRow = new TagRow();
                            missingRow.originTagName = kvKey;
                            missingRow.selectedValue = kvValue;
                            tagRows.add(missingRow);
                        }
                    }
                } catch (Throwable e) {
                    LogUtils2.errorWithCause("TagRowHelper", "parseSelectedTagString: ", e);
                }

            }
        } else {
            LogUtils2.warn("TagRowHelper", "parseSelectedTagString: empty string, no need to parse");
        }
    }

    /**
     * If several rows carry the language name, only the last one found is removed.
     */
    private static void removeLanguageRow(@NonNull List<TagRow> tagRows) {
        TagRow langRow = null;
        Iterator<TagRow> rowIterator = tagRows.iterator();

        while(rowIterator.hasNext()) {
            TagRow row = rowIterator.next();
            if ("filtertag_language".equals(row.originTagName)) {
                langRow = row;
            }
        }

        if (langRow != null) {
            tagRows.remove(langRow);
        }

    }

    /**
     * True only when the row and its tag list exist and some tag's value equals value;
     * TextUtils.equals also treats two nulls as equal.
     */
    private static boolean containsValue(TagRow row, String value) {
        if (row == null) {
            return false;
        } else if (row.list == null) {
            return false;
        } else {
            Iterator<TagRow.Tag> tagIterator = row.list.iterator();

            TagRow.Tag tag;
            do {
                if (!tagIterator.hasNext()) {
                    return false;
                }

                tag = tagIterator.next();
            } while(!TextUtils.equals(value, tag.value));

            return true;
        }
    }
}
