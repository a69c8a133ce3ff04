/*
 * A key and value pair held as public strings; if one load repeats a key, SpDao keeps the last
 * value.
 */
package org.dalrorix.blocknew.models;

/**
 * One server setting: SplashActivity loads them all and SpDao.getSeverConfigByKey reads the value
 * by its key.
 */
public class Config extends Model {
    public String key;
    public String value;

    public Config() {
        super();
    }
}
