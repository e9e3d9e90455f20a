/*
 * Holds one person's warrant record for display: the formatted name, birth date, race and gender,
 * the accumulated charges and the upper-case initial of the last name. It also carries a view
 * type, a height and a CustomAnimationCaller, each with a plain getter and setter.
 */
package com.norvario.mobilecountyalsheriff;

import java.io.Serializable;

public class Warrant implements Serializable{

    public static final int UNCLICKED = 0;
    public static final int CLICKED = 1;
    public static final int DIF_TYPES = 2;

    private CustomAnimationCaller cac;

    private int viewType = UNCLICKED;
    private int height = 0;
    private String dob = "";
    private String charges = "";
    private String fullName = "";
    private String raceGender = "";
    private String lastNameLetter = "";

    public CustomAnimationCaller getCac() {
        return cac;
    }

    public void setCac(CustomAnimationCaller cac) {
        this.cac = cac;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Stored as last, comma, first, middle: first A, middle B, last C gives "C, A B". An empty
     * middle name leaves a trailing space, and once set the name is never empty because the
     * separators are always added.
     */
    public void setFullName(String first, String middle, String last) {
        this.fullName = last + ", " + first + " " + middle;
    }

    public String getRaceGender() {
        return raceGender;
    }

    /**
     * Joins only the non-empty parts: race X and gender Y give "X - Y", race X alone gives "X",
     * and both empty give "UNSPECIFIED". A null argument throws from equals.
     */
    public void setRaceGender(String race, String gender) {

        if (!race.equals("") && !gender.equals("")) {
            this.raceGender = race + " - " + gender;
        } else if (!race.equals("") && gender.equals("")) {
            this.raceGender = race;
        } else if (race.equals("") && !gender.equals("")) {
            this.raceGender = gender;
        } else {
            this.raceGender = "UNSPECIFIED";
        }
    }

    public String getLastNameLetter() {
        return lastNameLetter;
    }

    public void setLastNameLetter(String lastNameLetter) {
        this.lastNameLetter = lastNameLetter;
    }


}
