/*
 * One transformation step: takes its main input from the context value and returns the result.
 */
package com.taobao.dp.transform;

public interface Operator {
    String apply(OperationContext ctx, Object... args);
}
