/*
 * Growable string array with a public count and backing array.
 */
package unnamed;

public final class StringList {
   private int growth;
   public int size = 0;
   public String[] items;

   private StringList(int capacity, int increment) {
      growth = 1;
      items = new String[1];
   }

   public StringList() {
      this(1, 1);
   }

   public final int add(String item) {
      int count;
      // When full, the array grows by growth, which is 1, so going from 3 to 4 items copies 3.
      if((count = this.size) == this.items.length) {
         String[] oldItems = this.items;
         this.items = new String[count + this.growth];
         System.arraycopy(oldItems, 0, this.items, 0, count);
      }

      this.items[this.size++] = item;
      // Returns the slot index used, equal to the size before adding.
      return count;
   }

   public final boolean isEmpty() {
      return this.size == 0;
   }
}
