/*
 * Plain mutable bean for a work location. Each setter stores its value unchanged and each getter
 * returns it, with no validation, so any field may be null until it is set.
 */
package com.telbemex.base.datatypes;

import java.io.Serializable;

/**
 * Where a person works: building, floor, suite and location, with the complete postal address.
 */
public class WorkPlace implements Serializable {

    private String building;
    /**
     * Kept apart from building, and neither setter keeps the two consistent with each other.
     */
    private String buildingCode;
    private String city;
    private String floor;
    private String location;
    private String suite;
    /**
     * The setter stores the given address object itself, so later changes to that object show
     * through this work place.
     */
    private SimpleAddress completeAddress;

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getBuildingCode() {
        return buildingCode;
    }

    public void setBuildingCode(String buildingCode) {
        this.buildingCode = buildingCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSuite() {
        return suite;
    }

    public void setSuite(String suite) {
        this.suite = suite;
    }

    public SimpleAddress getCompleteAddress() {
        return completeAddress;
    }

    public void setCompleteAddress(SimpleAddress completeAddress) {
        this.completeAddress = completeAddress;
    }
}
