/*
 * Plain data holder whose public fields are read and written directly. When nothing is stored,
 * SpDao.getAccount returns a blank instance with every field null.
 */
package org.dalrorix.blocknew.models;

/**
 * The signed-in account as the login route returns it. SpDao keeps it between starts; its
 * customer_id, username and token go out as cookies with every request.
 */
public class Account extends Model {
    public String customer_id;
    public String username;
    public String token;

    public Account() {
        super();
    }
}
