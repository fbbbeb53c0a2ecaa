/*
 * Turns a chip label into its numeric value: plain digits are read as an integer, and a K, M or B
 * suffix multiplies the number before it by a thousand, a million or a billion.
 */
package blackjack;

public class ChipValue{

   private String label;
   private long value = 10;
   private int chipId;

   public ChipValue(int chipId, String label) {
      this.chipId = chipId;
      this.label = label;
      if (label.contains("K") || label.contains("M") || label.contains("B")) {
         // B takes precedence, then K; "25K" splits to 25 and gives 25000, while "1.5M" throws
         // NumberFormatException.
         long factor = label.contains("K") ? 1_000 : 1_000_000;
         factor = label.contains("B") ? 1_000_000_000 : factor;
         String unit = label.contains("K") ? "K" : "M";
         unit = label.contains("B") ? "B" : unit;
         long digit =
              Long.parseLong (label.split (unit)[0], 10);

         value =   digit* factor;
      } else {
         this.value = Integer.parseInt(label);
      }

   }

   public int getChipId() {
      return chipId;
   }

   public String getLabel() {
      return label;
   }

   public long getValue() {
      return value;
   }
}
