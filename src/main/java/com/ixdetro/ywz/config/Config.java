package com.ixdetro.ywz.config;

public class Config {
	
    public static class URL {
		
		public final static String VERSION = "/v1";
		
		/**
		 * The system property ywz.api.host points the app at another API host, such as the API
		 * replacement on this machine; without it the given host stays.
		 */
		public final static String HOST_MAIN = System.getProperty("ywz.api.host", "http://kaomoji-api.example");
		
		/**
		 * Joined when the class loads, so CATEGORY is HOST_MAIN followed by "/v1/api/cate".
		 */
		public final static String PREFIX = HOST_MAIN + VERSION;
		
		public final static String CATEGORY = PREFIX + "/api/cate";
		
		public final static String EMOTION = PREFIX + "/api/moe";
	}
}
