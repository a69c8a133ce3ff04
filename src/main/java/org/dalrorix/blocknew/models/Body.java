/*
 * Plain holder for a code and message string pair, not Parcelable.
 */
package org.dalrorix.blocknew.models;

public class Body {
   public String code;
   public String message;

   public Body() {

   }
}
