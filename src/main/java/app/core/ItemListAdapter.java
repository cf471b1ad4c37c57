/*
 * Iterates an ImmutableList through IndexedListIterator, passing up the list size and start
 * position and reading each element by index.
 */
package app.core;

public final class ItemListAdapter extends IndexedListIterator {
   public final ImmutableList items;

   public ItemListAdapter(ImmutableList items, int position) {
      super(items.size(), position);
      this.items = items;
   }

   @Override
   public final Object elementAt(int index) {
      return this.items.get(index);
   }
}
