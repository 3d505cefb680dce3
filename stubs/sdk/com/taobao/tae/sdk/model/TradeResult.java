// Stand-in for the Taobao TAE SDK trade result (not available from a registry): no members are used; see README.
package com.taobao.tae.sdk.model;

public class TradeResult {
}
