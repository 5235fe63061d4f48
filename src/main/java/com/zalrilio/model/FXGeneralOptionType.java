/*
 * Defines seven option-type constants, each pairing an integer code from 2 to 8 with a display
 * label, and maps a stored code back to its constant. The constructor is private, so these
 * constants are the only instances. getOptionType returns the matching constant for a known code
 * and null for any other, such as 0, 1 or 9.
 */
package com.zalrilio.model;

public class FXGeneralOptionType {

   public static final FXGeneralOptionType VANILLA = new FXGeneralOptionType(2, "Vanilla");
   public static final FXGeneralOptionType BARRIER_KO = new FXGeneralOptionType(3, "Barrier KO");
   public static final FXGeneralOptionType BARRIER_KI = new FXGeneralOptionType(4, "Barrier KI");
   public static final FXGeneralOptionType BARRIER_KIKO = new FXGeneralOptionType(5, "Barrier KIKO");
   public static final FXGeneralOptionType ONE_TOUCH = new FXGeneralOptionType(6, "One Touch Option");
   public static final FXGeneralOptionType NO_TOUCH = new FXGeneralOptionType(7, "No Touch Option");
   public static final FXGeneralOptionType BINARY = new FXGeneralOptionType(8, "Binary");

   private int code;
   private String label;

   private FXGeneralOptionType(int code, String label) {
      this.code = code;
      this.label = label;
   }

   public String toString() {
      return label;
   }

   /**
    * Codes are distinct, so each constant hashes apart; equals is not overridden, and identity
    * comparison works because only the constants exist.
    */
   public int hashCode() {
      return code;
   }

   public int getType() {
      return code;
   }

   public static FXGeneralOptionType getOptionType(int type) {
	   if (type == FXGeneralOptionType.VANILLA.getType()) {
         return VANILLA;
	   } else if (type == FXGeneralOptionType.BARRIER_KO.getType()) {
         return BARRIER_KO;
	   } else if (type == FXGeneralOptionType.BARRIER_KI.getType()) {
		   return BARRIER_KI;
	   } else if (type == FXGeneralOptionType.BARRIER_KIKO.getType()) {
	         return BARRIER_KIKO;
	   } else if (type == FXGeneralOptionType.ONE_TOUCH.getType()) {
		   return ONE_TOUCH;
	   } else if (type == FXGeneralOptionType.NO_TOUCH.getType()) {
		   return NO_TOUCH;
	   } else if (type == FXGeneralOptionType.BINARY.getType()) {
		   return BINARY;
	   } else {
         return null;
	   }
   }
}
