package com.raldaro.toad.util.functions;

/**
 * The purpose of this interface is to allow a function to accept an input, return an output and throw an exception. 
 * So it can be used on a streamline without any need to wrap/unwrap the exception.
 * It is a "throwable" version of the Function interface.
 * 
 * 
 * @param <T> the type of the input to the operation
 * @param <R> the type of the result of the operation
 * 
 */
public interface TryMapFunction<T, R> {
	/**
	 * Applies this function to the given argument.
	 *
	 * @param input the function argument
	 * @return the function result
	 * @throws Throwable the function exception
	 */
	R apply(T input) throws Throwable;
}
