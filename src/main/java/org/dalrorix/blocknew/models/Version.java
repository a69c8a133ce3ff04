/*
 * Public-field data holder with no logic; version is plain text, so comparing two versions is left
 * to whoever reads them.
 */
package org.dalrorix.blocknew.models;

/**
 * A release of the app for one device and channel. flag > 0 marks a forced update; uri is the
 * download and notes the text of the update dialog.
 */
public class Version extends Model {
    public String device;
    public String channel;
    public String version;
    public int flag;
    public String uri;
    public String notes;

    public Version() {
        super();
    }
}
