package com.raldaro.toad.util.functions;

/**
 * 
 * The purpose of this interface is to allow a function to accept no argument, return a value and throw an exception. 
 * So it can be used on a streamline without any need to wrap/unwrap the exception.
 * 
 * @param <T> the suppliers element type
 * 
 *
 */
public interface TrySupplier<T> {

	/**
	 * 
	 * @return the result of supplier
	 * @throws Throwable the supplier exception
	 */
	T get() throws Throwable;
}
