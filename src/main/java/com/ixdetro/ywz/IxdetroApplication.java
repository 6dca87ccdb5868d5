package com.ixdetro.ywz;

import org.litepal.LitePalApplication;

/**
 * 应用Application
 */
public class IxdetroApplication extends LitePalApplication {

}
