/*
 * Computes a child's age from a year-month-day birthday string, measured against today's device
 * date. When the argument is empty, it falls back to the stored baby birthday. formatAge returns a
 * label in years and months, or in days during the first month. getAgeYears returns whole years,
 * with a floor of 1. Both return a four-year default when no usable date is found.
 */
package com.bralazo.wonderland.lib.share.fragment;

import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo.BabyInfoDataManager;

import java.util.Calendar;

/**
 * 宝宝年龄计算工具。
 */

public class AgeUtils {
    /**
     * 获取到年龄。
     */
    public static String formatAge(String birthday) {
        if (StringUtils2.isEmpty(birthday)) {
            birthday = BabyInfoDataManager.getInstance().getBirthday();
        }

        if (StringUtils2.isEmpty(birthday)) {
            return "4岁";
        }

        String[] birthdayArray = birthday.split("-");
        // Any string that does not split into exactly three dash-separated parts gets the default,
        // and non-numeric parts are caught below and also get it.
        if (birthdayArray.length != 3) {
            return "4岁";
        }


        Calendar cal = Calendar.getInstance();
        int currentY = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added to match the birthday's month.
        int currentM = cal.get(Calendar.MONTH) + 1;
        int currentD = cal.get(Calendar.DAY_OF_MONTH);
        try {
            int birthY = Integer.parseInt(birthdayArray[0]);
            int birthM = Integer.parseInt(birthdayArray[1]);
            int birthD = Integer.parseInt(birthdayArray[2]);

            // Example: born on day 20 of month 5, and now day 10 of month 3 four years later,
            // gives 48 - 2 = 46 months. That drops to 45 because day 10 has not reached day 20, so
            // the label is 3岁9个月.
            int monthSize = (currentY - birthY) * 12 + (currentM - birthM);
            if (currentD < birthD) {
                monthSize--;
            }
            int yearSize = monthSize / 12;
            int monthRemain = monthSize %= 12;

            if (yearSize != 0 && monthRemain != 0) {
                return yearSize + "岁" + monthRemain + "个月";
            } else if (yearSize == 0 && monthRemain != 0) {
                return monthRemain + "个月";
            } else if (yearSize != 0 && monthRemain == 0) {
                return yearSize + "岁";
            } else {
                // Days are used only when monthSize is 0, that is, within the first month of age.
                int days = currentD - birthD;
                // A negative day gap borrows the length of the month before the current one. For
                // example, born on day 25 and now day 10 after a 28-day month gives -15 + 28 =
                // 13天.
                if (days < 0) {
                    Calendar prev = Calendar.getInstance();
                    prev.add(Calendar.MONTH, -1);
                    days += prev.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                return days + "天";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return "4岁";
    }

    /**
     * 返回年龄的整年数，最小为1
     */
    public static int getAgeYears(String birthday) {
        if (StringUtils2.isEmpty(birthday)) {
            birthday = BabyInfoDataManager.getInstance().getBirthday();
        }

        if (StringUtils2.isEmpty(birthday)) {
            return 4;
        }

        String[] birthdayArray = birthday.split("-");
        if (birthdayArray.length != 3) {
            return 4;
        }

        Calendar cal = Calendar.getInstance();
        int currentY = cal.get(Calendar.YEAR);
        int currentM = cal.get(Calendar.MONTH) + 1;
        try {
            int ageY = Integer.parseInt(birthdayArray[0]);
            int ageM = Integer.parseInt(birthdayArray[1]);
            // Only year and month count here, so a birthday later in the current month already
            // counts as reached.
            int monthSize = (currentY - ageY) * 12 + (currentM - ageM);
            int yearSize = monthSize / 12;

            // Results of 0 or below, including birthdays in the future, are raised to 1.
            return yearSize > 1 ? yearSize : 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 4;
    }
}
