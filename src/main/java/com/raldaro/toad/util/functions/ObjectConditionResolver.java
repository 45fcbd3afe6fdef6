package com.raldaro.toad.util.functions;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Simple utility class that gets an object and a predicate to test on it and resolve the test result
 * 
 * @param <T> object type
 *
 */
public class ObjectConditionResolver<T> {

	private final T object;
	private final Predicate<T> predicate;

	private ObjectConditionResolver(T object, Predicate<T> predicate) {
		this.object = object;
		this.predicate = predicate;
	}	
	
	public static <T> ObjectConditionResolver<T> of(T object, Predicate<T> predicate){
		return new ObjectConditionResolver<T>(object, predicate);
	}
	
	/**
	 * The predicate is evaluated again on every ifTrue and ifFalse call. A predicate whose answer
	 * changes can make both or neither action run.
	 */
	public ObjectConditionResolver<T> ifFalse(Consumer<T> action) {
		if(!predicate.test(object))
			action.accept(object);
		return this;
	}
	
	public ObjectConditionResolver<T> ifTrue(Consumer<T> action) {
		if(predicate.test(object))
			action.accept(object);
		return this;
	}
	
}
