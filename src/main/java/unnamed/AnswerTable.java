/*
 * Static helpers reshape maps of parsed records: paginate splits a map into ranges of
 * Answer.pageSize entries, filterByKeyValue keeps records that have a matching field, and
 * groupByField buckets records by the value of one field. An instance instead wraps one "k=v,k=v"
 * string and parses it only on the first getValue call.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AnswerTable {
   /**
    * Null until the first getValue call fills it from rawData.
    */
   private OrderedHashtable parsedMap;
   private String rawData;

   public AnswerTable() {
   }

   /**
    * Keys are 1-based inclusive ranges. With 23 entries and pageSize 10, pages "1-10" and "11-20"
    * hold ten values each and "21-23" holds the last three; an empty source gives an empty map.
    */
   public static OrderedHashtable paginate(final OrderedHashtable source) {
      final OrderedHashtable result = new OrderedHashtable();
      final int fullPages = source.size() / Answer.pageSize;

      for(int i = 0; i < fullPages; ++i) {
         final int startIdx = i * Answer.pageSize;
         final String rangeKey = startIdx + 1 + "-" + (startIdx + Answer.pageSize);
         final Vector pageContent = source.subValues(startIdx, Answer.pageSize);
         result.put(rangeKey, pageContent);
      }

      int remaining;
      if((remaining = source.size() % Answer.pageSize) > 0) {
         final int lastStartIdx = fullPages * Answer.pageSize;
         final String lastRangeKey = lastStartIdx + 1 + "-" + (lastStartIdx + remaining);
         final Vector lastPage = source.subValues(lastStartIdx, remaining);
         result.put(lastRangeKey, lastPage);
      }

      return result;
   }

   /**
    * A record is kept when any one of its fields matches both the name and the value, ignoring
    * case. Records must be OrderedHashtables with String values, or the casts fail. The inner
    * break stops at the first match, so each record is put only once.
    */
   public static OrderedHashtable filterByKeyValue(final Hashtable data, final String key, final String value) {
      final OrderedHashtable filtered = new OrderedHashtable();
      Enumeration keys = data.keys();

      while(keys.hasMoreElements()) {
         final String primaryKey = (String)keys.nextElement();
         final OrderedHashtable record = (OrderedHashtable)data.get(primaryKey);
         final Enumeration fieldKeys = record.keys();

         while(fieldKeys.hasMoreElements()) {
            final String fieldName = (String)fieldKeys.nextElement();
            final String fieldValue = (String)record.get(fieldName);
            if(key.equalsIgnoreCase(fieldName) && value.equalsIgnoreCase(fieldValue)) {
               filtered.put(primaryKey, record);
               break;
            }
         }
      }

      return filtered;
   }

   /**
    * Group keys are the field's values, and each maps record keys to records. The field name must
    * match exactly, and records without the field are left out. seenValues records which groups
    * already exist.
    */
   public static OrderedHashtable groupByField(final Hashtable data, final String fieldName) {
      final OrderedHashtable grouped = new OrderedHashtable();
      final Vector<String> seenValues = new Vector<String>();
      final Enumeration keys = data.keys();

      while(keys.hasMoreElements()) {
         final String recordKey = (String)keys.nextElement();
         final OrderedHashtable record = (OrderedHashtable)data.get(recordKey);
         final String fieldValue;
         if((fieldValue = (String)record.get(fieldName)) != null) {
            if(seenValues.contains(fieldValue)) {
               final OrderedHashtable existingGroup = (OrderedHashtable)grouped.get(fieldValue);
               existingGroup.put(recordKey, record);
            } else {
               seenValues.addElement(fieldValue);
               final OrderedHashtable newGroup = new OrderedHashtable();
               newGroup.put(recordKey, record);
               grouped.put(fieldValue, newGroup);
            }
         }
      }

      return grouped;
   }

   public AnswerTable(final String rawData) {
      this.parsedMap = null;
      this.rawData = rawData;
   }

   /**
    * Pairs are visited last to first and keys keep their case, unlike Answer's modifier parsing;
    * later calls reuse the cached map.
    */
   public Object getValue(final String key) {
      if(this.parsedMap == null) {
         final String[] pairs = StringUtils.split(this.rawData, ',');
         this.parsedMap = new OrderedHashtable(pairs.length);

         for(int i = pairs.length - 1; i >= 0; --i) {
            final String[] keyValue = StringUtils.split(pairs[i], '=');
            this.parsedMap.put(keyValue[0], keyValue[1]);
         }
      }

      return this.parsedMap.get(key);
   }
}
