/*
 * Abstract base whose constructor accepts a raw response string but ignores it.
 */
package cn.pelrito.ytcore.renn;

public abstract class RennResponseBean {
	
	public RennResponseBean(String response) { 
	}
}
