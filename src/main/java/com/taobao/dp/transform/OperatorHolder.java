/*
 * Resolves an operator by name once at construction and forwards each apply call to it; an unknown
 * name leaves it null.
 */
package com.taobao.dp.transform;

public final class OperatorHolder {
    private Operator operator;

    public OperatorHolder(String operatorType) {
        operator = OperatorRegistry.createOperator(operatorType);
    }

    public final String apply(OperationContext ctx, Object... params) {
        return operator.apply(ctx, params);
    }
}
