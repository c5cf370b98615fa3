/*
 * Lenient conversions from arbitrary objects or strings to int, long, float, double and boolean
 * that do not throw on unparsable text. Each method starts from the caller's default and
 * stringifies object input with String.valueOf. It skips parsing when StringUtils.isEmpty reports
 * the text empty, and it swallows NumberFormatException so the default survives. The decimal
 * variants parse as double and then round. The Object overloads of parseInt and parseLong accept
 * only a boxed value of the exact type, or a String.
 */
package com.velreren.baselib.utils;

public class NumConvertUtils {

	/**
	 * Parses the String.valueOf form, so a Double 3.0 becomes "3.0", which Integer.parseInt
	 * rejects, and the default comes back. Out-of-range text such as "3000000000" also yields the
	 * default; decimalToInt accepts such values.
	 */
	public static int toInt(Object p, int defaultValue) {
		int int32Value = defaultValue;
		if (null != p) {
			try {
				String sp = String.valueOf(p);
				if (!StringUtils.isEmpty(sp)) {
					int32Value = Integer.parseInt(sp);
				}
			}
			catch (NumberFormatException e) {
			}
		}

		return int32Value;
	}

	public static int decimalToInt(Object p, int defaultValue) {
		return decimalToInt(p, defaultValue, true);
	}

	/**
	 * Parses via double, so "2.5" gives 2 when isFloor is true and 3 when it is false, while
	 * "-2.5" gives -3 or -2. Empty text rounds the default itself. The int cast clamps results
	 * beyond the int range to Integer.MAX_VALUE or MIN_VALUE instead of failing, and "NaN" becomes
	 * 0.
	 */
	public static int decimalToInt(Object p, int defaultValue, boolean isFloor) {
		int int32Value = defaultValue;
		if (null != p) {
			try {
				String sp = String.valueOf(p);
				double dValue = defaultValue;
				if (!StringUtils.isEmpty(sp)) {
					dValue = Double.parseDouble(sp);
				}
				if (isFloor) {
					int32Value = (int) Math.floor(dValue);
				} else {
					int32Value = (int) Math.ceil(dValue);
				}
			}
			catch (NumberFormatException e) {
			}
		}

		return int32Value;
	}

	public static boolean toBoolean(Object p, boolean defaultValue) {
		boolean booleanValue = defaultValue;
		if (null != p) {
			// Boolean.parseBoolean yields true only for "true" in any letter case and false for
			// any other text, so the default applies only to null input.
			booleanValue = Boolean.parseBoolean(String.valueOf(p));
		}

		return booleanValue;
	}

	/**
	 * A null string still yields the default: if it reaches Integer.parseInt, that throws
	 * NumberFormatException, which is caught.
	 */
	public static int getInt(String sp, int defaultValue) {
		int int32Value = defaultValue;
		try {
			if (!StringUtils.isEmpty(sp)) {
				int32Value = Integer.parseInt(sp);
			}
		}
		catch (NumberFormatException e) {
		}

		return int32Value;
	}

	public static float toFloat(Object p, float defaultValue) {
		float result = defaultValue;
		try {
			if (null != p) {
				String sp = String.valueOf(p);
				if (!StringUtils.isEmpty(sp)) {
					result = Float.parseFloat(sp);
				}
			}
		} catch (NumberFormatException e) {
		}
		return result;
	}

	public static double toDouble(Object p, double defaultValue) {
		double doubleValue = defaultValue;
		try {
			if (null != p) {
				String sp = String.valueOf(p);
				if (!StringUtils.isEmpty(sp)) {
					doubleValue = Double.parseDouble(sp);
				}
			}
		} catch (NumberFormatException e) {
		}
		return doubleValue;
	}

	public static long toLong(Object p, long defaultValue) {
        long result;
        result = defaultValue;
        try {
            if (null != p) {
                String sp = String.valueOf(p);
                if (!StringUtils.isEmpty(sp)) {
                    result = Long.parseLong(sp);
                }
            }
        } catch (NumberFormatException ignored) {
        }

		return result;
	}

	public static long decimalToLong(Object p, long defaultValue) {
		return decimalToLong(p, defaultValue, true);
	}

	/**
	 * Rounds the same way as decimalToInt; results past the long range clamp to Long.MAX_VALUE or
	 * Long.MIN_VALUE.
	 */
	public static long decimalToLong(Object p, long defaultValue, boolean isFloor) {
        long longValue;
        longValue = defaultValue;
        try {
            if (null != p) {
                String sp = String.valueOf(p);
                double dValue = defaultValue;
                if (!StringUtils.isEmpty(sp)) {
                    dValue = Double.parseDouble(sp);
                }
                if (isFloor) {
                    longValue = (long) Math.floor(dValue);
                } else {
                    longValue = (long) Math.ceil(dValue);
                }
            }
        } catch (NumberFormatException ignored) {
        }

        return longValue;
    }

	public static float parseFloat(String strFloat, float defaultfloat) {
		float result = defaultfloat;
		if (! StringUtils.isEmpty(strFloat)) {
			try {
				result = Float.parseFloat(strFloat);
			} catch (NumberFormatException e){
			}
		}

		return result;
	}

	/**
	 * A String argument known at compile time binds to this overload rather than the Object one
	 * below.
	 */
	public static int parseInt(String strInt, int defaultInt) {
		int result = defaultInt;
		if (! StringUtils.isEmpty(strInt)) {
			try {
				result = Integer.parseInt(strInt);
			} catch (NumberFormatException e){
			}
		}

		return result;
	}

	/**
	 * Only an exact Integer or a String is converted; a Long, a Double or null falls through to
	 * the default, so parseInt(5L, -1) returns -1.
	 */
	public static int parseInt(Object intObj, int defaultInt) {
		int result = defaultInt;
		if (intObj instanceof Integer) {
			result = (int) intObj;
		} else if (intObj instanceof String) {
			String strInt = (String) intObj;
			result = parseInt(strInt, defaultInt);
		}

		return result;
	}

	public static long parseLong(String strLong, long defaultLong) {
		long result = defaultLong;
		if (! StringUtils.isEmpty(strLong)) {
			try {
				result = Long.parseLong(strLong);
			} catch (NumberFormatException e){
			}
		}

		return result;
	}

	/**
	 * Mirrors parseInt(Object, int): an Integer 5 is not a Long, so parseLong(5, 0) returns 0.
	 */
	public static long parseLong(Object longObj, long defaultLong) {
		long result = defaultLong;
		if (longObj instanceof Long) {
			result = (long) longObj;
		} else if (longObj instanceof String) {
			String strLong = (String) longObj;
			result = parseLong(strLong, defaultLong);
		}

		return result;
	}
    /**
     * Returns a fixed 0 for empty or unparsable text, so a result of 0 does not tell "0" apart
     * from bad input.
     */
    public static int parseInt(String numStr) {
        if (StringUtils.isEmpty(numStr)) {
            return 0;
        } else {
            int result = 0;
            try {
                result = Integer.parseInt(numStr);
            } catch (NumberFormatException e) {
            }
            return result;
        }
    }
}
