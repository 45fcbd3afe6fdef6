/*
 * Holds a boolean computed once at creation and runs a given action only on the matching branch.
 * It returns itself, so ifTrue and ifFalse can be chained.
 */
package com.raldaro.toad.util.functions;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Simple utility class that gets a boolean result
 *
 */
public class ConditionResolver {

	private final boolean conditionResult;

	private ConditionResolver(boolean conditionResult) {
		this.conditionResult = conditionResult;
	}
	
	public static ConditionResolver of(boolean conditionResult) {
		return new ConditionResolver(conditionResult);
	}
	
	public static ConditionResolver of(BooleanSupplier conditionSupplier) {
		return new ConditionResolver(conditionSupplier.getAsBoolean());
	}	
	
	public static ConditionResolver of(Supplier<Boolean> conditionSupplier) {
		// The supplier is called right away, and a null result fails with NullPointerException
		// when it is unboxed.
		return new ConditionResolver(conditionSupplier.get());
	}
	
	public ConditionResolver ifFalse(Action action) {
		if(!conditionResult)
			action.execute();
		return this;
	}
	
	public ConditionResolver ifTrue(Action action) {
		if(conditionResult)
				action.execute();
		return this;
	}
	
}
