package com.raldaro.toad.util;

import com.raldaro.toad.util.exception.ReflectionException;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;

/**
 * Utility class for reflection related operations.
 */
public class ReflectionHelper {

	/**
	 * Demonstration sample:
	 * 
	 * <pre>
	 *   String[] strings = (String[])ReflectionHelper.constructArray(String.class, new Object[]{"111", "222", "333"});
	 *   String[][] arr = (String[][])ReflectionHelper.constructArray(String[].class, new Object[]{"abc", "xyz", 123});
	 * </pre>
	 * 
	 * @param <T>          return type
	 * @param componentType the {@code Class} object representing the component type
	 *                      of the new array
	 * @param dataObjects  array objects to instantiate
	 * @return constructed array
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	@SuppressWarnings("unchecked")
	public static <T> T constructArray(Class<?> componentType, Object... dataObjects) throws ReflectionException {
		try {
			// The length comes from dataObjects, so no arguments give an empty array. An element
			// not assignable to componentType raises ArrayStoreException, wrapped below.
			Object[] array = (Object[]) Array.newInstance(componentType, dataObjects.length);

			for (int i = 0; i < array.length; i++)
				array[i] = dataObjects[i];

			return (T) array;

		} catch (IllegalArgumentException e) {
			throw new ReflectionException(e);
		} catch (SecurityException e) {
			throw new ReflectionException(e);
		} catch (ArrayStoreException e) {
			throw new ReflectionException(e);
		}
	}

	/**
	 * @see #getField(Object, String)
	 * @param <T>                return type
	 * @param clazz              dynamic class of actual object
	 * @param objectFieldAccessor instance from which field to be accessed
	 * @param token              field name
	 * @return field value
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getField(Class<?> clazz, Object objectFieldAccessor, String token) throws ReflectionException {
		Field field = null;
		boolean accessible = false;

		try {
			T object;
			// Public fields, inherited ones included, are tried first. Any failure there,
			// including a wrong instance or a failing get, moves on to the declared-field search,
			// and that second attempt's exception is the one reported.
			try {
				field = clazz.getField(token);
				accessible = field.isAccessible();
				field.setAccessible(true);
				object = (T) field.get(objectFieldAccessor);
			} catch (Exception e) {
				// The search walks the superclass chain, so a private field declared in a
				// superclass is found here.
				field = getDeclaredField(clazz, token);
				accessible = field.isAccessible();
				field.setAccessible(true);
				object = (T) field.get(objectFieldAccessor);
			}

			return object;

		} catch (IllegalArgumentException e) {
			throw new ReflectionException(e);
		} catch (SecurityException e) {
			throw new ReflectionException(e);
		} catch (NoSuchFieldException e) {
			throw new ReflectionException(e);
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		} finally {
			// Restores the flag of the field obtained last. The field is null only when every
			// lookup failed before returning.
			if (field != null)
				field.setAccessible(accessible);
		}
	}

	/**
	 * Example of how to use this utility method use bean as Object
	 * <code>field</code> and <code>NumberOfRecords</code> as a <code>token</code>
	 * 
	 * <pre>
	 * ReflectionHelper.getField(bean, &quot;NumberOfRecords&quot;);
	 * </pre>
	 * 
	 * @param <T>                return type
	 * @param objectFieldAccessor instance from which field to be accessed
	 * @param token              field name
	 * @return field value
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	public static <T> T getField(Object objectFieldAccessor, String token) throws ReflectionException {
		// A null instance throws NullPointerException here rather than ReflectionException.
		return ReflectionHelper.getField(objectFieldAccessor.getClass(), objectFieldAccessor, token);
	}

	/**
	 * Searches objectClass, then each superclass in turn, so the nearest declaration wins when a
	 * field is shadowed. Interfaces are never searched. When the chain ends, the exception from
	 * the last class tried is rethrown.
	 */
	static Field getDeclaredField(Class objectClass, String fieldName) throws SecurityException, NoSuchFieldException {
		try {
			return objectClass.getDeclaredField(fieldName);
		} catch (NoSuchFieldException | SecurityException e) {
			Class superclass = objectClass.getSuperclass();

			if (superclass == null) {
				throw e;
			} else {
				return getDeclaredField(superclass, fieldName);
			}
		}
	}

