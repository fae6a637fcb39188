/*
 * Sorts AppInfo entries with selected apps first, then flagged ones, then by label ignoring case;
 * compare casts both arguments, so the list must hold only AppInfo.
 */
package solnerel.andrea.notchtest;

import java.util.Comparator;

class AppComparator implements Comparator {

    public int compareItems(AppInfo a1, AppInfo a2) {
        int ret=0;


        int s1= a1.selected?1:0;
        int s2= a2.selected?1:0;
        // Subtracting a1's mark from a2's puts marked items first: a1 selected and a2 not gives 0
        // - 1 = -1.
        int sel=s2-s1;
        s1= a1.flagged?1:0;
        s2= a2.flagged?1:0;
        int flag=s2-s1;
        int let= a1.label.compareToIgnoreCase(a2.label);

        if(sel!=0){
            ret=sel;
        }
        else if (flag!=0){
            ret=flag;
        }
        else{
            ret=let;
        }


        return ret;
    }



    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((AppInfo)o1,(AppInfo)o2);
    }
}
