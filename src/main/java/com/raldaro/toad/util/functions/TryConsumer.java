package com.raldaro.toad.util.functions;

/**
 * The purpose of this interface is to allow a function to accept both a single argument 
 * and throw an exception. So it can be used on a streamline without any need to wrap/unwrap the exception.
 * 
 * 
 * @param <T> the element type on which the consumer operates on.
 * @param <E> an exception class that extends Throwable. Useful to allow checked exceptions 
 *
 */
public interface TryConsumer<T, E extends Throwable>{
	/**
	 * Performs this operation on the given argument.
	 *
	 * @param input the input element
	 * @throws E the consumer exception
	 */
	void accept(T input) throws E;
}
