/*
 * Mutable holder of an engine type, action, value, description and a list of strings, with a
 * getter and setter for each field and a toString that prints all of them.
 */
package com.oplus.synergy.bean;

import java.util.ArrayList;

public class EngineInfoFromXml {
    private String engineType;
    private String action;
    private String value;
    private String description;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that concrete type.
     */
    private ArrayList<String> arrayList;

    @Override
    public String toString() {
        return "EngineInfoFromXml{" +
                "engineType='" + engineType + '\'' +
                ", action='" + action + '\'' +
                ", value='" + value + '\'' +
                ", description='" + description + '\'' +
                ", arrayList=" + arrayList +
                '}';
    }

    public String getAction() {
        return action;
    }

    /**
     * Returns the stored list itself, not a copy, and null until setArrayList is called.
     */
    public ArrayList<String> getArrayList() {
        return arrayList;
    }

    public String getDescription() {
        return description;
    }

    public String getEngineType() {
        return engineType;
    }

    public String getValue() {
        return value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Stores the given list by reference; passing null clears the field.
     */
    public void setArrayList(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
