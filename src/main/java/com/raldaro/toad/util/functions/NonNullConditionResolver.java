package com.raldaro.toad.util.functions;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * Simple utility class that gets an object to resolve based on its nullability
 * 
 * @param <T> object type to resolve
 *
 */
public class NonNullConditionResolver<T> {

	private final T object;

	private NonNullConditionResolver(T object) {
		this.object = object;
	}

	public static <T> NonNullConditionResolver<T> of(T object) {
		return new NonNullConditionResolver<>(object);
	}

	/**
	 * The object is tested on each call, so exactly one of ifNull and ifNonNull runs its action
	 * for a given object.
	 */
	public NonNullConditionResolver<T> ifNull(Action action) {
		if (Objects.isNull(object))
			action.execute();
		return this;
	}

	public NonNullConditionResolver<T> ifNonNull(Consumer<T> action) {
		if (Objects.nonNull(object))
			action.accept(object);
		return this;
	}
}
