/*
 * Holds a type, name and value; ExpressionEvaluator treats type "operand" as a value to queue and
 * "operator" as a step selected by its name.
 */
package com.taobao.dp.transform;

public class Token {
    private String type;
    private String name;

	private String value ;
    public final void setValue(String i) {
    	this.value = i;
    }
   
    public final String getValue(){
    	return this.value;
    }
    
    public final void setType(String i) {
        type = i;
    }

    public final String getType() {
        return type;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
