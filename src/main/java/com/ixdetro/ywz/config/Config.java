package com.ixdetro.ywz.config;

public class Config {
	
    public static class URL {
		
		public final static String VERSION = "/v1";
		
		public final static String HOST_MAIN = "http://kaomoji-api.example";
		
		/**
		 * Joined at compile time, so CATEGORY is HOST_MAIN followed by "/v1/api/cate".
		 */
		public final static String PREFIX = HOST_MAIN + VERSION;
		
		public final static String CATEGORY = PREFIX + "/api/cate";
		
		public final static String EMOTION = PREFIX + "/api/moe";
	}
}
