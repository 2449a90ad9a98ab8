/*
 * Fills a vertically stacked panel from an option list: first an optional bold heading, then one
 * detail row per key.
 */
package unnamed;

public final class BalanceGroup extends Panel {
   private TextLabel heading;

   public BalanceGroup() {
      this.setName("BalanceGroup");
      this.setLayout(new StackLayout(2));
   }

   public final void setBalances(OptionList group) {
      if (group.title != null && !group.title.equals(" ")) {
         this.heading = new TextLabel();
         this.heading.setName("BalanceGroupHeading");
         this.heading.setText(group.title);
         this.heading.setBold(true);
         this.heading.setItalic(false);
         this.add(this.heading);
         this.heading.revalidate();
      }

      // Keys and values are paired by index, so values must be at least as long as keys. Earlier
      // children are not removed, so each call adds to what the panel already holds.
      for (int i = 0; i < group.keys.length; ++i) {
         BalanceDetailRow row;
         (row = new BalanceDetailRow()).setValues(group.keys[i], group.values[i]);
         this.add(row);
         row.revalidate();
      }

      this.revalidate();
   }
}
