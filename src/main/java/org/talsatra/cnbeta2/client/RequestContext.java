/*
 * Lets request code poll, through needAbort, whether the current request should stop.
 */
package org.talsatra.cnbeta2.client;

public interface RequestContext {

	public boolean needAbort();
	
}
