// Stand-in for the Umeng social SDK share entity (not available from a registry): a type only; see README.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
