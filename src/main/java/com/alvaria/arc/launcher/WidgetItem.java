/*
 * Holds one widget entry's name and numeric id; getType returns the id unchanged.
 */
package com.alvaria.arc.launcher;

/**
 * One TAB_WIDGET row. The id is the widget type code (1-7), so getType returns it.
 */
public class WidgetItem {
    String name;
    int id;

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return id;
    }
}
