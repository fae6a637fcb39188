/*
 * Holds one named entry with a mutable values list seeded with a single boxed int, which
 * NotchHelper's lookups read as element 0; extra stays null unless given.
 */
package solnerel.andrea.notchtest;

import android.graphics.drawable.Icon;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NotchItem {
    View view;
    List values;
    Icon icon;
    String name;
    String extra;

    NotchItem(String name, int value) {
        this.name = name;
        this.values = new ArrayList(Collections.singleton(value));
    }

    NotchItem(String name, int value, String extra) {
        this.name = name;
        this.values = new ArrayList(Collections.singleton(value));
        this.extra = extra;
    }
}
