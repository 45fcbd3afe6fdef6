/*
 * Branches on whether an object is an instance of a class, passing the cast object to the instance
 * action or the original object to the other action. orInstance starts a fresh, independent check
 * of the same object against another class.
 */
package com.raldaro.toad.util.functions;

import java.util.function.Consumer;

public class InstanceOfConditionResolver<T, I> {

	private final Class<I> clazz;
	private final T object;

	public static <T, I> InstanceOfConditionResolver<T, I> of(T object, Class<I> clazz){
		return new InstanceOfConditionResolver<T, I>(object, clazz);
	}	
	
	private InstanceOfConditionResolver(T object, Class<I> clazz) {
		this.object = object;
		this.clazz = clazz;
	}	
	
	public InstanceOfConditionResolver<T, I> isInstanceOf(Consumer<I> action) {
		OptionalInstance.of(object, clazz).ifPresent(action::accept);
		return this;
	}
	
	public InstanceOfConditionResolver<T, I> notInstanceOf(Consumer<T> action){
		// A null object is never an instance, so it always reaches this action.
		OptionalInstance.of(object, clazz).ifPresentOrElse(t -> {}, () -> action.accept(object));
		return this;
	}
	
	public <Y> InstanceOfConditionResolver<T, Y> orInstance(Class<Y> clazz){
		return InstanceOfConditionResolver.<T, Y> of(object, clazz);
	}
	
	public static <T, I> void isInstanceOf(T object, Class<I> clazz, Consumer<I> action) {
		InstanceOfConditionResolver.of(object, clazz).isInstanceOf(action);
	}
	
}
