/*
 * Exercises ReflectionHelper against a small private class hierarchy: arrays built from varargs,
 * fields read and written by name (one of them declared only on the superclass), non-public
 * constructors and methods called with boxed arguments, and an inner class created from its outer
 * instance. Every failure is expected to come out as ReflectionException, with the underlying
 * reflective or thrown exception as its cause.
 */
package com.raldaro.toad.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

import com.raldaro.toad.util.exception.ReflectionException;

class ReflectionHelperTest {

    static class Base {
        private String secret = "base";
    }

    static class Child extends Base {
        private int count;

        private Child() {
        }

        Child(String value) {
            count = value.length();
        }

        private int add(Integer more) {
            return count += more;
        }

        private static String twice(String text) {
            return text + text;
        }

        void fail() throws SQLException {
            throw new SQLException("db down");
        }

        class Inner {
            int outerCount() {
                return count;
            }
        }
    }

    @Test
    void buildsArraysAndReadsWritesFields() {
        String[] strings = ReflectionHelper.constructArray(String.class, "a", "b");
        assertArrayEquals(new String[] { "a", "b" }, strings);
        // An Integer among String elements must be rejected rather than stored, so a mixed varargs
        // list fails with ReflectionException.
        assertThrows(ReflectionException.class, () -> ReflectionHelper.constructArray(String.class, "a", 1));

        Child child = new Child("abc");
        // secret is declared only on Base, so a lookup by name on a Child instance has to search
        // superclasses.
        assertEquals("base", ReflectionHelper.getField(child, "secret"));
        ReflectionHelper.setField(child, "count", 7);
        assertEquals(7, (int) ReflectionHelper.getField(child, "count"));
        ReflectionHelper.setField(child, Base.class, "secret", "changed");
        assertEquals("changed", ReflectionHelper.getField(Base.class, child, "secret"));

        assertInstanceOf(NoSuchFieldException.class, assertThrows(ReflectionException.class,
                () -> ReflectionHelper.getField(child, "missing")).getCause());
        // Writing secret through the child without naming Base is expected to fail, unlike the
        // read by name and the write that names Base as the declaring class.
        assertThrows(ReflectionException.class, () -> ReflectionHelper.setField(child, "secret", "x"));
    }

    @Test
    void callsConstructorsAndMethods() {
        // The no-argument constructor is private, so the helper must reach non-public
        // constructors; this child starts with count 0.
        Child child = ReflectionHelper.invokeConstructor(Child.class);
        // The String constructor sets count to the argument's length, so "ab" gives 2.
        assertEquals(2, (int) ReflectionHelper.getField(ReflectionHelper.invokeConstructor(Child.class, "ab"), "count"));
        // add changes count and returns the new value, so the calls build on each other: 0 + 5 =
        // 5, then 5 + 1 = 6, and the inner object later reads that 6.
        assertEquals(5, (int) ReflectionHelper.invokeMethod(child, "add", 5));
        assertEquals(6, (int) ReflectionHelper.invokeMethod(Child.class, child, "add", new Class<?>[] { Integer.class }, new Object[] { 1 }));
        assertEquals("abab", ReflectionHelper.invokeStaticMethod(Child.class, "twice", "ab"));
        assertEquals(1, (int) ReflectionHelper.invokeStaticMethod(Integer.class, "valueOf", new Class<?>[] { String.class }, new Object[] { "1" }));

        // Inner is a non-static member class, so it is found by simple name within Child and
        // created with child as its enclosing instance.
        Object inner = ReflectionHelper.invokeInnerConstructor(child, "Inner");
        assertEquals(6, (int) ReflectionHelper.invokeMethod(inner, "outerCount"));

        // The checked SQLException thrown by fail is taken out of the invocation wrapper and kept
        // as the cause.
        assertInstanceOf(SQLException.class, assertThrows(ReflectionException.class,
                () -> ReflectionHelper.invokeMethod(child, "fail")).getCause());
        // No add takes a String, and the argument is not converted, so the lookup fails with
        // NoSuchMethodException as cause.
        assertInstanceOf(NoSuchMethodException.class, assertThrows(ReflectionException.class,
                () -> ReflectionHelper.invokeMethod(child, "add", "x")).getCause());
        // Child's constructors take nothing or a String, so an Integer argument finds none.
        assertInstanceOf(NoSuchMethodException.class, assertThrows(ReflectionException.class,
                () -> ReflectionHelper.invokeConstructor(Child.class, 1)).getCause());
        assertInstanceOf(ClassNotFoundException.class, assertThrows(ReflectionException.class,
                () -> ReflectionHelper.invokeInnerConstructor(child, "Missing")).getCause());
    }
}
