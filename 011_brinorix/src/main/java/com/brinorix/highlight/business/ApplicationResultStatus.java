/*
 * Enumerates the states an application result can be in and turns a list of them into their
 * ordinal numbers.
 */
package com.brinorix.highlight.business;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public enum ApplicationResultStatus {
	ongoing,
	complete,
	closing,
	@Deprecated finalyzing_deprecated,
	@Deprecated fingerprintActivation_deprecated,
	fail,
	exception,
	@Deprecated finalyzingForResultPropagation_deprecated;

	/**
	 * Ordinals follow declaration order, so moving or removing any constant, deprecated ones
	 * included, shifts the numbers; a null list throws.
	 */
	public static Collection<?> toJooq(List<ApplicationResultStatus> applicationResultStatuses) {
		return applicationResultStatuses.stream().map(ApplicationResultStatus::ordinal).collect(Collectors.toList());
	}
}
