package com.raldaro.toad.util.filter;

/**
 * Interface to define a filter on an object of type M.
 * 
 *
 */
public interface IFilter<M> {

	/**
	 * @param item to compare with, may be null
	 * @return true if the items meets the filter criteria
	 */
	public boolean matches(M item);
}
