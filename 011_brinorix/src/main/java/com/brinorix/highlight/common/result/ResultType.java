/*
 * Models whether a result covers a scan, a survey, both or neither, with merge as a union of two
 * kinds, intersect keeping what they share, and parsing from names or ordinals.
 */
package com.brinorix.highlight.common.result;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum ResultType {
	Scan, Survey, ScanAndSurvey, None;

	/**
	 * Nulls count as None; for example merge(Scan, Survey) gives ScanAndSurvey, merge(Scan,
	 * ScanAndSurvey) gives ScanAndSurvey, and merge(None, Survey) gives Survey.
	 */
	public static ResultType merge(ResultType a, ResultType b) {
		a = a == null ? ResultType.None : a;
		b = b == null ? ResultType.None : b;
		ResultType result = ResultType.None;
		if (a == ResultType.None || a == b)
			result = b;
		else if (b == ResultType.None)
			result = a;
		else if (a == ResultType.ScanAndSurvey)
			result = a;
		else if (b == ResultType.ScanAndSurvey)
			result = b;
		else if ((a == ResultType.Scan && b == ResultType.Survey) || (b == ResultType.Scan && a == ResultType.Survey))
			result = ResultType.ScanAndSurvey;
		else
			result = null;

		return result;
	}

	/**
	 * A null or None argument gives None; intersect(ScanAndSurvey, Survey) gives Survey, while
	 * intersect(Scan, Survey) gives None.
	 */
	public static ResultType intersect(ResultType a, ResultType b) {
		ResultType result = ResultType.None;
		if (a != null && b != null && !ResultType.None.equals(a) && !ResultType.None.equals(b)) {
			if (a.equals(b)) {
				result = a;
			} else if (a.hasScan() && b.hasScan()) {
				result = ResultType.Scan;
			} else if (a.hasSurvey() && b.hasSurvey()) {
				result = ResultType.Survey;
			} else {
				result = ResultType.None;
			}
		}
		return result;
	}

	public static List<ResultType> from(String resultTypes) {
		return Arrays.stream(resultTypes.split(",")).map(e -> ResultType.fromString(e))
				.collect(Collectors.toList());
	}

	/**
	 * Indexes values() by ordinal, so the stored number depends on declaration order; an
	 * out-of-range number throws.
	 */
	public static ResultType fromJooq(Integer resultType) {
		return resultType == null ? null : ResultType.values()[resultType];
	}

	public boolean hasScan() {
		return this == Scan || this == ScanAndSurvey;
	}

	public boolean hasSurvey() {
		return this == Survey || this == ScanAndSurvey;
	}

	public static ResultType fromString(String s) {
		return ResultType.valueOf(s);
	}

}
