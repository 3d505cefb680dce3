/*
 * Classifies types as simple scalars by comparing Class.getName results against stored names.
 * isSimpleType accepts any primitive, String and the eight boxed wrappers, and isSimpleValue
 * applies that test to an object's runtime class. The isXName helpers each test a type-name string
 * for one kind, in primitive or boxed form.
 */
package com.alibaba.cchannel.utils;

public final class PrimitiveTypes {

    /**
     * Names follow Class.getName, so primitives are bare keywords such as "int", while String and
     * the wrappers are fully qualified, e.g. "java.lang.Integer".
     */
    static final String STRING_TYPE_NAME           = String.class.getName();

    static final String BYTE_PRIMITIVE_NAME        = byte.class.getName();

    static final String BYTE_BOXED_NAME            = Byte.class.getName();

    static final String SHORT_PRIMITIVE_NAME       = short.class.getName();

    static final String SHORT_BOXED_NAME           = Short.class.getName();

    static final String INT_PRIMITIVE_NAME         = int.class.getName();

    static final String INTEGER_BOXED_NAME         = Integer.class.getName();

    static final String LONG_PRIMITIVE_NAME        = long.class.getName();

    static final String LONG_BOXED_NAME            = Long.class.getName();

    static final String CHAR_PRIMITIVE_NAME        = char.class.getName();

    static final String CHARACTER_BOXED_NAME       = Character.class.getName();

    static final String FLOAT_PRIMITIVE_NAME       = float.class.getName();

    static final String FLOAT_BOXED_NAME           = Float.class.getName();

    static final String DOUBLE_PRIMITIVE_NAME      = double.class.getName();

    static final String DOUBLE_BOXED_NAME          = Double.class.getName();

    static final String BOOLEAN_PRIMITIVE_NAME     = boolean.class.getName();

    static final String BOOLEAN_BOXED_NAME         = Boolean.class.getName();

    public static boolean isSimpleType(final Class<?> type) {

        final String canonicalName;
        canonicalName = type.getName();
        // isPrimitive accepts every primitive class on its own and the name checks accept String
        // and the wrappers; anything else fails, e.g. int[].class, whose name is "[I".
        return type.isPrimitive() || canonicalName.equals(STRING_TYPE_NAME) ||
               canonicalName.equals(BYTE_PRIMITIVE_NAME) || canonicalName.equals(BYTE_BOXED_NAME) ||
               canonicalName.equals(SHORT_PRIMITIVE_NAME) || canonicalName.equals(SHORT_BOXED_NAME) ||
               isIntName(canonicalName) || isLongName(canonicalName) ||
               canonicalName.equals(CHAR_PRIMITIVE_NAME) || canonicalName.equals(CHARACTER_BOXED_NAME) ||
               isFloatName(canonicalName) || canonicalName.equals(DOUBLE_PRIMITIVE_NAME) ||
               canonicalName.equals(DOUBLE_BOXED_NAME) || isBooleanName(canonicalName);
    }

    public static final boolean isSimpleValue(final Object instance) {

        // getClass never returns a primitive class, so only String and wrapper instances pass. An
        // int argument is boxed first, e.g. 5 becomes an Integer and yields true.
        if (instance == null) {
            throw new IllegalArgumentException("instance is null.");
        }
        return isSimpleType(instance.getClass());
    }

    /**
     * Expects a Class.getName string: "boolean" and "java.lang.Boolean" match, but a simple name
     * such as "Boolean" does not.
     */
    public static boolean isBooleanName(final String typeName) {

        return typeName.equals(BOOLEAN_PRIMITIVE_NAME) || typeName.equals(BOOLEAN_BOXED_NAME);
    }

    public static boolean isFloatName(final String typeName) {

        return typeName.equals(FLOAT_PRIMITIVE_NAME) || typeName.equals(FLOAT_BOXED_NAME);
    }

    public static boolean isLongName(final String typeName) {

        return typeName.equals(LONG_PRIMITIVE_NAME) || typeName.equals(LONG_BOXED_NAME);
    }

    public static boolean isIntName(final String typeName) {

        return typeName.equals(INT_PRIMITIVE_NAME) || typeName.equals(INTEGER_BOXED_NAME);
    }

    public static boolean isStringName(final String typeName) {

        return typeName.equals(STRING_TYPE_NAME);
    }
}
