/*
 * Carries no data; subscribers match it by its class alone.
 */
package org.dalrorix.blocknew.utils.bus;

public class RxBusEvent_Book {

}