	/**
	 * This walks the superclass chain like getDeclaredField. Parameter types must equal the
	 * declared ones exactly, with no widening or boxing.
	 */
	static Method getDeclaredMethod(Class clazz, String methodName, Class<?>[] parameterTypes)
			throws SecurityException, NoSuchMethodException {
		try {
			return clazz.getDeclaredMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException | SecurityException e) {
			Class superclass = clazz.getSuperclass();

			if (superclass == null) {
				throw e;
			} else {
				return getDeclaredMethod(superclass, methodName, parameterTypes);
			}
		}
	}

	// enable/disable accessibility option
	private static <T> T invoke(Class<?> clazz, Object object, String methodName, Class<?>[] parameterTypes,
			Object[] args) throws ReflectionException {
		try {
			Method method = null;
			boolean accessible = false;

			// getMethod covers public methods, inherited and interface ones included. The declared
			// search reaches non-public methods of clazz and its superclasses.
			try {
				method = clazz.getMethod(methodName, parameterTypes);
			} catch (NoSuchMethodException e) {
				method = getDeclaredMethod(clazz, methodName, parameterTypes);
			}

			// setAccessible(true) lets non-public methods, and public methods of non-public
			// classes, be invoked. The inner finally restores the flag even when the call throws.
			accessible = method.isAccessible();
			method.setAccessible(true);

			try {
				// A null object works only for static methods. For an instance method
				// Method.invoke throws NullPointerException, which none of the catches below wrap.
				return (T) method.invoke(object, args);
			} finally {
				method.setAccessible(accessible);
			}
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		} catch (IllegalArgumentException e) {
			throw new ReflectionException(e);
		} catch (InvocationTargetException e) {
			// The exception thrown by the target itself is passed on as the cause. The reflective
			// wrapper is kept only when it has no cause.
			if (e.getCause() instanceof SQLException) {
				throw new ReflectionException(e.getCause());
			}

			throw new ReflectionException(e.getCause() != null ? e.getCause() : e);
		} catch (SecurityException e) {
			throw new ReflectionException(e);
		} catch (NoSuchMethodException e) {
			throw new ReflectionException(e);
		}
	}

	/**
	 * Invokes the no-argument constructor of the given class.
	 * 
	 * @param <T>   return type
	 * @param clazz class which needs to be initialized
	 * @return object representing the invoked constructor
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	public static <T> T invokeConstructor(Class<?> clazz) throws ReflectionException {
		return ReflectionHelper.invokeConstructor(clazz, new Class[] {}, new Object[] {});
	}

	/**
	 * Example how to use this utility method if <code>bean</code> is created using
	 * default constructor and <code>pc</code> is a PropertyChangeSupport so here
	 * 
	 * <pre>
	 * ReflectionHelper.invokeConstructor(PropertyChangeSupport.class, new Class[] { Object.class },
	 * 		new Object[] { bean });
	 * </pre>
	 * 
	 * @see #invokeMethod(Object, String, Class[], Object[])
	 * @param <T>                return type
	 * @param clazz              class which needs to be initialized
	 * @param initializerClasses array of initialization class objects
	 * @param parameters         array of objects to be passed as an argument to
	 *                           constructor invocation
	 * 
	 * @return object representing the invoked constructor
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	@SuppressWarnings({ "unchecked" })
	public static <T> T invokeConstructor(Class<?> clazz, Class<?>[] initializerClasses, Object[] parameters)
			throws ReflectionException {
		Constructor<?> constructor = null;
		boolean accessible = false;

		try {
			try {
				// Constructors are not inherited, so both lookups look at clazz alone: the public
				// constructor first, then any declared one with exactly these parameter types.
				constructor = clazz.getConstructor(initializerClasses);
			} catch (NoSuchMethodException e) {
				constructor = clazz.getDeclaredConstructor(initializerClasses);
			}

			accessible = constructor.isAccessible();
			constructor.setAccessible(true);

			// An abstract class gives InstantiationException, and a wrong argument count or type
			// gives IllegalArgumentException. Both are wrapped.
			return (T) constructor.newInstance(parameters);
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		} catch (IllegalArgumentException e) {
			throw new ReflectionException(e);
		} catch (InvocationTargetException e) {
			// Unlike invoke, only an SQLException from the constructor body is unwrapped. Any
			// other cause stays inside the InvocationTargetException.
			if (e.getCause() instanceof SQLException) {
				throw new ReflectionException(e.getCause());
			}

			throw new ReflectionException(e);
		} catch (SecurityException e) {
			throw new ReflectionException(e);
		} catch (NoSuchMethodException e) {
			throw new ReflectionException(e);
		} catch (InstantiationException e) {
			throw new ReflectionException(e);
		} finally {
			if (constructor != null)
				constructor.setAccessible(accessible); // revert back to the original behavior
		}
	}

	/**
	 * Example how to use
	 * 
	 * <pre>
	 * ReflectionHelper.invokeConstructor(Student.class, new Object[] { &quot;ABC&quot; });
	 * </pre>
	 * 
	 * @param <T>  return type
	 * @param clazz class which needs to be initialized
	 * @param args object array to be passed in constructor
	 * @return object representing the invoked constructor
	 * @throws ReflectionException  if the specified operation cannot be completed
	 */
	public static <T> T invokeConstructor(Class<?> clazz, Object... args) throws ReflectionException {
		// Parameter types come from the arguments' runtime classes and must match exactly. A
		// constructor declared with int or a supertype is not found for an Integer or subclass
		// argument. A null argument throws NullPointerException before any lookup. A call passing
		// a Class[] and an Object[] resolves to the three-argument overload, not here.
		Class<?>[] paramTypes = new Class[args.length];

		for (int i = 0; i < args.length; i++)
			paramTypes[i] = args[i].getClass();

		return ReflectionHelper.invokeConstructor(clazz, paramTypes, args);
	}

