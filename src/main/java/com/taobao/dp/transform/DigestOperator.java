/*
 * Hashes the UTF-8 bytes of the context value with the algorithm named in the context and returns
 * the digest as lowercase hex, or null if the name is rejected or hashing fails.
 */
package com.taobao.dp.transform;


import java.security.MessageDigest;

public final class DigestOperator implements Operator {

	@Override
	public final String apply(OperationContext ctx, Object... args) {
		String ret = null;
        try {
        	String digest_name = ctx.getName();
        	 
        	if("MD5、MD2、SHA1、SHA256、SHA384、SHA512".contains(digest_name)){
        		MessageDigest m = MessageDigest.getInstance(digest_name);
                m.reset();
                m.update(ctx.getValue().getBytes("UTF-8"));
                // BigInteger drops leading zero bytes, so the width pads them back; e.g. MD5's
                // 16-byte digest uses "%032x" and always yields 32 characters.
                ret = String.format("%0" + m.getDigestLength() * 2 + "x", new java.math.BigInteger(1, m.digest()));
        	}else{
        		System.out.println("not support "+digest_name);
        	}
        	
        } catch (Exception e) {
            e.printStackTrace();
        }
		return ret;
	}

}
