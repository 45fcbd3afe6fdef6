/*
 * Tests the fluent condition helpers, which run a callback only on the branch that applies, and
 * OptionalInstance's typed casts. Callbacks record into runs, so the order of entries shows which
 * branches fired.
 */
package com.raldaro.toad.util.functions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class FunctionsTest {

	private final List<Object> runs = new ArrayList<>();

	@Test
	void resolvesConditions() {
		// Only the false branch runs, and the chain goes on after a branch that did not fire.
		ConditionResolver.of(() -> false).ifTrue(() -> runs.add("true")).ifFalse(() -> runs.add("false"));
		NonNullConditionResolver.of(null).ifNonNull(runs::add).ifNull(() -> runs.add("null"));
		NonNullConditionResolver.of("x").ifNonNull(runs::add).ifNull(() -> runs.add("null"));
		// 5 passes n > 3, so 5 is recorded and the negating branch is skipped.
		ObjectConditionResolver.of(5, n -> n > 3).ifTrue(runs::add).ifFalse(n -> runs.add(-n));
		assertEquals(List.of("false", "null", "x", 5), runs);
	}

	@Test
	void resolvesInstancesAndTypedOptionals() {
		Object value = 7;
		// 7 is not a String, so notInstanceOf records it; orInstance then tests the same value
		// against Number and records 7 + 1 = 8.
		InstanceOfConditionResolver.of(value, String.class).isInstanceOf(s -> runs.add("string")).notInstanceOf(runs::add)
				.orInstance(Number.class).isInstanceOf(n -> runs.add(n.intValue() + 1));
		// null is not an instance of anything, so no callback runs.
		InstanceOfConditionResolver.isInstanceOf(null, Object.class, runs::add);
		assertEquals(List.of(7, 8), runs);

		assertEquals(Optional.of(7), OptionalInstance.ofInteger(value));
		// An Integer is not a Long and is not converted, so the result is empty.
		assertEquals(Optional.empty(), OptionalInstance.ofLong(value));
		assertEquals(Optional.empty(), OptionalInstance.ofString(null));
		assertEquals(Optional.of("s"), OptionalInstance.ofOptional(Optional.of("s"), CharSequence.class));
	}
}
