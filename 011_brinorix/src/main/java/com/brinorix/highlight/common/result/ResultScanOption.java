/*
 * Ties each scan option to the event processor type string it enables, and parses an array of
 * option names back into the enum.
 */
package com.brinorix.highlight.common.result;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public enum ResultScanOption {
	fingerprint("extractFwkFromCSV"),
	excludeInferredCVE("computeOpenSourceSecurity");

	final String eventProcessorType;

	ResultScanOption(String eventProcessorType) {
		this.eventProcessorType = eventProcessorType;
	}

	public String getEventProcessorType() {
		return this.eventProcessorType;
	}

	/**
	 * A null array gives an empty list; any name matching no constant exactly makes valueOf throw
	 * IllegalArgumentException.
	 */
	public static List<ResultScanOption> fromJooq(String[] resultScanOptionString) {
		return Optional.ofNullable(resultScanOptionString)
				.map(resultScanOption -> Arrays.stream(resultScanOption)
						.map(e -> ResultScanOption.valueOf(e))
						.collect(Collectors.toList()))
				.orElse(Arrays.asList());
	}
}
