/*
 * Turns an object into an Optional of a given type, empty when the object is null or not an
 * instance of that type.
 */
package com.raldaro.toad.util.functions;

import java.util.Optional;

public class OptionalInstance {
	
	public static <T> Optional<T> of(Object object, Class<T> clazz){
		return Optional.ofNullable(object).filter(clazz::isInstance).map(clazz::cast);
	}
	
	public static <T> Optional<T> ofOptional(Optional object, Class<T> clazz){
		return object.filter(clazz::isInstance).map(clazz::cast);
	}
	
	public static Optional<String> ofString(Object object){
		return of(object, String.class);
	}
	
	/**
	 * No numeric conversion takes place, so an Integer 5 yields an empty Optional here.
	 */
	public static Optional<Long> ofLong(Object object){
		return of(object, Long.class);
	}
	
	public static Optional<Integer> ofInteger(Object object){
		return of(object, Integer.class);
	}
	
	public static Optional<Double> ofDouble(Object object){
		return of(object, Double.class);
	}
	
	public static Optional<Boolean> ofBoolean(Object object){
		return of(object, Boolean.class);
	}
	
}
