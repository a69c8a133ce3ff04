/*
 * Empty class with no fields or methods.
 */
package org.dalrorix.blocknew.utils.common;

public class LoginUtitls {
}
