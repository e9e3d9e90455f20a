/*
 * Holds one row of the contact list and nothing else: each field is null until its setter runs,
 * and type is 0, a contact, until set. No serialVersionUID is declared, so Java derives one from
 * the class's shape, and adding, removing or retyping a field makes a list cached earlier fail to
 * read with InvalidClassException.
 */
package com.norvario.mobilecountyalsheriff;

import java.io.Serializable;

/**
 * One row of the contact list: a contact (type 0) or a section header (type 1) that uses only
 * name. Serializable because Contact3Activity caches the list with ObjectOutputStream.
 */
public class Contact3Item implements Serializable {

    /**
     * As an int it cannot be left unset: a row whose loader never called setType counts as a
     * contact, not a header.
     */
    private int type;
    private String name;
    private String jobTitle;
    private String description;
    private String address;
    private String email;
    /**
     * Phone and the other text fields are stored as given; nothing here checks or reformats them,
     * so any dialing format is decided by the code that reads them.
     */
    private String phone;
    private String secondaryPhone;
    private String fax;
    private String url;
    private String imageUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSecondaryPhone() {
        return secondaryPhone;
    }

    public void setSecondaryPhone(String secondaryPhone) {
        this.secondaryPhone = secondaryPhone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
