/*
 * Callback with no argument or result, run by the branches of ConditionResolver and
 * NonNullConditionResolver.
 */
package com.raldaro.toad.util.functions;

@FunctionalInterface
public interface Action {
	void execute();
}