	/**
	 * Convenience method of
	 * {@link #invokeInnerConstructor(Class, String, Class[], Object[])
	 * invokeInnerConstructor()}. Below code:
	 * 
	 * <pre>
	 * ReflectionHelper.invokeInnerConstructor(SequenceType.class, currentCycle, &quot;Cycle&quot;);
	 * </pre>
	 * 
	 * creates the inner class {@code Cycle} of {@code SequenceType}, passing
	 * {@code currentCycle} as the only constructor argument.
	 * 
	 * @param <T>                 return type
	 * @param clazz               the enclosing {@code Class} object of inner class
	 * @param parentObjectInstance the object instance representing the parent class
	 *                            object
	 * @param innerClazzName      the name of the inner class
	 *
	 * @return instance representing inner class
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	public static <T> T invokeInnerConstructor(Class<?> clazz, Object parentObjectInstance, String innerClazzName)
			throws ReflectionException {
		// The parent's runtime class is the only parameter type and must match exactly. For a
		// non-static inner class with no declared parameters, that type is the enclosing class, so
		// the parent must be an instance of exactly clazz.
		return invokeInnerConstructor(clazz, innerClazzName, new Class[] { parentObjectInstance.getClass() },
				new Object[] { parentObjectInstance });
	}

	/**
	 * Invokes non-static inner class constructor dynamically using reflection API.
	 * The parent class is defined by {@code clazz} object parameter.
	 * 
	 * @see #invokeMethod(Object, String, Class[], Object[]) invokeMethod()
	 * @see #invokeConstructor(Class, Class[], Object[]) invokeConstructor()
	 * @param <T>                return type
	 * @param clazz              the enclosing {@code Class} object of inner class
	 * @param icn                the name of the inner class
	 * @param initializerClasses array of initialization class objects
	 * @param parameters         array of objects to be passed as an argument to
	 *                           constructor invocation
	 * @return object representing the invoked constructor
	 * @throws ReflectionException if the specified operation cannot be completed
	 * 
	 */
	@SuppressWarnings({ "unchecked" })
	public static <T> T invokeInnerConstructor(Class<?> clazz, String icn, Class<?>[] initializerClasses,
			Object[] parameters) throws ReflectionException {
		Constructor<?> constructor = null;
		boolean accessible = false;
		Class<?> innerClazz = null;
		// Member classes are named by binary name: for clazz a.B and icn "C" the name sought is
		// a.B$C.
		String innerClazzName = clazz.getName().concat("$").concat(icn);

		// getDeclaredClasses lists only classes declared directly in clazz, so one inherited from
		// a superclass or nested a level deeper is not found.
		for (Class<?> clz : clazz.getDeclaredClasses()) {
			if (clz.getName().equals(innerClazzName)) {
				innerClazz = clz;
				break;
			}
		}

		// This fails before any constructor lookup when no member class has that name.
		if (innerClazz == null)
			throw new ReflectionException(new ClassNotFoundException("Class not found"));

		try {
			try {
				// The constructor of a non-static inner class takes the enclosing instance as its
				// first parameter. So initializerClasses and parameters must begin with it.
				constructor = innerClazz.getConstructor(initializerClasses);
			} catch (NoSuchMethodException e) {
				constructor = innerClazz.getDeclaredConstructor(initializerClasses);
			}
			accessible = constructor.isAccessible();
			constructor.setAccessible(true);

			return (T) constructor.newInstance(parameters);
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		} catch (IllegalArgumentException e) {
			throw new ReflectionException(e);
		} catch (InvocationTargetException e) {
			// As in invokeConstructor, only an SQLException cause is unwrapped.
			if (e.getCause() instanceof SQLException) {
				throw new ReflectionException(e.getCause());
			}

			throw new ReflectionException(e);

		} catch (SecurityException e) {
			throw new ReflectionException(e);
		} catch (NoSuchMethodException e) {
			throw new ReflectionException(e);
		} catch (InstantiationException e) {
			throw new ReflectionException(e);
		} catch (NullPointerException e) {
			// Any NullPointerException in the try block is reported under the class name, without
			// the original exception as cause.
			throw new ReflectionException(new Throwable("Class not found: " + innerClazzName));
		} finally {
			if (constructor != null)
				constructor.setAccessible(accessible); // revert back to the original behavior
		}
	}

