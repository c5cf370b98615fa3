/*
 * Evaluates and updates integer script variables held as (name, value-string) pairs. conditionFuc
 * tests comparisons joined by "&&", and maxOrMinFuc tests whether a named variable is the largest
 * or smallest of a comma-separated set. listFunc reads JSON condition objects and passes when any
 * one of them passes through those two methods. func applies "name=expression" assignments and
 * returns a new pair list. Values and operands are read with Integer.parseInt, so any non-numeric
 * one that is reached throws NumberFormatException.
 */
package com.norlelor.video.player.feature.interact.script;

import android.text.TextUtils;
import android.util.Pair;

import com.norlelor.sdk.player.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalVariblesHelper {
	private static final String TAG = "Script_GlobalVariblesManager";

	/**
	 * Returns false for empty input or when no "&&" part names any global. Each part is paired
	 * with the first global, in list order, whose name occurs anywhere in its text; parts naming
	 * none are dropped, and a kept part with no known operator passes. Example: "a>=3&&b<2" with
	 * a=5, b=1 gives true; with b=4 it gives false.
	 */
	public static boolean conditionFuc(String expression, List<Pair<String, String>> globalValues) {
		if ((TextUtils.isEmpty(expression)) || (globalValues == null) || (globalValues.size() == 0)) {
			return false;
		}

		ArrayList conditions = new ArrayList(Arrays.asList(expression.split("&&")));
		ArrayList matched = new ArrayList();
		Iterator conditionIterator = conditions.iterator();

		while (conditionIterator.hasNext()) {
			String condition = (String) conditionIterator.next();
			Iterator valueIterator = globalValues.iterator();
			while (valueIterator.hasNext()) {
				Pair value = (Pair) valueIterator.next();
				if (condition.contains((String) value.first)) {
					matched.add(new Pair(condition, Integer.valueOf(Integer.parseInt((String) value.second))));
					break;
				}
			}
		}
		if (matched.size() == 0) {
			return false;
		}

		// every matched condition has to hold
		Iterator matchedIterator = matched.iterator();
		while (matchedIterator.hasNext()) {
			Pair pair = (Pair) matchedIterator.next();
			String condition = (String) pair.first;
			// Two-character operators are tested before their one-character prefixes, so "a>=3" is
			// not read as ">" with operand "=3". The operand is everything after the operator's
			// last occurrence and must be a bare integer.
			if (condition.contains(">=")) {
				if (((Integer) pair.second).intValue() >= Integer.parseInt(condition.substring(condition.lastIndexOf(">=") + 2)))
					continue;
				return false;

			} else if (condition.contains(">")) {
				if (((Integer) pair.second).intValue() > Integer.parseInt(condition.substring(condition.lastIndexOf(">") + 1)))
					continue;
				return false;

			} else if (condition.contains("<=")) {
				if (((Integer) pair.second).intValue() <= Integer.parseInt(condition.substring(condition.lastIndexOf("<=") + 2)))
					continue;
				return false;

			} else if (condition.contains("<")) {
				if (((Integer) pair.second).intValue() < Integer.parseInt(condition.substring(condition.lastIndexOf("<") + 1)))
					continue;
				return false;

			} else if (condition.contains("==")) {
				if (((Integer) pair.second).intValue() == Integer.parseInt(condition.substring(condition.lastIndexOf("==") + 2)))
					continue;
				return false;

			} else if (condition.contains("!=")) {
				if (((Integer) pair.second).intValue() != Integer.parseInt(condition.substring(condition.lastIndexOf("!=") + 2)))
					continue;
				return false;

			}
		}

		return true;
	}

	/**
	 * Returns null when either list is empty. Each assignment is split at "=" into a target name
	 * and an expression. The expression's base value comes from the first global whose name it
	 * contains. Then "-", "+" or "*", checked in that order, applies the integer after that
	 * operator's last occurrence, and a result below zero becomes 0. Example: a=5 with "a=a-7"
	 * gives -2, stored as "0".
	 */
	public static List<Pair<String, String>> func(List<String> assignments, List<Pair<String, String>> globalValues) {
		if ((assignments == null) || (assignments.size() == 0)
				|| (globalValues == null) || (globalValues.size() == 0)) {
			return null;
		}

		ArrayList names = new ArrayList();
		ArrayList expressions = new ArrayList();
		Iterator assignmentIterator = assignments.iterator();
		while (assignmentIterator.hasNext()) {
			String[] parts = ((String) assignmentIterator.next()).split("=");
			names.add(parts[0]);
			expressions.add(parts[1]);
		}

		ArrayList matched = new ArrayList();
		Iterator expressionIterator = expressions.iterator();
		while (expressionIterator.hasNext()) {
			String expression = (String) expressionIterator.next();
			// The size taken before the search shows whether this expression found a global, so
			// each expression adds exactly one entry.
			int matchedBefore = matched.size();
			Iterator valueIterator = globalValues.iterator();
			while (valueIterator.hasNext()) {
				Pair value = (Pair) valueIterator.next();
				if (expression.contains((String) value.first)) {
					matched.add(new Pair(expression, Integer.valueOf(Integer.parseInt((String) value.second))));
					break;
				}
			}
			// An expression naming no global is taken as a plain integer constant.
			if (matched.size() == matchedBefore) {
				matched.add(new Pair("", Integer.valueOf(Integer.parseInt(expression))));
			}
		}

		ArrayList results = new ArrayList();
		Iterator matchedIterator = matched.iterator();
		while (true) {
			if (!matchedIterator.hasNext())
				break;

			Pair pair = (Pair) matchedIterator.next();
			int result = ((Integer) pair.second).intValue();

			// Constants carry empty text, so they skip every operator and keep their parsed value.
			if (((String) pair.first).contains("-"))
				result = ((Integer) pair.second).intValue() - Integer.parseInt(((String) pair.first).substring(((String) pair.first).lastIndexOf("-") + 1));
			else if (((String) pair.first).contains("+"))
				result = ((Integer) pair.second).intValue() + Integer.parseInt(((String) pair.first).substring(((String) pair.first).lastIndexOf("+") + 1));
			else if (((String) pair.first).contains("*"))
				result = ((Integer) pair.second).intValue() * Integer.parseInt(((String) pair.first).substring(((String) pair.first).lastIndexOf("*") + 1));

			if (result < 0)
				result = 0;
			results.add(Integer.valueOf(result));
		}

		// Builds a new list in globalValues order. A global named by an assignment takes that
		// assignment's result, the first one if it is named twice; every other global keeps its
		// old value. Target names that are not already globals are not added.
		ArrayList updatedValues = new ArrayList();
		Iterator globalIterator = globalValues.iterator();
		while (globalIterator.hasNext()) {
			Pair value = (Pair) globalIterator.next();
			for (int i = 0; i < names.size(); ++i) {
				if (((String) names.get(i)).equals(value.first)) {
					// results lines up with names by index.
					updatedValues.add(new Pair(value.first, "" +  results.get(i)));
					break;
				}
				// The old value is copied only after the last name fails to match, so each global
				// is added once.
				if (i != names.size() - 1)
					continue;
				updatedValues.add(new Pair(value.first, value.second));
			}

		}

		return updatedValues;
	}

	/**
	 * An empty list of conditions counts as passing. Each entry is a JSON object: "max" and "min"
	 * go to maxOrMinFuc with expressPara as the expected name, and "condition" goes to
	 * conditionFuc. Other types, entries missing a type or express, and malformed JSON count as
	 * not passing, and the first passing entry returns true.
	 */
	public static boolean listFunc(List<String> conditions,
			List<Pair<String, String>> globalValues) {
		if ((conditions == null) || (conditions.size() == 0)
				|| (globalValues == null) || (globalValues.size() == 0)) {

			return true;
		}

		LogUtils.d(TAG, "listFunc just need one condition pass, show the condition lua,  conditions : " + conditions + ", globeValues :" + globalValues);
		Iterator conditionIterator = conditions.iterator();
		while (conditionIterator.hasNext()) {
			String condition = (String) conditionIterator.next();
			JSONObject json = null;
			try {
				json = new JSONObject(condition);
				String expressType = json.optString("expressType", "");
				String express = json.optString("express", "");
				String expressPara = json.optString("expressPara", "");

				if ((TextUtils.isEmpty(expressType)) || (TextUtils.isEmpty(express))) {
					continue;
				}
				boolean passed = false;
				if (("max".equals(expressType)) || ("min".equals(expressType)))
					passed = maxOrMinFuc(expressType, express, expressPara, globalValues);
				else if ("condition".equals(expressType))
					passed = conditionFuc(express, globalValues);

				if (!passed)
					continue;

				return true;
			}
			catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return false;
	}

	/**
	 * Returns false on empty input or when none of the comma-separated names equals a global,
	 * which here needs an exact match rather than conditionFuc's substring test. The sort is
	 * stable, so ties keep express order: with "a,b,c" and a=3, b=7, c=7, "max" picks c.
	 */
	public static boolean maxOrMinFuc(String expressType, String express,  String expectedName, List<Pair<String, String>> globalValues) {
		if ((TextUtils.isEmpty(expressType)) || (TextUtils.isEmpty(express)) || (TextUtils.isEmpty(expectedName)) || (globalValues == null) || (globalValues.size() == 0)) {
			return false;
		}

		ArrayList names = new ArrayList(Arrays.asList(express.split(",")));
		ArrayList matched = new ArrayList();
		Iterator nameIterator = names.iterator();

		while (nameIterator.hasNext()) {
			String name = (String) nameIterator.next();
			Iterator valueIterator = globalValues.iterator();
			while (valueIterator.hasNext()) {
				Pair value = (Pair) valueIterator.next();
				if (!((String) value.first).equals(name))
					continue;

				matched.add(new Pair(name, Integer.valueOf(Integer.parseInt((String) value.second))));
				break;
			}
		}
		if (matched.size() == 0) {
			return false;
		}

		// ascending by value
		Collections.sort(matched, new Comparator<Pair<String, Integer>>()
		{
			@Override
			public int compare(Pair<String, Integer> first, Pair<String, Integer> second) {
				return first.second - second.second;
			}
		});
		if (expressType.equals("max")) {
			if (((String) ((Pair) matched.get(matched.size() - 1)).first).equals(expectedName))
				return true;

		} else if ((expressType.equals("min")) && (((String) ((Pair) matched.get(0)).first).equals(expectedName))) {
			return true;
		}

		return false;
	}
}
