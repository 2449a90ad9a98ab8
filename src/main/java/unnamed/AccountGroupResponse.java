/*
 * Parses an account's group listing into response fields under code 472, and the public
 * constructor then handles the external modifier. The first '&' segment is the account ID. Each
 * later segment becomes a group-set table through getAccGrps, whose record parts become
 * name-to-value tables through getGroup.
 */
package unnamed;

public final class AccountGroupResponse extends Answer {
    private AccountGroupResponse(String data) {
        code = 472;

        String[] accsAndGroups = StringUtils.split(data, '&');
        
        setField("Account ID", accsAndGroups[0]);

        // For example, "A1&G|7|x=1,y=2" gives account "A1" and one group set named "G" with id "7"
        // and one record {x=1, y=2}.
        OrderedHashtable[] groupSets = new OrderedHashtable[accsAndGroups.length - 1];
        for(int i=0; i < groupSets.length; i++) {
            String groupSetText = accsAndGroups[i+1];

            // get groups in each account i.e. groups for
            // account given by accsAndGroups[i+1]
            OrderedHashtable groupSet = getAccGrps(groupSetText);
            groupSets[i] = groupSet;
        }

        setField("Group Sets", groupSets);
    }

    private static OrderedHashtable getAccGrps(String groupSetText) {
        OrderedHashtable groupSet = new OrderedHashtable();
        
        String[] parts = StringUtils.split(groupSetText, '|');
        
        // Parts from index 2 on are records; the backward loop still stores part j at j-2, so
        // records keep their input order.
        OrderedHashtable groups[] = new OrderedHashtable[parts.length-2];
        
        for(int j=parts.length-1; j>1; j--) {
            String record = parts[j];
            
            String portfolioGroupPart[] = StringUtils.split(record, ',');
            groups[j-2] = getGroup(portfolioGroupPart);            
        }

        groupSet.put("Group Name", parts[0]);
        groupSet.put("Group Id", parts[1]);
        groupSet.put("Record Sets", groups);
        return groupSet;
    }

    /**
     * 
     * @param fields all the fields are in the format fieldName=value 
     * @return the fields keyed by their names
     */
    private static OrderedHashtable getGroup(String[] fields) {
        OrderedHashtable group = new OrderedHashtable();
        
        for(int i=fields.length-1; i>=0; i--) {
            String[] fieldParts = StringUtils.split(fields[i], '=');
            group.put(fieldParts[0], fieldParts[1]);
        }
        
        return group;
    }

    public AccountGroupResponse(String data, String modifier) {
        this(data);
        handleExternalModifier(modifier);
    }
}
