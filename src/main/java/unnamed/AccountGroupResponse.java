package unnamed;

public final class AccountGroupResponse extends Answer {
    /**
     * The first '&' part is the account ID. Each later part is one group set
     * "name|id|record|record...", where a record is comma-separated field=value pairs.
     */
    private AccountGroupResponse(String str) {
        code = 472;

        String[] accsAndGroups = StringUtils.split(str, '&');
        
        setField("Account ID", accsAndGroups[0]);

        OrderedHashtable[] groupSets = new OrderedHashtable[accsAndGroups.length - 1];
        for(int i=0; i < groupSets.length; i++) {
            String str1 = accsAndGroups[i+1];

            // get groups in each account i.e. groups for
            // account given by accsAndGroups[i+1]
            OrderedHashtable groupSet = getAccGrps(str1);
            groupSets[i] = groupSet;
        }

        setField("Group Sets", groupSets);
    }

    private static OrderedHashtable getAccGrps(String str2) {
        OrderedHashtable groupSet = new OrderedHashtable();
        
        String[] groupPart3 = StringUtils.split(str2, '|');
        
        // Needs at least two '|' fields; fewer gives a negative array size and throws.
        OrderedHashtable groups[] = new OrderedHashtable[groupPart3.length-2];
        
        for(int j=groupPart3.length-1; j>1; j--) {
            String str3 = groupPart3[j];
            
            String portfolioGroupPart[] = StringUtils.split(str3, ',');
            // Records from index 2 onward land at j - 2, so they keep their input order.
            groups[j-2] = getGroup(portfolioGroupPart);            
        }

        groupSet.put("Group Name", groupPart3[0]);
        groupSet.put("Group Id", groupPart3[1]);
        groupSet.put("Record Sets", groups);
        return groupSet;
    }

    /**
     * 
     * @param prtflioGrp all the fields are in the format fieldName=value 
     * @return the fields keyed by their names
     */
    private static OrderedHashtable getGroup(String[] prtflioGrp) {
        OrderedHashtable group = new OrderedHashtable();
        
        for(int i=prtflioGrp.length-1; i>=0; i--) {
            String[] fieldParts = StringUtils.split(prtflioGrp[i], '=');
            // Each field must contain '=', or fieldParts[1] throws.
            group.put(fieldParts[0], fieldParts[1]);
        }
        
        return group;
    }

    public AccountGroupResponse(String answerTxt, String modifier) {
        this(answerTxt);
        handleExternalModifier(modifier);
    }
}