	/**
	 * Invokes the constructor of the inner class {@code icn} of {@code clazz},
	 * deriving the parameter types from the runtime classes of the arguments.
	 * Below code:
	 * 
	 * <pre>
	 * ReflectionHelper.invokeInnerConstructor(GetDetailsSource.class, &quot;DeleteFile&quot;, one);
	 * </pre>
	 * 
	 * creates the inner class {@code DeleteFile} of {@code GetDetailsSource}, passing
	 * {@code one} as the only constructor argument.
	 * 
	 * @param <T>       return type
	 * @param clazz     the enclosing {@code Class} object of inner class
	 * @param icn       the name of the inner class
	 * @param arguments object array to be passed in constructor
	 * @return object representing the invoked constructor
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	public static <T> T invokeInnerConstructor(Class<?> clazz, String icn, Object... arguments)
			throws ReflectionException {
		// A call whose two trailing arguments are both statically String resolves to
		// invokeInnerConstructor(Class, Object, String), not here. Argument types are matched by
		// exact runtime class, and a null argument throws NullPointerException.
		Class<?>[] paramTypes = new Class[arguments.length];

		for (int i = 0; i < arguments.length; i++)
			paramTypes[i] = arguments[i].getClass();

		return ReflectionHelper.invokeInnerConstructor(clazz, icn, paramTypes, arguments);
	}

	/**
	 * Invokes the constructor of an inner class of the parent object's class,
	 * passing the parent object as the only constructor argument.
	 * 
	 * <pre>
	 * ReflectionHelper.invokeInnerConstructor(cycleSpecBean, &quot;Cycle&quot;);
	 * </pre>
	 * 
	 * @param <T>                return type
	 * @param parentObjectInstance the object instance representing the parent class
	 *                           object
	 * @param innerClazzName     inner class name
	 * @return object representing invoked constructor
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	public static <T> T invokeInnerConstructor(Object parentObjectInstance, String innerClazzName)
			throws ReflectionException {
		// The inner class is looked up in the parent's runtime class, so a subclass instance does
		// not reach inner classes declared in its superclass.
		return invokeInnerConstructor(parentObjectInstance.getClass(), innerClazzName,
				new Class[] { parentObjectInstance.getClass() }, new Object[] { parentObjectInstance });
	}

	/**
	 * Invokes a no-argument method.
	 * 
	 * <pre>
	 * StringBuilder sb = new StringBuilder();
	 * ReflectionHelper.invokeMethod(StringBuilder.class, sb, &quot;length&quot;);
	 * </pre>
	 * 
	 * @param clazz runtime or compile time class of object which has to be invoked
	 * @param obj   object whose method has to be invoked
	 * @param token method name
	 * @return method invocation return value
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	public static Object invokeMethod(Class<?> clazz, Object obj, String token) throws ReflectionException {
		return invokeMethod(clazz, obj, token, new Class[] {}, new Object[] {});
	}

	/**
	 * Example how to use this utility method.
	 * 
	 * <pre>
	 * StringBuilder sb = new StringBuilder();
	 * ReflectionHelper.invokeMethod(StringBuilder.class, sb, &quot;append&quot;, new Class[]{String.class}, new Object[]{&quot;Hi&quot;});
	 * </pre>
	 * 
	 * @see #invokeMethod(Object, String, Class[], Object[])
	 * @param <T>                return type
	 * @param clazz              class in which the method is looked up
	 * @param obj                dynamic object
	 * @param token              method name
	 * @param initializerClasses parameter types of the method
	 * @param parameters         method arguments
	 * @return method invocation return value
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	public static <T> T invokeMethod(Class<?> clazz, Object obj, String token, Class<?>[] initializerClasses,
			Object[] parameters) throws ReflectionException {
		// obj must be an instance of clazz unless the method is static. Otherwise invoke fails
		// with IllegalArgumentException, which is wrapped.
		return invoke(clazz, obj, token, initializerClasses, parameters);
	}

	/**
	 * Example how to use this utility method.
	 * 
	 * <pre>
	 * StringBuilder sb = new StringBuilder();
	 * ReflectionHelper.invokeMethod(sb, &quot;length&quot;);
	 * </pre>
	 * 
	 * @param <T>   return type
	 * @param obj   object whose method has to be invoked
	 * @param token method name
	 * @return method invocation return value
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	public static <T> T invokeMethod(Object obj, String token) throws ReflectionException {
		// Lookup starts at obj's runtime class. A null obj throws NullPointerException here, not
		// ReflectionException.
		return invoke(obj.getClass(), obj, token, new Class[] {}, new Object[] {});
	}

	/**
	 * Example how to use this utility method.
	 * 
	 * <pre>
	 * StringBuilder sb = new StringBuilder();
	 * ReflectionHelper.invokeMethod(sb, &quot;append&quot;, new Class[] { String.class }, new Object[] { &quot;Hi&quot; });
	 * </pre>
	 * 
	 * @param <T>                return type
	 * @param obj                object whose method has to be invoked
	 * @param token              method name
	 * @param initializerClasses parameter types of the method
	 * @param parameters         method arguments
	 * @return method invocation return value
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	public static <T> T invokeMethod(Object obj, String token, Class<?>[] initializerClasses, Object[] parameters)
			throws ReflectionException {
		return invoke(obj.getClass(), obj, token, initializerClasses, parameters);
	}

	/**
	 * Example how to use this utility method
	 * 
	 * <pre>
	 * StringBuilder sb = new StringBuilder();
	 * ReflectionHelper.invokeMethod(sb, &quot;append&quot;, &quot;Hi&quot;);
	 * </pre>
	 * 
	 * @param <T>   return type
	 * @param obj   object whose method has to be invoked
	 * @param token method name
	 * @param args  method arguments
	 * @return method invocation return value
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	public static <T> T invokeMethod(Object obj, String token, Object... args) throws ReflectionException {
		Class<?>[] paramTypes = new Class[args.length];

		for (int i = 0; i < args.length; i++)
			paramTypes[i] = args[i].getClass();

		// Argument types are the exact runtime classes, so a method declared with a primitive or
		// supertype parameter is not found. A null argument throws NullPointerException.
		return invoke(obj.getClass(), obj, token, paramTypes, args);
	}

	/**
	 * Examples:
	 * 
	 * <pre>
	 * ReflectionHelper.invokeStaticMethod(Toolkit.class, &quot;getDefaultToolkit&quot;);
	 * </pre>
	 * 
	 * @param <T>       return type
	 * @param clazz     class declaring the static method
	 * @param methodName method name
	 * @return method invocation's return value
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	public static <T> T invokeStaticMethod(Class<?> clazz, String methodName) throws ReflectionException {
		// A null target is accepted only because the method is static.
		return invoke(clazz, null, methodName, new Class[] {}, new Object[] {});
	}

	/**
	 * Examples:
	 * 
	 * <pre>
	 * ReflectionHelper.invokeStaticMethod(Integer.class, &quot;valueOf&quot;, new Class[]{String.class}, new Object[]{&quot;1&quot;});
	 * </pre>
	 * 
	 * @param <T>                return type
	 * @param clazz              class declaring the static method
	 * @param methodName         method name
	 * @param initializerClasses parameter types of the method
	 * @param args               method arguments
	 * @return method invocation's return value
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	public static <T> T invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] initializerClasses,
			Object[] args) throws ReflectionException {
		return invoke(clazz, null, methodName, initializerClasses, args);
	}

	/**
	 * Examples:
	 * 
	 * <pre>
	 * ReflectionHelper.invokeStaticMethod(Integer.class, &quot;valueOf&quot;, &quot;1&quot;);
	 * </pre>
	 * 
	 * @param <T>   return type
	 * @param clazz class declaring the static method
	 * @param token method name
	 * @param args  method arguments
	 * @return method invocation's return value
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	public static <T> T invokeStaticMethod(Class<?> clazz, String token, Object... args) throws ReflectionException {
		Class<?>[] paramTypes = new Class[args.length];

		for (int i = 0; i < args.length; i++)
			paramTypes[i] = args[i].getClass();

		// The same exact runtime-type matching applies as in invokeMethod(Object, String,
		// Object...).
		return invoke(clazz, null, token, paramTypes, args);
	}

	/**
	 * Sets new field value in the specified object reference.
	 * 
	 * <pre>
	 * ReflectionHelper.setField(bean, bean.getClass(), &quot;NumberOfRecords&quot;, 10);
	 * </pre>
	 * 
	 * @param objectFieldAccessor instance object from which field to be accessed
	 * @param clazz              class in which the field is looked up
	 * @param token              field name
	 * @param newValue           new field value
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	public static void setField(Object objectFieldAccessor, Class<?> clazz, String token, Object newValue)
			throws ReflectionException {
		Field field = null;
		boolean accessible = false;

		try {
			// Any failure on the public path, a rejected value included, sends control to the
			// declared-field path. The exception reported is then the one from that second
			// attempt.
			try {
				field = clazz.getField(token);
				accessible = field.isAccessible();
				field.setAccessible(true);
				field.set(objectFieldAccessor, newValue);
			} catch (Exception e) {
				// This fallback looks only at fields declared in clazz itself, unlike getField,
				// which walks the superclasses. Pass the declaring class to reach a private
				// inherited field.
				field = clazz.getDeclaredField(token);
				accessible = field.isAccessible();
				field.setAccessible(true);
				field.set(objectFieldAccessor, newValue);
			}
		} catch (IllegalArgumentException e) {
			throw new ReflectionException(e);
		} catch (SecurityException e) {
			throw new ReflectionException(e);
		} catch (NoSuchFieldException e) {
			throw new ReflectionException(e);
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		} finally {
			if (field != null)
				field.setAccessible(accessible);
		}
	}

	/**
	 * Sets new field value in the specified object reference.
	 * 
	 * <pre>
	 * ReflectionHelper.setField(bean, &quot;NumberOfRecords&quot;, 10);
	 * </pre>
	 * 
	 * @param objectFieldAccessor instance from which field to be accessed
	 * @param token              field name
	 * @param newValue           new field value
	 * @throws ReflectionException if the specified operation cannot be completed
	 */
	public static void setField(Object objectFieldAccessor, String token, Object newValue) throws ReflectionException {
		// This uses the runtime class and setField's fallback does not walk superclasses, so a
		// private field inherited from a superclass is not reached. getField(Object, String) does
		// reach it.
		ReflectionHelper.setField(objectFieldAccessor, objectFieldAccessor.getClass(), token, newValue);
	}
}
