// Stand-in for the Tencent QQ SDK error (not available from a registry): a type only; see README.
package com.tencent.tauth;

/**
 * Empty here; the SDK's UiError carries errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
