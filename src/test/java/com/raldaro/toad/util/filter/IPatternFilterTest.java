/*
 * Pins down IPatternFilter's built-in match rules: a pattern in square brackets is a regex matched
 * ignoring case, and anything else is a comma-separated list of prefix or wildcard patterns, also
 * matched ignoring case.
 */
package com.raldaro.toad.util.filter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IPatternFilterTest {

	/**
	 * The lambda fills the single abstract method; only the inherited match is under test.
	 */
	private final IPatternFilter<String> filter = item -> true;

	@Test
	void matchesBracketsRegexAndWildcards() {
		// Empty or blank brackets match everything.
		assertTrue(filter.match("[]", "anything"));
		assertTrue(filter.match("[ ]", ""));
		assertTrue(filter.match("[^EMP_\\d+$]", "emp_12"));
		assertFalse(filter.match("[^EMP_\\d+$]", "emp_x"));
		// A regex that does not compile makes the pattern match nothing instead of throwing.
		assertFalse(filter.match("[(]", "("));

		assertTrue(filter.match("emp", "EMPLOYEES"));
		// Plain text matches as a prefix, so TEMP fails until a leading * allows any start.
		assertFalse(filter.match("emp", "TEMP"));
		assertTrue(filter.match("*emp", "TEMP"));
		assertTrue(filter.match("e?p?", "EMPS"));
		assertFalse(filter.match("e?p?", "EMPSX"));
		assertTrue(filter.match("dept,emp", "EMP_HIST"));
		assertTrue(filter.match("dept, emp", "EMP_HIST"));
		assertFalse(filter.match("dept,emp", "SALGRADE"));
	}
}
