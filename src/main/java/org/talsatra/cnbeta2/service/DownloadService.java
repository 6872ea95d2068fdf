/*
 * Holds an empty main method that does nothing when run.
 */
package org.talsatra.cnbeta2.service;

public class DownloadService {
	
	
	
	public static void main(String[] args) {
		
	}

}
